/*
 * Static, synchronized store of pushed activity lists keyed by push type, plus a helper that
 * starts the detail screen.
 */
package com.tv.market.operator.view.activities;

import android.os.Bundle;

import com.tv.market.operator.entity.ActivitiesPushBean;
import com.tv.market.operator.ui.activity.ActivitiesDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activities the backend pushed, by push type (1 at start, 2 on leaving a game, 3 on leaving
 * the app; 0 all the user's activities).
 */
public class ActivitiesManager {
    private static final Map<Integer, List<ActivitiesPushBean>> ACTIVITIES = Collections.synchronizedMap(new HashMap<>());

    public static void setActivities(int type, ActivitiesPushBean[] activities) {
        // Arrays.asList wraps the caller's array without copying, so later writes to that array
        // show up here. A null array stores an entry that reads back as null.
        ACTIVITIES.put(type, activities == null ? null : Arrays.asList(activities));
    }

    public static List<ActivitiesPushBean> getActivities(int type) {
        List<ActivitiesPushBean> activities = ACTIVITIES.get(type);
        // Returns a copy, so callers can change the list without touching the stored one.
        return activities == null ? null : new ArrayList<>(activities);
    }

    /** Opens the activity's detail, telling it where it was opened from (the push or init type). */
    public static void openDetail(int id, int fromType) {
        Bundle bundle = new Bundle();
        bundle.putInt("activities_id", id);
        // The detail screen receives the id and the from-type under these bundle keys.
        bundle.putInt("activities_from_type", fromType);
        com.blankj.utilcode.util.ActivityUtils.startActivity(bundle, ActivitiesDetailActivity.class);
    }

    public static ActivitiesPushBean getPushBean(int type) {
        List<ActivitiesPushBean> activities = ACTIVITIES.get(type);
        // Returns the first entry of that type, or null when the list is missing or empty.
        return activities == null || activities.isEmpty() ? null : activities.get(0);
    }
}
