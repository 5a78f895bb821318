package kw.gov.csc.diwani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.network.ApiRequestService;
import app.network.ResponseListener;
import kw.gov.csc.diwani.fragments.LoginFragment;
import kw.gov.csc.diwani.fragments.MainFragment;
import kw.gov.csc.diwani.utils.SessionManager;
import server.ApiServer;

public class LoginTest extends AppTest {

    @Test
    public void logInThroughMainActivity() {
        // Logged out, the master screen's services button opens the login screen; a wrong password gets the server's message.
        MainActivity master = Robolectric.buildActivity(MainActivity.class).setup().get();
        master.findViewById(R.id.masterServicesButton).performClick();
        await(() -> screen(master) instanceof LoginFragment);
        ((EditText) master.findViewById(R.id.civilid)).setText("285010112345");
        ((EditText) master.findViewById(R.id.password)).setText("wrong-pass");
        master.findViewById(R.id.civilid_sign_in_button).performClick();
        await(() -> dialogSays("الرقم المدني أو كلمة السر غير صحيحة"));

        // An 11-digit civil ID: a field error and no request.
        ShadowDialog.reset();
        MainActivity eleven = typeLogin("28501011234", "pass1234");
        EditText civilId = eleven.findViewById(R.id.civilid);
        assertEquals(eleven.getString(R.string.error_invalid_civilid), civilId.getError().toString());
        assertEquals(View.GONE, eleven.findViewById(R.id.progress_bar).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // Good credentials: the session under the keys its readers use, then the services menu.
        MainActivity main = logIn();
        SharedPreferences prefs = prefs();
        assertTrue(prefs.getBoolean("IsLoggedIn", false));
        assertEquals("285010112345", prefs.getString("realCivilId", null));
        assertEquals("40123", prefs.getString("civilId", null));
        assertEquals("10", prefs.getString("minCode", null));
        assertEquals("ديوان الخدمة المدنية", prefs.getString("minName", null));
        assertEquals("أحمد عبدالله الصالح", prefs.getString("name", null));
        assertEquals("1203", prefs.getString("wrkCode", null));
        assertEquals("1.1.9", prefs.getString("loginAppVersion", null));
        assertTrue(prefs.getString("token", "").length() > 0);
        main.findViewById(R.id.masterServicesButton).performClick();
        await(() -> screen(main) instanceof MainFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.nav_regatt).getVisibility());
    }

    /** Runs the sign-up screen's steps with the account; the login screen's link named by linkId opens it. */
    private static void passwordSteps(int linkId, String civilId, String ibanDigits, String password, String done) {
        MainActivity login = open("login");
        login.findViewById(linkId).performClick();
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) signup.findViewById(R.id.civilid)).setText(civilId);
        signup.findViewById(R.id.signup_next_button).performClick();
        await(() -> signup.findViewById(R.id.signupStep2).getVisibility() == View.VISIBLE);
        assertEquals(civilId, ((TextView) signup.findViewById(R.id.IBAN_civilid_msg)).getText().toString());
        EditText iban = signup.findViewById(R.id.IBAN4D);
        iban.setText("9999");
        signup.findViewById(R.id.signup_next_button).performClick();
        await(() -> dialogSays("أرقام الحساب البنكي غير صحيحة"));
        iban.setText(ibanDigits);
        signup.findViewById(R.id.signup_next_button).performClick();
        await(() -> signup.findViewById(R.id.signupStep3).getVisibility() == View.VISIBLE);
        ((EditText) signup.findViewById(R.id.newPassword)).setText(password);
        EditText repeat = signup.findViewById(R.id.repeatPassword);
        repeat.setText(password + "x");
        signup.findViewById(R.id.signup_next_button).performClick();
        assertTrue(repeat.getError() != null);
        repeat.setText(password);
        signup.findViewById(R.id.signup_next_button).performClick();
        await(() -> signup.findViewById(R.id.signupStep4).getVisibility() == View.VISIBLE);
        assertEquals(done, ((TextView) signup.findViewById(R.id.signup_success_msg)).getText().toString());
        signup.findViewById(R.id.signup_next_button).performClick();
        assertEquals("login", shadowOf(signup).getNextStartedActivity().getStringExtra("type"));
        logIn(civilId, password);
        assertEquals(civilId, prefs().getString("realCivilId", null));
    }

    @Test
    public void signUp() {
        passwordSteps(R.id.login_newUser, "290020254321", "3210", "new-pass", "تم تسجيل بيانات دخول المستخدم بنجاح");
    }

    @Test
    public void forgotPassword() {
        passwordSteps(R.id.login_forgetPassword, "281030398765", "1234", "reset-pass", "تم تغيير كلمة السر بنجاح");
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestRetried() throws Exception {
        MainActivity main = logIn();
        String token = prefs().getString("token", null);
        ApiServer.expireAccessTokens();
        JSONObject[] reply = new JSONObject[1];
        ApiRequestService api = new ApiRequestService(new ResponseListener() {
            public void onResponse(String reqId, boolean success, JSONObject response) {
                reply[0] = response;
            }

            public void onError(String reqId, VolleyError error) {
                throw new AssertionError(error);
            }
        }, main, new SessionManager(main));
        api.sendRequest("logout", SessionManager.LOGOUT_URL, new JSONObject(), main);
        await(() -> reply[0] != null);
        assertTrue(reply[0].getBoolean("success"));
        assertNotEquals(token, prefs().getString("token", null));
    }
}
