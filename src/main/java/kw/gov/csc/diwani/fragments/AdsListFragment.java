/*
 * Shows the logged-in user's ads in a list backed by a local Realm store and keeps that store in
 * step with the server. onCreateView builds a request client with one response callback, binds a
 * Realm query of stored ads to the list and sends the "ads" request. Pull-to-refresh sends that
 * request again, and so does an "ADS_FILTER" broadcast received while the fragment is resumed. A
 * successful "ads" reply rewrites the stored ads, which fires the query's change listener to
 * rebuild the list, then sends "updateAds", whose reply notifies the hosting MainActivity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.AdModel;
import app.network.ApiRequestService;
import app.network.ResponseListener;
import com.android.volley.VolleyError;
import kw.gov.csc.diwani.adapters.AdsAdapter;
import kw.gov.csc.diwani.utils.SessionManager;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.HashMap;

import kw.gov.csc.diwani.MainActivity;
import kw.gov.csc.diwani.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnAdSelectedListener}
 * interface.
 */
public class AdsListFragment extends Fragment {
    /**
     * Set in onAttach from the host activity and cleared in onDetach; each adapter made in
     * onCreateView is given it.
     */
    private OnAdSelectedListener listener;
    /**
     * Read from the "column-count" argument in onCreate; 1 or less gives a single-column linear
     * list, anything larger a grid with that many columns.
     */
    private int columnCount = 1;
    RecyclerView recyclerView;
    SessionManager session;
    /**
     * Static, so every instance shares it and it keeps its last value after the fragment is gone;
     * filled in onCreateView only for a logged-in session and read by both request methods.
     */
    public static HashMap<String,String> userData;
    /**
     * Found in the layout late in onCreateView; each branch of the response callback that ends a
     * load stops its spinner if it is running.
     */
    private SwipeRefreshLayout swipeRefresh;
    TextView emptyView;
    ProgressBar progressBar;
    ApiRequestService apiClient;
    /**
     * Built once per view and handed to the ApiRequestService; the tag sent with each request
     * ("ads" or "updateAds") picks the branch that handles its reply.
     */
    ResponseListener responseCallback = null;
    /**
     * Opened in onCreateView for the shown ads and closed in onDestroyView.
     */
    Realm realm;
    /**
     * Live query whose change listener refreshes the list whenever the stored ads change.
     */
    RealmResults<AdModel> ads;


    private BroadcastReceiver adsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The client and user data exist only when the view was made for a logged-in user.
            if (session.isLoggedIn())
                loadAds();
        }
    };

    /**
     * Builds the listener for every reply to this fragment's client. A network error, a null body
     * or an unsuccessful reply each hide the progress bar and end a running refresh; an
     * unsuccessful reply also shows its "message" field as a toast when the fragment is still
     * added.
     */
    void createResponseCallback(final View view)
    {
        responseCallback= new ResponseListener() {
            @Override
            public void onError(String tag, VolleyError error) {
                progressBar.setVisibility(View.GONE);
                if(swipeRefresh.isRefreshing()){
                    swipeRefresh.setRefreshing(false);
                }
            }
            @Override
            public void onResponse(String tag, boolean success, JSONObject response) {
                if(response==null)
                {
                    progressBar.setVisibility(View.GONE);

                    if(swipeRefresh.isRefreshing()){
                        swipeRefresh.setRefreshing(false);
                    }
                }
                else
                {
                    if (!success) {
                        progressBar.setVisibility(View.GONE);
                        if(swipeRefresh.isRefreshing()){
                            swipeRefresh.setRefreshing(false);
                        }
                        try {
                            if (isAdded())
                                Toast.makeText(getContext(), response.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }

                    // getJSONArray throws when "resultList" is absent; that is caught and logged
                    // below and the store is left unchanged.
                    if (tag.equals("ads")) {
                        JSONArray resultList = null;
                        try {
                            resultList = response.getJSONArray("resultList");

                            if (resultList != null) {
                                final JSONArray finalResultList = resultList;
                                // A separate Realm instance runs the write and is closed right
                                // after it; the view's own results see the change and their
                                // listener redraws the list.
                                Realm adsRealm = Realm.getDefaultInstance();
                                adsRealm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // Replace the stored ads with the received list
                                        realm.delete(AdModel.class);
                                        // An entry that can't be read as an object is logged and
                                        // skipped, while the rest are still stored in the same
                                        // transaction.
                                        for (int i = 0; i < finalResultList.length(); i++) {
                                            try {
                                                realm.createObjectFromJson(AdModel.class,finalResultList.getJSONObject(i));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                                adsRealm.close();
                                progressBar.setVisibility(View.GONE);
                                if(swipeRefresh.isRefreshing()){
                                    swipeRefresh.setRefreshing(false);
                                }

                                // Sent only after the stored ads are replaced, so the activity
                                // hears of an update only after a successful "ads" reply.
                                requestAdsUpdate();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    else if (tag.equals("updateAds")){
                        // The host must be a MainActivity, or this cast throws. A fragment that
                        // has left its activity has none to tell.
                        MainActivity mainActivity=(MainActivity)getActivity();
                        if (mainActivity != null)
                            mainActivity.onAdsUpdated();
                    }
                }
            }
        };

    }


    /**
     * Sends the "ads" request with a body made from the "realCivilId" and "minCode" entries of
     * userData, inserted without quotes, so each must already be JSON value text: "123" and "45"
     * give {"civilId":123,"minCode":45}. If the text does not parse, the JSONException is logged
     * and no request goes out. Needs userData and apiClient, which onCreateView sets only for a
     * logged-in session.
     */
    public  void loadAds()
    {
        JSONObject data = null;
        try {
            data = new JSONObject("{\"civilId\":" + userData.get("realCivilId") + ",\"minCode\":"+userData.get("minCode")+" }");
            apiClient.sendRequest("ads", SessionManager.EMP_ADS_URL, data, getContext());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the same body as loadAds but sends it to the update address under the "updateAds"
     * tag.
     */
    public  void requestAdsUpdate()
    {
        JSONObject data = null;
        try {
            data = new JSONObject("{\"civilId\":" + userData.get("realCivilId") + ",\"minCode\":"+userData.get("minCode")+" }");
            apiClient.sendRequest("updateAds", SessionManager.UPDATE_ADS_URL, data, getContext());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public AdsListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails at attach time with a
        // RuntimeException.
        if (context instanceof OnAdSelectedListener) {
            listener = (OnAdSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
        }
        // On back, the callback disables itself and asks the host to replace this fragment with a
        // MainFragment. Registered with the fragment as lifecycle owner, it is active only while
        // the fragment is at least started.
        OnBackPressedCallback callback = new OnBackPressedCallback ( true ) {
            @Override
            public void handleOnBackPressed() {
                // Code to handle 'back pressed' events
                setEnabled(false);
                ((MainActivity)getActivity()).replaceFragment(new MainFragment(),null, R.color.transparent);

            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ads_list, container, false);
        progressBar=(ProgressBar)view.findViewById(R.id.progress_bar);
        emptyView=(TextView)view.findViewById(R.id.NoAds);
        session=new SessionManager(getActivity().getApplicationContext());
        // Without a login the bare view is returned: no client, list binding, refresh listener or
        // first request.
        if (session.isLoggedIn()) {
            userData = session.getUserData();
        }
        else
        {
            return  view;
        }
        createResponseCallback(view);
        apiClient = new ApiRequestService(responseCallback,getContext(),session);
        // Set the adapter
        if (view instanceof LinearLayout) {
            Context context = view.getContext();
            recyclerView = (RecyclerView) view.findViewById(R.id.list);
            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
            }
            realm = Realm.getDefaultInstance();
            // Highest id first: stored ids 3, 7 and 5 are shown as 7, 5, 3.
            ads=realm.where(AdModel.class).findAll().sort("id", Sort.DESCENDING);
            ads.size();
            if(ads.size()>0)
                emptyView.setVisibility(View.GONE);
            else
                emptyView.setVisibility(View.VISIBLE);

            recyclerView.setAdapter(new AdsAdapter(ads, listener));
            recyclerView.invalidate();
            // Each change to the stored ads, such as the delete and re-insert done for a reply,
            // updates the empty message and sets a fresh adapter over the same live results.
            ads.addChangeListener(new OrderedRealmCollectionChangeListener<RealmResults<AdModel>>() {
                @Override
                public void onChange(RealmResults<AdModel> changedResults, OrderedCollectionChangeSet changeSet) {
                    if(ads.size()>0)
                        emptyView.setVisibility(View.GONE);
                    else
                        emptyView.setVisibility(View.VISIBLE);
                    changeSet.getState();
                    recyclerView.setAdapter(new AdsAdapter(ads, listener));
                    recyclerView.invalidate();

                }
            });

        }

        // Sent on every view creation; ads already stored are shown meanwhile.
        loadAds();
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        // Setup refresh listener which triggers new data loading
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAds();
            }
        });
        // Configure the refreshing colors
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The instance and listener of the shown ads go with the view.
        if (realm != null) {
            ads.removeAllChangeListeners();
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
        // Paired with onResume, so the receiver is registered only while the fragment is resumed
        // and broadcasts sent while paused are missed.
        getActivity().unregisterReceiver(adsReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Any "ADS_FILTER" broadcast reaching the activity triggers a reload through adsReceiver.
        getActivity().registerReceiver(adsReceiver,
                new IntentFilter("ADS_FILTER"));
        super.onResume();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnAdSelectedListener {
        void onAdSelected(AdModel ad, ImageView hero);
    }
}
