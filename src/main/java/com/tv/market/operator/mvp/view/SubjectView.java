/*
 * Callbacks the topic presenter makes: showSubject with a parsed topic, showError otherwise.
 */
package com.tv.market.operator.mvp.view;

import com.tv.market.operator.entity.SubjectBean;

/**
 * The topic screen: shows the loaded topic or the error view.
 */
public interface SubjectView {

    void showSubject(SubjectBean subjectBean);

    void showError();
}
