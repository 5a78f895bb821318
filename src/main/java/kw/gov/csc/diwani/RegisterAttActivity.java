/*
 * Drives the attendance screen: it shows the device's position on a map and in two text views, and
 * starts face sessions from its buttons. The map, the fused location client and the location
 * permission all feed updateLocation. That method is called from both onMapReady and onResume, so
 * the camera and marker are set by whichever call comes once both map and fix are available. When
 * no cached fix exists, a single fresh update is requested instead. The step field decides what
 * Back does, and server replies go to the listener built in initCivilIdCallback.
 */
package kw.gov.csc.diwani;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.network.ApiRequestService;
import app.network.ResponseListener;

import com.jalvolia.zoom.sdk.ZoomSDK;
import com.jalvolia.zoom.sdk.ZoomSessionActivity;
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
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.android.volley.VolleyError;

import facescan.FaceCheckInSession;
import facescan.FaceEnrollSession;
import facescan.FaceSession;
import facescan.ZoomConfig;

import kw.gov.csc.diwani.utils.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterAttActivity extends MainActivity2 implements OnMapReadyCallback {

    ProgressBar progressBar;
    SessionManager userPrefs;
    LinearLayout stepOneLayout;
    LinearLayout stepTwoLayout;

    Button faceButton;
    Button checkInButton;
    Button checkInButton2;

    /**
     * Replaced by a new FaceEnrollSession or FaceCheckInSession each time one of the face buttons
     * is pressed.
     */
    public FaceSession currentSession;

    /**
     * Last known coordinates, written by updateLocation only when a cached fix exists; they are
     * 0.0 until then.
     */
    double latitude;
    double longitude;
    GoogleMap googleMap;
    FusedLocationProviderClient locationClient;

    TextView latText;
    TextView lonText;
    MapView mapView;

    /**
     * Decides what Back does: steps 1 and 4 return to login, step 2 swaps back to the first
     * layout, and step 3 asks before leaving. It starts at 1.
     */
    private int step = 1;

    ResponseListener civilIdCallback = null;


    /**
     * Receives the single fresh fix requested by requestLocationUpdates and only writes it into
     * the two text views. The map and the latitude and longitude fields are left as they were.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location location = locationResult.getLastLocation();
            latText.setText("" + location.getLatitude());
            lonText.setText("" + location.getLongitude());
        }
    };

    /**
     * Used when getLastLocation has no cached fix. It asks for one high-accuracy update with zero
     * intervals, so the update is delivered as soon as possible. Delivery happens on the calling
     * thread's looper, which is the main thread when this is reached from updateLocation's task
     * listener.
     */
    private void requestLocationUpdates() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(0L);
        locationRequest.setFastestInterval(0L);
        locationRequest.setNumUpdates(1);
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored before updateLocation is called, and that is what lets the method move
        // the camera and add the marker. If a fix arrived before the map was ready, it was skipped
        // then and is applied now.
        this.googleMap = googleMap;
        updateLocation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

            // Any request code and result code reach this point; only whether a result intent is
            // present decides if it is passed to getSessionResult.
            if(data != null) {
                ZoomSessionActivity.getSessionResult(data);
            }
    }

    @Override
    public void onBackPressed() {
        // Step 1 goes back to LoginActivity, while step 2 only swaps the layouts back to step one
        // and stays on this screen.
        if (this.step == 1) {
            Intent intent = new Intent(RegisterAttActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else if (this.step == 2) {
            stepTwoLayout.setVisibility(View.GONE);
            stepOneLayout.setVisibility(View.VISIBLE);
            this.step = 1;
        } else if (this.step == 3) {
            // Step 3 leaves only after the user confirms; choosing no just closes the dialog,
            // because the negative listener is null.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle("انهاء تسجيل مستخدم جديد");
            builder.setMessage("هل تريد انهاء عملية التسجيل ؟");
            builder.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(RegisterAttActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            builder.setNegativeButton("لا", null);
            builder.show();
        } else if (this.step == 4) {
                Intent intent = new Intent(RegisterAttActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_att);

        latText = (TextView) findViewById(R.id.latTextView);
        lonText = (TextView) findViewById(R.id.lonTextView);
        locationClient = LocationServices.getFusedLocationProviderClient(this);

        mapView = (MapView) findViewById(R.id.mapView);
        // MapView needs its lifecycle calls forwarded by hand. onCreate must receive the saved
        // state before getMapAsync is called, and onResume is forwarded here straight away.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        mapView.onResume();

        getIntent().getStringExtra("functionType");

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // initCivilIdCallback must run first, because the listener is handed to ApiRequestService
        // on the next line.
        userPrefs = new SessionManager(getApplicationContext());
        initCivilIdCallback();
        new ApiRequestService(civilIdCallback, getApplicationContext(), userPrefs);

        getWindow().setBackgroundDrawableResource(R.drawable.bg1);

        Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/saudi.otf");

        faceButton = (Button) findViewById(R.id.register_face_button);
        faceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press builds a new session with this activity and replaces whatever
                // currentSession held before.
                currentSession = new FaceEnrollSession(RegisterAttActivity.this);
            }
        });


        checkInButton = (Button) findViewById(R.id.register_in_button);
        checkInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentSession = new FaceCheckInSession(RegisterAttActivity.this);
            }
        });

        checkInButton2 = (Button) findViewById(R.id.register_in_button);
        checkInButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentSession = new FaceCheckInSession(RegisterAttActivity.this);
            }
        });

        // Starts the face SDK with the device key from ZoomConfig; the completion callback does
        // nothing with the outcome.
        ZoomSDK.initialize(this,
                ZoomConfig.DEVICE_KEY, new ZoomSDK.InitializeCallback() {
                    @Override
                    public void onCompletion(boolean successful) {
                    }
                });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without permission nothing happens here, so onResume does not prompt again each time the
        // screen returns; the prompt comes from updateLocation when onMapReady calls it.
        if (hasLocationPermission()) {
            updateLocation();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void updateLocation() {
        // Without permission it only calls requestLocationPermission, a MainActivity2 helper, and
        // returns; the location lookup is retried on a later call.
        if (!hasLocationPermission()) {
            requestLocationPermission();
            return;
        }

        // When location services are off, the user is sent to the system location settings, and on
        // return onResume calls this method again if permission is held.
        if (isLocationEnabled()) {
            locationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(Task<Location> task) {
                    Location location = task.getResult();
                    // When there is no cached fix, for example right after location was switched
                    // on, a single fresh update is requested and its result reaches
                    // locationCallback.
                    if (location == null) {
                        requestLocationUpdates();
                    } else {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        // Before the map is ready (onResume) it is skipped: onMapReady asks again.
                        if (googleMap != null) {
                            // A minimum zoom of 12 stops the user from zooming out beyond that
                            // level around the marker.
                            googleMap.setMinZoomPreference(12.0F);
                            LatLng latLng = new LatLng(latitude, longitude);
                            googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));

                            googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title("ديوان الخدمة المدنية"));
                        }
                        latText.setText("" + location.getLatitude());
                        lonText.setText("" + location.getLongitude());
                    }
                }
            });
        } else {
            Toast.makeText(this, "Turn on location", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
    }

    void initCivilIdCallback() {
        // Errors and null bodies only hide the progress bar, and a failed reply also shows the
        // server's message field as a toast.
        civilIdCallback = new ResponseListener() {
            @Override
            public void onError(String endPoint, VolleyError error) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String endPoint, boolean success, JSONObject jsonObject) {

                if (jsonObject == null) {
                    progressBar.setVisibility(View.GONE);
                    return;
                }

                // jsonObject contains the error message in case of failure
                if (!success) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    if (endPoint.equals("checkCivilId")) {

                    }
                }
            }
        };
    }
}
