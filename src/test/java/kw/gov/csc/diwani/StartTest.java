package kw.gov.csc.diwani;

import static org.junit.Assert.assertEquals;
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
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MasterFragment);
        for (int id : new int[] {R.id.register_face_button, R.id.masterServicesButton, R.id.masterNewsButton,
                R.id.masterAdsButton, R.id.masterAboutusButton, R.id.masterContactusButton}) {
            assertNotNull(main.findViewById(id));
        }
    }

    @Test
    public void forceUpdateDialogOnlyForAVersionThatIsNotAccepted() throws Exception {
        assertTrue(updateDialogShownWith("1.1.5,1.1.7"));
        assertTrue(!updateDialogShownWith("1.1.7,1.1.9"));
    }

    private boolean updateDialogShownWith(String acceptedVersions) throws Exception {
        File config = File.createTempFile("remote-config", ".properties");
        try (FileWriter out = new FileWriter(config)) {
            out.write("force_update_current_version=1.2.0\nandroid_accepted_versions=" + acceptedVersions + "\n");
        }
        String saved = System.getProperty("firebase.remoteconfig.file");
        System.setProperty("firebase.remoteconfig.file", config.getPath());
        try {
            ShadowAlertDialog.reset();
            Robolectric.buildActivity(MainActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing();
        } finally {
            System.setProperty("firebase.remoteconfig.file", saved);
        }
    }
}
