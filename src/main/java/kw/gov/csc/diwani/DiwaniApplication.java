/*
 * Sets up process-wide state once when the app starts. Realm is initialised and given a default
 * configuration named diwani.realm, so later Realm.getDefaultInstance() calls open that file.
 * Firebase Remote Config then gets defaults for the force-update keys and starts a fetch, and the
 * fetched values are activated only when the fetch succeeds.
 */
package kw.gov.csc.diwani;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.HashMap;
import java.util.Map;

public class DiwaniApplication extends Application {

    private static final String TAG = DiwaniApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.name("diwani.realm");
        // When the stored schema no longer matches the model classes, the local database is wiped
        // instead of migrated, so anything kept in Realm must be rebuildable from the server.
        builder.deleteRealmIfMigrationNeeded();
        Realm.setDefaultConfiguration(builder.build());

        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // These defaults apply until a fetched set is activated, so a failed or still-pending
        // fetch leaves force_update_required at false.
        Map<String,Object> remoteConfigDefaults = new HashMap<String,Object>();
        remoteConfigDefaults.put("force_update_required", false);
        remoteConfigDefaults.put("force_update_current_version", "1.1.9");
        remoteConfigDefaults.put("force_update_store_url", "https://play.google.com/store/apps/details?id=kw.gov.csc.diwani");
        remoteConfig.setDefaults(remoteConfigDefaults);

        // A cache expiry of zero asks for fresh values on every launch rather than reusing an
        // earlier fetch.
        remoteConfig.fetch(0L).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    Log.d(TAG, "remote config is fetched.");
                    remoteConfig.activate();
                }
            }
        });
    }
}
