/*
 * Stand-in for the Google Analytics v3 EasyTracker: one logging Tracker for the whole app.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class EasyTracker extends Tracker {

    private static EasyTracker instance;

    /**
     * Context ignored; the real one reads resource settings.
     */
    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }
}
