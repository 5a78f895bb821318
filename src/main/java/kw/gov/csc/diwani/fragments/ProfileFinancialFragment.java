/*
 * Shows one month of pay data for the logged-in user as an expandable list of three groups. The
 * data is read from a local Realm cache and refreshed from the server. On view creation it queries
 * the cache for the month in the static month and year, draws the list if sign rows exist, and
 * watches those rows for changes. The first resume, a pull-to-refresh or a month picked in the
 * dialog calls fetchProfileFinance. The response listener replaces every cached row with the
 * response's rows, tags them by month, runs the queries again and rebuilds the list.
 */
package kw.gov.csc.diwani.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.BenefitInfo;
import app.model.ExcuseType;
import app.model.SignType;

import app.network.ApiRequestService;
import app.network.ResponseListener;

import com.android.volley.VolleyError;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kw.gov.csc.diwani.MainActivity;
import kw.gov.csc.diwani.R;
import kw.gov.csc.diwani.adapters.ProfileItem;
import kw.gov.csc.diwani.adapters.ProfileListAdapter;
import kw.gov.csc.diwani.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFinancialFragment extends Fragment {

    /**
     * Hides the progress bar and handles responses from the API service.
     */
    ResponseListener responseCallback = null;

    /**
     * The swipe View to create the pull to refresh functionality.
     */
    private SwipeRefreshLayout swipeRefresh;

    ApiRequestService requestHelper;
    SessionManager sessionManager;
    ProgressBar progressBar;

    ProfileListAdapter adapter;
    ExpandableListView expandableList;

    /**
     * Group headers in display order, with groupChildren mapping each header object to its rows;
     * fillFinancialLists clears and refills both, and each new adapter is given these same
     * collections.
     */
    List<ProfileItem> groups = new ArrayList<>();
    HashMap<ProfileItem, List<ProfileItem>> groupChildren = new HashMap<>();

    /**
     * Position of the one open group; it starts at 0 because populateList always opens group 0.
     */
    private int expandedGroup = 0;
    /**
     * Static, so every instance and the picker's static listener read and write the same values;
     * month is 0-based as in Calendar (0 = January).
     */
    public static HashMap<String, String> userInfo;
    public static int month, year;

    /**
     * An instance field, so the automatic fetch in onResume runs once per fragment instance, not
     * once per created view.
     */
    boolean firstLoad = true;
    Realm realm;
    /**
     * Kept as a field so onDestroyView can remove its change listener; it holds the cache query
     * for the month that was current when the view was created.
     */
    RealmResults<SignType> signs;

    public ProfileFinancialFragment() {
        // Required empty public constructor
    }

    /**
     * Locale.setDefault changes the default for the whole process, so every later locale-dependent
     * call in the app is affected, not only this screen.
     */
    private void setArabicLocale() {
        Locale locale = new Locale("ar");
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.locale = locale;
        getContext().getResources().updateConfiguration(configuration, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Builds a fresh adapter over the current groups and groupChildren, so it must run after
     * fillFinancialLists has filled them.
     */
    private void populateList() {
        adapter = new ProfileListAdapter(getContext(), groups, groupChildren);
        expandableList.setAdapter(adapter);

        // Needs at least one group; fillFinancialLists always adds three.
        expandableList.expandGroup(0);

        // Keep only one group expanded at a time
        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Example: with group 0 open, expanding group 2 collapses 0 and records 2;
                // expanding the group that is already recorded collapses nothing.
                if ((expandedGroup != -1) && groupPosition != expandedGroup) {
                    expandableList.collapseGroup(expandedGroup);
                }
                expandedGroup = groupPosition;
            }
        });
    }

    /**
     * Rebuilds the three groups in a fixed order: SignType rows under the bank header, BenefitInfo
     * rows under the benefits header and ExcuseType rows under the cuts header. Each child's label
     * is the row's description followed by " :" and its value is the row's value. An empty result
     * still gives its header, with no children.
     */
    private void fillFinancialLists(RealmResults<SignType> signs, RealmResults<BenefitInfo> benefits, RealmResults<ExcuseType> excuses) {
        // Clearing first stops repeated calls from the change listener and the response handler
        // from stacking duplicate groups.
        groups.clear();
        groupChildren.clear();

        ProfileItem group = new ProfileItem(getResources().getString(R.string.nav_profile_financial_bank), true, true,"", null, null, null);
        groups.add(group);

        List<ProfileItem> items = new ArrayList<>();
        for (int i = 0; i < signs.size(); i++) {
            SignType obj = signs.get(i);
            ProfileItem item = new ProfileItem(obj.getDescription() + " :", false, false, obj.getValue(), null, null, null);
            items.add(item);
        }
        groupChildren.put(group, items);

        group = new ProfileItem(getResources().getString(R.string.nav_profile_financial_Benefits), true, true,"", null, null, null);
        groups.add(group);

        items = new ArrayList<>();
        for (int i = 0; i < benefits.size(); i++) {
            BenefitInfo obj = benefits.get(i);
            ProfileItem item = new ProfileItem(obj.getDescription() + " :", false, false, obj.getValue(), null, null, 100);
            items.add(item);
        }
        groupChildren.put(group, items);

        group = new ProfileItem(getResources().getString(R.string.nav_profile_financial_Cuts), true, true,"", null, null, null);
        groups.add(group);

        items = new ArrayList<>();
        for (int i = 0; i < excuses.size(); i++) {
            ExcuseType obj = excuses.get(i);
            ProfileItem item = new ProfileItem(obj.getDescription() + " :", false, false, obj.getValue(), null, null, 100);
            items.add(item);
        }
        groupChildren.put(group, items);
    }

    /**
     * Maps a 0-based Calendar month to an entry of the twelve-entry array, with index 0 as the
     * first entry; a value outside 0–11 throws ArrayIndexOutOfBoundsException.
     */
    public static String monthName(int month) {
        String[] months = new String[]{"يناير", "فبراير", "مارس", "أبريل", "مايو", "يونيو", "يوليو", "أغسطس", "سبتمبر", "أكتوبر", "نوفمبر", "ديسمبر"};
        return months[month];
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails with a RuntimeException unless the host activity implements
        // OnProfileFinancialInteractionListener.
        if (!(context instanceof OnProfileFinancialInteractionListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the strings and layout inflated there use the Arabic
        // configuration.
        setArabicLocale();
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }

        // The callback disables itself before the swap, so a second back press goes to the next
        // handler. The cast requires the host to be MainActivity.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                setEnabled(false);
                ((MainActivity) getActivity()).replaceFragment(new MainFragment(), null, R.color.transparent);
            }
        };
        // With this fragment as the lifecycle owner, the callback is removed when the fragment is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_financial, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        sessionManager = new SessionManager(getActivity().getApplicationContext());
        // When no user is logged in nothing else is set up, so the list, realm and refresh layout
        // stay null; onResume checks the login again and onDestroyView checks realm for null.
        if (sessionManager.isLoggedIn()) {
            userInfo = sessionManager.getUserData();

            expandableList = (ExpandableListView) view.findViewById(R.id.expandableListView);

            // The listener must exist before ApiRequestService is built, because the service is
            // given it in its constructor.
            createResponseListener(view);
            requestHelper = new ApiRequestService(responseCallback, getContext(), sessionManager);

            Calendar calendar = Calendar.getInstance(new Locale("ar"));
            // Resets the shared month and year to today each time the view is created, so a month
            // picked earlier does not carry over when the view is created again.
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);

            TextView pickerText = ((TextView) view.findViewById(R.id.picktText));
            pickerText.setText(monthName(month) + " , " + year);
            // The picker gets this same calendar, so the dialog opens on the creation-time month
            // and caps the year at that year.
            pickerText.setOnClickListener(new MonthPickerClickListener(this, pickerText, view, calendar));

            realm = Realm.getDefaultInstance();
            RealmQuery signTypeQuery = realm.where(SignType.class);
            // Rows are tagged "<index>_<month+1>-<year>". Matching the suffix with its leading
            // underscore selects one month: "_1-2024" matches "0_1-2024" but not "0_11-2024".
            signTypeQuery.endsWith("uniqueId", "_" + (month + 1) + "-" + year);
            signs = signTypeQuery.findAll();

            RealmQuery benefitQuery = realm.where(BenefitInfo.class);
            benefitQuery.endsWith("uniqueId", "_" + (month + 1) + "-" + year);
            final RealmResults<BenefitInfo> benefits = benefitQuery.findAll();

            RealmQuery benefitTypeQuery = realm.where(ExcuseType.class);
            benefitTypeQuery.endsWith("uniqueId", "_" + (month + 1) + "-" + year);
            final RealmResults<ExcuseType> excuses = benefitTypeQuery.findAll();

            // Draws from the cache only when sign rows exist for the month; with none, the list
            // stays empty until the fetch returns.
            if(signs.size() > 0){
                fillFinancialLists(signs, benefits, excuses);
                populateList();
            }

            // Fires after a commit changes this month's cached sign rows, including the response
            // transaction, and redraws from the same three result sets.
            signs.addChangeListener(new OrderedRealmCollectionChangeListener<RealmResults<SignType>>() {
                @Override
                public void onChange(RealmResults<SignType> results, OrderedCollectionChangeSet changeSet) {
                    changeSet.getState();
                    // The listener can outlive the fragment's attachment, and getResources would
                    // then fail, so it returns early.
                    if (getActivity() == null || !isAdded())
                        return;

                    if (signs.size() > 0) {
                        fillFinancialLists(signs, benefits, excuses);
                        populateList();
                    }
                }
            });

            swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    fetchProfileFinance(view);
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
        // The instance and listener of the shown month go with the view.
        if (realm != null) {
            signs.removeAllChangeListeners();
            realm.close();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only on the first resume of this instance; later resumes rely on the cache,
        // pull-to-refresh or the picker. The login check keeps it away from the fields that stay
        // null when logged out.
        if (firstLoad && sessionManager.isLoggedIn()) {
            firstLoad = false;
            progressBar.setVisibility(View.VISIBLE);
            fetchProfileFinance(getView());
        }
    }

    /**
     * Builds the callback that ApiRequestService calls. Each error, null and failure path hides
     * the progress bar and stops the refresh spinner, and the isAdded checks drop results that
     * arrive after the fragment has left its activity.
     */
    void createResponseListener(View view) {
        responseCallback = new ResponseListener() {
            @Override
            public void onError(String requestName, VolleyError error) {
                if (isAdded()) {
                    progressBar.setVisibility(View.GONE);
                    if (swipeRefresh.isRefreshing())
                        swipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(String requestName, boolean success, JSONObject response) {
                if (isAdded()) {
                    if (response == null) {
                        progressBar.setVisibility(View.GONE);
                        if (swipeRefresh.isRefreshing())
                            swipeRefresh.setRefreshing(false);
                    } else if (!success) {
                        progressBar.setVisibility(View.GONE);
                        if (swipeRefresh.isRefreshing())
                            swipeRefresh.setRefreshing(false);
                        try {
                            Toast.makeText(getContext(), response.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (requestName.equals("profileFinance")) {
                        // A missing array key leaves an empty array, and because the transaction
                        // below clears all three tables every time, that section ends up with no
                        // cached rows.
                        JSONArray financialInfo = new JSONArray();
                        JSONArray deductionInfo = new JSONArray();
                        JSONArray meritInfo = new JSONArray();
                        try {
                            financialInfo = response.getJSONArray("financialInfo");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            deductionInfo = response.getJSONArray("deductionInfo");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            meritInfo = response.getJSONArray("meritInfo");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // A separate Realm reference is opened for the write and the queries after
                        // it, and it is closed once the list is rebuilt.
                        Realm mRealm = Realm.getDefaultInstance();
                        JSONArray finalFinancialInfo = financialInfo;
                        JSONArray finalDeductionInfo = deductionInfo;
                        JSONArray finalMeritInfo = meritInfo;
                        mRealm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Empties the three tables for every month, so the cache only ever
                                // holds the month of the latest response.
                                realm.delete(SignType.class);
                                realm.delete(BenefitInfo.class);
                                realm.delete(ExcuseType.class);

                                for (int i = 0; i < finalFinancialInfo.length(); i++) {
                                    try {
                                        JSONObject obj = finalFinancialInfo.getJSONObject(i);
                                        // Tags each row with its array position and month, e.g.
                                        // index 2 for March 2024 gives "2_3-2024". The static
                                        // month and year are read when the response arrives, so
                                        // they must still hold the requested month.
                                        obj.put("uniqueId", i + "_" + (month + 1) + "-" + year);
                                        // A row that fails to convert is printed and skipped, and
                                        // the other rows are still stored.
                                        realm.createObjectFromJson(SignType.class, obj);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // deductionInfo rows are stored as BenefitInfo, so they appear in
                                // the second group.
                                for (int i = 0; i < finalDeductionInfo.length(); i++) {
                                    try {
                                        JSONObject obj = finalDeductionInfo.getJSONObject(i);
                                        obj.put("uniqueId", i + "_" + (month + 1) + "-" + year);
                                        realm.createObjectFromJson(BenefitInfo.class, obj);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // meritInfo rows are stored as ExcuseType, so they appear in the
                                // third group.
                                for (int i = 0; i < finalMeritInfo.length(); i++) {
                                    try {
                                        JSONObject obj = finalMeritInfo.getJSONObject(i);
                                        obj.put("uniqueId", i + "_" + (month + 1) + "-" + year);
                                        realm.createObjectFromJson(ExcuseType.class, obj);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                        // The queries are run again instead of reusing the signs field, because
                        // the month may have changed through the picker since the view was
                        // created.
                        RealmQuery signTypeQuery = mRealm.where(SignType.class);
                        signTypeQuery.endsWith("uniqueId", "_" + (month + 1) + "-" + year);
                        final RealmResults<SignType> signs = signTypeQuery.findAll();

                        RealmQuery benefitQuery = mRealm.where(BenefitInfo.class);
                        benefitQuery.endsWith("uniqueId", "_" + (month + 1) + "-" + year);
                        final RealmResults<BenefitInfo> benefits = benefitQuery.findAll();

                        RealmQuery benefitTypeQuery = mRealm.where(ExcuseType.class);
                        benefitTypeQuery.endsWith("uniqueId", "_" + (month + 1) + "-" + year);
                        final RealmResults<ExcuseType> excuses = benefitTypeQuery.findAll();

                        Activity mActivity = getActivity();
                        if (isAdded() && mActivity != null) {
                            // Rebuilds from the new results, so the list is replaced even when all
                            // three sections came back empty.
                            fillFinancialLists(signs, benefits, excuses);
                            populateList();

                        }
                        mRealm.close();
                        progressBar.setVisibility(View.GONE);
                        if (swipeRefresh.isRefreshing())
                            swipeRefresh.setRefreshing(false);
                    }
                }
            }
        };
    }

    /**
     * Sends the financial-data request for the static month and year, and the reply reaches the
     * listener under the name "profileFinance". The civilId and minCode come from userInfo and are
     * put into the JSON text without quotes. The month is padded to two digits: month 0 gives 01
     * and month 10 gives 11. If the text fails to parse, the exception is printed and nothing is
     * sent.
     */
    public void fetchProfileFinance(View view) {
        progressBar.setVisibility(View.VISIBLE);
        //Prepare the request body
        JSONObject reqBody = null;
        try {
            reqBody = new JSONObject("{" +
                    "\"civilId\":" + userInfo.get("realCivilId") + "" +
                    ",\"minCode\":" + userInfo.get("minCode") + "" +
                    ",\"month\":" + ((month + 1) < 10 ? ("0" + (month + 1)) : (month + 1)) +
                    ",\"year\":" + year +
                    "}");

            //Endpoint of the financial data
            String url = SessionManager.FINANCIAL_DATA_URL;

            requestHelper.sendRequest("profileFinance", url, reqBody, getContext());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnProfileFinancialInteractionListener {
    }

    /**
     * Opens the month picker. It holds the fragment to refetch, the label to update, the root view
     * and the creation-time calendar that sets the picker's start month and year bounds.
     */
    private static class MonthPickerClickListener implements View.OnClickListener {
        final ProfileFinancialFragment fragment;
        final TextView pickerText;
        final View rootView;
        final Calendar calendar;

        MonthPickerClickListener(ProfileFinancialFragment fragment, TextView pickerText, View rootView, Calendar calendar) {
            this.fragment = fragment;
            this.pickerText = pickerText;
            this.rootView = rootView;
            this.calendar = calendar;
        }

        @Override
        public void onClick(View v) {
            MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(fragment.getActivity(), new MonthPickedListener(this),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
            builder.setActivatedMonth(calendar.get(Calendar.MONTH));
            // Years run from 2015 to the calendar's year, with the full range of months 0–11 in
            // every year.
            builder.setMinYear(2015);
            builder.setActivatedYear(calendar.get(Calendar.YEAR));
            builder.setMaxYear(calendar.get(Calendar.YEAR));
            builder.setMinMonth(0);
            builder.setTitle("اختر شهر الحضور والانصراف");
            builder.setMonthRange(0, 11);
            builder.setOnMonthChangedListener(new MonthPickerDialog.OnMonthChangedListener() {
                @Override
                public void onMonthChanged(int selectedMonth) {

                }
            });
            builder.setOnYearChangedListener(new MonthPickerDialog.OnYearChangedListener() {
                @Override
                public void onYearChanged(int selectedYear) {

                }
            });
            builder.build().show();
        }

        /**
         * Receives the picked 0-based month and the picked year from the dialog.
         */
        static class MonthPickedListener implements MonthPickerDialog.OnDateSetListener {
            final MonthPickerClickListener clickListener;

            MonthPickedListener(MonthPickerClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onDateSet(int selectedMonth, int selectedYear) {
                clickListener.pickerText.setText(monthName(selectedMonth) + " , " + selectedYear);
                // The static fields must be written before the fetch, because both the request
                // body and the row tags in the response handler read them.
                month = selectedMonth;
                year = selectedYear;
                clickListener.fragment.fetchProfileFinance(clickListener.rootView);
            }
        }
    }
}
