/*
 * Shows the logged-in user's vacation balance for a type picked from a spinner. For most type
 * codes it draws a two-slice pie chart with info rows; for code "2" it draws a tappable list whose
 * rows open a detail panel. Vacation types, info items and per-type balances are cached in Realm,
 * and the view shows cached data first. Each spinner selection or swipe refresh clears the cached
 * balances and asks the server again through ApiRequestService. Replies reach the ResponseListener
 * built in createCallback, which rewrites the matching Realm table in one transaction and redraws.
 * vacationTypeCode is shared state: requests, replies and both change listeners read it to choose
 * between the two display modes.
 */
package kw.gov.csc.diwani.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.model.LookupItem;
import app.model.VacationBalance;
import app.model.VacationRequest;
import app.model.VacationType;
import app.network.ApiRequestService;
import app.network.ResponseListener;
import kw.gov.csc.diwani.MainActivity;
import kw.gov.csc.diwani.R;
import kw.gov.csc.diwani.utils.CustomTypefaceSpan;
import kw.gov.csc.diwani.utils.LabeledValue;
import kw.gov.csc.diwani.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VacationBalanceFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Assigned in onCreateView after createCallback runs; the callback only reads it once a reply
     * arrives, by which time it is set.
     */
    private SwipeRefreshLayout swipeRefresh;

    SessionManager prefs;

    ProgressBar progressBar;
    PieChart balanceChart;
    PieDataSet balanceDataSet;
    Spinner typesSpinner;
    /**
     * Starts as "21" and is overwritten by populateTypesSpinner, onItemSelected and swipe refresh.
     * The value "2" routes requests, replies and listeners to the per-type list; any other value
     * routes them to the chart.
     */
    String vacationTypeCode = "21";
    /** The stored balances the view's change listeners watch; they are removed with the view. */
    RealmResults<LookupItem> infoList;
    /**
     * Live results of every stored VacationBalance, watched by the second change listener, which
     * only draws when the code is "2".
     */
    RealmResults<VacationBalance> sickBalanceList;

    /**
     * searchForm and rowDetails are always toggled in opposite directions, so one of them is
     * visible; the back callback decides what to do from rowDetails' visibility.
     */
    LinearLayout searchForm;
    LinearLayout rowDetails;

    Button backButton;
    ApiRequestService requestHelper;
    /**
     * Static, so it is shared by every instance and replaced on each logged-in view creation;
     * requestBalance reads its "civilId" entry.
     */
    public static HashMap<String, String> userData;

    /**
     * Must be built before the ApiRequestService constructor runs, because that constructor
     * receives the field's value at that moment.
     */
    ResponseListener requestCallback = null;

    public VacationBalanceFragment() {
        // Required empty public constructor
    }

    /**
     * Appends one title/value row to the details panel. Only the string "even" tints the
     * background; any other value, "" included, keeps the layout's default.
     */
    private void addDetailRow(View v, String title, String value, String background) {
        LinearLayout layout = v.findViewById(R.id.content_row_details);
        View sub = LayoutInflater.from(v.getContext()).inflate(R.layout.profile_row, layout, false);
        TextView titleTV = sub.findViewById(R.id.rowtitle);
        TextView valueTV = sub.findViewById(R.id.rowvalue);
        titleTV.setText(title);
        valueTV.setText(value);
        if (background.equals("even")) {
            sub.setBackgroundColor(getResources().getColor(R.color.even));
        }
        layout.addView(sub);
    }

    /**
     * Same as addDetailRow, but uses the vacations_info_row layout and appends to the main content
     * list.
     */
    private void addInfoRow(View v, String title, String value, String background) {
        LinearLayout layout = v.findViewById(R.id.content);
        View sub = LayoutInflater.from(v.getContext()).inflate(R.layout.vacations_info_row, layout, false);
        TextView titleTV = sub.findViewById(R.id.rowtitle);
        TextView valueTV = sub.findViewById(R.id.rowvalue);
        titleTV.setText(title);
        valueTV.setText(value);
        if (background.equals("even")) {
            sub.setBackgroundColor(getResources().getColor(R.color.even));
        }
        layout.addView(sub);
    }

    /**
     * Appends a title-only row to the content list. Clicking it hides the list, shows the details
     * panel and fills it from the stored VacationBalance whose vactypeName equals the row's text.
     */
    private void addSickRow(View v, String title, String background) {
        LinearLayout layout = v.findViewById(R.id.content);
        View sub = LayoutInflater.from(v.getContext()).inflate(R.layout.vacations_sick_row, layout, false);
        TextView titleTV = sub.findViewById(R.id.rowtitle);
        titleTV.setText(title);
        if (background.equals("even")) {
            sub.setBackgroundColor(getResources().getColor(R.color.even));
        }
        LinearLayout row = sub.findViewById(R.id.row);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchForm.setVisibility(View.GONE);
                rowDetails.setVisibility(View.VISIBLE);
                // The lookup goes by the text shown in the row; if several stored balances share
                // that name, findFirst returns the first one.
                String vactypeName = ((TextView)view.findViewById(R.id.rowtitle)).getText().toString();

                Realm realm = Realm.getDefaultInstance();
                RealmQuery<VacationBalance> realmQuery = realm.where(VacationBalance.class);
                realmQuery.equalTo("vactypeName", vactypeName);
                VacationBalance vb = realmQuery.findFirst();

                LinearLayout layout = v.findViewById(R.id.content_row_details);
                // Clears the panel first, so tapping one row after another shows only the latest
                // balance's four rows.
                layout.removeAllViews();
                addDetailRow(v, "نوع الاجازة:", vb.getVactypeNameText(), "");
                addDetailRow(v, "عدد الايام المتاحة:", vb.getStartBalancesDaysText(), "");
                addDetailRow(v, "عدد الايام المستنفذة:", ""+vb.getConsumeBalanceValue(), "");
                addDetailRow(v, "المتبقي", vb.getTotalBalanceText(), "");
                // Every getter on vb runs before the close, because a managed Realm object cannot
                // be read after its instance closes.
                realm.close();
            }
        });
        layout.addView(sub);
    }

    /**
     * Builds two-line center text: the number, then the 15-character label, so s.length()-15 is
     * where the label starts. For totalBalance 30 the text is "30\n" plus the label, 18 chars:
     * chars 0–3 are drawn at double size, chars 3–18 at 0.6 size, and all of it in gray with the
     * asset font.
     */
    private SpannableString createCenterText(int totalBalance) {
        Typeface tf = Typeface.createFromAsset(getContext().getApplicationContext().getAssets(), "fonts/saudi.otf");
        CustomTypefaceSpan patchedSpan = new CustomTypefaceSpan("saudifont", tf);

        SpannableString s = new SpannableString(totalBalance+"\nالرصيد الاجمالي");
        s.setSpan(new RelativeSizeSpan(2f), 0, s.length()-15, 0);
        s.setSpan(new RelativeSizeSpan(.6f), s.length()-15, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#5b6677")), 0, s.length(), 0);
        s.setSpan(patchedSpan, 0, s.length(), 0);
        return s;
    }

    /**
     * Redraws the content list from the info items and feeds the chart. It clears the list first,
     * so the calls from both the reply handler and the change listener never stack duplicate rows.
     */
    public void showBalance(View v, RealmResults<LookupItem> infoList) {
        balanceChart.setVisibility(View.VISIBLE);
        LinearLayout layout = v.findViewById(R.id.content);
        layout.removeAllViews();
        int i = 0;
        int totalBalance = 0;
        int consumedBalance = 0;
        for (LookupItem li : infoList) {
            // Odd positions get the "even" tint: rows 0, 2 and 4 stay plain, while rows 1, 3 and 5
            // are tinted.
            addInfoRow(v, li.getDescriptionText(), li.getValueText(), i%2 != 0?"even":"");
            i++;
            // Only items named totalBalance and consumedBalance feed the chart, and a missing one
            // leaves its value at 0. A value that is not an integer makes parseInt throw
            // NumberFormatException.
            if (li.getNameText().equals("totalBalance")) {
                totalBalance = Integer.parseInt(li.getValueText());
            } else if (li.getNameText().equals("consumedBalance")) {
                consumedBalance = Integer.parseInt(li.getValueText());
            } else if (li.getNameText().equals("balanceDays")) {
                Integer.parseInt(li.getValueText());
            }
        }

        List<PieEntry> slices = new ArrayList<>();
        // Slice order fixes the colors: index 0 takes the primary color and index 1 the light
        // gray, and the legend loop below matches colors by the same indexes.
        slices.add(new PieEntry(totalBalance, 0));
        slices.add(new PieEntry(consumedBalance, 1));

        // The data set is created once and kept in a field; later calls only swap its entries, so
        // the colors set here stay in place.
        if (balanceDataSet == null) {
            balanceDataSet = new PieDataSet(slices,
                    getResources().getString(R.string.nav_vacation_balance));
            int[] MY_COLORS = {
                    getContext().getColor(R.color.colorPrimary),
                    Color.rgb(218, 227, 234)};
            balanceDataSet.setColors(MY_COLORS);
        } else {
            balanceDataSet.setEntries(slices);
        }

        balanceDataSet.setSliceSpace(3f);
        balanceDataSet.setValueTextSize(14f);
        balanceDataSet.setDrawValues(false);

        // Each call wraps the same data set in a new PieData.
        PieData balanceChartData = new PieData(balanceDataSet);
        balanceChart.setData(balanceChartData);

        balanceChart.setExtraTopOffset(5);
        Legend l = balanceChart.getLegend();
        l.setEnabled(true);

        List<LegendEntry> l_entries = new ArrayList<>();
        List<String> entryLables = new ArrayList<>();
        entryLables.add("الرصيد الاجمالي : "+totalBalance+" يوم");
        entryLables.add("الرصيد المستهلك : "+consumedBalance+ " يوم");

        // i is reused from the row loop. Entries 0 and 1 take data set colors 0 and 1, so each
        // label sits beside its slice's color: with total 30 and consumed 12, the primary-colored
        // entry reads 30 and the gray one reads 12.
        for (i = 0; i < entryLables.size(); i++) {
            LegendEntry entry = new LegendEntry();
            entry.formColor = balanceDataSet.getColor(i);
            entry.label = entryLables.get(i);
            l_entries.add(entry);
        }
        // setCustom replaces the legend the chart would build itself with exactly these two
        // entries.
        l.setCustom(l_entries);
        l.setTypeface(Typeface.createFromAsset(getContext().getApplicationContext().getAssets(), "fonts/saudi.otf"));
        l.setTextSize(14f);
        l.setDirection(Legend.LegendDirection.RIGHT_TO_LEFT);

        balanceChart.setCenterText(createCenterText(totalBalance));
        balanceChart.animateXY(1400, 1400);
        balanceChart.invalidate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interface, or attaching throws RuntimeException.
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
            String param1 = getArguments().getString("param1");
            String param2 = getArguments().getString("param2");
        }
        // While the details panel is open, back returns to the list. Otherwise the callback
        // disables itself, so it stops catching back presses, and swaps in MainFragment.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (rowDetails != null && rowDetails.getVisibility() == View.VISIBLE) {
                    searchForm.setVisibility(View.VISIBLE);
                    rowDetails.setVisibility(View.GONE);
                } else {
                    setEnabled(false);
                    ((MainActivity)getActivity()).replaceFragment(new MainFragment(), null, R.color.transparent);
                }
            }
        };
        // The fragment is passed as lifecycle owner, so the dispatcher drops the callback once the
        // fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_vacations_balance, container, false);
        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);

        prefs = new SessionManager(getActivity().getApplicationContext());
        // Everything below runs only for a logged-in session; otherwise the inflated view is
        // returned with every field but progressBar and prefs unset.
        if (prefs.isLoggedIn()) {
            userData = prefs.getUserData();

            // The callback has to exist before the helper is constructed, because the helper keeps
            // whatever requestCallback holds at that point.
            createCallback(v);
            requestHelper = new ApiRequestService(this.requestCallback, this.getContext(), prefs);

            searchForm = (LinearLayout) v.findViewById(R.id.searchform);
            rowDetails = (LinearLayout) v.findViewById(R.id.row_details);
            backButton = (Button) v.findViewById(R.id.back_button);
            searchForm.setVisibility(View.VISIBLE);
            rowDetails.setVisibility(View.GONE);

            typesSpinner = v.findViewById(R.id.vacations_types_spinner);
            // This instance backs infoList and sickBalanceList, which stay live for as long as the
            // view exists.
            Realm realm = Realm.getDefaultInstance();
            RealmResults<VacationType> vacationTypes = realm.where(VacationType.class).findAll();

            // Cached types fill the spinner at once. Otherwise they are fetched, and the spinner
            // is filled when the reply arrives.
            if (vacationTypes.size() > 0) {
                populateTypesSpinner(v, vacationTypes);
            } else {
                requestVacationTypes(v);
            }

            balanceChart = (PieChart) v.findViewById(R.id.vBalancechart);

            balanceChart.setDescription(null);
            balanceChart.setCenterTextSize(22f);
            balanceChart.setCenterTextColor(Color.WHITE);
            balanceChart.setDrawEntryLabels(true);
            balanceChart.setDrawHoleEnabled(true);
            balanceChart.setHoleRadius(70f);
            balanceChart.setHoleColor(Color.rgb(236, 241, 245));
            Highlight bm = new Highlight(0f, 0, 0);
            Highlight[] bm_array = new Highlight[1];
            bm_array[0] = bm;
            balanceChart.highlightValues(bm_array);
            balanceChart.animateXY(1400, 1400);


            // Auto-updating results: every later commit to these tables notifies the listeners
            // added below.
            infoList = realm.where(LookupItem.class).findAll();
            sickBalanceList = realm.where(VacationBalance.class).findAll();

            // Type "2" shows a per-type list instead of the balance chart
            boolean showCachedBalance = (infoList.size() > 0);
            // When types were cached, populateTypesSpinner above has already set the code to "21"
            // or "0". When they are fetched, the field still holds its earlier value.
            showCachedBalance = showCachedBalance & (!vacationTypeCode.equals("2"));
            if (showCachedBalance){
                showBalance(v, infoList);
            }

            infoList.addChangeListener(new OrderedRealmCollectionChangeListener<RealmResults<LookupItem>>() {
                @Override
                public void onChange(RealmResults<LookupItem> lookupItems, OrderedCollectionChangeSet changeSet) {
                    // Both change listeners stay registered until onDestroyView. Only the one
                    // matching the current vacationTypeCode redraws, so the chart and the per-type
                    // list never draw over each other.
                    if (!vacationTypeCode.equals("2")) {
                        changeSet.getState();
                        // The listener can fire while the fragment is detached, and drawing needs
                        // its context and resources.
                        if (getActivity() != null && isAdded()){
                            // requestBalance empties this table, which fires the listener with no
                            // rows; this check keeps the old rows on screen until the reply
                            // refills it.
                            if (infoList.size() > 0) {
                                showBalance(v, infoList);
                            }
                        }
                    }
                }
            });

            sickBalanceList.addChangeListener(new OrderedRealmCollectionChangeListener<RealmResults<VacationBalance>>() {
                @Override
                public void onChange(RealmResults<VacationBalance> balances, OrderedCollectionChangeSet changeSet) {
                    if (vacationTypeCode.equals("2")) {
                        changeSet.getState();
                        if (getActivity() != null && isAdded()){
                            // Same empty-result guard as the info list: cleared balances leave the
                            // current rows until the reply arrives.
                            if (sickBalanceList.size() > 0) {
                                showSickLeave(v, sickBalanceList);
                            }
                        }
                    }
                }
            });
            swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipeContainer);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    progressBar.setVisibility(View.VISIBLE);
                    // A refresh resends the request for the spinner's current item, reading the
                    // code back from the spinner.
                    LabeledValue obj = (LabeledValue) typesSpinner.getSelectedItem();
                    if (obj != null) {
                        vacationTypeCode = (String) obj.value;
                        requestBalance();
                    }
                }

            });

            // Configure the refreshing colors
            swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);

            // Does what the back callback's first branch does, without ever leaving the fragment.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchForm.setVisibility(View.VISIBLE);
                    rowDetails.setVisibility(View.GONE);
                }
            });

        }

        return v;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Reads the spinner's selected item rather than the position argument; the value is cast
        // to String because populateTypesSpinner stores the codes as strings.
        LabeledValue obj = (LabeledValue) typesSpinner.getSelectedItem();
        vacationTypeCode = (String) obj.value;
        progressBar.setVisibility(View.VISIBLE);
        requestBalance();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Hides the chart and lists one tappable row per stored balance, with the same alternate
     * tinting. It clears the list first, so repeated calls don't stack rows.
     */
    public void showSickLeave(View v, RealmResults<VacationBalance> vacationBalanceList) {
        balanceChart.setVisibility(View.GONE);
        LinearLayout layout = v.findViewById(R.id.content);
        layout.removeAllViews();
        int i = 0;
        for (VacationBalance vb : vacationBalanceList) {
            addSickRow(v, vb.getVactypeNameText(), i%2 != 0?"even":"");
            i++;
        }
    }
    /**
     * Has no members; onAttach only checks that the host implements it.
     */
    public interface OnFragmentInteractionListener
    {

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listeners draw on this view: they go with it (onCreateView adds new ones).
        if (infoList != null) {
            // Both lists are assigned together, so a non-null infoList means sickBalanceList is
            // set too; both stay null when the view was created without a login.
            infoList.removeAllChangeListeners();
            sickBalanceList.removeAllChangeListeners();
        }
    }

    /**
     * Builds the listener that handles every server reply. Null, failed and errored replies only
     * reset the progress indicators (failed ones also show a message). A successful reply is
     * dispatched by request name to refill the spinner or the balance display.
     */
    void createCallback(final View v) {
        this.requestCallback = new ResponseListener() {
            @Override
            public void onResponse(String requestName, boolean success, JSONObject response) {
                if (response == null) {
                    progressBar.setVisibility(View.GONE);
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                } else {
                    // A failure shows the reply's "message" as a toast; if that key is absent,
                    // only the stack trace is printed.
                    if (!success) {
                        progressBar.setVisibility(View.GONE);
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                        try {
                            String errorMessage = response.getString("message");
                            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (requestName.equals("vacationTypes")) {
                            try {
                                final JSONArray jsonArray = response.getJSONArray("resultList");
                                if (jsonArray != null) {
                                    final Realm realm = Realm.getDefaultInstance();
                                    // executeTransaction commits the delete and all the inserts
                                    // together, so queries and listeners never see a half-replaced
                                    // table; an element that can't be read is skipped.
                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            realm.delete(VacationType.class);
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                try {
                                                    realm.createObjectFromJson(VacationType.class, jsonArray.getJSONObject(i));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                    // A fresh query after the commit; this local infoList hides
                                    // the field of the same name.
                                    RealmResults<VacationType> infoList = realm.where(VacationType.class).findAll();
                                    populateTypesSpinner(v, infoList);

                                    progressBar.setVisibility(View.GONE);
                                    if (swipeRefresh.isRefreshing()) {
                                        swipeRefresh.setRefreshing(false);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (requestName.equals("vacationBalance")) {
                            try {
                                // The branch reads vacationTypeCode when the reply arrives, not
                                // the value it held when the request was sent.
                                if (vacationTypeCode.equals("2")) {
                                    final JSONArray jsonArray = response.getJSONArray("resultList");
                                    if (jsonArray != null) {
                                        final Realm realm = Realm.getDefaultInstance();
                                        realm.executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                realm.delete(VacationBalance.class);
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    try {
                                                        JSONObject jb = jsonArray.getJSONObject(i);
                                                        // Each row gets its list position as uniqueId; for
                                                        // example, the third element gets "2". The table is
                                                        // emptied first, so the ids start at "0" on every
                                                        // reply.
                                                        jb.put("uniqueId", i + "");
                                                        realm.createObjectFromJson(VacationBalance.class, jb);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });
                                        RealmResults<VacationBalance> infoList = realm.where(VacationBalance.class).findAll();
                                        showSickLeave(v, infoList);
                                    }
                                } else {
                                    // The chart branch reads the "infoList" key, while the list
                                    // branch reads "resultList".
                                    final JSONArray jsonArray = response.getJSONArray("infoList");
                                    if (jsonArray != null) {
                                        final Realm realm = Realm.getDefaultInstance();
                                        realm.executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                realm.delete(LookupItem.class);
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    try {
                                                        JSONObject jb = jsonArray.getJSONObject(i);
                                                        jb.put("uniqueId", i + "");
                                                        realm.createObjectFromJson(LookupItem.class, jb);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });
                                        RealmResults<LookupItem> infoList = realm.where(LookupItem.class).findAll();
                                        showBalance(v, infoList);
                                    }
                                }
                                // After a successful balance reply, the indicators are reset for
                                // both branches.
                                progressBar.setVisibility(View.GONE);
                                if (swipeRefresh.isRefreshing()) {
                                    swipeRefresh.setRefreshing(false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            }

            @Override
            public void onError(String requestName, com.android.volley.VolleyError error) {
                progressBar.setVisibility(View.GONE);
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        };
    }

    /**
     * Empties both balance tables, then sends the request. The listeners see empty results and
     * skip redrawing, and the reply refills whichever table matches the code.
     */
    public void requestBalance() {
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(LookupItem.class);
                realm.delete(VacationBalance.class);
            }
        });
        realm.close();

        try {
            // The JSON is built as a string: civilId is inserted as is, without quotes, and the
            // code is parsed to an int, so "21" becomes "vactypeCode":21. A code that is not a
            // number throws NumberFormatException, which this catch does not handle.
            JSONObject requestData = new JSONObject("{\"empCode\":"+userData.get("civilId")+",\"vactypeCode\":"+Integer.parseInt(vacationTypeCode)+"}");
            requestHelper.sendRequest("vacationBalance", SessionManager.VACATION_BALANCE_URL, requestData, getContext());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every stored VacationRequest (not VacationType) and then sends an empty body; the
     * reply handler replaces the stored VacationType rows.
     */
    public void requestVacationTypes(View v) {
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(VacationRequest.class);
            }
        });

        try {
            JSONObject requestData = new JSONObject("{}");
            requestHelper.sendRequest("vacationTypes", SessionManager.VACATION_TYPES_URL, requestData, getContext());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one LabeledValue per type, with the name as label and the code as value, and remembers
     * where code "21" sits; if it appears more than once, the last match wins. For codes "5",
     * "21", "2", index 1 is selected and the code becomes "21".
     */
    public void populateTypesSpinner(View v, RealmResults<VacationType> infoList) {
        // The listener is set before the adapter, so the selections made below reach
        // onItemSelected, which sends the balance request.
        typesSpinner.setOnItemSelectedListener(this);
        List<LabeledValue> lvList = new ArrayList<LabeledValue>();
        int defaultTypeIndex = 0;
        for (int i = 0; i < infoList.size(); i++) {
            VacationType vt = infoList.get(i);
            if (vt.getVactypeCodeText().equals("21")) {
                defaultTypeIndex = i;
            }
            lvList.add(new LabeledValue(vt.getVactypeNameText(), vt.getVactypeCodeText()));
        }
        ArrayAdapter<LabeledValue> dataAdapter = new ArrayAdapter<LabeledValue>(getActivity(), android.R.layout.simple_spinner_item , lvList);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typesSpinner.setAdapter(dataAdapter);
        // A defaultTypeIndex of 0 covers both "21" not being in the list and "21" sitting at position 0.
        // Both cases take the else branch, which selects position 0 and sets the code to "0".
        if (defaultTypeIndex != 0) {
            typesSpinner.setSelection(defaultTypeIndex);
            vacationTypeCode = "21";
        } else {
            typesSpinner.setSelection(0);
            vacationTypeCode = "0";
        }
    }

}
