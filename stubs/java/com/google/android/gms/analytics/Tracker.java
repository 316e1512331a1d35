// Stand-in for Google Analytics (not served here): keeps the hits it is sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
    public final String trackingId;
    public final List<Map<String, String>> hits = new ArrayList<>();
    public boolean anonymizeIp;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setAnonymizeIp(boolean anonymize) {
        anonymizeIp = anonymize;
    }

    public String screenName;
    public void setScreenName(String screenName) { this.screenName = screenName; }

    public synchronized void send(Map<String, String> hit) {
        hits.add(hit);
    }
}
