/*
 * Shows the active Document rows with docTypeId 1 from the default Realm, newest id first, and
 * refreshes the stored documents from the server. onCreateView builds the callback and the API
 * client, opens a Realm instance that lives as long as the view, binds the live results to the
 * recycler and then sends the request. When the response arrives, the callback replaces every
 * stored Document in a separate transaction. Realm then notifies the live results, and their
 * change listener rebinds the adapter, toggles the empty-state text and hides the progress bar.
 * onDestroyView removes that listener and closes the instance.
 */
package kw.gov.csc.diwani.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Document;
import app.network.ApiRequestService;
import app.network.ResponseListener;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import kw.gov.csc.diwani.MainActivity;
import kw.gov.csc.diwani.R;
import kw.gov.csc.diwani.adapters.PublicAdsAdapter;
import kw.gov.csc.diwani.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnPublicAdInteractionListener}
 * interface.
 */
public class PublicAdsListFragment extends Fragment {

    /**
     * Read from the "column-count" argument in onCreate. A value of 1 or less gives a vertical
     * list; a larger value gives a grid with that many columns.
     */
    private int columnCount = 1;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView noAdsView;
    SessionManager dataHelper;
    ApiRequestService apiClient;
    /**
     * Must be built by createCallback before apiClient, because the client receives it in its
     * constructor.
     */
    ResponseListener responseCallback = null;
    /**
     * Opened in onCreateView and closed in onDestroyView; ads is only usable while this instance
     * is open.
     */
    Realm publicRealm;
    /**
     * Live query results. Realm updates them after each write transaction and then calls the
     * change listener added in onCreateView.
     */
    RealmResults<Document> ads;

    /**
     * The host activity, set in onAttach and cleared in onDetach. It is handed to each adapter so
     * that item taps reach the activity.
     */
    private OnPublicAdInteractionListener listener;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public PublicAdsListFragment() {
    }

    /**
     * The view parameter is not read. Each branch first checks isAdded(), so a response that
     * arrives after the fragment has left its activity changes nothing.
     */
    void createCallback(View view){

        responseCallback = new ResponseListener() {

            @Override
            public void onError(String serviceName, com.android.volley.VolleyError error) {
                if(isAdded()) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(String serviceName, boolean success, JSONObject result) {
                if(isAdded()) {
                    // A null result or a false success flag ends the load. The toast reads the
                    // server's "message" field; if that field is missing, the exception is only
                    // logged.
                    if (result == null) {
                        progressBar.setVisibility(View.GONE);
                    } else if (success == false) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            Toast.makeText(getContext(), result.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (serviceName.equals("publicAds")) {
                        // Only the "publicAds" service name is stored. A successful response under
                        // any other name leaves the progress bar visible.
                        try {
                            final JSONArray resultList = result.getJSONArray("resultList");

                            // The write uses its own instance, which is closed right after.
                            // publicRealm and its results learn of the change through Realm
                            // notifications.
                            Realm adsRealm = Realm.getDefaultInstance();

                            adsRealm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {

                                    // Every Document row is removed, not only the docTypeId 1
                                    // rows, so the table afterwards holds only the rows from
                                    // resultList. The delete and the inserts share one
                                    // transaction, so observers never see an empty table in
                                    // between.
                                    realm.delete(Document.class);

                                    for (int i = 0; i < resultList.length(); i++) {
                                        // An element that is not a JSON object is logged and
                                        // skipped; the other elements are still stored.
                                        try {
                                            realm.createObjectFromJson(Document.class, resultList.getJSONObject(i));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            adsRealm.close();

                            progressBar.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            // When "resultList" is missing or is not an array, nothing is written
                            // and the progress bar stays visible.
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
    }

    /**
     * Sends an empty JSON body under the service name "publicAds", which the callback uses to
     * choose its branch. apiClient must already exist, so this can only be called after
     * onCreateView has run.
     */
    public void loadPublicAds() {

        try {
            String params ="{}";
            JSONObject object = new JSONObject(params);
            apiClient.sendRequest("publicAds", SessionManager.PUBLIC_ADS_URL, object, getContext());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other context fails immediately on attach.
        if (context instanceof OnPublicAdInteractionListener) {
            listener = (OnPublicAdInteractionListener) context;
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

        // Registered with this fragment as lifecycle owner, so the dispatcher uses it only while
        // the fragment is started and drops it when the fragment is destroyed. On back it disables
        // itself and shows MasterFragment, passing null and R.color.transparent.
        androidx.activity.OnBackPressedCallback callback = new androidx.activity.OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                setEnabled(false);
                MainActivity mainActivity =((MainActivity) getActivity());
                mainActivity.replaceFragment(new MasterFragment(), null, R.color.transparent);

            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_public_ads_list, container, false);

        progressBar = view.findViewById(R.id.progress_bar);
        // Shown from the start. The change listener or the callback hides it.
        progressBar.setVisibility(View.VISIBLE);

        noAdsView = view.findViewById(R.id.NoAds);

        // The result of getUserData is discarded here; dataHelper itself is passed to the API
        // client.
        dataHelper = new SessionManager(getActivity().getApplicationContext());
        dataHelper.getUserData();

        createCallback(view);
        apiClient = new ApiRequestService(responseCallback, getContext(), dataHelper);

        // Set the adapter
        if (view instanceof LinearLayout) {
            // This block runs only when the layout root is a LinearLayout. Otherwise publicRealm
            // stays null, onDestroyView skips its cleanup, and loadPublicAds still runs.
            Context context = view.getContext();
            recyclerView = (RecyclerView) view.findViewById(R.id.list);

            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
            }

            publicRealm = Realm.getDefaultInstance();
            RealmQuery<Document> publicAds = publicRealm.where(Document.class);
            // The one-element array matches docTypeId 1 only. Together with activeFlag true and a
            // descending sort on id, stored ids 3, 7 and 5 show as 7, 5, 3.
            publicAds.in("docTypeId", new Integer[]{1});
            publicAds.equalTo("activeFlag", true);
            ads = publicAds.findAll().sort("id", Sort.DESCENDING);

            int adsSize = ads.size();
            // At this point the empty-state text reflects only what is already cached; the
            // listener repeats the check after each write.
            if(ads.size()>0){
                noAdsView.setVisibility(View.GONE);
            }
            else{
                noAdsView.setVisibility(View.VISIBLE);
            }

            recyclerView.setAdapter(new PublicAdsAdapter(ads, listener));
            recyclerView.invalidate();

            // Each change, including the one from the response transaction, builds a new adapter
            // over the same results and hides the progress bar.
            ads.addChangeListener(new OrderedRealmCollectionChangeListener<RealmResults<Document>>() {
                @Override
                public void onChange(RealmResults<Document> changedResults, OrderedCollectionChangeSet changeSet) {
                    if(ads.size()>0){
                        noAdsView.setVisibility(View.GONE);
                    }
                    else{
                        noAdsView.setVisibility(View.VISIBLE);
                    }

                    changeSet.getState();
                    recyclerView.setAdapter(new PublicAdsAdapter(ads, listener));
                    recyclerView.invalidate();

                    progressBar.setVisibility(View.GONE);
                }
            });
        }

        // Runs whether or not the list was set up; the response comes back later through
        // responseCallback.
        loadPublicAds();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The instance and listener of the shown list go with the view.
        if (publicRealm != null) {
            // ads is non-null whenever publicRealm is, because both are set together in
            // onCreateView.
            ads.removeAllChangeListeners();
            publicRealm.close();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a detached fragment keeps no reference to the activity.
        listener = null;
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnPublicAdInteractionListener {
        void onAdSelected(Document item, ImageView imageView);
    }
}
