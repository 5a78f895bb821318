package kw.gov.csc.diwani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.SwitchPreferenceCompat;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kw.gov.csc.diwani.firebase.MyFirebaseMessagingService;
import kw.gov.csc.diwani.fragments.ChangePasswordFragment;
import kw.gov.csc.diwani.fragments.MasterFragment;
import kw.gov.csc.diwani.fragments.SettingsFragment;
import kw.gov.csc.diwani.fragments.SmsGroupListFragment;
import kw.gov.csc.diwani.utils.SessionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {
    static final String CIVIL_ID = "285010112345";

    Context context = RuntimeEnvironment.getApplication();

    /** A request to the server as another client would send it (a second phone, or a stale token). */
    static JSONObject post(String path, String token, String deviceSN, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("diwani.api") + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Authorization", "Bearer " + token);
        http.setRequestProperty("DeviceSN", deviceSN);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        JSONObject reply = new JSONObject(new String((http.getResponseCode() < 400 ? http.getInputStream()
                : http.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8));
        return reply.put("status", http.getResponseCode());
    }

    SettingsFragment openSettings(MainActivity main) {
        main.navigateTo(R.id.nav_setting);
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsFragment) screen(main);
    }

    @Test
    public void firstRunShowsTheIntroOnceThenTheMasterScreen() {
        prefs().edit().putBoolean("IsFirstTime", true).commit();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(first.isFinishing());
        Intent intro = shadowOf(first).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());

        IntroActivity slides = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, slides.findViewById(R.id.done).getVisibility());
            slides.findViewById(R.id.next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        slides.findViewById(R.id.done).performClick();
        assertTrue(slides.isFinishing());

        Intent next = shadowOf(slides).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(screen(main) instanceof MasterFragment);
        assertFalse(main.isFinishing());
        assertFalse(new SessionManager(context).isFirstTime());
    }

    @Test
    public void aSettingsToggleReachesTheServerAndARefusedOneReverts() throws Exception {
        SettingsFragment settings = openSettings(logIn());
        SwitchPreferenceCompat ads = settings.findPreference("receiveAds");
        ads.performClick();
        await(() -> !new SessionManager(context).getReceiveAds());
        assertFalse(ads.isChecked());

        // The account logs in on another phone: this one's settings are refused from now on.
        post("Auth/login", "", "another-phone", "{\"civilId\":" + CIVIL_ID + ",\"password\":\"pass1234\"}");
        SwitchPreferenceCompat sms = settings.findPreference("receiveSMS");
        sms.performClick();
        assertFalse(sms.isChecked());
        await(sms::isChecked);
        assertEquals("هذا الجهاز غير مسجل لهذا المستخدم", ShadowToast.getTextOfLatestToast());
        assertTrue(new SessionManager(context).getReceiveSMS());
    }

    @Test
    public void changePasswordStepsThenLoginWithTheNewOne() throws Exception {
        MainActivity main = logIn();
        openSettings(main).findPreference("changePassword").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChangePasswordFragment change = (ChangePasswordFragment) screen(main);
        View root = change.getView();
        await(() -> root.findViewById(R.id.changePasswordStep1).getVisibility() == View.VISIBLE);
        assertEquals("KW81 **** **** **** **** **** ****", ((TextView) root.findViewById(R.id.IBANFirst26D)).getText().toString());

        Button submit = root.findViewById(R.id.changePW_submit);
        ((TextView) root.findViewById(R.id.IBAN4D)).setText("1234");
        submit.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog refused = ShadowDialog.getLatestDialog();
        ArrayList<View> message = new ArrayList<>();
        refused.getWindow().getDecorView().findViewsWithText(message, "أرقام الحساب البنكي غير صحيحة", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, message.size());
        refused.dismiss();
        assertEquals(View.VISIBLE, root.findViewById(R.id.changePasswordStep1).getVisibility());

        ((TextView) root.findViewById(R.id.IBAN4D)).setText("0101");
        submit.performClick();
        await(() -> root.findViewById(R.id.changePasswordStep2).getVisibility() == View.VISIBLE);
        ((TextView) root.findViewById(R.id.newPassword)).setText("new-pass9");
        ((TextView) root.findViewById(R.id.repeatPassword)).setText("new-pass9");
        submit.performClick();
        await(() -> root.findViewById(R.id.changePasswordStep3).getVisibility() == View.VISIBLE);
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(main) instanceof SettingsFragment);

        new SessionManager(context).resetSession();
        logIn(CIVIL_ID, "new-pass9");
        assertTrue(new SessionManager(context).isLoggedIn());
        // Back to the seed's password for the other tests.
        String token = post("Auth/login", "", "test", "{\"civilId\":" + CIVIL_ID + ",\"password\":\"new-pass9\"}")
                .getJSONObject("accessToken").getString("token");
        post("Account/changePassword", token, "test", "{\"civilId\":" + CIVIL_ID + ",\"iban\":101,\"newPassword\":\"pass1234\"}");
    }

    @Test
    public void logoutClearsTheSession() throws Exception {
        MainActivity main = logIn();
        String token = prefs().getString("token", null);
        openSettings(main).findPreference("logoutkey").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !new SessionManager(context).isLoggedIn());
        assertNull(prefs().getString("token", null));
        assertFalse(new SessionManager(context).isFirstTime());
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals(401, post("Employee/updateProfile", token, "x", "{}").getInt("status"));
    }

    @Test
    public void anSmsPushPostsANotificationForTheSmsScreenAndANewTokenIsKept() {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "603131458260")
                .putExtra("type", "sms").putExtra("gcm.notification.title", "رسالة جديدة")
                .putExtra("gcm.notification.body", "لديك رسالة");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("رسالة جديدة", shadowOf(posted.get(0)).getContentTitle().toString());
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("sms", open.getStringExtra("type"));
        assertTrue(screen(Robolectric.buildActivity(MainActivity.class, open).setup().get()) instanceof SmsGroupListFragment);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "SMS_FILTER".equals(i.getAction())));

        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t-42")).create().startCommand(0, 2);
        assertEquals("t-42", new SessionManager(context).getFcmToken());
    }

    @Test
    public void aDataOnlyAdsPushAfterAnSmsPushOpensTheAds() {
        for (String type : new String[] {"sms", "ads"}) {
            Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", type);
            if (type.equals("sms")) push.putExtra("gcm.notification.title", "رسالة جديدة");
            Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        }
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(2, posted.size());
        List<String> types = new ArrayList<>();
        for (Notification n : posted) types.add(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("type"));
        assertTrue(types.contains("sms") && types.contains("ads"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "ADS_FILTER".equals(i.getAction())));
    }
}
