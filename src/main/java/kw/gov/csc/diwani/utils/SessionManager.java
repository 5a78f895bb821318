/*
 * Holds the API endpoint strings and the login session stored in the private "CscDiwaniPref"
 * preferences file. Each endpoint is the base URL plus a path plus suffix, fixed when the class
 * loads. An instance wraps that file with one shared editor: every setter commits at once,
 * saveUserData and saveToken mark the user logged in, and logout and resetSession wipe everything
 * except the first-time flag. goToLoginIfLoggedOut and logout send the user to MainActivity, and
 * the two static helpers read remote error texts with built-in fallbacks.
 */
package kw.gov.csc.diwani.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Date;
import java.util.HashMap;

import kw.gov.csc.diwani.MainActivity;

/**
 * Class to handle session
 */
public class SessionManager {

    /**
     * Must stay declared above the URL constants: statics initialise in textual order, so if it
     * were moved below them it would still be null and every URL would end in "null".
     */
    private static String suffix = "";
    /**
     * The base can be overridden with the diwani.api system property, read once at class load;
     * later changes to the property do not alter the constants.
     */
    private static final String BASE = System.getProperty("diwani.api", "https://api.example/OSBSec/Proxies/Mobile_API/api/");

    //LOGIN SERVICES
    public static final String LOGIN_URL = BASE + "Auth/login" + suffix;
    public static final String LOGOUT_URL = BASE + "Auth/logout" + suffix;
    public static final String REFRESH_TOKEN_URL = BASE + "Auth/refreshtoken" + suffix;

    //ATTENDANCE SERVICES
    /**
     * The getAttendance is retrieving attendance details .
     */
    public static final String GET_ATTENDANCE_URL = BASE + "Attendance/getAttendance" + suffix;
    public static final String GET_LATE_URL = BASE + "Attendance/getLate" + suffix;
    public static final String CHECK_USER_DATA_URL = BASE + "Attendance/checkUserData" + suffix;
    public static final String CHECK_EMP_SITE_URL = BASE + "Attendance/checkEmpSite" + suffix;
    public static final String INSERT_ATTENDANCE_URL = BASE + "Attendance/insertAttendance" + suffix;

    //EMPLOYEE SERVICES
    public static final String FINANCIAL_DATA_URL = BASE + "Employee/getFinancialData" + suffix;

    //EXCUSE SERVICES
    /**
     * The getExcuses is used to retrieve the employee excuses.
     */
    public static final String GET_EXCUSES_URL = BASE + "Excuse/getExecuses" + suffix;

    //VACATION SERVICE
    /**
     * The getVacation Types is retriving vacation types.
     */
    public static final String VACATION_TYPES_URL = BASE + "Vacation/getVacationTypes" + suffix;
    /**
     * The getEmpVacationBalance is retriving the balance details.
     */
    public static final String VACATION_BALANCE_URL = BASE + "Vacation/getEmpVacationBalance" + suffix;
    /**
     * The getApprovedVacation is retriving all approved vacations.
     */
    public static final String APPROVED_VACATIONS_URL = BASE + "Vacation/getApprovedVacations" + suffix;

    //ADS SERVICES
    public static final String EMP_ADS_URL = BASE + "Advertisement/empAds" + suffix;
    public static final String UPDATE_ADS_URL = BASE + "Advertisement/updateAds" + suffix;

    //NOTIFICATION SERVICE
    /**
     * The getNotificationCount is retriving employee notification details.
     */
    public static final String NOTIFICATION_COUNT_URL = BASE + "Notification/getNotificationCount" + suffix;

    //SMS SERVICES
    public static final String GET_PROCESS_URL = BASE + "SMS/getProccess" + suffix;
    public static final String GET_PROCESS_SMS_URL = BASE + "SMS/getProcessSMS" + suffix;
    public static final String UPDATE_SMS_URL = BASE + "SMS/updateSMS" + suffix;

    //ACCOUNT SERVICES
    /**
     * The changePassword is for changing employee password
     */
    public static final String CHANGE_PASSWORD_URL = BASE + "Account/changePassword" + suffix;
    /**
     * The resetPassword is for reseting emplyee password
     */
    public static final String RESET_PASSWORD_URL = BASE + "Account/resetPassword" + suffix;
    /**
     * The register is for register employee
     */
    public static final String REGISTER_URL = BASE + "Account/register" + suffix;
    /**
     * The checkIBAN is for check valid IBAN
     */
    public static final String CHECK_IBAN_URL = BASE + "Account/checkIBAN" + suffix;
    public static final String REGISTER_CHECK_CIVIL_ID_URL = BASE + "Account/registerationCheckCivilId" + suffix;
    public static final String RESET_PASSWORD_CHECK_CIVIL_ID_URL = BASE + "Account/resetPasswordCheckCivilId" + suffix;
    public static final String UPDATE_PROFILE_URL = BASE + "Employee/updateProfile" + suffix;
    public static final String PUBLIC_ADS_URL = BASE + "Public/getPublicAds" + suffix;

    // Shared Preferences
    SharedPreferences prefs;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context context;

    // Shared pref mode
    int mode = Context.MODE_PRIVATE;

    /**
     * Constructor
     *
     * @param context : context used to open the preferences.
     */
    public SessionManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("CscDiwaniPref", mode);
        // One editor is shared by all methods; the puts of each method stay pending until that
        // method's own commit, which writes synchronously.
        editor = prefs.edit();
    }

    /**
     * Falls back to the built-in Arabic text when the remote value is null or empty;
     * getDataErrorMessage follows the same rule with its own key.
     */
    public static String getConnectionErrorMessage() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        return remoteConfig.getString("connErrMessage") != null && !remoteConfig.getString("connErrMessage").equals("") ? remoteConfig.getString("connErrMessage") : "عفوا تعذر تنفيذ طلبك. الرجاء إعادة المحاولة";
    }

    public static String getDataErrorMessage() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        return remoteConfig.getString("dataErrMessage") != null && !remoteConfig.getString("dataErrMessage").equals("") ? remoteConfig.getString("dataErrMessage") : "حدث خطأ. يرجي إعادة المحاولة";
    }

    /**
     * Opens the login screen if the user is not logged in
     */
    public void goToLoginIfLoggedOut() {
        // FLAG_ACTIVITY_NEW_TASK is needed because the stored context may not be an Activity;
        // CLEAR_TOP drops activities above an existing MainActivity, and the "type" extra is set
        // to "login" for it to read.
        if (!this.isLoggedIn()) {
            Intent intent = new Intent(this.context, MainActivity.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("type", "login");
            context.startActivity(intent);
        }
    }

    public void resetSession() {
        // Editor.clear is always applied before the puts of the same commit, so IsFirstTime
        // survives as false while every other key, including fcmToken and both notification
        // choices, is removed.
        editor.clear();
        editor.putBoolean("IsFirstTime", false);
        editor.commit();
    }

    /**
     * expiresIn and loginDate must be non-null, because the first is unboxed and the second
     * dereferenced; the date is stored as a string of epoch milliseconds.
     */
    public void saveUserData(String name, String mail, String civilId, String realCivilId, String jobName, String minName, String minCode, String token, Integer expiresIn, String refreshToken, String password, String wrkCode, String loginAppVersion, Date loginDate, String fingerPrintId) {
        // Storing user data in pref
        editor.putBoolean("IsLoggedIn", true);
        editor.putString("name", name);
        editor.putString("email", mail);
        editor.putString("civilId", civilId);
        editor.putString("realCivilId", realCivilId);
        editor.putString("jobName", jobName);
        editor.putString("minName", minName);
        editor.putString("minCode", minCode);
        editor.putString("fngId", fingerPrintId);
        editor.putString("wrkCode", wrkCode);
        editor.putString("token", token);
        editor.putInt("expiresIn", expiresIn);
        editor.putString("refreshToken", refreshToken);
        editor.putString("pw", password);
        // Writes the same value that getUserData falls back to for a missing key, so a fresh login
        // and an absent entry read alike.
        editor.putLong("lastProfileLoad", -123456789);
        editor.putString("loginAppVersion", loginAppVersion);
        editor.putString("loginDate", "" + loginDate.getTime());

        // commit changes
        editor.commit();
    }

    /**
     * Null until setFcmToken runs; logout and resetSession remove it again.
     */
    public String getFcmToken() {
        return prefs.getString("fcmToken", null);
    }

    /**
     * Both notification choices default to true until they are set, and logout or resetSession
     * restores that default by removing them.
     */
    public Boolean getReceiveAds() {
        return prefs.getBoolean("receiveAds", true);
    }

    public Boolean getReceiveSMS() {
        return prefs.getBoolean("receiveSMS", true);
    }

    public String getUniqueId() {
        return prefs.getString("uniqueId", null);
    }

    /**
     * Returns every field as a String: missing string keys map to null, while numeric ones are
     * converted with "" +, so an absent expiresIn reads as "0". The map is a new snapshot, and
     * changing it does not touch the preferences.
     */
    public HashMap<String, String> getUserData() {
        HashMap<String, String> user = new HashMap<>();

        user.put("name", prefs.getString("name", null));
        user.put("email", prefs.getString("email", null));
        user.put("civilId", prefs.getString("civilId", null));
        user.put("realCivilId", prefs.getString("realCivilId", null));
        user.put("jobName", prefs.getString("jobName", null));
        user.put("minName", prefs.getString("minName", null));
        user.put("minCode", prefs.getString("minCode", null));
        user.put("fngId", prefs.getString("fngId", null));
        user.put("token", prefs.getString("token", null));
        user.put("expiresIn", "" + prefs.getInt("expiresIn", 0));
        user.put("refreshToken", prefs.getString("refreshToken", null));
        user.put("pw", prefs.getString("pw", null));
        // new Date(-123456789).getTime() is simply -123456789, the value saveUserData writes.
        user.put("lastProfileLoad", "" + prefs.getLong("lastProfileLoad", new Date(-123456789).getTime()));
        user.put("wrkCode", prefs.getString("wrkCode", null));
        user.put("loginAppVersion", prefs.getString("loginAppVersion", null));
        user.put("loginDate", prefs.getString("loginDate", null));
        return user;
    }

    /**
     * True on a fresh install because the key is absent, and stays true until setFirstTime(false),
     * resetSession or logout runs.
     */
    public boolean isFirstTime() {
        return prefs.getBoolean("IsFirstTime", true);
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean("IsLoggedIn", false);
    }

    /**
     * Clear session details
     */
    public void logout(Activity ctx) {
        // Clearing all data except first time
        editor.clear();
        // Puts IsFirstTime back as false after the clear above, the same wipe as resetSession.
        editor.putBoolean("IsFirstTime", false);
        editor.commit();

        // After logout redirect user to the main activity
        Intent i = new Intent(this.context, MainActivity.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Add new Flag to start for new Task
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Starting the main activity
        context.startActivity(i);
        // ctx must be non-null; MainActivity is started from the stored context, and only the
        // passed Activity is finished.
        ctx.finish();
    }

    public void setFcmToken(String fcmToken) {
        editor.putString("fcmToken", fcmToken);
        editor.commit();
    }

    public void setFirstTime(boolean firstTime) {
        editor.putBoolean("IsFirstTime", firstTime);
        editor.commit();
    }

    public void setReceiveAds(Boolean receiveAds) {
        editor.putBoolean("receiveAds", receiveAds);
        editor.commit();
    }

    public void setReceiveSMS(Boolean receiveSMS) {
        editor.putBoolean("receiveSMS", receiveSMS);
        editor.commit();
    }

    /**
     * A null Long would throw when putLong unboxes it.
     */
    public void setLastProfileLoad(Long lastProfileLoad) {
        editor.putLong("lastProfileLoad", lastProfileLoad);
        editor.commit();
    }

    /**
     * Replaces only the token fields and the logged-in flag; the profile fields written by
     * saveUserData are kept.
     */
    public void saveToken(String token, Integer expire, String refreshToken) {
        editor.putBoolean("IsLoggedIn", true);
        editor.putString("token", token);
        editor.putInt("expiresIn", expire);
        editor.putString("refreshToken", refreshToken);
        editor.commit();
    }

    public void setPassword(String pw) {
        editor.putString("pw", pw);
        editor.commit();
    }
}
