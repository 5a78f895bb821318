/*
 * Decides whether the running app must be updated, using values already held by
 * FirebaseRemoteConfig; nothing here fetches or activates them. Builder collects a Context and an
 * optional listener, and buildAndCheck runs checkVersion once right away. checkVersion compares
 * the remote current version with the installed version name, after letters and hyphens are
 * stripped from it. Only when the two differ and the installed version is absent from the accepted
 * list does it pass the store URL and two remote flags to the listener.
 */
package kw.gov.csc.diwani.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class ForceUpdateChecker {

    private static final String TAG = "d";

    private Context context;

    private UpdateListener listener;

    public ForceUpdateChecker(Context context, UpdateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns the installed versionName with letters and hyphens removed, so "2.1.0-beta" becomes
     * "2.1.0"; returns an empty string if the package lookup fails.
     */
    private String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            // keep only the numeric part of the version name
            versionName = versionName.replaceAll("[a-zA-Z]|-","");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        String temp = versionName;
        return temp;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public interface UpdateListener {
        void onUpdateRequired(String market_uri, boolean forceRelogin, boolean updatable);
    }

    public static class Builder {

        private Context context;
        private UpdateListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public ForceUpdateChecker build() {
            return new ForceUpdateChecker(context, listener);
        }

        public ForceUpdateChecker buildAndCheck() {
            final ForceUpdateChecker forceUpdateChecker = build();
            forceUpdateChecker.checkVersion();
            return forceUpdateChecker;
        }

        public Builder setListener(UpdateListener listener) {
            this.listener = listener;
            return this;
        }
    }

    public void checkVersion() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        String latestAppVersion = remoteConfig.getString("force_update_current_version");
        String appVersion = getVersionName(context);
        String market_uri = remoteConfig.getString("force_update_store_url");
        String acceptedVersions = remoteConfig.getString("android_accepted_versions");
        boolean forceLogin = remoteConfig.getBoolean("force_relogin_required");
        boolean updatable = remoteConfig.getBoolean("force_update_required");


        if (!TextUtils.equals(latestAppVersion, appVersion)) {
            // With no listener set, the whole check has no visible effect.
            if (listener != null) {
                // A plain substring test on the raw remote string, not a parsed list; an empty
                // appVersion is contained in every string, so a failed lookup never reaches the
                // listener.
                if (!acceptedVersions.contains(appVersion))
                    listener.onUpdateRequired(market_uri, forceLogin, updatable);
            }
        }
    }
}
