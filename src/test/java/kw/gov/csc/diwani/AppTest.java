package kw.gov.csc.diwani;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        RuntimeEnvironment.getApplication().getSharedPreferences("CscDiwaniPref", Context.MODE_PRIVATE)
                .edit().putBoolean("IsFirstTime", false).commit();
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

    /** Opens MainActivity with type=login and fills in the login screen; the sign-in is clicked. */
    public static MainActivity typeLogin(String civilId, String password) {
        MainActivity login = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("type", "login")).setup().get();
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
}
