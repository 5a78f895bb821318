/*
 * Runs a four-step flow that serves both new-user registration and password reset, chosen by the
 * "functionType" intent extra: civil ID check, last-four IBAN digits check, new password, then a
 * success screen. The next button dispatches on the step field; each check method posts a JSON
 * body through ApiRequestService with a request tag, and the single ResponseListener built in
 * createCallback matches that tag, swaps the visible layout and advances step only when the server
 * reports success. Back navigation goes from step 2 to 1, asks before leaving at step 3 and
 * otherwise returns to MainActivity with type "login".
 */
package kw.gov.csc.diwani;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import app.network.ApiRequestService;
import app.network.ResponseListener;

import com.android.volley.VolleyError;

import com.crowdfire.cfalertdialog.CFAlertDialog;

import kw.gov.csc.diwani.utils.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends AppCompatActivity {

    /**
     * Holds 1 to 4 and names the visible step layout; only the response callback moves it forward
     * and only onBackPressed moves it back.
     */
    private int step = 1;
    SessionManager session;
    ApiRequestService api;
    ProgressBar progressBar;

    private AutoCompleteTextView civilIdInput;
    private EditText ibanInput;
    private TextView civilIdDisplay;
    private TextView ibanFirstPart;
    private TextView ibanLastPart;
    private EditText newPasswordInput;
    private EditText repeatPasswordInput;
    private TextView successMessage;

    LinearLayout contentLayout;
    LinearLayout stepOneLayout;
    LinearLayout stepTwoLayout;
    LinearLayout stepThreeLayout;
    LinearLayout stepFourLayout;
    AppBarLayout appBarLayout;
    Toolbar toolbar;
    TextView toolbarTitle;
    String functionType;
    Button nextButton;

    /**
     * Stays null until createCallback runs; onCreate must call that before building api, since the
     * service receives this listener at construction.
     */
    ResponseListener requestCallback = null;

    @Override
    public void onBackPressed() {

        // Steps 1 and 4 leave immediately for MainActivity in login mode; step 3 asks first
        // because the civil ID and IBAN checks have already passed there.
        if(step==1){
            Intent intent = new Intent(SignupActivity.this, MainActivity.class);
            intent.putExtra("type", "login");
            startActivity(intent);
            finish();
        }
        else if(step==2){
            // Only the layouts swap; the typed civil ID stays in its field, and resetting step
            // here is what lets a late checkIBAN response be dropped.
            stepTwoLayout.setVisibility(View.GONE);
            stepOneLayout.setVisibility(View.VISIBLE);
            step=1;
        }
        else if(step==3){
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.setTitle("انهاء تسجيل مستخدم جديد");
            alertDialog.setMessage("هل تريد انهاء عملية التسجيل ؟");
            alertDialog.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(SignupActivity.this, MainActivity.class);
                    intent.putExtra("type", "login");
                    startActivity(intent);
                    finish();
                }
            });
            // No listener on "No" means the dialog just closes and the user stays on step 3.
            alertDialog .setNegativeButton("لا", null);
            alertDialog.show();
        }
        else if(step==4){

                Intent intent = new Intent(SignupActivity.this, MainActivity.class);
                intent.putExtra("type", "login");
                startActivity(intent);
                finish();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        // Any value other than "newUser" gets the password-reset title and URLs.
        functionType = getIntent().getStringExtra("functionType");

        contentLayout = findViewById(R.id.content);
        // Content is pushed below the app bar by the status bar height plus 56 pixels; e.g. a
        // 63-pixel status bar gives 119.
        contentLayout.setPadding(0, getStatusBarHeight() + 56, 0, 0);

        progressBar = findViewById(R.id.progress_bar);

        session = new SessionManager(getApplicationContext());

        // An active session skips signup, forwarding the incoming "type" extra; there is no
        // return, so the rest of onCreate still runs on the finishing activity.
        if(this.session.isLoggedIn()){
            Intent intent = new Intent(SignupActivity.this, MainActivity.class);
            intent.putExtra("type",getIntent().getStringExtra("type"));
            startActivity(intent);
            finish();
        }

        appBarLayout = findViewById(R.id.appBarLayout);
        appBarLayout.setPadding(0, getStatusBarHeight(), 0, 0);

        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);

        if(functionType.equals("newUser"))
            toolbarTitle.setText("تسجيل مستخدم جديد");
        else toolbarTitle.setText("نسيت كلمة السر");
        appBarLayout.setBackgroundColor(getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);

        createCallback();
        api = new ApiRequestService(requestCallback,getApplicationContext(),session);

        // Set up the signup form.
        getWindow().setBackgroundDrawableResource(R.drawable.bg1);
        civilIdInput = findViewById(R.id.civilid);
        ibanInput = findViewById(R.id.IBAN4D);
        civilIdDisplay= (TextView) findViewById(R.id.IBAN_civilid_msg);
        ibanFirstPart = (TextView) findViewById(R.id.IBANFirst26D);
        ibanLastPart = (TextView) findViewById(R.id.IBANLast2D);
        newPasswordInput = (EditText) findViewById(R.id.newPassword);
        repeatPasswordInput = (EditText) findViewById(R.id.repeatPassword);

        Typeface typeface = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "fonts/saudi.otf");

        civilIdDisplay.setTypeface(typeface);
        newPasswordInput.setTypeface(typeface);
        repeatPasswordInput.setTypeface(typeface);
        // Masking is set in code, so both password fields show dots whatever the layout declares.
        newPasswordInput.setTransformationMethod(new PasswordTransformationMethod());
        repeatPasswordInput.setTransformationMethod(new PasswordTransformationMethod());
        ibanInput.setTypeface(typeface);
        successMessage = (TextView) findViewById(R.id.signup_success_msg);
        stepOneLayout = (LinearLayout) findViewById(R.id.signupStep1);
        stepTwoLayout = (LinearLayout) findViewById(R.id.signupStep2);
        stepThreeLayout = (LinearLayout) findViewById(R.id.signupStep3);
        stepFourLayout = (LinearLayout) findViewById(R.id.signupStep4);
        stepOneLayout.setVisibility(View.VISIBLE);
        stepTwoLayout.setVisibility(View.GONE);
        stepThreeLayout.setVisibility(View.GONE);
        stepFourLayout.setVisibility(View.GONE);

        nextButton = (Button) findViewById(R.id.signup_next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (step == 1) {
                     checkCivilId();
                }
                else if (step == 2) {

                    // Under four characters shows an inline error and sends nothing; e.g. "12"
                    // stops here while "0042" goes on to checkIban.
                    if(ibanInput.getText().length()<4)
                       ibanInput.setError(" 4 أرقام");
                    else checkIban();

                }
                else if (step == 3) {

                        // Exact string comparison only; matching values, including two empty
                        // fields, go straight to submission.
                        if (!newPasswordInput.getText().toString().equals(repeatPasswordInput.getText().toString())) {
                            repeatPasswordInput.setError("رجاء التأكد من تطابق كملة السر وتأكيد كلمة السر ");
                        } else {
                            submitNewPassword();
                        }
                }
                else if (step == 4) {
                    Intent intent = new Intent(SignupActivity.this, MainActivity.class);
                    intent.putExtra("type", "login");
                    startActivity(intent);
                    finish();
                }
            }
        });


        View mLoginFormView = findViewById(R.id.signup_form);
        View mProgressView = findViewById(R.id.signup_progress);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Sends civil ID, IBAN digits and new password to the registration or reset URL under the tag
     * "changePassword", which the callback turns into step 4.
     */
    public void submitNewPassword() {

        progressBar.setVisibility(View.VISIBLE);
        JSONObject jsonObject;

        String postUrl;
        String requestTag = "checkCurrentPassword";

        try {

                // Civil ID is inserted raw as a JSON number and the IBAN digits are parsed to an
                // int, dropping leading zeros; only the password is quoted and escaped. E.g. civil
                // ID 123, IBAN "0042", password ab"c gives
                // {"civilId":123,"iban":42,"password":"ab\"c"}.
                jsonObject = new JSONObject(
                        "{" + "\"civilId\":" + civilIdInput.getText().toString() + "," +
                                     "\"iban\":" + Integer.parseInt(ibanInput.getText().toString()) + "," +
                                     "\"password\":" + JSONObject.quote(newPasswordInput.getText().toString()) + "}");

                /** If the requested service is create new user go to all member registration service
                 *  ,otherwise will go to user password service
                 */
                 postUrl = this.functionType.equals("newUser")? SessionManager.REGISTER_URL : SessionManager.RESET_PASSWORD_URL;
                requestTag = "changePassword";

                        api.sendRequest(requestTag,postUrl,jsonObject,getApplicationContext());

        } catch (JSONException e) {
            // A malformed body only hides the progress bar; no message reaches the user and no
            // request is sent.
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Posts the civil ID under the tag "checkCivilId"; on success the callback shows the masked
     * IBAN and moves to step 2.
     */
    public void checkCivilId() {

        progressBar.setVisibility(View.VISIBLE);
        JSONObject jsonObject;

        String postUrl;
        String requestTag = "checkCivilId";

        try {

        // Text that is not a valid JSON value makes this throw, handled below; e.g. "123" gives
        // {"civilId":123}.
        jsonObject = new JSONObject("{" + "\"civilId\":" + civilIdInput.getText() + "}");

        /** If the requested service is create new user go to all member registration service
         *  ,otherwise will go to user password service
        */

         postUrl = this.functionType.equals("newUser")? SessionManager.REGISTER_CHECK_CIVIL_ID_URL : SessionManager.RESET_PASSWORD_CHECK_CIVIL_ID_URL;


        api.sendRequest(requestTag,postUrl,jsonObject,getApplicationContext());

        } catch (JSONException e) {
        e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    public void checkIban() {

        progressBar.setVisibility(View.VISIBLE);
        JSONObject jsonObject;

        String postUrl;
        String requestTag = "checkIBAN";

        try {

        // The body pairs the civil ID with the IBAN digits as numbers; e.g. 123 and "0042" give
        // {"civilId":123,"iban":42}.
        jsonObject = new JSONObject("{" + "\"civilId\":" + civilIdInput.getText() + "," +
                                                  "\"iban\":" + Integer.parseInt(ibanInput.getText().toString()) + "}");

        // The same IBAN-check URL serves both flows, unlike the civil ID and password steps.
        postUrl = SessionManager.CHECK_IBAN_URL;

        api.sendRequest(requestTag,postUrl,jsonObject,getApplicationContext());

        } catch (JSONException e) {
        e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the platform status_bar_height dimension in pixels; if no such resource is found it
     * returns 0, leaving only the fixed offsets.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * All four request types share this one listener, so it branches on the request tag passed to
     * sendRequest.
     */
    void createCallback(){

        requestCallback = new ResponseListener() {
            @Override
            public void onResponse(String reqTag, boolean isSuccess, JSONObject result) {

                // Responses arriving after the activity started finishing are ignored, so no views
                // change and no dialog opens on a closing screen.
                if (!SignupActivity.this.isFinishing()) {

                    // A null result only hides the progress bar, with no message.
                    if (result == null) {
                        progressBar.setVisibility(View.GONE);
                    } else if (!isSuccess) {
                        progressBar.setVisibility(View.GONE);

                        try {
                            // Failure shows the server's "message"; if that key is missing, the
                            // JSONException is logged and no dialog appears.
                            showMessage(result.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (reqTag.equals("checkCivilId")) {

                        progressBar.setVisibility(View.GONE);
                        stepOneLayout.setVisibility(View.GONE);
                        stepTwoLayout.setVisibility(View.VISIBLE);

                        try {
                            civilIdDisplay.setText(civilIdInput.getText());
                            // Masks the IBAN as its first four characters from the server, six
                            // starred groups, then the last two shown separately.
                            ibanFirstPart.setText(result.getString("ibanFirstFour") + " **** **** **** **** **** ****");
                            ibanLastPart.setText(result.getString("ibanLastTwo"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // step advances even if reading the IBAN parts failed, since the layouts
                        // were already swapped.
                        step=2;

                    } else if (reqTag.equals("checkIBAN")) {

                        progressBar.setVisibility(View.GONE);
                        // Back to step 1 meanwhile: the answer is dropped.
                        if (step != 2) return;
                        // Step 3 is shown only here, so a checkIBAN success received while on step
                        // 2 is the only way into the password form.
                        stepTwoLayout.setVisibility(View.GONE);
                        stepThreeLayout.setVisibility(View.VISIBLE);
                        step = 3;

                    } else if (reqTag.equals("changePassword")) {

                        progressBar.setVisibility(View.GONE);

                        // The new label fits step 4, where a click goes to the login screen.
                        nextButton.setText("تسجيل الدخول");

                        if (functionType.equals("newUser"))
                            successMessage.setText("تم تسجيل بيانات دخول المستخدم بنجاح");
                        else successMessage.setText("تم تغيير كلمة السر بنجاح");

                        stepThreeLayout.setVisibility(View.GONE);
                        stepFourLayout.setVisibility(View.VISIBLE);
                        step = 4;
                    }
                }

            }

            @Override
            public void onError(String reqTag, VolleyError errorResp) {
                // Network failures get a generic connection message rather than server text; the
                // step stays unchanged so the user can retry.
                if (!SignupActivity.this.isFinishing()) {

                    progressBar.setVisibility(View.GONE);
                    showMessage(SessionManager.getConnectionErrorMessage());
                }
            }

        };

    }

    /**
     * Shows the text in a dialog that cannot be cancelled, so only its single button closes it;
     * blank lines pad the text above and below.
     */
    public void showMessage(String msgText) {


        if (!this.isFinishing()) {
            String message = "\n\n" + msgText + "\n\n";

            if (!SignupActivity.this.isFinishing()) {

                CFAlertDialog.Builder alertDialogBuilder = new CFAlertDialog.Builder(SignupActivity.this);
                alertDialogBuilder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);

                alertDialogBuilder.setTextGravity(1);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMessage(message);

                alertDialogBuilder.addButton("حسنا", getColor(R.color.white), getColor(R.color.colorPrimary), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.show();
            }
        }
    }
}
