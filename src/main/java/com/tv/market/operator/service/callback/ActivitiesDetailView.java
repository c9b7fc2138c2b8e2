package com.tv.market.operator.service.callback;

import com.tv.market.operator.entity.ActivitiesDetailBean;

/**
 * The activity detail screen as its presenter sees it.
 */
public interface ActivitiesDetailView {

    /** The detail, or null when it could not be loaded. */
    void showActivitiesDetail(ActivitiesDetailBean bean);
}
