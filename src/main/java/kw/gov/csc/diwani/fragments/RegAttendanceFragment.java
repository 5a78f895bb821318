/*
 * Runs the attendance screen: it loads the employee's status and the server clock, checks the
 * device's location against the employee's site, runs a face check, and then submits a clock-in or
 * clock-out. The flow has four steps, each shown by one of four layouts through showStep. The
 * first request runs in onCreateView. Every server reply comes back through the single
 * ResponseListener built in createApiCallback, which dispatches on the action name. Location is
 * gathered through a one-shot fused-location request. The face check's outcome arrives in
 * onActivityResult, which triggers the final insert. The fragment's fields hold the state that
 * passes from one step to the next: server time, enrolment flag, attendance id, coordinates and
 * the face session result.
 */
package kw.gov.csc.diwani.fragments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jalvolia.zoom.sdk.ZoomFrameCustomization;
import com.jalvolia.zoom.sdk.ZoomSDK;
import com.jalvolia.zoom.sdk.ZoomSessionActivity;
import com.jalvolia.zoom.sdk.ZoomSessionResult;
import com.jalvolia.zoom.sdk.ZoomSessionStatus;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.model.EmployeeSite;
import app.model.InfoRow;
import app.network.ApiRequestService;
import app.network.ResponseListener;

import com.android.volley.VolleyError;
import com.crowdfire.cfalertdialog.CFAlertDialog;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kw.gov.csc.diwani.MainActivity;
import kw.gov.csc.diwani.R;
import kw.gov.csc.diwani.utils.GenericPrefs;
import kw.gov.csc.diwani.utils.MockLocationUtils;
import kw.gov.csc.diwani.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zoom.FaceCheckProcessor;
import zoom.ThemeHelpers;
import zoom.ZoomConfig;
import zoom.ZoomProcessor;

/**
 * The host must implement OnFragmentInteractionListener, and the map callback only stores the
 * GoogleMap for later marker updates.
 */
public class RegAttendanceFragment extends Fragment implements OnMapReadyCallback {
    /**
     * Static, so every instance shares it; it is refilled from the session in onCreateView and
     * read for "name", "minName", "minCode" and "realCivilId" by the request builders and the
     * enrollment step.
     */
    public static HashMap <String, String> userInfo;
    SessionManager sessionManager;
    GoogleMap googleMap;
    Marker positionMarker;
    MapView mapView;
    FusedLocationProviderClient locationClient;
    double latitude;
    double longitude;
    ProgressBar progressBar;
    TextView latText;
    TextView lonText;
    TextView currentTimeText;
    TextView currentDateText;
    TextView attTimeText;
    TextView attDateText;
    TextView successMsgText;
    TextView navEmpNameText;
    TextView navEmpMinText;
    /**
     * Passed to ActivityCompat.requestPermissions so the permission result can be matched to this
     * request.
     */
    int requestCode = 44;
    LinearLayout step0Layout;
    LinearLayout step1Layout;
    LinearLayout step2Layout;
    LinearLayout step3Layout;
    ResponseListener apiCallback = null;
    ApiRequestService apiClient;
    Button registerInButton;
    Button registerOutButton;
    Button okButton;
    /**
     * Result of the most recent face session, set in onActivityResult; sendInsertAttendance reads
     * its first face template.
     */
    ZoomSessionResult zoomResult;
    /**
     * Processor for the current face session, created by showStep(STEP_ENROLLMENT) or the retry in
     * showFingerprintError; onActivityResult does nothing while it is null.
     */
    public ZoomProcessor zoomSession;
    /**
     * Compared by the back-press handler; showStep does not assign it.
     */
    private Integer currentStep = 0;
    /**
     * Starts as the device's current time and is replaced by the parsed "serverTime" from
     * checkUserData; the clock and the submitted registration time both count forward from it.
     */
    private Date serverTime = new Date();
    /**
     * Stays false until checkUserData reports otherwise, and while false showStep(STEP_SHOW_MAP)
     * shows statusMessage instead of moving on.
     */
    private Boolean isUserEnrolled = false;
    /**
     * Starts at 0, taken from currentStep's initial value, until checkUserData supplies
     * "userAttendanceId", which is then sent as emP_FNG_ID.
     */
    private Integer attendanceId = currentStep;
    /**
     * The server's message from checkUserData, shown to a user who is not enrolled.
     */
    private String statusMessage = "";
    private String date;
    private String time;
    View rootView=null;
    /**
     * Ticks since the clock last restarted; checkUserData resets it to 0, and sendInsertAttendance
     * adds it to serverTime.
     */
    int elapsedSeconds =0;
    /**
     * Either "in" or "out", set by the two register buttons; it picks the success text and is sent
     * as fnG_TYPE.
     */
    String attendanceType ="in";
    /**
     * One-second ticks for 1,000,000,000 ms (about 11.6 days). It is started only after
     * checkUserData succeeds and is cancelled whenever loading begins.
     */
    CountDownTimer clockTimer = new CountDownTimer(1000000000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Date cTime = new Date();
            // Shows server time plus the ticks so far. CountDownTimer fires onTick as soon as it
            // starts, so the first tick shows serverTime itself and the fifth shows serverTime + 4
            // s.
            cTime.setTime(serverTime.getTime()+ elapsedSeconds *1000);
            // "hh" is the 12-hour field with no AM/PM marker, so 14:30:05 is shown as 02:30:05.
            // With no locale argument, the default locale set in applyArabicLocale applies.
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss");
            currentTimeText.setText(timeFormat.format(cTime));
            SimpleDateFormat dateForm = new SimpleDateFormat("EEE dd MMMM yyyy" , Locale.forLanguageTag("ar-SA-nu-arab"));
            currentDateText.setText(dateForm.format(cTime));
            // Incremented after display, so elapsedSeconds is always one ahead of the second on
            // screen.
            elapsedSeconds++;
        }

        @Override
        public void onFinish() {

        }
    };
    // Bottom sheet
    private BottomSheetBehavior sheetBehavior;
    /**
     * Sheet holding the info rows; setLoading and showStep hide it or collapse it.
     */
    private RelativeLayout bottomSheet;
    private LinearLayout circleImage;
    // Location
    private LocationCallback locationCallback = new LocationCallback() {
        // The delivered result is ignored; onLocationReceived reads the client's last known
        // location instead.
        @Override
        public void onLocationResult(LocationResult locationResult) {
            onLocationReceived();
        }
    };

    /**
     * Shown when hasLocationPermission finds a location permission permanently denied. The dialog
     * can't be cancelled, so the user must either open this app's system settings page or go back
     * to the first step.
     */
    private void showSettingsPermissionDialog(){
        CFAlertDialog.Builder alertDialog = new CFAlertDialog.Builder(getContext());
        alertDialog.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("");
        alertDialog.setTextGravity(Gravity.CENTER_HORIZONTAL);
        alertDialog.setMessage(
                "الرجاء السماح للتطبيق من خلال شاشة الاعدادات بالحصول علي الأذونات المطلوبة لتتمكن من اثبات البصمة."+"\n\n"
                        + " اختر الترخيص -> تفعيل إذن الوصول للموقع"
        );

        alertDialog.addButton("التصريح يدويا", getContext().getColor(R.color.white), getContext().getColor
                (R.color.colorPrimary), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package" scheme with this app's package name makes
                        // ACTION_APPLICATION_DETAILS_SETTINGS open this app's own details page.
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
        alertDialog.addButton("إلغاء", getContext().getColor(R.color.white), getContext().getColor(R.color.colorPrimaryDark), CFAlertDialog.CFAlertActionStyle
                .NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling abandons the location step and returns to the first layout.
                showStep(0);
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Requests a single high-accuracy fix whose callback leads to onLocationReceived. Missing
     * permission or disabled providers send the user back to step 0 instead.
     */
    private void startLocationUpdates() {
        // hasLocationPermission may itself open a permission request or the settings dialog before
        // this returns.
        if(!hasLocationPermission()){
            showStep(0);
            return;
        }
        // With neither GPS nor the network provider on, the user is sent to the system location
        // settings and has to press register again afterwards.
        if(!isLocationEnabled()){
            showStep(0);
            Toast.makeText(getActivity(),"Turn on location",Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
            return;
        }
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(0);
        locationRequest.setFastestInterval(0);
        // Zero intervals and one update ask for a single immediate fix, after which the request
        // ends by itself.
        locationRequest.setNumUpdates(1);
        locationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // The callback is delivered on the calling thread's looper, which here is the main thread,
        // since this is reached from click handlers and dialog buttons.
        locationClient.requestLocationUpdates(locationRequest,locationCallback, Looper.myLooper());
    }

    /**
     * true shows the spinner, hides both register buttons and the sheet, stops the clock and
     * clears the info rows; false shows the buttons and collapses the sheet but leaves the clock
     * and the rows alone.
     */
    private void setLoading(boolean value) {
        progressBar.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
        registerInButton.setVisibility(value ? View.INVISIBLE : View.VISIBLE);
        registerOutButton.setVisibility(value ? View.INVISIBLE : View.VISIBLE);
        sheetBehavior.setState( value ? BottomSheetBehavior.STATE_HIDDEN : BottomSheetBehavior.STATE_COLLAPSED );
        if(value){
            clockTimer.cancel();
            currentTimeText.setText("00:00:00");
            currentDateText.setText("");

            // Rows are cleared here so that addSavedRows, run on the next checkUserData success,
            // rebuilds the list instead of appending duplicates.
            LinearLayout rowContainer = rootView.findViewById(R.id.bottomContent);
            rowContainer.removeAllViews();
        }
    }

    /**
     * Inflates a label/value row and appends it to bottomContent. It is inflated with attachToRoot
     * false so the parent's layout params apply, and then added explicitly.
     */
    private void addInfoRow(View rootView, String label, String value, String rowClass) {
        LinearLayout rowContainer = rootView.findViewById(R.id.bottomContent);
        View info_row =
                LayoutInflater.from(rootView.getContext())
                        .inflate(R.layout.vacations_info_row , rowContainer, false);

        TextView rowtitle = info_row.findViewById(R.id.rowtitle);
        TextView rowvalue = info_row.findViewById(R.id.rowvalue);

        rowtitle.setText(label);
        rowvalue.setText(value);
        // Only "even" gets the tinted background; any other class keeps the layout default.
        if(rowClass.equals("even")){
            info_row.setBackgroundColor(getResources().getColor(R.color.even));
        }

        rowContainer.addView(info_row);
    }

    /**
     * Switches the process default locale and this context's resources to Arabic. It runs in
     * onCreate, before the view and any date formatters exist.
     */
    private void applyArabicLocale() {
        Locale locale = new Locale("ar");
        // SimpleDateFormat instances built later without a locale argument use this default, which
        // is why the insert request gives Locale.ENGLISH explicitly.
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.locale = locale;
        getContext().getResources().updateConfiguration(
                config, getContext().getResources().getDisplayMetrics());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is only type-checked, but a host that doesn't implement it fails at attach
        // time with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener){
            OnFragmentInteractionListener listener = (OnFragmentInteractionListener) context;
        }else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyArabicLocale();
        // Back press goes to the first step when currentStep is not STEP_INITIALIZE. Otherwise the
        // callback disables itself and asks MainActivity to show MainFragment.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if(currentStep!=STEP_INITIALIZE){
                    showStep(STEP_INITIALIZE);
                }else{
                    setEnabled(false);
                    ((MainActivity) getActivity()).replaceFragment(new MainFragment(), null, R.color.transparent);
                }

            }
        };

        // Registered with this fragment as lifecycle owner, so the callback is removed when the
        // fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }


    /**
     * Binds the views and sets up everything else only when a session is logged in; otherwise it
     * returns the bare layout with no listeners and no request sent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_reg_att, container, false);
        progressBar = (ProgressBar)rootView.findViewById(R.id.progress_bar);

        attTimeText = rootView.findViewById(R.id.att_time);
        attDateText = rootView.findViewById(R.id.att_date);
        successMsgText = rootView.findViewById(R.id.success_msg);
        currentTimeText = rootView.findViewById(R.id.current_time);
        currentTimeText.setText("00:00:00");
        currentDateText = rootView.findViewById(R.id.current_date);
        currentDateText.setText("");
        // Keeps the clock stopped and showing 00:00:00 until checkUserData supplies the server
        // time.
        clockTimer.cancel();

        step0Layout = rootView.findViewById(R.id.regatt_step0);
        step1Layout = rootView.findViewById(R.id.regatt_step1);
        step2Layout = rootView.findViewById(R.id.regatt_step2);
        step3Layout = rootView.findViewById(R.id.regatt_step3);
        sessionManager = new SessionManager(getActivity().getApplicationContext());

        if(sessionManager.isLoggedIn()){
            userInfo = sessionManager.getUserData();
            createApiCallback();
            // The listener must exist before the client is built, because the client is
            // constructed with it.
            apiClient = new ApiRequestService(apiCallback,getContext(),sessionManager);
            navEmpNameText = rootView.findViewById(R.id.nav_empName);
            navEmpMinText = rootView.findViewById(R.id.nav_empMin);
            navEmpNameText.setText(userInfo.get("name"));
            navEmpMinText.setText(userInfo.get("minName"));
            lonText = (TextView)rootView.findViewById((R.id.lonTextView));
            latText = (TextView)rootView.findViewById((R.id.latTextView));
            locationClient = LocationServices.getFusedLocationProviderClient(getActivity());
            mapView = (MapView)rootView.findViewById(R.id.mapView);
            // MapView needs the host's lifecycle events forwarded. Here onCreate gets the saved
            // state and onResume is called at once, and getMapAsync fills googleMap through
            // onMapReady.
            mapView.onCreate(savedInstanceState);
            mapView.getMapAsync(this);
            mapView.onResume();
            registerInButton = (Button) rootView.findViewById(R.id.register_in_button);
            registerInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The type is recorded before showStep, because the insert request and the
                    // success text read it later.
                    attendanceType = "in";
                    showStep(STEP_SHOW_MAP);
                }
            });
            registerOutButton = (Button) rootView.findViewById(R.id.register_out_button);
            registerOutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    attendanceType = "out";
                    showStep(STEP_SHOW_MAP);
                }
            });
            okButton = (Button) rootView.findViewById(R.id.regatt_ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Restarts the whole cycle: first layout, loading state, and a fresh
                    // checkUserData that resets the clock and rebuilds the rows.
                    showStep(STEP_INITIALIZE);
                    setLoading(true);
                    sendCheckUserData();
                }
            });
            // Bottom sheet
            circleImage = (LinearLayout) rootView.findViewById(R.id.circleImage);
            bottomSheet = (RelativeLayout) rootView.findViewById(R.id.fragment_regatt_bottom);
            sheetBehavior = BottomSheetBehavior.from(bottomSheet);
            // Hideable so that loading and the map and enrollment steps can hide the sheet
            // entirely.
            sheetBehavior.setHideable(true);
            circleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the circle toggles between expanded and collapsed; from hidden or
                    // collapsed it expands.
                    if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    } else {
                        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
            });
            sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                }

                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                }
            });
            // Order matters: showStep collapses the sheet, and setLoading(true) then hides it
            // until the first response arrives.
            showStep(STEP_INITIALIZE);
            setLoading(true);
            sendCheckUserData();
            // The SDK is initialised with ZoomConfig's device key after the first request has been
            // sent; its completion callback is empty.
            ZoomSDK.initialize(getActivity(), ZoomConfig.deviceKeyIdentifier, new ZoomSDK.InitializeCallback() {
                @Override
                public void onCompletion(boolean initializedSuccessfully) {
                }
            });
        }
        return rootView;
    }
    /**
     * Builds the listener that ApiRequestService calls for every request. Each action name maps to
     * one flow step, and each connection failure reopens the step that made the request.
     */
    void createApiCallback(){
        apiCallback = new ResponseListener() {
            @Override
            public void onError(String action, VolleyError error) {
                // Replies can arrive after the fragment has left its activity; touching views or
                // dialogs then would fail, so they are dropped.
                if(!isAdded()){
                    return;
                }
                // Each action retries at the step that issued it: user data at step 0, the site
                // check at the map step, the insert at enrollment.
                if(action.equals("checkUserData")){
                    showConnectionError(STEP_INITIALIZE);
                }else if(action.equals("checkEmpSite")){
                    showConnectionError(STEP_SHOW_MAP);
                }else if(action.equals("insertAttendance")){
                    showConnectionError(STEP_ENROLLMENT);
                }
            }

            @Override
            public void onResponse(String action, boolean statusSuccess, JSONObject jsonObject) {
                if(!isAdded()){
                    return;
                }
                // A null body ends the loading state without any dialog.
                if(jsonObject==null)
                {
                    setLoading(false);
                    return;
                }
                if(action.equals("checkUserData"))
                {
                    try {
                        if(statusSuccess)
                        {
                            final JSONArray infoList = jsonObject.getJSONArray("infoList");
                            if(infoList!=null){
                                // executeTransaction runs synchronously, so the rows are committed
                                // before addSavedRows reads them below.
                                Realm defaultRealm = Realm.getDefaultInstance();
                                defaultRealm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // All earlier rows are deleted first so the list holds
                                        // only this response. A row whose JSON fails to parse is
                                        // skipped while the others are still saved.
                                        realm.delete(InfoRow.class);
                                        for(int i=0;i<infoList.length();i++) {
                                            try {
                                                realm.createObjectFromJson(InfoRow.class,infoList.getJSONObject(i));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                                defaultRealm.close();
                                SimpleDateFormat serverDateF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy" , Locale.forLanguageTag("ar-SA-nu-arab"));
                                try {
                                    // On a parse failure serverTime keeps its previous value,
                                    // which is the device time if no earlier response set it.
                                    serverTime = serverDateF.parse(jsonObject.getString("serverTime"));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                elapsedSeconds =0;
                                clockTimer.cancel();
                                // Cancel-then-start restarts the countdown from zero ticks, so a
                                // repeated checkUserData never leaves two tick sequences running.
                                clockTimer.start();
                                date = jsonObject.getString("date");
                                time = jsonObject.getString("time");
                                // These four values drive later steps: the enrolment flag gates
                                // the map step, the attendance id and message are reused, and date
                                // and time are only stored.
                                isUserEnrolled = jsonObject.getBoolean("isUserEnrolled");
                                attendanceId = jsonObject.getInt("userAttendanceId");
                                statusMessage = jsonObject.getString("message");
                                // Runs while the rows are still cleared from setLoading(true), so
                                // each success shows exactly the fresh list.
                                addSavedRows();
                            }
                        }else {
                            // The alert's OK button returns to step 0; setLoading(false) below
                            // still restores the buttons.
                            showAlert(jsonObject.getString("message"));
                        }
                        setLoading(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(action.equals("checkEmpSite")){
                    try {
                        if(statusSuccess)
                        {
                            // Exactly one EmployeeSite is kept: the previous one is deleted in the
                            // same transaction before the new one is created.
                            final JSONObject site = jsonObject.getJSONObject("site");
                            Realm defaultRealm = Realm.getDefaultInstance();
                            defaultRealm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    realm.delete(EmployeeSite.class);
                                    realm.createObjectFromJson(EmployeeSite.class,site);
                                }
                            });
                            defaultRealm.close();
                            // A positive site check is the only path into the face step.
                            showStep(STEP_ENROLLMENT);
                        }else {
                            // Its retry button restarts location updates, so the whole location
                            // check runs again.
                            showLocationError(jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(action.equals("insertAttendance")){
                    try {
                        if(statusSuccess)
                        {
                            // The refreshed rows are saved but not drawn here; they appear after
                            // the OK button's checkUserData clears and rebuilds the list.
                            final JSONArray infoList = jsonObject.getJSONArray("infoList");
                            if(infoList!=null){
                                Realm defaultRealm = Realm.getDefaultInstance();
                                defaultRealm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        realm.delete(InfoRow.class);
                                        for(int i=0;i<infoList.length();i++) {
                                            try {
                                                realm.createObjectFromJson(InfoRow.class,infoList.getJSONObject(i));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                                defaultRealm.close();

                            }
                            SimpleDateFormat serverDateF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            // Defaults to the device's current time if "resultDate" fails to
                            // parse.
                            Date resultDate = new Date();
                            try {
                                resultDate = serverDateF.parse(jsonObject.getString("resultDate"));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Same 12-hour, marker-free time format as the live clock, with the
                            // Arabic-numeral locale used for the date line.
                            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss");
                            attTimeText.setText(timeFormat.format(resultDate));
                            SimpleDateFormat dateForm = new SimpleDateFormat("EEE dd MMMM yyyy" , Locale.forLanguageTag("ar-SA-nu-arab"));
                            attDateText.setText(dateForm.format(resultDate));
                            // Any value other than "in" gets the clock-out message.
                            if(attendanceType.equals("in"))
                            {
                                successMsgText.setText("تم تسجيل بصمة الحضور بنجاح");
                            }else{
                                successMsgText.setText("تم تسجيل بصمة الانصراف بنجاح");
                            }
                            // The success layout stays until OK restarts the cycle or back is
                            // pressed.
                            showStep(STEP_SUCCESS);
                        }else {
                            // Its retry starts a new face session without leaving the enrollment
                            // layout.
                            showFingerprintError(jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            // Draws every stored InfoRow in Realm order, alternating the class so rows 1, 2, 3 get
            // "", "even", "", and only the second is tinted.
            public void addSavedRows(){
                RealmResults<InfoRow> rows = Realm.getDefaultInstance().where(InfoRow.class).findAll();
                String rowClass="";
                if(rows!=null)
                {
                    // Alternate the background of every other row
                    for (InfoRow row:rows) {
                        addInfoRow(rootView,row.getTitle(),row.getValue(),rowClass);
                        if(rowClass.equals("")){
                            rowClass="even";
                        }else{
                            rowClass="";
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Step indexes used by showStep: 0 shows regatt_step0 (status and buttons), 1 the map, 2
     * enrollment, 3 the success screen.
     */
    private static final int STEP_INITIALIZE=0;
    private static final int STEP_SHOW_MAP=1;
    private static final int STEP_ENROLLMENT=2;
    private static final int STEP_SUCCESS=3;
    /**
     * Asks the server for the employee's status, clock and info rows; the reply is handled under
     * "checkUserData".
     */
    public void sendCheckUserData()
    {
        try {
            // minCode and realCivilId are concatenated in without quotes, so they are parsed as
            // JSON literals. If either is not a valid literal the constructor throws, the
            // exception is only printed, and no request is sent.
            JSONObject jsonParam = new JSONObject("{" +
                    "\"minCode\":"+userInfo.get("minCode")+","+
                    "\"civilId\":"+userInfo.get("realCivilId")+
                    "}");
            apiClient.sendRequest("checkUserData",SessionManager.CHECK_USER_DATA_URL,jsonParam,getContext());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Returns true only when both coarse and fine location are granted. Otherwise it starts a
     * permission request or the settings dialog as a side effect, and still returns false.
     */
    public boolean hasLocationPermission(){
        if (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A permanent denial, as recorded by GenericPrefs, can only be undone in system
                // settings, so the settings dialog is shown instead of a request the system would
                // not display.
                if (GenericPrefs.isPermanentlyDenied(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) || GenericPrefs.isPermanentlyDenied(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    showSettingsPermissionDialog();
                }else{
                    requestLocationPermission();
                }
            }
            // Below API 23 nothing is requested and the caller just stops at step 0.
            return false;
        }
    }
    /**
     * Reads the last known fix rather than the callback's result. It is reached from the location
     * callback, so a fix normally exists by now.
     */
    public void onLocationReceived(){
        locationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
            @Override
            public void onComplete(Task<Location> task) {
                // getResult returns the location the task produced, which may be null when no fix
                // is cached.
                Location location = task.getResult();
                if (location == null) {
                    // With no cached fix a new one-shot request is made, so this repeats until a
                    // location is available.
                    startLocationUpdates();
                } else {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // The minimum zoom is fixed at 16, so the map can't be zoomed out beyond it.
                    googleMap.setMinZoomPreference(16);
                    LatLng userLocation = new LatLng(latitude,longitude);
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(userLocation));
                    if(positionMarker!=null){positionMarker.remove();}
                    // The old marker is removed first, so only one "current position" marker is
                    // ever on the map.
                    positionMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title("موقعك الحالي").visible(true));
                    latText.setText(""+location.getLatitude());
                    lonText.setText(""+location.getLongitude());
                    // Two separate checks must both pass: the fix itself must not be flagged as
                    // mock, and no mock-location app may be reported; any name returned is
                    // appended to the error.
                    if(MockLocationUtils.isMockLocation(getContext(),location)){
                        showLocationError("لا يمكن إثبات البصمة .. جهازك يستخدم احدى برامج تغيير المواقع الوهمية ");
                    }else{

                        String mockAppName = MockLocationUtils.getMockLocationApps(getContext());
                        if(!mockAppName.equals("")){
                            showLocationError("لا يمكن اثبات البصمة .. جهازك يستخدم احدى برامج تغيير المواقع الوهمية "+"\n"+mockAppName);
                        }else{
                            // Only a fix that passed both checks is sent to the server, using the
                            // latitude and longitude stored above.
                            sendCheckEmpSite();
                        }
                    }
                }
            }
        });
    }
    /**
     * Generic server-message dialog. It is skipped entirely when the fragment is detached, because
     * getContext would be null.
     */
    public void showAlert(String message)
    {
        if (isAdded()) {
            // Two blank lines on each side pad the text vertically inside the dialog.
            message = "\n\n" + message + "\n\n";
            CFAlertDialog.Builder alertDialog = new CFAlertDialog.Builder(getContext());
            alertDialog.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            alertDialog.setTextGravity(Gravity.CENTER_HORIZONTAL);
            alertDialog.setCancelable(false);
            alertDialog.setMessage(
                    message
            );

            alertDialog.addButton("حسنا", getContext().getColor(R.color.white), getContext().getColor
                    (R.color.colorPrimary), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK always returns to step 0, whichever step raised the alert.
                            showStep(STEP_INITIALIZE);
                            dialog.dismiss();
                        }
                    });

            alertDialog.show();
        }


    }
    /**
     * Makes exactly one of the four step layouts visible and sets the sheet state for it. The map
     * and enrollment steps also start their work here, so calling showStep again restarts that
     * work.
     */
    public void showStep(int step)
    {
        if(step==STEP_INITIALIZE)
        {
            step0Layout.setVisibility(View.VISIBLE);
            step1Layout.setVisibility(View.GONE);
            step2Layout.setVisibility(View.GONE);
            step3Layout.setVisibility(View.GONE);
            sheetBehavior.setState( BottomSheetBehavior.STATE_COLLAPSED);
        }else if(step==STEP_SHOW_MAP)
        {
            // A user who is not enrolled sees the server's message and the layout does not change;
            // everything below is skipped.
            if(!isUserEnrolled)
            {
                showAlert(statusMessage);
                return;
            }
            // The sheet is hidden so the map and the later steps get the full screen.
            sheetBehavior.setState( BottomSheetBehavior.STATE_HIDDEN);
            step0Layout.setVisibility(View.GONE);
            step1Layout.setVisibility(View.VISIBLE);
            step2Layout.setVisibility(View.GONE);
            step3Layout.setVisibility(View.GONE);
            // Location work begins only after the layout switch; its result continues in
            // onLocationReceived.
            startLocationUpdates();
        }else if(step==STEP_ENROLLMENT){
            sheetBehavior.setState( BottomSheetBehavior.STATE_HIDDEN);
            step0Layout.setVisibility(View.GONE);
            step1Layout.setVisibility(View.GONE);
            step2Layout.setVisibility(View.VISIBLE);
            step3Layout.setVisibility(View.GONE);

            // ZoomConfig.civilId is set before the processor is created so the session is tied to
            // this employee.
            ZoomConfig.civilId = userInfo.get("realCivilId");
            ZoomFrameCustomization zoomFrameCustomization = new ZoomFrameCustomization();
            setZoomTheme(0);
            // Creating the processor is the only action taken here; its result returns through
            // onActivityResult.
            zoomSession = new FaceCheckProcessor(getContext());

        }else if(step==STEP_SUCCESS){
            step0Layout.setVisibility(View.GONE);
            step1Layout.setVisibility(View.GONE);
            step2Layout.setVisibility(View.GONE);
            step3Layout.setVisibility(View.VISIBLE);
            sheetBehavior.setState( BottomSheetBehavior.STATE_COLLAPSED);
        }
    }
    /**
     * Applies a theme by its index in the fixed name list; only 0 through 5 exist, and any other
     * index throws ArrayIndexOutOfBoundsException.
     */
    public void setZoomTheme(int themePosition) {
        String[] themeNames = new String[]{"ZoOm Theme", "Well-Rounded", "Dark-Side", "Bitcoin Exchange", "eKYC", "Sample Bank"};
        String themeName = themeNames[themePosition];
        ThemeHelpers.applyTheme(themeName,getContext());
    }
    /**
     * Connection-failure dialog that retries the given step. Cancel is offered only for the map
     * and enrollment steps, so a failure at step 0 can only be retried.
     */
    public void showConnectionError(int step){
        CFAlertDialog.Builder alertDialog = new CFAlertDialog.Builder(getContext());
        alertDialog.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("خطأ في الاتصال");
        alertDialog.setTextGravity(Gravity.CENTER_HORIZONTAL);
        alertDialog.setMessage(
                "حدث خطأ في الاتصال. الرجاء التحقق من اتصالك بالإنترنت وإعادة المحاولة"
        );
        alertDialog.addButton("إعادة المحاولة", getContext().getColor(R.color.white), getContext().getColor
                (R.color.colorPrimary), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only step 0 needs its request resent explicitly; showStep already
                        // restarts the map and enrollment work.
                        if(step==STEP_INITIALIZE){
                            sendCheckUserData();
                        }
                        showStep(step);
                        // Runs after showStep, so even a retried step 0 ends with the sheet hidden
                        // rather than collapsed.
                        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                        dialog.dismiss();
                    }
                });
        if(step==STEP_SHOW_MAP || step==STEP_ENROLLMENT){
            alertDialog.addButton("إلغاء", getContext().getColor(R.color.white), getContext().getColor(R.color.colorPrimaryDark), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showStep(STEP_INITIALIZE);
                    dialog.dismiss();
                }
            });
        }
        alertDialog.show();
    }

    /**
     * Stores the map for onLocationReceived, which moves the camera and places the marker on it.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
    }


    /**
     * Sends the employee identifiers and the latest fix to the server to check the location; the
     * reply is handled under "checkEmpSite".
     */
    public void sendCheckEmpSite()
    {
        try {
            // The doubles are appended as JSON numbers, so latitude 12.5 and longitude 34.25 are
            // sent as "lat":12.5,"long":34.25.
            JSONObject jsonParam = new JSONObject("{" +
                    "\"minCode\":"+userInfo.get("minCode")+","+
                    "\"civilId\":"+userInfo.get("realCivilId")+","+
                    "\"lat\":"+latitude+","+
                    "\"long\":"+longitude+
                    "}");
            apiClient.sendRequest("checkEmpSite",SessionManager.CHECK_EMP_SITE_URL,jsonParam,getContext());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Either GPS or the network provider being on is enough to try for a fix.
     */
    public boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager)
                getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Both permissions go in one system request; ActivityCompat delivers the answer to the
     * activity's permission callback.
     */
    public void requestLocationPermission() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
    }
    /**
     * Face-check failure dialog: retry starts a new face session in place, and cancel returns to
     * step 0.
     */
    public void showFingerprintError(String message)
    {
        message = "\n\n" + message + "\n\n";
        CFAlertDialog.Builder alertDialog = new CFAlertDialog.Builder(getContext());
        alertDialog.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("التحقق من  بصمة الوجه");
        alertDialog.setTextGravity(Gravity.CENTER_HORIZONTAL);
        alertDialog.setMessage(
                message
        );
        alertDialog.addButton("إعادة المحاولة", getContext().getColor(R.color.white), getContext().getColor
                (R.color.colorPrimary), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Replacing zoomSession means onActivityResult will judge the new session,
                        // not the failed one.
                        zoomSession = new FaceCheckProcessor(getContext());
                        dialog.dismiss();
                    }
                });
        alertDialog.addButton("إلغاء", getContext().getColor(R.color.white), getContext().getColor(R.color.colorPrimaryDark), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showStep(STEP_INITIALIZE);
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }
    /**
     * Location failure dialog: retry runs startLocationUpdates again, with its permission and
     * provider checks, and cancel returns to step 0.
     */
    public void showLocationError(String message)
    {
        message = "\n\n" + message + "\n\n";
        CFAlertDialog.Builder alertDialog = new CFAlertDialog.Builder(getContext());
        alertDialog.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("التحقق من الموقع");
        alertDialog.setTextGravity(Gravity.CENTER_HORIZONTAL);
        alertDialog.setMessage(
                message
        );
        alertDialog.addButton("إعادة المحاولة", getContext().getColor(R.color.white), getContext().getColor
                (R.color.colorPrimary), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startLocationUpdates();
                        dialog.dismiss();
                    }
                });
        alertDialog.addButton("إلغاء", getContext().getColor(R.color.white), getContext().getColor(R.color.colorPrimaryDark), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showStep(STEP_INITIALIZE);
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }
    /**
     * Posts the final attendance record using the current face session result, the stored
     * attendance id and the live server clock; the reply is handled under "insertAttendance".
     */
    public void sendInsertAttendance()
    {
        try {
            // Locale.ENGLISH keeps the AM/PM marker in English despite the Arabic default, so a
            // server time of 07:58:30 plus 150 ticks is sent as "... 08:01 AM".
            SimpleDateFormat serverDateF = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.ENGLISH);
            JSONObject jsonParam = new JSONObject("{\n" +

                    "  \"emP_FNG_ID\": \""+attendanceId+"\",\n" +
                    "  \"macH_ID\": \"\",\n" +
                    "  \"fnG_STATUS\": \"\",\n" +
                    "  \"fnG_REG_DATE\": \""+serverDateF.format(new Date(serverTime.getTime() + elapsedSeconds * 1000L))+"\",\n" + // THE SERVER'S TIME, RUN ON TO NOW AS THE SCREEN'S CLOCK SHOWS IT
                    "  \"fnG_TYPE\": \""+attendanceType+"\",\n" + // TYPE
                    "  \"createD_BY\": \"\",\n" +
                    "  \"createD_DATE\": \"\",\n" +
                    "  \"civil_ID\": \""+userInfo.get("realCivilId")+"\",\n" + // USER CIVIL ID
                    "  \"image\": \""+zoomResult.getFaceBiometricMetrics().getFaceTemplatesBase64()[0]+"\",\n" +
                    "  \"device_ID\": \"ANDROID\",\n" +
                    "  \"orG_CAT_CODE\": \"1\",\n" +
                    "  \"ministrY_CODE\": \""+userInfo.get("minCode")+"\"\n" + // USER MINCODE

                    "}");
            // Reached only from onActivityResult after a successful session, so zoomResult is the
            // result that was just returned.
            apiClient.sendRequest("insertAttendance",SessionManager.INSERT_ATTENDANCE_URL,jsonParam,getContext());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Receives the face session result; only a successful session leads to sendInsertAttendance,
     * and every other outcome opens the face-check error dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent zoomData){
        // A null intent ends the flow without any dialog, and the layout stays on the enrollment
        // step.
        if (zoomData != null) {
            // The result is stored before the success check, so both the insert and the error text
            // read this session's outcome.
            zoomResult = ZoomSessionActivity.getSessionResult(zoomData);

            // If we never did a ZoomSession, we also have nothing to do.
            if (zoomSession == null)  return;
            // Success is decided by the processor, not by the result status; a completed session
            // can still fail here.
            if (zoomSession.isSuccess()) {
                sendInsertAttendance();
            } else {
                // Otherwise, we can detail what happened in the session.
                String errorMessage;
                if(zoomResult != null) {
                    // A completed-but-unsuccessful session gets the fixed Arabic prefix followed
                    // directly by an English note with no separator; other statuses get the status
                    // name appended the same way.
                    if (zoomResult.getStatus() == ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY) {
                        errorMessage = "لم نتمكن من التحقق من بصمة الوجه" +
                                "Session was completed but an unexpected issue occurred during the network request.";
                    } else {
                        errorMessage = "لم نتمكن من التحقق من بصمة الوجه" + zoomResult.getStatus().toString();
                    }
                } else {
                    errorMessage = "لم نتمكن من التحقق من بصمة الوجه" + "zoomSessionResult is null.";
                }
                // Its retry button creates a new processor, so this branch can repeat until a
                // session succeeds or the user cancels.
                showFingerprintError(errorMessage);
            }
        }



    }

    /**
     * Marker contract that onAttach requires the host context to implement; it declares no
     * methods.
     */
    public interface OnFragmentInteractionListener {}
}
