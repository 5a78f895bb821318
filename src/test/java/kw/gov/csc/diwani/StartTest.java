package kw.gov.csc.diwani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import kw.gov.csc.diwani.fragments.MasterFragment;
import kw.gov.csc.diwani.fragments.SettingsFragment;
import kw.gov.csc.diwani.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void splashForwardsToTheMasterScreenAfterOneSecond() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("type"));
        assertTrue(splash.get().isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(screen(main) instanceof MasterFragment);
        for (int id : new int[] {R.id.register_face_button, R.id.masterServicesButton, R.id.masterNewsButton,
                R.id.masterAdsButton, R.id.masterAboutusButton, R.id.masterContactusButton}) {
            assertNotNull(main.findViewById(id));
        }
    }

    @Test
    public void forceUpdateDialogOnlyForAVersionThatIsNotAccepted() throws Exception {
        startWith("android_accepted_versions=1.1.5,1.1.7");
        assertTrue(updateDialog() != null && updateDialog().isShowing());
        startWith("android_accepted_versions=1.1.7,1.1.9");
        assertNull(updateDialog());
    }

    @Test
    public void updateDialogButtons() throws Exception {
        // The negative button closes the app when the update is required, else only the dialog.
        for (boolean required : new boolean[] {false, true}) {
            MainActivity main = startWith("force_update_required=" + required);
            updateDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(updateDialog().isShowing());
            assertEquals(required, main.isFinishing());
        }
        // With force_relogin_required the update button opens the store and resets a logged-in session.
        logIn();
        String store = "market://details?id=kw.gov.csc.diwani";
        MainActivity main = startWith("force_relogin_required=true\nforce_update_store_url=" + store);
        updateDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !new SessionManager(main).isLoggedIn());
        assertEquals(store, shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(main.isFinishing());
    }

    @Test
    public void quickBackPressesActOnlyOnTheScreenShown() {
        MainActivity main = logIn();
        // Services, back to the master screen, services again, then the settings.
        main.findViewById(R.id.masterServicesButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.masterServicesButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.navigateTo(R.id.nav_setting);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(main) instanceof SettingsFragment);
        // Three quick presses: the first leaves for the services screen, the second brings it on, the third
        // leaves it for the master screen. The screens left before (services, master) have no say.
        for (int i = 0; i < 3; i++) main.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(main) instanceof MasterFragment);
        assertFalse(main.isFinishing());
    }

    private static AlertDialog updateDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Starts MainActivity with remote config naming 1.2.0 the current version, plus the given lines. */
    private static MainActivity startWith(String lines) throws Exception {
        File config = File.createTempFile("remote-config", ".properties");
        try (FileWriter out = new FileWriter(config)) {
            out.write("force_update_current_version=1.2.0\n" + lines + "\n");
        }
        String saved = System.getProperty("firebase.remoteconfig.file");
        System.setProperty("firebase.remoteconfig.file", config.getPath());
        try {
            ShadowAlertDialog.reset();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return main;
        } finally {
            System.setProperty("firebase.remoteconfig.file", saved);
        }
    }
}
