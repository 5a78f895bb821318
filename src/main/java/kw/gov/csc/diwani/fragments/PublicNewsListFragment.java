/*
 * Shows the active Document rows with docTypeId 5 from the default Realm, newest id first, and
 * refreshes the stored documents from the server. onCreateView builds the callback and the API
 * client, opens a Realm instance that is kept until onDestroyView, binds the live results to the
 * recycler and then calls loadPublicNews. The request uses the "publicAds" service name and URL,
 * and its response replaces every stored Document in one transaction. The change listener on the
 * live results then rebinds the adapter, updates the empty-state text and hides the progress bar,
 * which is shown only while a request is pending.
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
import kw.gov.csc.diwani.adapters.PublicNewsAdapter;
import kw.gov.csc.diwani.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnNewsListInteractionListener}
 * interface.
 */
public class PublicNewsListFragment extends Fragment {

    /**
     * Read from the "column-count" argument in onCreate. A value of 1 or less gives a vertical
     * list; a larger value gives a grid with that many columns.
     */
    private int columnCount = 1;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView noNewsView;
    SessionManager dataHelper;
    ApiRequestService apiClient;
    /**
     * Must be built by createCallback before apiClient, because the client receives it in its
     * constructor.
     */
    ResponseListener responseCallback = null;
    /**
     * Opened in onCreateView and closed in onDestroyView; news is only usable while this instance
     * is open.
     */
    Realm publicRealm;
    /**
     * Live query results. Realm refreshes them after each write and then calls the change listener
     * added in onCreateView.
     */
    RealmResults<Document> news;

    /**
     * The host activity, set in onAttach and cleared in onDetach and handed to each adapter.
     */
    private OnNewsListInteractionListener listener;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public PublicNewsListFragment() {
    }

    /**
     * Same handling as in PublicAdsListFragment, except that only the toast checks isAdded(); the
     * other calls touch this fragment's own views.
     */
    void createCallback(View view){

        responseCallback = new ResponseListener() {

            @Override
            public void onError(String serviceName, com.android.volley.VolleyError error) {
                // Hides the bar whether or not the fragment is still added.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String serviceName, boolean success, JSONObject result) {
                if (result == null) {
                    // A null result or a false success flag ends the load. A missing "message"
                    // field is only logged.
                    progressBar.setVisibility(View.GONE);
                }
                else if (success == false) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        // A fragment that has left its activity has no context for a toast.
                        if (isAdded())
                            Toast.makeText(getContext(), result.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if (serviceName.equals("publicAds")) {
                    // The news list handles the same "publicAds" response as the ads list. A
                    // successful response under any other name leaves the progress bar visible.
                    try {
                        final JSONArray resultList = result.getJSONArray("resultList");

                        // The write uses its own instance, which is closed right after;
                        // publicRealm's results see the change through Realm notifications.
                        Realm newsRealm = Realm.getDefaultInstance();

                        newsRealm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {

                                // Every Document row is removed, including the docTypeId 1 rows
                                // shown by the ads list. The delete and the inserts share one
                                // transaction, so observers never see an empty table in between.
                                realm.delete(Document.class);

                                for (int i = 0; i < resultList.length(); i++) {
                                    // An element that is not a JSON object is logged and skipped;
                                    // the others are still stored.
                                    try {
                                        realm.createObjectFromJson(Document.class, resultList.getJSONObject(i));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        newsRealm.close();

                        progressBar.setVisibility(View.GONE);

                    } catch (JSONException e) {
                        // When "resultList" is missing or is not an array, nothing is written and
                        // the progress bar stays visible.
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Needs progressBar and apiClient, so it can only be called after onCreateView. It shows the
     * bar and then sends an empty JSON body under the service name "publicAds", which the callback
     * uses to choose its branch.
     */
    public void loadPublicNews() {

        progressBar.setVisibility(View.VISIBLE);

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
        if (context instanceof OnNewsListInteractionListener) {
            listener = (OnNewsListInteractionListener) context;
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
        // MasterFragment, passing null and R.color.transparent.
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
        View view = inflater.inflate(R.layout.fragment_public_news_list, container, false);

        progressBar = view.findViewById(R.id.progress_bar);
        // Hidden at first; loadPublicNews shows it when the request is sent.
        progressBar.setVisibility(View.GONE);

        noNewsView = view.findViewById(R.id.NoAds);
        // Hidden until the query below decides whether anything is cached.
        noNewsView.setVisibility(View.GONE);

        dataHelper = new SessionManager(getActivity().getApplicationContext());
        dataHelper.getUserData();

        createCallback(view);
        apiClient = new ApiRequestService(responseCallback, getContext(), dataHelper);

        // Set the adapter
        if (view instanceof LinearLayout) {
            // This block runs only when the layout root is a LinearLayout. Otherwise publicRealm
            // stays null, onDestroyView skips its cleanup, and loadPublicNews still runs.
            Context context = view.getContext();
            recyclerView = (RecyclerView) view.findViewById(R.id.list);

            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
            }

            publicRealm = Realm.getDefaultInstance();
            RealmQuery<Document> publicNews = publicRealm.where(Document.class);
            publicNews.in("docTypeId", new Integer[]{5});     // 5: Public News
            publicNews.equalTo("activeFlag", true);
            // With a descending sort on id, stored ids 12, 40 and 7 are shown as 40, 12, 7.
            news = publicNews.findAll().sort("id", Sort.DESCENDING);

            int newsSize = news.size();
            // At this point the empty-state text reflects only what is already cached; the
            // listener repeats the check after each write.
            if(news.size()>0){
                noNewsView.setVisibility(View.GONE);
            }
            else{
                noNewsView.setVisibility(View.VISIBLE);
            }

            recyclerView.setAdapter(new PublicNewsAdapter(news, listener));
            recyclerView.invalidate();
            // loadPublicNews, called at the end of this method, shows the bar again.
            progressBar.setVisibility(View.GONE);

            // Each change, including the one from the response transaction, builds a new adapter
            // over the same results and hides the progress bar.
            news.addChangeListener(new OrderedRealmCollectionChangeListener<RealmResults<Document>>() {
                @Override
                public void onChange(RealmResults<Document> changedResults, OrderedCollectionChangeSet changeSet) {
                    if(news.size()>0){
                        noNewsView.setVisibility(View.GONE);
                    }
                    else{
                        noNewsView.setVisibility(View.VISIBLE);
                    }

                    changeSet.getState();
                    recyclerView.setAdapter(new PublicNewsAdapter(news, listener));
                    recyclerView.invalidate();

                    progressBar.setVisibility(View.GONE);
                }
            });
        }

        // Runs whether or not the list was set up; the response comes back later through
        // responseCallback.
        loadPublicNews();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The instance and listener of the shown list go with the view.
        if (publicRealm != null) {
            // news is non-null whenever publicRealm is, because both are set together in
            // onCreateView.
            news.removeAllChangeListeners();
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
    public interface OnNewsListInteractionListener {
        /**
         * The adapter receives this listener from the fragment.
         */
        void onNewsSelected(Document item);
    }
}
