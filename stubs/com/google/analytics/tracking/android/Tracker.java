/*
 * Stand-in for the Google Analytics v3 tracker, a service that can't be had here: it logs each hit
 * instead of sending it.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> fields = new HashMap<String, String>();

    /**
     * Keeps a field for all later hits.
     */
    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<String, String>(fields);
        all.putAll(hit);
        Log.i("Analytics", "hit " + all);
    }
}
