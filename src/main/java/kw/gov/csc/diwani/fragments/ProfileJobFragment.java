/*
 * Shows the signed-in user's current job details and career history in an expandable list fed from
 * stored Realm rows. It refetches them from the server when the stored copy is older than a
 * remote-config interval, or when the user swipes to refresh. onCreateView reads the stored rows,
 * draws them and subscribes to their changes; refreshJobData posts the request, and the response
 * listener replaces the stored tables in one transaction. The same reply also refills
 * ConfigOption, the table the personal-data fragment reads. buildJobList must fill groupItems and
 * childItems before populateList hands them to a new adapter.
 */
package kw.gov.csc.diwani.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import kw.gov.csc.diwani.MainActivity;
import kw.gov.csc.diwani.R;
import kw.gov.csc.diwani.adapters.ProfileItem;
import kw.gov.csc.diwani.adapters.ProfileListAdapter;
import kw.gov.csc.diwani.utils.SessionManager;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileJobFragment extends Fragment {

    /**
     * Static, so every instance shares the last user data read from SessionManager; refreshJobData
     * builds the request body from its realCivilId, minCode and wrkCode entries.
     */
    public static HashMap<String, String> profileInfo;
    SessionManager prefs;
    ApiRequestService requester;
    ResponseListener responseListener = null;
    ExpandableListView jobsList;
    ProfileListAdapter adapter;
    List<ProfileItem> groupItems = new ArrayList<>();
    /**
     * Maps each group header to its children; buildJobList fills it together with groupItems, one
     * entry per header.
     */
    HashMap<ProfileItem, List<ProfileItem>> childItems = new HashMap<>();
    /**
     * Index of the open group; it starts at 0 to match the group populateList expands first, so
     * expanding another group collapses that one.
     */
    private int selectedGroup = 0;
    ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    Realm realm;
    /**
     * Kept as a field so the change listener can reread it and onDestroyView can remove that
     * listener.
     */
    RealmResults settings;

    public ProfileJobFragment() {
        // Required empty public constructor
    }

    private void populateList() {

        // Each call sets a new adapter over the same lists, so the list redraws from whatever
        // buildJobList just put in them.
        adapter = new ProfileListAdapter(this.getContext(), groupItems, childItems);
        jobsList.setAdapter(adapter);

        jobsList.expandGroup(0);

        jobsList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Accordion behaviour: opening group 1 while group 0 is selected collapses group
                // 0, and group 1 becomes the selected one.
                if (selectedGroup != -1 && groupPosition != selectedGroup) {
                    jobsList.collapseGroup(selectedGroup);
                }
                selectedGroup = groupPosition;
            }
        });

    }

    private void buildJobList(RealmResults<SettingOption> settings, RealmResults<JobAssignment> assignments) {

        // Both collections are cleared first, so repeated calls from the listener or the response
        // rebuild the groups instead of appending duplicates.
        groupItems.clear();
        childItems.clear();

        ProfileItem headerItem = null;
        List<ProfileItem> childItem = null;
        // The first group holds one child per SettingOption, shown as its description followed by
        // " :" and its value.
        headerItem = new ProfileItem(this.getResources().getString(R.string.nav_profile_job_current), true, true, "", null, null, null);
        groupItems.add(headerItem);
        childItem = new ArrayList<>();

        for (int i = 0; i < settings.size(); i++) {
            SettingOption setting = settings.get(i);
            ProfileItem profileItem = new ProfileItem(setting.getDescription() + " :", false, false, setting.getValue(), null, null, null);
            childItem.add(profileItem);
        }

        childItems.put(headerItem, childItem);
        childItem = new ArrayList<>();
        // The second group holds one child per JobAssignment; with three settings and two
        // assignments the list ends with two groups holding three and two children.
        headerItem = new ProfileItem(this.getResources().getString(R.string.nav_profile_job_career), true, true, "", null, null, null);
        groupItems.add(headerItem);

        for (int x = 0; x < assignments.size(); x++) {

            JobAssignment assignment = assignments.get(x);

            // Five labelled fields of the assignment go into a map that becomes the child's data;
            // the child itself gets an empty title and value.
            HashMap<String, String> data = new HashMap<>();
            data.put("الوظيفة :", assignment.getJobDescText());
            data.put("الجهة :", assignment.getOMinNameText());
            data.put("مركز العمل :", assignment.getWcDescText());
            data.put("من تاريخ :", assignment.getFromDateText());
            data.put("الى تاريخ :", assignment.getUntilDateText());

            ProfileItem profileItem = new ProfileItem("", false, true, "", null, data, null);
            childItem.add(profileItem);

        }

        childItems.put(headerItem, childItem);
    }


    /**
     * Builds the listener handed to ApiRequestService; each callback does nothing once the
     * fragment is no longer added, because replies can arrive after it has left its activity.
     */
    ResponseListener createResponseListener(View view){

       responseListener = new ResponseListener() {
            @Override
            public void onError(String requestName, VolleyError apiErr) {


                if(ProfileJobFragment.this.isAdded()) {
                    // On a network error only the loading indicators stop; stored rows and the
                    // list stay as they were.
                    progressBar.setVisibility(View.GONE);

                    if (swipeRefresh.isRefreshing()) {

                        swipeRefresh.setRefreshing(false);
                    }
                }

                }

            @Override
            public void onResponse(String requestName, boolean result, final JSONObject response) {

               if(ProfileJobFragment.this.isAdded()) {
                    // A null body only stops the indicators.
                    if (response == null) {

                        progressBar.setVisibility(View.GONE);

                       if(swipeRefresh.isRefreshing()) {

                           swipeRefresh.setRefreshing(false);
                       }
                    } else {

                        if (result) {

                            // Only the reply to the "profileJop" request that refreshJobData sends
                            // is processed here.
                            if (requestName.equals("profileJop")) {

                                JSONArray basicInfo = new JSONArray();
                                JSONArray jobInfo = new JSONArray();
                                JSONArray careerFlowInfo = new JSONArray();

                                // Each array is read in its own try, so a missing key leaves that
                                // array empty while the others still load.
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

                                // Copies the transaction lambda can capture, since the reassigned
                                // locals are not effectively final.
                                JSONArray finalBasicInfo = basicInfo;
                                JSONArray finalJobInfo = jobInfo;
                                JSONArray finalCareerFlowInfo = careerFlowInfo;

                                // executeTransaction runs the lambda on this thread and commits
                                // before returning, and then this instance is closed; the
                                // fragment's own realm field stays open for its live results.
                                Realm jobRealm = Realm.getDefaultInstance();
                                jobRealm.executeTransaction(realm -> {

                                    // Each table whose array arrived is emptied first, so only rows
                                    // from this response remain. An empty array leaves its table
                                    // empty; an absent one keeps its stored rows.
                                    if (response.has("basicInfo"))
                                        realm.delete(ConfigOption.class);
                                    if (response.has("jobInfo"))
                                        realm.delete(SettingOption.class);
                                    if (response.has("careerFlowInfo"))
                                        realm.delete(JobAssignment.class);

                                    // Each JSON object becomes a row; an element that is not an
                                    // object is logged and skipped without aborting the
                                    // transaction.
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
                                    // The load time is stamped only when all three arrays came
                                    // back non-empty, so a partial reply keeps the old stamp and
                                    // the next onCreateView can fetch again once the interval has
                                    // passed.
                                    if (finalCareerFlowInfo.length() != 0 && finalJobInfo.length() != 0 && finalBasicInfo.length() != 0) {
                                        prefs.setLastProfileLoad(new Date().getTime());
                                        profileInfo = prefs.getUserData();
                                    }

                                    RealmResults settings = realm.where(SettingOption.class).findAll();
                                    RealmResults assignments = realm.where(JobAssignment.class).findAll();

                                    // The list is rebuilt only when at least one setting exists;
                                    // with none, the previous groups stay on screen.
                                    if (settings.size() > 0) {
                                        buildJobList(settings, assignments);
                                        populateList();
                                    }

                                });
                                jobRealm.close();


                                progressBar.setVisibility(View.GONE);

                                if (swipeRefresh.isRefreshing()) {

                                    swipeRefresh.setRefreshing(false);
                                }

                            }

                        } else {
                            // With result false, the server's "message" text is shown as a toast;
                            // a reply without that key is only logged.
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
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener, otherwise attaching throws.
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

        // A back press replaces this screen with MainFragment; the callback disables itself first
        // so that a further press goes to the next handler.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                setEnabled(false);
                ((MainActivity) getActivity()).replaceFragment(new MainFragment(), null, R.color.transparent);
            }
        };
        // Registering with this fragment as owner ties the callback to its lifecycle, so it stops
        // intercepting once the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback( this, callback);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile_job, container, false);
        progressBar = view.findViewById(R.id.progress_bar);
        // The indicator starts hidden and is shown only by refreshJobData.
        progressBar.setVisibility(View.GONE);

        prefs = new SessionManager(getActivity().getApplicationContext());

        // When signed out, the view is returned with only progressBar and prefs set, which is why
        // onDestroyView checks realm for null.
        if (prefs.isLoggedIn()) {

            profileInfo = prefs.getUserData();

            jobsList = view.findViewById(R.id.expandableListView);

            responseListener = createResponseListener(view);

            // The requester reports back through the listener built just above, so
            // responseListener must exist before any request is sent.
            requester = new ApiRequestService(responseListener, this.getContext(), prefs);



            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            Long reloadIntervialMillis = remoteConfig.getLong("reload_profile_ms");
            String lastProfileLoadStr = profileInfo.get("lastProfileLoad");

            // The stored last-load time must be a numeric string, or parseLong throws. For
            // example, a last load at 1,000,000 ms with reload_profile_ms of 3,600,000 triggers a
            // refresh once the clock passes 4,600,000 ms.
            Long lastProfileLoad = Long.parseLong(lastProfileLoadStr);

            if(reloadIntervialMillis != null){
                Date intervialFromLastload = new Date(lastProfileLoad + reloadIntervialMillis);
                Date nowDate = new Date();

                if(nowDate.after(intervialFromLastload)){
                    // The fetch starts before the stored rows are drawn below, so the list first
                    // shows the old copy and is redrawn when the reply is stored.
                    refreshJobData(view);
                }
            }


            realm = Realm.getDefaultInstance();


            // RealmResults are live, so settings and assignments follow later commits without
            // being queried again.
            settings = realm.where(SettingOption.class).findAll();
            RealmResults assignments = realm.where(JobAssignment.class).findAll();

            if(settings.size() > 0){

                buildJobList(settings, assignments);
                populateList();
            }


            // Only changes to SettingOption rows fire this listener; assignments are then read
            // through the live results captured above.
            settings
                    .addChangeListener(new OrderedRealmCollectionChangeListener<RealmResults<SettingOption>>() {
                        @Override
                        public void onChange(RealmResults element, OrderedCollectionChangeSet changeSet) {
                            changeSet.getState();

                            // The guard skips the rebuild when a commit lands after the fragment
                            // has been detached.
                            if (getActivity() != null && ProfileJobFragment.this.isAdded()) {
                                if(settings.size() > 0){

                                    buildJobList(settings, assignments);
                                    populateList();
                              }
                            }
                        }
                    });


            swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A swipe always refetches, whatever the reload interval.
                    refreshJobData(view);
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
        // The instance and listener of the shown list go with the view.
        if (realm != null) {
            // realm is set only in the signed-in branch, the same branch that sets settings, so
            // checking realm covers both.
            settings.removeAllChangeListeners();
            realm.close();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Posts the profile request; the reply reaches the listener under "profileJop", the name
     * onResponse checks for.
     */
    public void refreshJobData(View view) {

        progressBar.setVisibility(View.VISIBLE);

        // The base address is read from the diwani.api system property, with a built-in fallback,
        // and the endpoint path is appended.
        String urlJsonObj = System.getProperty("diwani.api", "https://service.example/OSBSec/Proxies/Mobile_API/api/") + "Employee/getPersonalData";

        JSONObject jsonObj = null;
        try {
            // civilId and minCode are spliced in unquoted, so they must be valid JSON numbers;
            // workCode is quoted as a string. A malformed body is logged and no request is sent.
            jsonObj = new JSONObject("{\"civilId\":" + profileInfo.get("realCivilId") + ",\"minCode\":" + profileInfo.get("minCode") + ",\"workCode\":\"" + profileInfo.get("wrkCode") + "\"}");

            requester.sendRequest("profileJop", urlJsonObj, jsonObj, this.getContext());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }





    /**
     * Marker the host activity must implement; onAttach checks for it, and it declares no methods.
     */
    public interface OnFragmentInteractionListener {

    }


}
