/*
 * Runs the session and app-update checks for the activity, along with helpers for phone and
 * location permissions and for device state. On create, a logged-in user whose stored login app
 * version does not match is logged out through registerToken, which also clears the default Realm.
 * On every resume, Firebase Remote Config is fetched and activated, and ForceUpdateChecker is
 * built with this activity as its UpdateListener, so onUpdateRequired can show the update dialog.
 * Permission results come back through onRequestPermissionsResult, keyed by request code 1000 for
 * the phone permission and permissionRequestCode for location.
 */
package kw.gov.csc.diwani;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.android.gms.tasks.Task;

import io.realm.Realm;

import java.io.IOException;
import java.util.HashMap;

import kw.gov.csc.diwani.utils.ForceUpdateChecker;
import kw.gov.csc.diwani.utils.GenericPrefs;
import kw.gov.csc.diwani.utils.SessionManager;

public class MainActivity2 extends AppCompatActivity implements ForceUpdateChecker.UpdateListener {
  HashMap<String, String> loginData;
  SessionManager session;
  /**
   * Holds the single update dialog, so onUpdateRequired can skip a second one while it is showing
   * and onDestroy and fetchRemoteConfig can close it.
   */
  AlertDialog updateDialog;
  private static final String TAG = DiwaniApplication.class.getSimpleName();
  /**
   * Request code for the location permission request in requestLocationPermission; the phone
   * permission uses the literal 1000 instead.
   */
  int permissionRequestCode = 44;

  /**
   * Shown instead of a system request once the phone permission is flagged as denied; the positive
   * button opens this package's app-details settings screen so the user can grant it by hand, and
   * the null negative listener just closes the dialog.
   */
  private void showPhonePermissionRationale() {
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
    alertDialog.setMessage("الرجاء السماح للتطبيق من خلال شاشة الاعدادات بالحصول علي الأذونات المطلوبة لتتمكن من استخدام التطبيق."
        + "\n\n اختر الترخيص -> تفعيل إذن الهاتف");
    alertDialog.setCancelable(false);
    alertDialog.setPositiveButton("التصريح يدويا", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
      }
    });
    alertDialog.setNegativeButton("إلغاء", null);
    alertDialog.show();
  }

  private void openUrl(String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    // Lets the viewer, such as a store or browser, start in its own task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
  }

  @Override
  public void onUpdateRequired(final String url, final boolean openStore, final boolean forceClose) {

    // Skips the dialog while the activity is finishing or an earlier update dialog is still
    // showing, so repeated callbacks do not stack dialogs.
    if (!MainActivity2.this.isFinishing() && (updateDialog == null || !updateDialog.isShowing())) {
      updateDialog = new AlertDialog.Builder(MainActivity2.this).create();
      updateDialog.setTitle("إصدار جديد من التطبيق");
      updateDialog.setMessage("رجاء تحديث التطبيق للاصدار الاحدث");
      updateDialog.setCancelable(false);
      updateDialog.setButton(DialogInterface.BUTTON_POSITIVE, "تحديث",
          new Dialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              // The update button acts only when openStore is true; a logged-in user then gets
              // registerToken(true) and a session reset, while a logged-out user's activity is
              // finished only when forceClose is set.
              if (openStore) {
                openUrl(url);
                if (session.isLoggedIn()) {
                  registerToken(true);
                } else if (forceClose) {
                  finish();
                }
              }
            }
          });
      // forceClose picks the negative button: one that finishes the activity, or one that only
      // dismisses the dialog and lets the user continue.
      if (forceClose) {
        updateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "إغلاق التطبيق",
            new Dialog.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                finish();
              }
            });
      } else {
        updateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "استمرار",
            new Dialog.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                updateDialog.dismiss();
              }
            });
      }
      // Together with setCancelable(false), this leaves the buttons as the only way out of the
      // dialog.
      updateDialog.setCanceledOnTouchOutside(false);
      updateDialog.show();
    }
  }

  /**
   * After a successful token step, resetOnly picks the session outcome: true resets the session,
   * false logs out. In both cases a transaction then runs on the default Realm. An IOException
   * gives "faild", which only shows a toast.
   */
  void registerToken(final boolean resetOnly) {
    HashMap<String, String> user = session.getUserData();
    // The token work runs off the main thread, and onPostExecute brings the result back to the
    // main thread, where the session and Realm are changed.
    new AsyncTask<Void, Void, String>() {
      @Override
      protected String doInBackground(Void... params) {
        String msg = null;
        try {
          // Invalidates the current instance ID before the token is read again, so the loop below
          // waits for a fresh token.
          FirebaseInstanceId.getInstance().deleteInstanceId();
          // The loop ends only once getToken() returns a non-null value.
          while (msg == null) {
            msg = FirebaseInstanceId.getInstance().getToken();
          }
          msg = "success";
        } catch (IOException ex) {
          msg = "faild";
          ex.printStackTrace();
        }
        return msg;
      }

      @Override
      protected void onPostExecute(String msg) {
        // msg here is always either "success" or "faild", so equals never sees null.
        if (msg.equals("success")) {
          if (resetOnly)
            session.resetSession();
          else
            session.logout(MainActivity2.this);

          // getDefaultInstance opens a reference that has to be closed; it is closed right after
          // deleteAll empties every object in the default Realm.
          Realm defaultRealm = Realm.getDefaultInstance();
          defaultRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
              realm.deleteAll();
            }
          });
          defaultRealm.close();

        } else
          Toast.makeText(MainActivity2.this, " حدث خطأ بالاتصال ", Toast.LENGTH_LONG).show();
      }
    }.execute();
  }

  /**
   * True only when both the coarse and the fine location permissions are granted.
   */
  public boolean hasLocationPermission() {
    return androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        == PackageManager.PERMISSION_GRANTED &&
        androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED;

  }

  /**
   * Returns true only when READ_PHONE_STATE is already granted; otherwise it shows the settings
   * dialog or asks the system with code 1000, and returns false so the caller waits for
   * onRequestPermissionsResult.
   */
  public boolean checkPhonePermission() {
    if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
        != PackageManager.PERMISSION_GRANTED) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

        // onRequestPermissionsResult calls setPrefFlag for this permission on any denied or empty
        // result of request 1000.
        if (GenericPrefs.isPermanentlyDenied(this, Manifest.permission.READ_PHONE_STATE)) {
          //user has denied permission with "NEVER ASK AGAIN" check
          showPhonePermissionRationale();
        } else {
          ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
              1000);
        }
      }
      return false;
    } else {
      TelephonyManager telephonyManager =
          (TelephonyManager) this.getSystemService(this.TELEPHONY_SERVICE);
      return true;
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // Built from the application context, so the session helper holds no reference to this
    // activity.
    session = new SessionManager(getApplicationContext());
    if (session.isLoggedIn()) {
      loginData = session.getUserData();
      String loginVersion = loginData.get("loginAppVersion");
      // A missing loginAppVersion, or any value other than "1.1.9", sends a logged-in user through
      // registerToken(false), which logs them out.
      if (loginVersion == null || !"1.1.9".equals(loginVersion))
        registerToken(false);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Cancels a dialog that is still showing, so its window is not left attached to a destroyed
    // activity.
    if (updateDialog != null && updateDialog.isShowing()) {
      updateDialog.cancel();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (1000 == requestCode) {
      // An empty grantResults, as from a cancelled request, is treated like a denial; after a
      // grant, checkPhonePermission runs again and now takes its granted branch.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        Toast.makeText(MainActivity2.this, "Permission granted successfully",
            Toast.LENGTH_LONG).show();
        checkPhonePermission();
      } else {
        GenericPrefs.setPrefFlag(this, Manifest.permission.READ_PHONE_STATE);
      }
    }

    if (requestCode == permissionRequestCode) if (grantResults.length > 0) {
      int locationPermission = grantResults[0];
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // Runs on every return to the foreground, so the update check repeats each time the activity
    // resumes.
    fetchRemoteConfig();
  }

  public void fetchRemoteConfig() {
    // Closes an open update dialog first; otherwise the isShowing guard in onUpdateRequired would
    // block the dialog from this new check.
    if (updateDialog != null && updateDialog.isShowing()) {
      updateDialog.dismiss();
    }
    final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    // A cache expiration of 0 seconds asks for values from the server instead of the local cache.
    firebaseRemoteConfig.fetch(0L).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
      @Override
      public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
          Log.d(TAG, "remote config is fetched.");
          // Activating makes the fetched values visible to getters before the update checker reads
          // them.
          firebaseRemoteConfig.activate();
          ForceUpdateChecker.Builder Checker1 = ForceUpdateChecker.with(MainActivity2.this);
          Checker1.setListener(MainActivity2.this);
          Checker1.buildAndCheck();
          ForceUpdateChecker.Builder Checker2 = ForceUpdateChecker.with(MainActivity2.this);
          Checker2.setListener(MainActivity2.this);
          Checker2.buildAndCheck();
        }
      }
    });
  }

  /** True when the device has a connected network. */
  public boolean isNetworkAvailable() {
    android.net.ConnectivityManager cm = (android.net.ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    // Both a missing ConnectivityManager and no active network give false.
    android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  public boolean isLocationEnabled() {
    LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    // True when either the GPS or the network provider is on.
    return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(
        LocationManager.NETWORK_PROVIDER);
  }

  public void requestLocationPermission() {
    // Asks for both location permissions in one request; the result comes back to
    // onRequestPermissionsResult under permissionRequestCode.
    ActivityCompat.requestPermissions(this, new String[] {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,

        },

        permissionRequestCode);
  }
}
