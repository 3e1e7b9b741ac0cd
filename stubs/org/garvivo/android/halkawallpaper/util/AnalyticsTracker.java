/*
 * Stand-in for the analytics service: sendEvent() logs the event instead of sending it.
 */
package org.garvivo.android.halkawallpaper.util;

import android.util.Log;

public class AnalyticsTracker {

    private static final AnalyticsTracker instance = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() { return instance; }

    public void sendEvent(String category, String action) {
        Log.i("AnalyticsTracker", category + " / " + action);
    }
}
