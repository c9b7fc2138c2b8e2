/*
 * Stand-in for the obfuscated activity helper of the utilcode library (no registry serves this
 * build): starts an activity of the running app, with or without extras.
 */
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

public class a {

    static Application app() {
        return android.app.ActivityThread.currentApplication();
    }

    public static void a(Class<?> activity) {
        a(null, activity);
    }

    public static void a(Bundle extras, Class<?> activity) {
        Intent intent = new Intent(app(), activity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app().startActivity(intent);
    }
}
