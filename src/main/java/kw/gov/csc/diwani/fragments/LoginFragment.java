/*
 * Login screen: checks the civil ID and password, then posts them through ApiRequestService. A
 * successful response has its tokens and LoginResult parsed, then a background task resets the
 * Firebase instance ID and loops until an FCM token is returned. The session is then saved, the
 * whole Realm is cleared and MainActivity starts. Failures appear in a modal CFAlertDialog. The
 * two links open SignupActivity in forget-password or new-user mode, and Back swaps in
 * MasterFragment.
 */
package kw.gov.csc.diwani.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import app.model.LoginResult;
import app.network.ApiRequestService;
import app.network.ResponseListener;

import com.google.firebase.iid.FirebaseInstanceId;

import com.android.volley.VolleyError;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.gson.Gson;

import io.realm.Realm;

import java.io.IOException;
import java.util.Date;

import kw.gov.csc.diwani.MainActivity;
import kw.gov.csc.diwani.R;
import kw.gov.csc.diwani.SignupActivity;
import kw.gov.csc.diwani.utils.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements View.OnClickListener {
    View rootView = null;
    ProgressBar progressBar;
    ResponseListener callback = null;
    ApiRequestService apiRequest;
    SessionManager session;
    /**
     * accessToken, refreshToken and expiresIn are set in onResponse before completeLogin runs, and
     * its onPostExecute passes them to saveUserData.
     */
    String accessToken;
    String refreshToken;
    Integer expiresIn;
    Button signInButton;
    private EditText passwordField;
    private AutoCompleteTextView civilIdField;
    TextView forgetPasswordLink;
    TextView newUserLink;

    /**
     * The token work runs in doInBackground, off the main thread; onPostExecute runs on the main
     * thread, where the views and Realm are touched.
     */
    public void completeLogin(LoginResult loginResult) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    String token = null;
                    // An IOException from either Firebase call ends the task with "faild", which
                    // leads to the connection-error dialog.
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                    // Wait until the FCM token is available
                    while (token == null)
                        token = FirebaseInstanceId.getInstance().getToken("603131458260", "FCM");
                } catch (IOException e) {
                    e.printStackTrace();
                    return "faild";
                }
                return "success";
            }

            @Override
            protected void onPostExecute(String result) {
                showProgress(false);
                if (result.equals("success")) {
                    // The password is read from the field at this point; the field was disabled
                    // during the request and was re-enabled only by showProgress(false) just
                    // above.
                    session.saveUserData(loginResult.getEmpName(), loginResult.getEmail(), loginResult.getUserId(), loginResult.getCivilId(), loginResult.getJobDesc(), loginResult.getMinistryName(), loginResult.getMinCode(), accessToken, expiresIn, refreshToken, passwordField.getText().toString(), loginResult.getWorkCenter(), "1.1.9", new Date(), loginResult.getEmpIndex());
                    Realm defaultRealm = Realm.getDefaultInstance();
                    defaultRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // deleteAll removes every Realm object, including cached LeaveType
                            // rows, so nothing from a previous user remains.
                            realm.deleteAll();
                        }
                    });
                    defaultRealm.close();
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    // Finishing the host activity keeps Back from returning to the login screen.
                    getActivity().finish();
                } else {
                    // The task can finish after the fragment is detached, so the dialog is shown
                    // only while it is still added.
                    if (isAdded()) {
                        showMessage(SessionManager.getConnectionErrorMessage());
                    }
                }
            }
        };
        task.execute(new Void[0]);
    }

    @Override
    public void onClick(View v) {
    }

    public interface LoginFragmentListener {
    }

    public LoginFragment() {
        // Required empty public constructor
    }


    /**
     * Both fields are always checked so that both errors can show; when both fail, focus goes to
     * the civil ID field because it is checked last.
     */
    private void attemptLogin() {
        // Reset errors.
        civilIdField.setError(null);
        passwordField.setError(null);

        // Store values at the time of the login attempt.
        String civilId = civilIdField.getText().toString();
        String password = passwordField.getText().toString();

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

        if (cancel) {
            focusView.requestFocus();
        } else {
            showProgress(true);
            login(civilId, password);
        }
    }

    /**
     * Only the length is checked: exactly 12 characters.
     */
    private boolean isValidCivilId(String civilId) {
        return civilId.length() == 12;
    }

    private boolean isValidPassword(String password) {
        return password.length() >= 4;
    }

    /**
     * Disabling the fields and the button while a request is pending stops a second submission.
     */
    private void showProgress(final boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        civilIdField.setEnabled(!show);
        passwordField.setEnabled(!show);
        signInButton.setEnabled(!show);
    }

    private void login(String civilId, String password) {
        try {
            // civilId is inserted as a bare JSON value, while the password goes in through put,
            // which stores it as a JSON string.
            JSONObject payload = new JSONObject("{\"civilId\":" + civilId + "}");
            payload.put("password", password);
            apiRequest.sendRequest("login", SessionManager.LOGIN_URL, payload, getActivity());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before ApiRequestService is constructed, since onCreateView passes this callback
     * field to it.
     */
    void setupCallback() {
        callback = new ResponseListener() {
            @Override
            public void onError(String type, VolleyError error) {
                // Responses can arrive after the fragment is detached; every branch is guarded so
                // that views and dialogs are touched only while it is added.
                if (isAdded()) {
                    showProgress(false);
                    showMessage(SessionManager.getConnectionErrorMessage());
                }
            }

            @Override
            public void onResponse(String type, boolean success, JSONObject response) {
                if (isAdded()) {
                    // A null response only re-enables the form and shows no message.
                    if (response == null) {
                        showProgress(false);
                    } else if (!success) {
                        showProgress(false);
                        try {
                            showMessage(response.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (type.equals("login")) {
                        try {
                            Gson parser = new Gson();
                            // Both token values come from the nested accessToken object; a missing
                            // key throws before completeLogin is reached.
                            accessToken = response.getJSONObject("accessToken").getString("token");
                            expiresIn = response.getJSONObject("accessToken").getInt("expiresIn");
                            refreshToken = response.getString("refreshToken");
                            LoginResult loginResult = parser.fromJson(response.getJSONObject("result").toString(), LoginResult.class);
                            if (loginResult != null) {
                                completeLogin(loginResult);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement LoginFragmentListener makes attaching throw a
        // RuntimeException.
        if (context instanceof LoginFragmentListener) {
            LoginFragmentListener mListener = (LoginFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with this fragment as lifecycle owner, so the dispatcher uses it only while
        // the fragment is active.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Turning itself off first means a later Back press is no longer caught by this
                // callback.
                setEnabled(false);
                ((MainActivity) getActivity()).replaceFragment(new MasterFragment(), null, R.color.transparent);
            }
        };
        requireActivity().getOnBackPressedDispatcher()
                .addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        session = new SessionManager(getActivity().getApplicationContext());
        setupCallback();
        apiRequest = new ApiRequestService(callback, getContext(), session);
        civilIdField = (AutoCompleteTextView) rootView.findViewById(R.id.civilid);
        // The font from assets is applied only to the password field.
        Typeface fontface = Typeface.createFromAsset(getContext().getAssets(), "fonts/saudi.otf");
        passwordField = (EditText) rootView.findViewById(R.id.password);
        passwordField.setTypeface(fontface);
        passwordField.setTransformationMethod(new PasswordTransformationMethod());
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // IME_NULL covers the Enter key of a hardware keyboard, as well as the keyboard's
                // Done action.
                if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
        signInButton = (Button) rootView.findViewById(R.id.civilid_sign_in_button);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
        View mLoginFormView = (View) rootView.findViewById(R.id.login_form);
        View mProgressView = (View) rootView.findViewById(R.id.login_progress);
        forgetPasswordLink = (TextView) rootView.findViewById(R.id.login_forgetPassword);
        newUserLink = (TextView) rootView.findViewById(R.id.login_newUser);
        forgetPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both links start SignupActivity with a functionType extra and finish the host
                // activity.
                Intent intent = new Intent(getActivity(), SignupActivity.class);
                intent.putExtra("functionType", "forgetPassword");
                startActivity(intent);
                getActivity().finish();
            }
        });
        newUserLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SignupActivity.class);
                intent.putExtra("functionType", "newUser");
                startActivity(intent);
                getActivity().finish();
            }
        });
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showMessage(String msg) {
        if (isAdded()) {
            // Blank lines pad the text. The dialog cannot be cancelled, so only the single button
            // closes it.
            msg = "\n\n" + msg + "\n\n";
            CFAlertDialog.Builder alertDialogBuilder = new CFAlertDialog.Builder(getContext());
            alertDialogBuilder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            alertDialogBuilder.setTextGravity(1);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setMessage(msg);
            alertDialogBuilder.addButton("حسنا", getContext().getColor(R.color.white), getContext().getColor(R.color.colorPrimary), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.show();
        }
    }
}
