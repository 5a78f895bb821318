package kw.gov.csc.diwani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import kw.gov.csc.diwani.fragments.ProfilePersonalFragment;
import kw.gov.csc.diwani.utils.SessionManager;

/** The upkeep of a stored session: tokens the server no longer knows, and a login from another app version. */
public class SessionTest extends AppTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("CscDiwaniPref", Context.MODE_PRIVATE);
    }

    @Test
    public void tokensTheServerNoLongerKnowsLogInAgainWithTheStoredCredentials() {
        MainActivity main = logIn();
        prefs().edit().putString("token", "stale").putString("refreshToken", "stale").commit();
        // The personal data request gets 401, the refresh is refused, the silent login answers, the request is retried.
        main.findViewById(R.id.masterServicesButton).performClick();
        await(() -> main.findViewById(R.id.nav_profile_personal) != null);
        main.findViewById(R.id.nav_profile_personal).performClick();
        View[] page = new View[1];
        await(() -> (page[0] = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof
                ProfilePersonalFragment).map(Fragment::getView).findFirst().orElse(null)) != null
                && page[0].findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertTrue(((ViewGroup) page[0].findViewById(R.id.content)).getChildCount() > 0);
        assertNotEquals("stale", prefs().getString("token", null));
        assertNotEquals("stale", prefs().getString("refreshToken", null));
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
