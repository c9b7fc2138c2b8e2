/*
 * Stand-in for the utilcode library's ActivityUtils (the registry serves only its AndroidX build,
 * which this support-library app cannot load): starts an activity of the running app, with or
 * without extras.
 */
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

public class ActivityUtils {

    static Application app() {
        return android.app.ActivityThread.currentApplication();
    }

    public static void startActivity(Class<?> activity) {
        startActivity(null, activity);
    }

    public static void startActivity(Bundle extras, Class<?> activity) {
        Intent intent = new Intent(app(), activity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Always starts from the app context here, while utilcode starts from the top activity
        // when there is one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app().startActivity(intent);
    }
}
