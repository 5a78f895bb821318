package kw.gov.csc.diwani;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

/**
 * Base of the app's tests: starts the API server stand-in once per JVM on a free port of 127.0.0.1 and points
 * the app at it (setting "diwani.api" before SessionManager is loaded, so every test class extends this one).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static {
        try {
            if (System.getProperty("diwani.api") == null)
                System.setProperty("diwani.api", ApiServer.start(0).baseUrl());
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        if (System.getProperty("firebase.remoteconfig.file") == null)
            System.setProperty("firebase.remoteconfig.file", "stubs/remote-config.properties");
    }

    /** Every test starts after the first run (whose intro SettingsTest shows): the first-run flag is cleared. */
    @Before
    public void afterFirstRun() {
        prefs().edit().putBoolean("IsFirstTime", false).commit();
    }

    /** The preferences SessionManager keeps the session in. */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("CscDiwaniPref", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds (Volley and AsyncTask work in the background). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** MainActivity started with the "type" extra (as by a notification or a login request). */
    public static MainActivity open(String type) {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    /** Opens MainActivity with type=login and fills in the login screen; the sign-in is clicked. */
    public static MainActivity typeLogin(String civilId, String password) {
        MainActivity login = open("login");
        ((EditText) login.findViewById(R.id.civilid)).setText(civilId);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.civilid_sign_in_button).performClick();
        return login;
    }

    /** Logs in through the login screen and returns the MainActivity it then starts. */
    public static MainActivity logIn(String civilId, String password) {
        Activity login = typeLogin(civilId, password);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** The seeded account that logs in. */
    public static MainActivity logIn() {
        return logIn("285010112345", "pass1234");
    }

    /** The screen MainActivity shows in its fragment container. */
    public static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Opens the services menu from the master screen and clicks its button navId. */
    public static void openService(MainActivity main, int navId) {
        main.findViewById(R.id.masterServicesButton).performClick();
        await(() -> main.findViewById(navId) != null);
        main.findViewById(navId).performClick();
    }

    /** The view of the activity's fragment, or of a page of its screen, of this class; null until it has one. */
    public static View fragmentView(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f.getView();
            for (Fragment page : f.getChildFragmentManager().getFragments())
                if (type.isInstance(page) && page.getView() != null) return page.getView();
        }
        return null;
    }

    /** The views of the type under the view (itself included), in layout order. */
    public static List<View> views(View view, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        return found;
    }

    /** The texts of the TextViews under the view, each followed by the separator. */
    public static String texts(View view, String separator) {
        StringBuilder all = new StringBuilder();
        for (View t : views(view, TextView.class)) all.append(((TextView) t).getText()).append(separator);
        return all.toString();
    }

    /** Whether the latest dialog shows and one of its texts contains this one. */
    public static boolean dialogSays(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return false;
        for (View t : views(dialog.getWindow().getDecorView(), TextView.class))
            if (((TextView) t).getText().toString().contains(text)) return true;
        return false;
    }

    /** Chooses the month (0-11) and year in the month picker that the page's month label opens. */
    public static void pickMonth(View page, int month, int year) {
        page.findViewById(R.id.picktText).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<View> pickers = views(dialog.getWindow().getDecorView(), NumberPicker.class);
        ((NumberPicker) pickers.get(0)).setValue(month);
        ((NumberPicker) pickers.get(1)).setValue(year);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
