package kw.gov.csc.diwani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.NetworkDispatcher;


import org.junit.Test;
import org.robolectric.Robolectric;

import kw.gov.csc.diwani.fragments.ProfilePersonalFragment;
import kw.gov.csc.diwani.utils.SessionManager;

/** The upkeep of a stored session: tokens the server no longer knows, and a login from another app version. */
public class SessionTest extends AppTest {

    @Test
    public void tokensTheServerNoLongerKnowsLogInAgainWithTheStoredCredentials() {
        MainActivity main = logIn();
        prefs().edit().putString("token", "stale").putString("refreshToken", "stale").commit();
        // The personal data request gets 401, the refresh is refused, the silent login answers, the request is retried.
        openService(main, R.id.nav_profile_personal);
        // Its rows come from whichever of the two profile pages' requests (each renews the tokens) lands last.
        await(() -> fragmentView(main, ProfilePersonalFragment.class) != null && ((ViewGroup) fragmentView(main,
                ProfilePersonalFragment.class).findViewById(R.id.content)).getChildCount() > 0);
        assertNotEquals("stale", prefs().getString("token", null));
        assertNotEquals("stale", prefs().getString("refreshToken", null));
        // Every request of the app went through one queue: its four network threads.
        assertEquals(4, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
    }

    @Test
    public void aRefusedSilentLoginEndsTheRequest() {
        MainActivity main = logIn();
        // The password was changed on another phone: the stored one no longer logs in.
        prefs().edit().putString("token", "stale").putString("refreshToken", "stale").putString("pw", "old-pass").commit();
        openService(main, R.id.nav_profile_personal);
        await(() -> fragmentView(main, ProfilePersonalFragment.class) != null && fragmentView(main,
                ProfilePersonalFragment.class).findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals("stale", prefs().getString("token", null));
    }

    @Test
    public void aSessionOfAnotherAppVersionIsLoggedOutOnStart() {
        logIn();
        prefs().edit().putString("loginAppVersion", "1.1.8").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(main::isFinishing);
        SessionManager session = new SessionManager(main);
        assertFalse(session.isLoggedIn());
        assertNull(prefs().getString("token", null));
        assertFalse(session.isFirstTime());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
