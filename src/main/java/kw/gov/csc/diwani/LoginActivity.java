/*
 * Runs the civil-ID login screen. The form is checked locally, a JSON login request is sent
 * through ApiRequestService, and the reply comes back to the ResponseListener built in
 * setupLoginCallback. On success the token values are kept in fields and the result object is
 * parsed with Gson. registerDeviceAndSaveUser then obtains a Firebase token off the main thread
 * before it saves the session, clears the Realm database and moves to MainActivity. Because
 * ApiRequestService receives the listener when it is built, setupLoginCallback has to run first in
 * onCreate.
 */
package kw.gov.csc.diwani;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.model.LoginResult;
import app.network.ApiRequestService;
import app.network.ResponseListener;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import com.android.volley.VolleyError;

import io.realm.Realm;

import java.io.IOException;
import java.util.Date;

import kw.gov.csc.diwani.utils.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A login screen that offers login via civil ID/password.
 */

public class LoginActivity extends MainActivity2 {

    private AutoCompleteTextView civilIdField;

    private EditText passwordField;
    ProgressBar progressBar;
    Button signInButton;
    SessionManager userPrefs;

    TextView forgotPasswordView;
    TextView newUserView;
    /**
     * Filled from a successful login reply in onResponse and read later by
     * registerDeviceAndSaveUser when the session is saved; they stay null until then.
     */
    String accessToken;
    Integer expiresIn;
    String refreshToken;

    ApiRequestService apiClient;
    /**
     * Built by setupLoginCallback and passed to apiClient in onCreate; it is null until then.
     */
    ResponseListener loginCallback = null;

    /**
     * Shows the progress UI and disables the login form.
     */
    private void showProgress(final boolean show) {

        // Disables all three inputs while a request is outstanding, so the form cannot be
        // submitted twice. The callback and registerDeviceAndSaveUser call showProgress(false) to
        // enable them again.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        civilIdField.setEnabled(!show);
        passwordField.setEnabled(!show);
        signInButton.setEnabled(!show);

    }

    private void sendLoginRequest(String civilId, String password) {
        try {
            JSONObject postObj = new JSONObject();
            // nextValue parses the typed text as a JSON literal, so an all-digit civil ID is
            // posted as a number rather than as a quoted string.
            postObj.put("civilId", new JSONTokener(civilId).nextValue());
            postObj.put("password", password);
            // The tag "login" comes back as endPoint in the listener, where it selects the success
            // handling.
            apiClient.sendRequest("login", SessionManager.LOGIN_URL, postObj, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attempts to sign in with the civil ID and password from the login form.
     * If there are form errors (invalid civil ID, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLogin() {

        // When isNetworkAvailable, inherited from MainActivity2, reports false, nothing is
        // validated or sent.
        if (!isNetworkAvailable()) {
            return;
        }

        // Reset errors.
        civilIdField.setError(null);
        passwordField.setError(null);

        // Store values at the time of the login attempt.
        String civilId = civilIdField.getText().toString();
        String password = passwordField.getText().toString();

        // Both fields are checked on every attempt, so both errors can show at once. The civil-ID
        // check runs last, so when both fail the focus goes to the civil-ID field.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid password.
        if (TextUtils.isEmpty(password) || !isValidPassword(password)) {
            passwordField.setError(getString(R.string.error_invalid_password));
            focusView = passwordField;
            cancel = true;
        }

        // Check for a valid civil ID.
        if (TextUtils.isEmpty(civilId)) {
            civilIdField.setError(getString(R.string.error_field_required));
            focusView = civilIdField;
            cancel = true;
        } else if (!isValidCivilId(civilId)) {
            civilIdField.setError(getString(R.string.error_invalid_civilid));
            focusView = civilIdField;
            cancel = true;
        }

        // focusView is non-null whenever cancel is true, because every branch that sets cancel
        // also sets focusView.
        if (cancel) {
            // There was an error; don't attempt login and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner and send the login request.
            showProgress(true);
            sendLoginRequest(civilId, password);

        }
    }

    /**
     * Only the length is checked: exactly 12 characters pass, whether they are digits or not, and
     * 11 or 13 characters are rejected.
     */
    private boolean isValidCivilId(String civilId) {
        return civilId.length() == 12;
    }

    /**
     * Any password of four or more characters passes, for example abcd; three characters are
     * rejected.
     */
    private boolean isValidPassword(String password) {
        return password.length() >= 4;
    }

    /**
     * The token step runs in doInBackground because FirebaseInstanceId's deleteInstanceId and
     * getToken are blocking calls. onPostExecute then runs on the main thread, where the views,
     * SessionManager and Realm are used.
     */
    public void registerDeviceAndSaveUser(final LoginResult result) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "success";
                try {
                    // The instance ID is deleted first, so the getToken call below issues a fresh
                    // token instead of returning a cached one.
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                    String token = null;
                    // wait until an FCM token is available
                    while(token == null) {
                        token = FirebaseInstanceId.getInstance().getToken("603131458260", "FCM");
                    }
                    msg = "success";
                } catch (IOException ex) {
                    msg = "faild";
                    ex.printStackTrace();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                // The spinner is hidden and the form enabled again before either outcome is
                // handled.
                showProgress(false);
                if(msg.equals("success")) {
                    // Saves the profile from LoginResult together with the three token fields
                    // captured in onResponse, the password still in the field and the current
                    // time. The argument order must match the parameters of
                    // SessionManager.saveUserData.
                    userPrefs.saveUserData(result.getEmpName(),
                            result.getEmail(),
                            result.getUserId(),
                            result.getCivilId(),
                            result.getJobDesc(),
                            result.getMinistryName(),
                            result.getMinCode(),
                            accessToken,
                            expiresIn,
                            refreshToken,
                            passwordField.getText().toString(),
                            result.getWorkCenter(),
                            "1.1.9",
                            new Date(),
                            result.getEmpIndex());
                    // Every Realm object is deleted in one transaction, so data cached for an
                    // earlier user does not carry over into the new session. The instance is
                    // closed straight afterwards to release its reference.
                    Realm defaultRealm = Realm.getDefaultInstance();
                    defaultRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.deleteAll();
                        }
                    });
                    defaultRealm.close();
                    // finish removes the login screen, so Back from MainActivity does not return
                    // to it.
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    Toast.makeText(LoginActivity.this, " حدث خطأ بالاتصال ", Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Set up the login form.
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        userPrefs = new SessionManager(getApplicationContext());

        getWindow().setBackgroundDrawableResource(R.drawable.bg1);

        // Must run before the ApiRequestService constructor below, which receives loginCallback;
        // otherwise that constructor would be given null.
        setupLoginCallback();

        apiClient = new ApiRequestService(loginCallback, this, userPrefs);
        civilIdField = (AutoCompleteTextView) findViewById(R.id.civilid);

        // The font is loaded from assets once and applied to the password field only.
        Typeface typeface =  Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/saudi.otf");        passwordField = (EditText) findViewById(R.id.password);

        passwordField.setTypeface(typeface);
        passwordField.setTransformationMethod(new PasswordTransformationMethod());
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // IME_NULL is what the Enter key on a hardware keyboard sends, so both Enter and
                // the soft keyboard's Done action submit the form. Other actions return false and
                // keep their default handling.
                if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        signInButton = (Button) findViewById(R.id.civilid_sign_in_button);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        findViewById(R.id.login_form);
        findViewById(R.id.login_progress);

        forgotPasswordView = (TextView) findViewById(R.id.login_forgetPassword);
        newUserView = (TextView) findViewById(R.id.login_newUser);

        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both links open SignupActivity and finish this screen. They differ only in the
                // functionType extra, forgetPassword or newUser.
                Intent intent = new Intent(LoginActivity.this, SignupActivity.class);
                intent.putExtra("functionType", "forgetPassword");
                startActivity(intent);
                finish();
            }
        });

        newUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, SignupActivity.class);
                intent.putExtra("functionType", "newUser");
                startActivity(intent);
                finish();
            }
        });
    }

    void setupLoginCallback() {
        // Every reply to a request made through apiClient arrives here, and endPoint carries the
        // tag that was passed to sendRequest.
        loginCallback = new ResponseListener() {
            @Override
            public void onError(String endPoint, VolleyError error) {
                showProgress(false);
            }

            @Override
            public void onResponse(String endPoint, boolean success, JSONObject jsonObject) {

                // A null body is handled like an error: the form is enabled again and nothing else
                // happens.
                if (jsonObject == null) {
                    showProgress(false);
                    return;
                }

                // jsonObject contains the error message in case of failure
                if (!success) {
                    showProgress(false);
                    try {
                        // On failure the server's message field is shown as it is; a body without
                        // a message key is only logged.
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // successfuly loged in, now we need to register device and save data to prefs
                else {
                    if (endPoint.equals("login")) {
                        try {
                            Gson gson = new Gson();
                            // Traced from these reads, a successful reply has the shape
                            // {accessToken:{token, expiresIn}, refreshToken, result:{...}}. A
                            // missing key throws JSONException, which is only logged.
                            accessToken = jsonObject.getJSONObject("accessToken").getString("token");
                            expiresIn = jsonObject.getJSONObject("accessToken").getInt("expiresIn");
                            refreshToken = jsonObject.getString("refreshToken");
                            // Gson maps the result object onto LoginResult by field name. A null
                            // result skips device registration and saving.
                            LoginResult result = gson.fromJson(jsonObject.getJSONObject("result").toString(), LoginResult.class);
                            if (result != null) {
                                registerDeviceAndSaveUser(result);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
    }
}
