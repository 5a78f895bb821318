/*
 * Walks the logged-in user through a password change in steps: step 0 asks the server to check the
 * stored civil ID, step 1 verifies four IBAN digits, step 2 sends the new password, and step 3
 * shows success. The step field and the one submit button decide which request goes out. Every
 * request goes through a single ApiRequestService. Its ResponseListener matches each reply by
 * functionName, swaps the visible layout and advances step. Failures show a blocking alert, which
 * at step 0 also returns to the settings screen, as the back button always does.
 */
package kw.gov.csc.diwani.fragments;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import app.network.ApiRequestService;
import app.network.ResponseListener;

import com.android.volley.VolleyError;
import com.crowdfire.cfalertdialog.CFAlertDialog;

import java.util.HashMap;

import kw.gov.csc.diwani.MainActivity;
import kw.gov.csc.diwani.R;
import kw.gov.csc.diwani.utils.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordFragment extends Fragment implements View.OnClickListener {
    View rootView;
    AutoCompleteTextView newPassword;
    AutoCompleteTextView repeatPassword;
    Button submitButton;
    ProgressBar progressBar;

    SessionManager userPrefs;
    HashMap<String, String> userData;

    ApiRequestService apiRequester;
    /**
     * Must be assigned by createApiCallback before ApiRequestService is built, since the requester
     * receives this reference.
     */
    ResponseListener apiCallback = null;

    LinearLayout step0Layout,step1Layout, step2Layout, step3Layout;
    private TextView civilIdMsg, firstPartView, lastPartView, successMsgView;
    private EditText ibanField;
    /**
     * Ranges 0 to 3 and changes only on successful replies; the submit click, the error-text
     * choice and the alert button all read it.
     */
    private int step = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {

                // Disabling first stops this callback from catching the back press again while
                // navigation is under way.
                setEnabled(false);
                ((MainActivity)getActivity()).navigateTo(R.id.nav_setting);
            }
        };
        // Registering with the fragment as owner removes the callback when the fragment is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_change_password, container, false);

        userPrefs = new SessionManager(getContext());
        // The "realCivilId" entry read here is sent in every request below.
        userData = userPrefs.getUserData();

        // Order matters: the requester would otherwise be handed a null listener.
        createApiCallback();
        apiRequester = new ApiRequestService(apiCallback,getContext(),userPrefs);

        ibanField = rootView.findViewById(R.id.IBAN4D);
        civilIdMsg = (TextView) rootView.findViewById(R.id.IBAN_civilid_msg);
        civilIdMsg.setText(userData.get("realCivilId"));

        firstPartView = (TextView) rootView.findViewById(R.id.IBANFirst26D);

        lastPartView = (TextView) rootView.findViewById(R.id.IBANLast2D);
        // Left empty until the civil ID check returns the masked IBAN parts.
        firstPartView.setText("");
        lastPartView.setText("");

        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/saudi.otf" );
        civilIdMsg.setTypeface(font);
        ibanField.setTypeface(font);


        successMsgView = (TextView) rootView.findViewById(R.id.signup_success_msg);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        // Shown straight away because checkCivilId is started below without any user action.
        progressBar.setVisibility(View.VISIBLE);

        newPassword = (AutoCompleteTextView) rootView.findViewById(R.id.newPassword);
        repeatPassword = (AutoCompleteTextView) rootView.findViewById(R.id.repeatPassword);

        //change font
        Typeface myFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/saudi.otf" );
        newPassword.setTypeface(myFont);
        repeatPassword.setTypeface(myFont);

        //show the entered text as password chars
        repeatPassword.setTransformationMethod(new PasswordTransformationMethod());
        newPassword.setTransformationMethod(new PasswordTransformationMethod());

        submitButton = (Button) rootView.findViewById(R.id.changePW_submit);

        step0Layout = (LinearLayout) rootView.findViewById(R.id.changePasswordStep0);
        step1Layout = (LinearLayout) rootView.findViewById(R.id.changePasswordStep1);
        step2Layout = (LinearLayout) rootView.findViewById(R.id.changePasswordStep2);
        step3Layout = (LinearLayout) rootView.findViewById(R.id.changePasswordStep3);

        // Only the waiting step is visible, and the submit button stays hidden until the civil ID
        // check succeeds.
        step0Layout.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.GONE);
        step1Layout.setVisibility(View.GONE);
        step2Layout.setVisibility(View.GONE);
        step3Layout.setVisibility(View.GONE);

        checkCivilId();


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(step==1){
                    // Only the length is checked here; at four or more characters the text is
                    // handed to checkIban as a number.
                    if (ibanField.getText().length() < 4) {
                        ibanField.setError(" 4 أرقام");
                    } else {
                        checkIban();

                    }
                }else if (step == 2 ){
                    // The two fields must match exactly before the change is sent.
                    if (!newPassword.getText().toString().equals(repeatPassword.getText().toString())) {
                        repeatPassword.setError("رجاء التأكد من تطابق كملة السر وتأكيد كلمة السر ");
                    } else {
                        //change password here
                        submitPasswordChange();

                    }
                }else if(step==3){
                    ((MainActivity)getActivity()).navigateTo(R.id.nav_setting);
                }

            }


        });


        return rootView;
    }

    /**
     * Builds the request body by concatenation. The new password goes through JSONObject.quote, so
     * quotes and backslashes in it are escaped. The civil ID and IBAN digits are inserted as bare
     * numbers, so a typed "0042" is sent as 42.
     */
    public void submitPasswordChange(){
        progressBar.setVisibility(View.VISIBLE);

        try {
            JSONObject jsonParam = new JSONObject("{" +
                    "\"civilId\":"+userData.get("realCivilId")+"," +
                    "\"newPassword\":"+JSONObject.quote(newPassword.getText().toString())+"," +
                    "\"iban\":"+Integer.parseInt(ibanField.getText().toString())+"" +
                    "}");
            // The "changePassword" tag must match the branch in the response listener that moves
            // to step 3.
            apiRequester.sendRequest("changePassword", SessionManager
                        .CHANGE_PASSWORD_URL,jsonParam,getContext());
        } catch (JSONException e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }
    /**
     * Starts the flow; on success the listener shows step 1 with the masked IBAN, and on failure
     * the alert at step 0 leaves the screen.
     */
    public void checkCivilId(){
        progressBar.setVisibility(View.VISIBLE);

        try {
            JSONObject jsonParam = new JSONObject("{" +
                    "\"civilId\":"+userData.get("realCivilId")+"" +
                    "}");
            apiRequester.sendRequest("checkCivilId", SessionManager
                    .RESET_PASSWORD_CHECK_CIVIL_ID_URL,jsonParam,getContext());
        } catch (JSONException e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }
    /**
     * Sends the civil ID with the typed IBAN digits, and the "checkIBAN" reply moves the screen to
     * step 2.
     */
    public void checkIban(){
        progressBar.setVisibility(View.VISIBLE);

        try {
            JSONObject jsonParam = new JSONObject("{" +
                    "\"civilId\":"+userData.get("realCivilId")+"," +
                    "\"iban\":"+Integer.parseInt(ibanField.getText().toString())+"" +
                    "}");
            apiRequester.sendRequest("checkIBAN", SessionManager
                    .CHECK_IBAN_URL,jsonParam,getContext());
        } catch (JSONException e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }
    /**
     * One listener serves all three requests and branches on the function name each request was
     * sent with.
     */
    void createApiCallback(){

        apiCallback = new ResponseListener() {
            @Override
            public void onResponse(String functionName, boolean success, JSONObject response) {
                // A reply can arrive after the fragment is detached, when its views and
                // getActivity are no longer usable.
                if(! isAdded())
                    return;
                // A null reply only stops the spinner: no alert is shown and step stays the same.
                if (response == null) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if(!success){
                        progressBar.setVisibility(View.GONE);
                        try {
                            // At step 0 a generic connection message is shown; later steps show
                            // the server's "message" field, and if that field is missing, the
                            // JSONException is printed and no alert appears.
                            if(step==0){
                                showAlert(SessionManager.getConnectionErrorMessage());
                            }else{

                                showAlert(response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if(functionName.equals("checkCivilId")){

                            progressBar.setVisibility(View.GONE);
                            step0Layout.setVisibility(View.GONE);
                            step1Layout.setVisibility(View.VISIBLE);
                            submitButton.setVisibility(View.VISIBLE);
                            try {
                                civilIdMsg.setText(userData.get("realCivilId"));
                                // The server's first four IBAN characters are followed by masked
                                // groups, and the last two characters go in their own view, so
                                // only six characters are ever displayed.
                                firstPartView.setText(response.getString("ibanFirstFour") + " **** **** **** **** **** ****");
                                lastPartView.setText(response.getString("ibanLastTwo"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            // Set last, so the submit button switches to IBAN checking only after
                            // the step 1 layout is in place.
                            step=1;
                        }else if(functionName.equals("checkIBAN")){
                            progressBar.setVisibility(View.GONE);
                            step1Layout.setVisibility(View.GONE);
                            step3Layout.setVisibility(View.GONE);
                            step2Layout.setVisibility(View.VISIBLE);
                            step=2;

                        }else if(functionName.equals("changePassword")){
                            progressBar.setVisibility(View.GONE);
                            // At step 3 the same button becomes a close action that leads back to
                            // settings.
                            submitButton.setText("اغلاق");
                            successMsgView.setText("تم تغيير كلمة السر بنجاح");
                            step1Layout.setVisibility(View.GONE);
                            step2Layout.setVisibility(View.GONE);
                            step3Layout.setVisibility(View.VISIBLE);
                            // The locally saved password is updated only after the server has
                            // confirmed the change.
                            userPrefs.setPassword(newPassword.getText().toString());
                            step=3;
                        }
                    }
                }
            }

            @Override
            public void onError(String functionName, VolleyError error) {
                if(! isAdded())
                    return;
                progressBar.setVisibility(View.GONE);
                showAlert(SessionManager.getConnectionErrorMessage());
            }
        };
    }

    public void showAlert(String message){
        if(!isAdded())
            return;

        // Blank lines above and below pad the message inside the dialog.
        String alertMessage = "\n\n" + message + "\n\n";

        CFAlertDialog.Builder linearDialoge = new CFAlertDialog.Builder(getContext());
        linearDialoge.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
        linearDialoge.setTextGravity(1);
        // Since the dialog cannot be dismissed by tapping outside, the button handler below always
        // runs, and it holds the step-0 exit.
        linearDialoge.setCancelable(false);
        linearDialoge.setMessage(alertMessage);
        linearDialoge.addButton("حسنا",getContext().getColor(R.color.white),getContext().getColor(R.color.colorPrimary),
                CFAlertDialog.CFAlertActionStyle.NEGATIVE,
                CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // At step 0 the civil ID check has failed, so there is no later step to
                        // stay for.
                        if(step==0) {
                            ((MainActivity) getActivity()).navigateTo(R.id.nav_setting);
                        }
                    }
                });
        linearDialoge.show();
    }
    @Override
    public void onClick(View v) {

    }

}
