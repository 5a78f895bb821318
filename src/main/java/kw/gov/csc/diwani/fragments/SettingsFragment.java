/*
 * Shows a settings screen with the user's name and job, taken from the session, plus two switches
 * for receiving ads and SMS. Toggling either switch sends a profile update carrying both flags.
 * The response handler then stores the new value in the session or reverts the switch. The pending
 * flags live in receiveAds and receiveSms between the change and the response. The request tag
 * suffix, 1 or 2, ties each response to its switch. Change-password and logout are delegated to
 * MainActivity, and logout asks for confirmation first.
 */
package kw.gov.csc.diwani.fragments;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import java.util.HashMap;

import app.network.ApiRequestService;
import app.network.ResponseListener;
import kw.gov.csc.diwani.MainActivity;
import kw.gov.csc.diwani.R;
import kw.gov.csc.diwani.utils.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {
    SessionManager session;
    ApiRequestService apiClient;
    HashMap<String, String> userData;

    /**
     * Null until createCallback runs; it must exist before apiClient is constructed, since the
     * client is built with it.
     */
    ResponseListener callback = null;
    SwitchPreferenceCompat receiveAdsPref;
    SwitchPreferenceCompat receiveSmsPref;

    /**
     * Pending values set in onPreferenceChange, sent by sendProfileUpdate and saved to the session
     * only on success; both start as true.
     */
    Boolean receiveAds;
    Boolean receiveSms;

    {
        receiveAds = receiveSms = true;
    }


    void createCallback() {
        callback = new ResponseListener() {
            // The switch already shows the new value, because onPreferenceChange returned true, so
            // inverting it restores the previous one. Example: off, user turns it on, the request
            // fails, and the switch goes back off. Tags other than these two are ignored.
            @Override
            public void onError(String reqTag, com.android.volley.VolleyError error) {
                // Revert the switch when the update request fails
                if (reqTag.equals("updateProfile1"))
                    receiveAdsPref.setChecked(!receiveAdsPref.isChecked());
                else if (reqTag.equals("updateProfile2"))
                    receiveSmsPref.setChecked(!receiveSmsPref.isChecked());
            }

            @Override
            public void onResponse(String reqTag, boolean success, JSONObject response) {

                // On failure (or a null response) the switch is reverted and the server's "message"
                // is shown. The session is written only on success, so it always holds the last
                // confirmed values.
                if (!success)
                    onError(reqTag, null);
                if (response != null) {
                    if (!success) {
                        try {
                            Toast.makeText(getContext(), response.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The saved value is whatever the field holds when the response arrives.
                        if (reqTag.equals("updateProfile1"))
                            session.setReceiveAds(receiveAds);
                        else if (reqTag.equals("updateProfile2"))
                            session.setReceiveSMS(receiveSms);
                    }
                }
            }
        };

    }

    /**
     * Example: realCivilId "123", minCode "45", ads true, SMS false gives
     * {"civilId":123,"minCode":45,"receiveAds":true,"receiveSMS":false,"deviceSN":"..."} sent with
     * tag "updateProfile1". civilId and minCode are inserted unquoted, so non-numeric values fail
     * to parse. On a JSONException no request is sent and the switch keeps its new value.
     */
    public void sendProfileUpdate(int id) {

        JSONObject json = null;
        try {
            json = new JSONObject("{" +
                    "\"civilId\":" + userData.get("realCivilId") + "," +
                    "\"minCode\":" + userData.get("minCode") + "," +
                    "\"receiveAds\":" + receiveAds + "," +
                    "\"receiveSMS\":" + receiveSms + "," +
                    "\"deviceSN\":\"" + ApiRequestService.getUniqueId(getContext()) + "\"" +

                    "}");
            apiClient.sendRequest("updateProfile" + id, SessionManager.UPDATE_PROFILE_URL, json, getContext());
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // Both registered preferences are switches, so newValue is a Boolean.
        boolean value = (Boolean) newValue;
        switch (preference.getKey()) {
            case "receiveAds":
                // The other flag comes from the session, the last confirmed value, so each request
                // carries the full pair. Returning true updates the switch immediately, before the
                // server answers.
                receiveAds = value;
                receiveSms = session.getReceiveSMS();
                sendProfileUpdate(1);
                return true;

            case "receiveSMS":
                receiveAds = session.getReceiveAds();
                receiveSms = value;
                sendProfileUpdate(2);
                return true;
        }

        // Keys not handled here reject the change, leaving the preference unchanged.
        return false;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back returns to MainFragment; disabling first stops this callback from handling later
        // presses.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                setEnabled(false);                ((MainActivity) getActivity()).replaceFragment(new MainFragment(), null, R.color.transparent);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The preference list view is given a white background.
        view.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.white));

        return view;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.app_preferences, rootKey);

        // PreferenceFragmentCompat calls this from onCreate, so the session, user data and client
        // are ready before any preference listener can fire.
        session = new SessionManager(getContext());
        userData = session.getUserData();
        // Order matters: the callback must exist before the client that receives it is
        // constructed.
        createCallback();
        apiClient = new ApiRequestService(callback, getContext(), session);

        Preference myPref = (Preference) findPreference("profileKey");
        myPref.setTitle(userData.get("name"));
        myPref.setSummary(userData.get("jobName"));

        receiveAdsPref = (SwitchPreferenceCompat) findPreference("receiveAds");
        receiveAdsPref.setOnPreferenceChangeListener(this);
        receiveSmsPref = (SwitchPreferenceCompat) findPreference("receiveSMS");
        receiveSmsPref.setOnPreferenceChangeListener(this);
        Preference changePasswordPref = (Preference) findPreference("changePassword");
        changePasswordPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ((MainActivity) getActivity()).onItemSelected2(R.id.changePasswordStep1);
                return true;
            }
        });

        Preference logoutPref = (Preference) findPreference("logoutkey");
        logoutPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("تسجيل الخروج");
                builder.setMessage("هل انت متأكد من تسجيل الخروج من التطبيق ؟");
                builder.setIcon(R.drawable.ic_logout);

                builder.setPositiveButton("تسجيل خروج", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity) getActivity()).logout();
                    }
                });
                builder.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                // The dialog's text views exist only after show(), so styling is applied
                // afterwards. The message is right-aligned and uses a font loaded from the app's
                // assets.
                TextView messageTextView = (TextView) alert.findViewById(android.R.id.message);
                messageTextView.setGravity(Gravity.RIGHT);
                messageTextView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/saudi.otf"));
                TextView title = (TextView) alert.findViewById(android.R.id.title);
                // The title view may be absent, so it is styled only when found.
                if (title != null)
                    title.setGravity(Gravity.RIGHT);
                return true;
            }
        });
    }

}
