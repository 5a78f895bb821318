/*
 * Shows the logged-in user's SMS processes, stored in Realm, in a list and refreshes them from a
 * server request. onCreateView sets up the session, the response callback and the API client. It
 * binds a RecyclerView adapter to a live query of all SmsProcess objects and calls fetchSms unless
 * the arguments carry back=1. A successful response replaces every stored SmsProcess with the
 * received resultList, and the query's change listener then rebuilds the adapter and toggles the
 * empty-list text. Swipe-to-refresh and an "SMS_FILTER" broadcast, registered only between
 * onResume and onPause, also call fetchSms.
 */
package kw.gov.csc.diwani.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.SmsProcess;
import app.network.ApiRequestService;
import app.network.ResponseListener;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.HashMap;

import kw.gov.csc.diwani.MainActivity;
import kw.gov.csc.diwani.R;
import kw.gov.csc.diwani.adapters.SmsGroupAdapter;
import kw.gov.csc.diwani.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnGroupSelectedListener}
 * interface.
 */
public class SmsGroupListFragment extends Fragment {

    /**
     * Argument key for the layout: a value of 1 or less gives a vertical list, and a larger value
     * gives a grid with that many columns.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int columnCount = 1;

    /**
     * Host activity, taken in onAttach and cleared in onDetach; each adapter built in onCreateView
     * gets it.
     */
    private OnGroupSelectedListener listener;

    /**
     * Assigned in onCreateView only for a logged-in session, like the client, callback and list
     * below.
     */
    private SwipeRefreshLayout swipeRefresh;
    ApiRequestService apiClient;
    /**
     * Must be built by createCallback before apiClient, because the client receives it in its
     * constructor.
     */
    ResponseListener callback = null;

    RecyclerView recyclerView;

    ProgressBar progressBar;

    SessionManager session;
    /**
     * Static, so every instance shares it; fetchSms reads "realCivilId" and "minCode" from it.
     */
    public static HashMap<String, String> userInfo;

    TextView noSmsText;
    Realm realm;
    /**
     * Kept as a field so its change listener stays registered and can be removed in onDestroyView.
     */
    RealmResults<SmsProcess> results;

    /**
     * The error, null-response and unsuccessful paths all hide the progress bar and stop any
     * refresh animation; a successful "proccess" response rewrites the stored processes.
     */
    void createCallback(View view){
        callback = new ResponseListener() {
            @Override
            public void onError(String requestType, com.android.volley.VolleyError error) {
                progressBar.setVisibility(View.GONE);
                if(swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(String requestType, boolean success, JSONObject response) {

                if (response == null) {
                    progressBar.setVisibility(View.GONE);
                    if(swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }
                else {

                    // An unsuccessful reply is expected to carry a "message" string, which is
                    // shown as a toast.
                    if (!success) {
                        progressBar.setVisibility(View.GONE);
                        if(swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                        try {
                            // A fragment that has left its activity has no context for a toast.
                            if (isAdded())
                                Toast.makeText(getContext(), response.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {

                        // Matches the request tag that fetchSms passes to sendRequest.
                        if (requestType.equals("proccess")) {
                            try {

                                final JSONArray resultList = response.getJSONArray("resultList");

                                // With org.json a missing "resultList" key makes getJSONArray
                                // throw, so that case goes to the catch below rather than to this
                                // check.
                                if (resultList != null) {

                                    // Get a Realm instance for this thread
                                    Realm realm = Realm.getDefaultInstance();

                                    // Replace the stored processes with the received list
                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            // Deleting inside the same transaction makes this a
                                            // replacement, not a merge: 5 stored and 3 received
                                            // leave 3. After the commit the change listener on the
                                            // shown results fires.
                                            realm.delete(SmsProcess.class);

                                            for (int i = 0; i < resultList.length(); ++i) {
                                                try {
                                                    // An element that fails to read is skipped, and the
                                                    // rest of the list is still stored.
                                                    realm.createObjectFromJson(SmsProcess.class, resultList.getJSONObject(i));

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                    // Closes only the instance opened for this transaction; the
                                    // fragment's own realm field stays open.
                                    realm.close();

                                    progressBar.setVisibility(View.GONE);
                                    if(swipeRefresh.isRefreshing()) {
                                        swipeRefresh.setRefreshing(false);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        };
    }

    public void fetchSms() {
        progressBar.setVisibility(View.VISIBLE);
        JSONObject requestParams;
        try {

            // The values are spliced in without quotes. For example, civil id 123 and code 4 give
            // {"civilId":123,"minCode":4}. A value that is not a valid JSON literal makes the
            // constructor throw, and that is caught below.
            requestParams = new JSONObject("{\"civilId\":"+userInfo.get("realCivilId") +",\"minCode\":"+userInfo.get("minCode")+" }");
            apiClient.sendRequest("proccess", SessionManager.GET_PROCESS_URL, requestParams, getContext());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails fast at attach time, so the adapter never gets a host that lacks the
        // interface.
        if (context instanceof OnGroupSelectedListener) {
            listener = (OnGroupSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    /**
     * Any broadcast with the "SMS_FILTER" action triggers a new fetch while the fragment is
     * resumed.
     */
    private BroadcastReceiver smsReceiver  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The client and user data exist only when the view was made for a logged-in user.
            if (session.isLoggedIn())
                fetchSms();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets vector drawables be loaded from resources on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        if (getArguments() != null) {
            columnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }

        // The callback turns itself off before swapping in MainFragment, so the same press is not
        // handled again. Because it is added with this fragment as owner, it is removed when the
        // fragment is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                setEnabled(false);
                ((MainActivity) getActivity()).replaceFragment(new MainFragment(), null, R.color.transparent);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sms_group_list, container, false);

        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);

        noSmsText = (TextView) view.findViewById(R.id.NoSms);

        // When no user is logged in, the view is returned without a client, list, Realm query or
        // refresh listener.
        session = new SessionManager(getActivity().getApplicationContext());
        if(session.isLoggedIn()){
            // get user data from session
            userInfo = session.getUserData();

            createCallback(view);

            apiClient = new ApiRequestService(callback, getContext(), session);

            // Set the adapter
            if (view instanceof LinearLayout) {
                // The list and the Realm query are set up only when the root layout is a
                // LinearLayout; otherwise realm stays null and onDestroyView skips its cleanup.
                Context context = view.getContext();
                recyclerView = (RecyclerView) view.findViewById(R.id.list);

                if (columnCount <= 1) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                } else {
                    recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
                }


                // Owned by the fragment and closed in onDestroyView together with the listener on
                // results.
                realm = Realm.getDefaultInstance();
                results = realm.where(SmsProcess.class).findAll();
                int size = results.size();

                // The empty-state text shows only when nothing is stored yet.
                if(results.size() > 0)
                    noSmsText.setVisibility(View.GONE);
                else
                    noSmsText.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(new SmsGroupAdapter(results, listener));
                recyclerView.invalidate();


                // add listener for Realm notification
                results.addChangeListener(new OrderedRealmCollectionChangeListener<RealmResults<SmsProcess>>() {
                    @Override
                    public void onChange(RealmResults<SmsProcess> changedResults, OrderedCollectionChangeSet changeSet) {
                        //handle into an adapter
                        if(results.size() > 0)
                            noSmsText.setVisibility(View.GONE);
                        else
                            noSmsText.setVisibility(View.VISIBLE);

                        changeSet.getState();
                        // After every change a new adapter is built over the same live results, so
                        // the list always matches the store.
                        recyclerView.setAdapter(new SmsGroupAdapter(results, listener));
                        recyclerView.invalidate();

                    }

                });
            }

            //load sms
            if(getArguments() != null) {
                // getInt returns 0 when the key is absent, so only an explicit value of 1 skips
                // the request and shows just the stored list.
                int backFlag = getArguments().getInt("back");
                if (backFlag != 1)
                    fetchSms();
            } else {
                fetchSms();
            }

            swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull both refetches the processes and tells the activity, which does its
                    // own refresh.
                    fetchSms();
                    ((MainActivity) getActivity()).onRefreshRequested();
                }
            });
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
        // The instance and listener of the shown groups go with the view.
        if (realm != null) {
            // results is set in the same step as realm, so it is non-null whenever realm is.
            results.removeAllChangeListeners();
            realm.close();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    @Override
    public void onPause() {
        // Unregistering here pairs with the registration in onResume, so broadcasts reach the
        // fragment only while it is resumed.
        getActivity().unregisterReceiver(smsReceiver);

        super.onPause();
    }

    @Override
    public void onResume() {
        // Registered with an action filter only, so any broadcast with this action triggers a
        // fetch.
        getActivity().registerReceiver(smsReceiver , new IntentFilter("SMS_FILTER"));

        super.onResume();
    }

    /**
     * Implemented by the host activity and handed to SmsGroupAdapter, which passes the chosen
     * SmsProcess to onSmsSelected.
     */
    public interface OnGroupSelectedListener {
        void onSmsSelected(SmsProcess smsProcess);
    }
}
