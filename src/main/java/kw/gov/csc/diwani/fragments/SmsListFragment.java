/*
 * Shows the stored SmsMessage rows whose smsProcessId equals the "procCode" argument and keeps
 * them in step with the server. For a logged-in user, onCreateView reads the user data, builds the
 * callback and the API client, binds live Realm results to the recycler and calls loadSms. A swipe
 * refresh, or an "SMS_FILTER" broadcast received while the fragment is resumed, calls loadSms
 * again. An "sms" response replaces every stored SmsMessage in one transaction and then calls
 * updateSms, and the "updateSMS" response notifies MainActivity through onSmsUpdated. The change
 * listener on the live results rebinds the adapter and the empty-state text after each write.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.SmsMessage;
import app.network.ApiRequestService;
import app.network.ResponseListener;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.HashMap;

import kw.gov.csc.diwani.MainActivity;
import kw.gov.csc.diwani.R;
import kw.gov.csc.diwani.adapters.SmsAdapter;
import kw.gov.csc.diwani.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnSmsListInteractionListener}
 * interface.
 */
public class SmsListFragment extends Fragment {

    /**
     * Read from the "column-count" argument in onCreate. A value of 1 or less gives a vertical
     * list; a larger value gives a grid.
     */
    private int columnCount = 1;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView noSmsView;
    /**
     * Set near the end of onCreateView, only for a logged-in user. The callback stops its spinner
     * whenever a load ends.
     */
    private SwipeRefreshLayout swipeRefresh;
    SessionManager dataHelper;
    /**
     * Static, so every instance of this fragment shares the last user data map that was read.
     * loadSms and updateSms take "realCivilId" and "minCode" from it.
     */
    public static HashMap<String, String> userParams;
    ApiRequestService apiClient;
    ResponseListener responseCallback = null;
    /**
     * Taken from the "procCode" argument. It filters the query and is sent with both requests.
     */
    Integer processCode;
    /**
     * Opened in onCreateView only for a logged-in user with a LinearLayout root; closed in
     * onDestroyView.
     */
    Realm smsRealm;
    /**
     * Live results filtered on processCode, which Realm refreshes after each write.
     */
    RealmResults<SmsMessage> smsList;

    /**
     * The host activity, set in onAttach, cleared in onDetach and handed to each adapter.
     */
    private OnSmsListInteractionListener listener;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SmsListFragment() {
    }

    /**
     * The view parameter is not read. Each branch that ends a load hides the progress bar and
     * stops the swipe spinner if it is running.
     */
    void createCallback(View view){

        responseCallback = new ResponseListener() {
            @Override
            public void onError(String serviceName, com.android.volley.VolleyError error) {

                progressBar.setVisibility(View.GONE);
                if(swipeRefresh.isRefreshing()){
                    swipeRefresh.setRefreshing(false);
                }

            }

            @Override
            public void onResponse(String serviceName, boolean success, JSONObject result) {

                // A null result ends the load without a message.
                if (result == null) {
                    progressBar.setVisibility(View.GONE);
                    if(swipeRefresh.isRefreshing()){
                        swipeRefresh.setRefreshing(false);
                    }
                }
                else if (success == false) {
                    progressBar.setVisibility(View.GONE);
                    if(swipeRefresh.isRefreshing()){
                        swipeRefresh.setRefreshing(false);
                    }
                    try {
                        // A fragment that has left its activity has no context for a toast.
                        if (isAdded())
                            Toast.makeText(getContext(), result.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if (serviceName.equals("sms") ){
                    try {
                        // If "resultList" is missing or is not an array, getJSONArray throws, and
                        // control goes to the catch below.
                        final JSONArray resultList = result.getJSONArray("resultList");

                        if(resultList!=null){
                            // This local hides the smsRealm field. The write uses its own
                            // instance, which is closed right after, and the field's live results
                            // receive the change through Realm notifications.
                            Realm smsRealm = Realm.getDefaultInstance();

                            smsRealm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {

                                    // Every stored message is removed, for every process code and
                                    // not only for processCode, so the table afterwards holds only
                                    // this response's rows. Because the delete and the inserts
                                    // share one transaction, the listener fires once, after both.
                                    realm.delete(SmsMessage.class);

                                    for (int i = 0; i < resultList.length(); i++) {
                                        // An element that is not a JSON object is logged and
                                        // skipped; the others are still stored.
                                        try {
                                            realm.createObjectFromJson(SmsMessage.class, resultList.getJSONObject(i));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            smsRealm.close();

                            progressBar.setVisibility(View.GONE);
                            if(swipeRefresh.isRefreshing()){
                                swipeRefresh.setRefreshing(false);
                            }

                            // Runs only after the messages are stored. It sends the same
                            // parameters to UPDATE_SMS_URL under the service name "updateSMS".
                            updateSms();
                        }

                    } catch (JSONException e) {
                        // No list: nothing is stored or marked read, and the bar and spinner stop.
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        if(swipeRefresh.isRefreshing()){
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                }
                else if (serviceName.equals("updateSMS") ){
                    // A fragment that has left its activity has none to tell.
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if (mainActivity != null)
                        mainActivity.onSmsUpdated();
                }
            }
        };
    }

    /**
     * Builds the body by string concatenation, so the values go in unquoted. For example,
     * realCivilId 123, minCode 4 and processCode 7 give {"civilId":123,"minCode":4,"processCode":7
     * }. userParams must be set, which happens only for a logged-in user. If the JSON does not
     * parse, the error is logged and no request is sent.
     */
    public void loadSms() {

        try {

            String params ="{\"civilId\":"+userParams.get("realCivilId")+",\"minCode\":"+userParams.get("minCode")+",\"processCode\":"+ processCode +" }";
            JSONObject object = new JSONObject(params);
            apiClient.sendRequest("sms", SessionManager.GET_PROCESS_SMS_URL, object, getContext());

        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * Sends the same body as loadSms. The "updateSMS" service name routes the reply to the branch
     * that calls MainActivity.onSmsUpdated.
     */
    public void updateSms() {

        try {

            String params ="{\"civilId\":"+userParams.get("realCivilId")+",\"minCode\":"+userParams.get("minCode")+",\"processCode\":"+ processCode +" }";
            JSONObject object = new JSONObject(params);
            apiClient.sendRequest("updateSMS", SessionManager.UPDATE_SMS_URL, object, getContext());

        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // The host must implement the listener; any other context fails immediately on attach.
        if (context instanceof OnSmsListInteractionListener) {
            listener = (OnSmsListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
        }

        // Registered with this fragment as lifecycle owner. On back it disables itself and shows
        // SmsGroupListFragment with "back" set to 1. The key is added after setArguments, and it
        // still reaches the new fragment because that fragment holds the same Bundle object.
        androidx.activity.OnBackPressedCallback callback = new androidx.activity.OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                setEnabled(false);
                MainActivity mainActivity =((MainActivity) getActivity());

                SmsGroupListFragment smsGroupListFragment = new SmsGroupListFragment();
                Bundle bundle = new Bundle();
                smsGroupListFragment.setArguments(bundle);
                bundle.putInt("back", 1);

                mainActivity.replaceFragment(smsGroupListFragment, getResources().getString(R.string.nav_sms), R.color.colorPrimaryDark);

            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sms_list, container, false);

        progressBar = view.findViewById(R.id.progress_bar);

        noSmsView = view.findViewById(R.id.NoSms);

        dataHelper = new SessionManager(getActivity().getApplicationContext());
        // The client, the list, the first load and the swipe listener are all set up only for a
        // logged-in user. Otherwise the inflated layout is returned without them.
        if(dataHelper.isLoggedIn()) {
            userParams = dataHelper.getUserData();

            // getArguments() is read without a null check. If the "procCode" key is missing,
            // getInt returns 0.
            processCode = getArguments().getInt("procCode");

            createCallback(view);
            apiClient = new ApiRequestService(responseCallback, getContext(), dataHelper);

            // Set the adapter
            if (view instanceof LinearLayout) {
                Context context = view.getContext();
                recyclerView = (RecyclerView) view.findViewById(R.id.list);

                if (columnCount <= 1) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                } else {
                    recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
                }

                // Only reached when the layout root is a LinearLayout; otherwise smsRealm stays
                // null and onDestroyView skips its cleanup.
                smsRealm = Realm.getDefaultInstance();
                RealmQuery<SmsMessage> smsQuery = smsRealm.where(SmsMessage.class);
                smsQuery.equalTo("smsProcessId", processCode);

                smsList = smsQuery.findAll();

                int smsSize = smsList.size();
                // On first creation the recycler has no adapter yet, so this only chooses the
                // empty-state visibility. The scroll to the last item happens in the listener,
                // which uses the adapter already attached.
                if (recyclerView.getAdapter() != null && smsList.size() > 0) {
                    noSmsView.setVisibility(View.GONE);
                    recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                } else if (smsList.size() > 0) {
                    noSmsView.setVisibility(View.GONE);
                } else {
                    noSmsView.setVisibility(View.VISIBLE);
                }

                recyclerView.setAdapter(new SmsAdapter(smsList, listener));
                recyclerView.invalidate();

                // Runs after each write, including the response transaction. It scrolls using the
                // adapter set on the previous pass, then attaches a new adapter over the same
                // results.
                smsList.addChangeListener(new OrderedRealmCollectionChangeListener<RealmResults<SmsMessage>>() {
                    @Override
                    public void onChange(RealmResults<SmsMessage> changedResults, OrderedCollectionChangeSet changeSet) {
                        if (recyclerView.getAdapter() != null && smsList.size() > 0) {
                            noSmsView.setVisibility(View.GONE);
                            recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                        } else if (smsList.size() > 0) {
                            noSmsView.setVisibility(View.GONE);
                        } else {
                            noSmsView.setVisibility(View.VISIBLE);
                        }

                        changeSet.getState();
                        recyclerView.setAdapter(new SmsAdapter(smsList, listener));
                        recyclerView.invalidate();
                    }
                });
            }

            // This is the first load; later loads come from the swipe refresh or from smsReceiver.
            loadSms();

            swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
            // Define a listener that responds to layout refresh
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Each pull sends a full reload; the callback stops the spinner when the load
                    // ends.
                    loadSms();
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


    /**
     * Registered in onResume and unregistered in onPause, so a broadcast triggers a reload only
     * while the fragment is resumed.
     */
    BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The client and user data exist only when the view was made for a logged-in user.
            if (dataHelper.isLoggedIn())
                loadSms();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The instance and listener of the shown messages go with the view.
        if (smsRealm != null) {
            // smsList is non-null whenever smsRealm is, because both are set together in
            // onCreateView.
            smsList.removeAllChangeListeners();
            smsRealm.close();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a detached fragment keeps no reference to the activity.
        listener = null;
    }

    @Override
    public void onPause() {
        // Paired with the registration in onResume, so the receiver is registered only while the
        // fragment is resumed.
        getActivity().unregisterReceiver(smsReceiver);
        super.onPause();

    }

    @Override
    public void onResume() {
        // Only broadcasts with the action "SMS_FILTER" reach smsReceiver.
        getActivity().registerReceiver(smsReceiver, new IntentFilter("SMS_FILTER"));
        super.onResume();

    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnSmsListInteractionListener {
        /**
         * The adapter receives this listener from the fragment.
         */
        void onSmsSelected(SmsMessage item);
    }
}
