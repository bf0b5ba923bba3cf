// Stand-in for the analytics tracker, an outside service that can't be had here. It sends
// nothing: it logs the session start and stop and each event.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {

    private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

    public static GoogleAnalyticsTracker getInstance() {
        return instance;
    }

    /**
     * The context is ignored here; only the account id reaches the log.
     */
    public void startNewSession(String accountId, Context context) {
        Log.i("Tracker", "session started for " + accountId);
    }

    public void trackEvent(String category, String action, String label, int value) {
        Log.i("Tracker", category + " / " + action + " / " + label + " / " + value);
    }

    public void stopSession() {
        Log.i("Tracker", "session stopped");
    }
}
