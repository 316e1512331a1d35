// Stand-in for Google Analytics (not served here): takes the hits it is sent and sends them nowhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    Tracker(String trackingId) {
    }

    public void setAnonymizeIp(boolean anonymize) {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
