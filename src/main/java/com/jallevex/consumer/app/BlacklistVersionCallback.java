/*
 * Decides from a server's list of blacklisted versions whether the running app is blacklisted, and
 * reports one boolean to the receiver. An entry counts only if its app identifier equals the
 * package name and its version equals "1.2". Its build code then matches if it parses to 1745, or
 * if it is empty or "*". A failed request or a null body reports false.
 */
package com.jallevex.consumer.app;

import android.text.TextUtils;

import java.util.List;
import java.util.Scanner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class BlacklistVersionCallback implements Callback<Kiosk.BlacklistVersionList> {
    public final String serverName;
    public final Kiosk.GetBlacklistVersionsEventReceiver eventReceiver;

    public BlacklistVersionCallback(String server, Kiosk.GetBlacklistVersionsEventReceiver receiver) {
        this.serverName = server;
        this.eventReceiver = receiver;
    }

    @Override
    public final void onFailure(Call<Kiosk.BlacklistVersionList> call, Throwable t) {
        CustomLog.e("JalleVex Kiosk API", "Failed to get blacklist from " + this.serverName + " - " + t);
        if (this.eventReceiver != null) {
            this.eventReceiver.currentVersionBlacklisted(false);
        }
    }

    @Override
    public final void onResponse(Call<Kiosk.BlacklistVersionList> call, Response<Kiosk.BlacklistVersionList> response) {
        CustomLog.i("JalleVex Kiosk API", "Successfully retrieved app blacklist versions from server " + this.serverName);
        final Kiosk.BlacklistVersionList list = response.body();
        if (list != null) {
            // The flag is set only when a body arrived; a failure leaves it unchanged.
            SplashScreenFragment.checkIfBlacklisted = true;
            boolean result = false;
            List<Kiosk.BlacklistVersion> entries = list.blacklistVersions;
            if (entries != null && !entries.isEmpty()) {
                String packageName = JalleVexApplication.getContext().getPackageName();
                for (Kiosk.BlacklistVersion entry : entries) {
                    if (entry.appIdentifier.equals(packageName)) {
                        if (!TextUtils.isEmpty(entry.version) && TextUtils.equals(entry.version, "1.2")) {

                            // The build code blacklists this build if it parses as the running
                            // build number, or if the rest of it is empty or a wildcard
                            boolean blacklist = false;
                            Scanner s = new Scanner(entry.build);

                            // Check if the build code is an int matching the running build.
                            if (s.hasNextInt()) {
                                if (s.nextInt() == 1745) {
                                    blacklist = true;
                                }
                            }

                            // Otherwise an empty or wildcard build code applies to every build.
                            if (!blacklist) {
                                // After a parsed int, the rest of the line is used; otherwise the
                                // whole code is used. Examples: "*" gives "*" and matches. "" has
                                // no token, so the whole empty code is used and it matches. "1800"
                                // is consumed by nextInt, leaves nothing, falls back to "1800" and
                                // does not match. "1700 *" leaves " *" with its space, which does
                                // not match.
                                String build = s.hasNext() ? s.nextLine() : entry.build;
                                if (TextUtils.isEmpty(build) || TextUtils.equals(build, "*")) {
                                    blacklist = true;
                                }
                            }

                            // If the current running build matches the build code, we are blacklisted.
                            if (blacklist) {
                                // The result only ever moves from false to true, so one matching
                                // entry is enough, whatever its position in the list.
                                result = blacklist;
                            }
                        }
                    }
                }
            }
            if (this.eventReceiver != null) {
                this.eventReceiver.currentVersionBlacklisted(result);
            }
        } else {
            this.onFailure(call, new Exception("Null blacklist call body"));
        }
    }
}
