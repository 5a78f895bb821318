/*
 * Shows the signed-in user's personal data as a vertical list of title and value rows drawn from
 * stored Realm ConfigOption rows. It refetches from the server when the stored copy is older than
 * a remote-config interval, or on a swipe. onCreateView draws the stored rows and subscribes to
 * their changes; refreshPersonalData clears the rows and posts the request. The response listener
 * then replaces the stored tables in one transaction, and renderRows draws the new rows. The same
 * reply also replaces the SettingOption and JobAssignment tables shown by the job fragment, and
 * both fragments stamp the same last-load time in SessionManager.
 */
package kw.gov.csc.diwani.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.ConfigOption;
import app.model.JobAssignment;
import app.model.SettingOption;
import app.network.ApiRequestService;
import app.network.ResponseListener;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Date;
import java.util.HashMap;

import kw.gov.csc.diwani.MainActivity;
import kw.gov.csc.diwani.R;
import kw.gov.csc.diwani.utils.SessionManager;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfilePersonalFragment extends Fragment {

    ProgressBar progressBar;
    /**
     * Static, so instances share the last user data read from SessionManager; the request body
     * takes its realCivilId, minCode and wrkCode entries.
     */
    public static HashMap<String, String> profileInfo;
    SessionManager prefs;
    ApiRequestService requester;
    ResponseListener responseListener = null;
    SwipeRefreshLayout swipeRefresh;
    Realm realm;
    /**
     * Kept so the change listener can read it and onDestroyView can remove that listener.
     */
    RealmResults configs;

    public ProfilePersonalFragment() {
        // Required empty public constructor
    }


    /**
     * Inflates one profile_row into the content layout, fills its two texts and tints it when
     * rowStyle is "even"; any exception is logged and the row is left out.
     */
    private  void addRow(View view, String rowTitle, String rowValue, String rowStyle){

        try {
            LinearLayout content = (LinearLayout) view.findViewById(R.id.content);

            View child = LayoutInflater.from(view.getContext()).inflate(
                    R.layout.profile_row, content, false);

            TextView rowtitle = child.findViewById(R.id.rowtitle);
            TextView rowvalue = child.findViewById(R.id.rowvalue);

            rowtitle.setText(rowTitle);
            rowvalue.setText(rowValue);

            // rowStyle must not be null; renderRows passes either "" or "even".
            if (rowStyle.equals("even")) {
                child.setBackgroundColor(this.getResources().getColor(R.color.even));
            }

            content.addView(child);
        }catch (Exception e){
            e.printStackTrace();

        }

    }

   /**
    * Clears the content layout, then adds one row per ConfigOption, so a redraw never stacks
    * duplicate rows.
    */
   public void renderRows(View view, RealmResults<ConfigOption> configs ){

       try {
           LinearLayout content = (LinearLayout) view.findViewById(R.id.content);

           content.removeAllViews();

           for (int i = 0; i < configs.size(); i++) {
               String rowstyle = "";
               // Odd indices get the tint: with four configs, the second and fourth rows (indices
               // 1 and 3) are shaded.
               if (i % 2 != 0) {

                   rowstyle = "even";
               }
               // Each title is the description followed by " :".
               addRow(view, configs.get(i).getDescription() + " :", configs.get(i).getValue(), rowstyle);

           }
       }catch (Exception e){
           e.printStackTrace();
       }

    }

    /**
     * Builds the listener handed to ApiRequestService; each callback does nothing once the
     * fragment is no longer added, since replies can arrive after it has left its activity.
     */
    ResponseListener createResponseListener(View view){
        responseListener = new ResponseListener() {
            @Override
            public void onError(String requestName, VolleyError apiErr) {

                if(ProfilePersonalFragment.this.isAdded()) {
                    // On a network error only the indicators stop; nothing is redrawn.
                    progressBar.setVisibility(View.GONE);

                    if (swipeRefresh.isRefreshing()) {

                        swipeRefresh.setRefreshing(false);
                    }
                }

            }

            @Override
            public void onResponse(String requestName, boolean result, final JSONObject response) {

                if(ProfilePersonalFragment.this.isAdded()) {

                    if (response == null) {
                        progressBar.setVisibility(View.GONE);

                        if (swipeRefresh.isRefreshing()) {

                            swipeRefresh.setRefreshing(false);
                        }
                    } else {

                        if (result) {

                            // Only the reply named "profilepersonal", the name refreshPersonalData
                            // sends, is processed.
                            if (requestName.equals("profilepersonal")) {

                                JSONArray basicInfo = new JSONArray();
                                JSONArray jobInfo = new JSONArray();
                                JSONArray careerFlowInfo = new JSONArray();

                                // Each array is read in its own try, so a missing key leaves that
                                // array empty and the others still load.
                                try {
                                    basicInfo = response.getJSONArray("basicInfo");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    jobInfo = response.getJSONArray("jobInfo");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    careerFlowInfo = response.getJSONArray("careerFlowInfo");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Effectively final copies for the transaction lambda to capture.
                                JSONArray finalBasicInfo = basicInfo;
                                JSONArray finalJobInfo = jobInfo;
                                JSONArray finalCareerFlowInfo = careerFlowInfo;

                                // Each table whose array arrived is emptied first, so only rows
                                // from this response remain. An absent array keeps its stored rows.
                                Realm personalRealm = Realm.getDefaultInstance();
                                personalRealm.executeTransaction(realm -> {

                                    if (response.has("basicInfo"))
                                        realm.delete(ConfigOption.class);
                                    if (response.has("jobInfo"))
                                        realm.delete(SettingOption.class);
                                    if (response.has("careerFlowInfo"))
                                        realm.delete(JobAssignment.class);

                                    // Each element becomes a row; an element that is not an object
                                    // is logged and skipped inside the same transaction.
                                    for (int i = 0; i < finalBasicInfo.length(); i++) {
                                        try {
                                            realm.createObjectFromJson(ConfigOption.class, finalBasicInfo.getJSONObject(i));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    for (int i = 0; i < finalJobInfo.length(); i++) {
                                        try {
                                            realm.createObjectFromJson(SettingOption.class, finalJobInfo.getJSONObject(i));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    for (int i = 0; i < finalCareerFlowInfo.length(); i++) {
                                        try {
                                            realm.createObjectFromJson(JobAssignment.class, finalCareerFlowInfo.getJSONObject(i));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The last-load stamp moves only when all three arrays are
                                    // non-empty; a partial reply keeps the old stamp.
                                    if (finalCareerFlowInfo.length() != 0 && finalJobInfo.length() != 0 && finalBasicInfo.length() != 0) {

                                        prefs.setLastProfileLoad(new Date().getTime());
                                        profileInfo = prefs.getUserData();

                                    }
                                    // With no ConfigOption rows the content stays empty, since
                                    // refreshPersonalData already cleared it.
                                    RealmResults configs = realm.where(ConfigOption.class).findAll();

                                    if(configs.size() > 0){
                                        renderRows(view, configs);
                                    }


                                });
                                personalRealm.close();

                                progressBar.setVisibility(View.GONE);

                                if (swipeRefresh.isRefreshing()) {

                                    swipeRefresh.setRefreshing(false);
                                }


                            }

                        } else {

                            // With result false, the server's "message" is shown as a toast; a
                            // reply lacking that key is only logged.
                            progressBar.setVisibility(View.GONE);

                            if (swipeRefresh.isRefreshing()) {

                                swipeRefresh.setRefreshing(false);
                            }

                            try {
                                Toast.makeText(getContext(), response.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

        };


        return responseListener;
    }


    public void refreshPersonalData(View view) {

        LinearLayout content = (LinearLayout) view.findViewById(R.id.content);
        // Rows are removed before sending, so the screen shows only the indicator until the reply
        // is drawn.
        content.removeAllViews();

        progressBar.setVisibility(View.VISIBLE);

        // The base address comes from the diwani.api system property, with a built-in fallback,
        // plus the endpoint path; the job fragment calls the same endpoint.
        String urlJsonObj = System.getProperty("diwani.api", "https://service.example/OSBSec/Proxies/Mobile_API/api/") + "Employee/getPersonalData";

        JSONObject jsonObj = null;

        try {

            // civilId and minCode are inserted unquoted and must be valid JSON numbers; workCode
            // is quoted. A malformed body is logged and nothing is sent.
            jsonObj = new JSONObject("{\"civilId\":" + profileInfo.get("realCivilId") + ",\"minCode\":" + profileInfo.get("minCode") + ",\"workCode\":\"" + profileInfo.get("wrkCode") + "\"}");

            requester.sendRequest("profilepersonal", urlJsonObj, jsonObj, this.getContext());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener, or attaching throws.
        if (context instanceof OnFragmentInteractionListener) {
            OnFragmentInteractionListener listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }

        // A back press swaps in MainFragment; disabling the callback first lets a further press
        // reach the next handler.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                setEnabled(false);
                ((MainActivity) getActivity()).replaceFragment(new MainFragment(), null, R.color.transparent);
            }
        };
        // Owned by this fragment, so the callback is dropped along with its lifecycle.
        requireActivity().getOnBackPressedDispatcher().addCallback( this, callback);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile_personal, container, false);

        // Get the widgets reference
        progressBar = view.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        prefs = new SessionManager(getActivity().getApplicationContext());

        // When signed out, the inflated view is returned with no rows, and realm stays null.
        if (prefs.isLoggedIn()) {

            profileInfo = prefs.getUserData();

            responseListener = createResponseListener(view);

            requester = new ApiRequestService(responseListener, this.getContext(), prefs);



            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            Long reloadIntervialMillis = remoteConfig.getLong("reload_profile_ms");
            String lastProfileLoadStr = profileInfo.get("lastProfileLoad");

            // The stored last-load time must be numeric, or parseLong throws. With a last load at
            // 2,000,000 ms and reload_profile_ms of 600,000, a refresh starts once the clock
            // passes 2,600,000 ms.
            Long lastProfileLoad = Long.parseLong(lastProfileLoadStr);

            if(reloadIntervialMillis != null){
                Date intervialFromLastload = new Date(lastProfileLoad + reloadIntervialMillis);
                Date nowDate = new Date();

                if(nowDate.after(intervialFromLastload)){
                    // The refresh clears the content right away, and then the stored rows are
                    // drawn below, so the old copy shows until the reply replaces it.
                    refreshPersonalData(view);
                }
            }


            realm = Realm.getDefaultInstance();


            // These are live results, so later commits reach the listener without a new query.
            configs = realm.where(ConfigOption.class).findAll();
            if(configs.size() > 0){
                renderRows(view, configs);
            }

            configs
                    .addChangeListener(new OrderedRealmCollectionChangeListener<RealmResults<ConfigOption>>() {
                        @Override
                        public void onChange(RealmResults element, OrderedCollectionChangeSet changeSet) {
                            changeSet.getState();

                            if (getActivity() != null && ProfilePersonalFragment.this.isAdded()) {

                                // Rows are redrawn only while the fragment is added; renderRows
                                // clears first, so each commit leaves one full set of rows.
                                if(configs.size() > 0){
                                    renderRows(view, configs);
                                }


                            }
                        }
                    });

            swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A swipe always refetches, whatever the interval.
                    refreshPersonalData(view);
                }
            });
            // Configure the refreshing colors
            swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);

        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The instance and listener of the shown rows go with the view.
        if (realm != null) {
            // realm and configs are set together in the signed-in branch, so checking realm covers
            // both.
            configs.removeAllChangeListeners();
            realm.close();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Marker the host activity must implement; onAttach checks for it, and it has no methods.
     */
    public interface OnFragmentInteractionListener {

    }
}
