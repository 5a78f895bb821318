/*
 * Static helpers over the private "GENERIC_PREFERENCES" file that store flags which can only be
 * set to true, used here to remember earlier permission denials.
 */
package kw.gov.csc.diwani.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class GenericPrefs {

    public static boolean getPrefFlag(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("GENERIC_PREFERENCES", Context.MODE_PRIVATE);
        return pref.getBoolean(key, false);
    }

    public static boolean isPermanentlyDenied(Activity activity, String permission) {
        boolean deniedBefore = GenericPrefs.getPrefFlag(activity, permission);
        boolean showRationale = activity.shouldShowRequestPermissionRationale(permission);
        // True when exactly one of the two holds: flag set with no rationale gives true, flag set
        // with rationale gives false, and neither gives false.
        return deniedBefore != showRationale;
    }

    public static void setPrefFlag(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("GENERIC_PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, true);
        // commit writes synchronously before returning.
        editor.commit();
    }


}
