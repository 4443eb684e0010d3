/*
 * Stand-in for the Google Analytics v3 MapBuilder: builds the fields of one hit.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    private final Map<String, String> map = new HashMap<String, String>();

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        MapBuilder builder = new MapBuilder().put("&t", "event").put("&ec", category).put("&ea", action).put("&el", label);
        return value == null ? builder : builder.put("&ev", value.toString());
    }

    public static MapBuilder createAppView() {
        return new MapBuilder().put("&t", "appview");
    }

    /**
     * Private here, unlike the library's public set, so callers can't add fields.
     */
    private MapBuilder put(String key, String value) {
        map.put(key, value);
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(map);
    }
}
