/*
 * Shows an employee's attendance excuses for one month, with a summary list of absence types and a
 * detail panel for a single excuse. Server results are written into Realm under ids that end with
 * the month and year, and the lists are rebuilt from Realm queries on that suffix, both when the
 * view is created and after each response. A load is sent on the first resume and again from the
 * search button or a swipe, using the spinner's excuse type and the month chosen in a month
 * picker. The static year and month fields are shared by the picker, the request and the id
 * suffix, so all three agree on which month is meant. Pressing back first closes the detail panel,
 * then returns to the main screen.
 */
package kw.gov.csc.diwani.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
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

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.AbsenceType;
import app.model.AttendanceExcuse;
import app.network.ApiRequestService;
import app.network.ResponseListener;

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
import kw.gov.csc.diwani.utils.LabeledValue;
import kw.gov.csc.diwani.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the spinner's selection listener with empty callbacks; the selected excuse type is
 * read from the spinner only when a search or swipe fires.
 */
public class ExcuseFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    ProgressBar progressBar;

    TextView emptyMessage;

    String excuseType;

    /**
     * Zero-based month, as Calendar.MONTH gives it, and the full year. Being static, they are
     * shared by every instance; onCreateView resets them to the current month, the picker
     * overwrites them, and the request and the Realm ids add 1 to month.
     */
    public static int year, month;

    LinearLayout resultsLayout;
    LinearLayout searchForm;
    LinearLayout detailsLayout;

    Button backButton;

    ApiRequestService apiClient;

    SessionManager session;

    private SwipeRefreshLayout swipeRefresh;

    /**
     * Built by createResponseListener before ApiRequestService is created, because the client is
     * constructed with it.
     */
    ResponseListener responseListener = null;

    /**
     * Session user data, set in onCreateView when logged in; loadExcuses reads its civilId,
     * minCode and realCivilId entries.
     */
    public static HashMap<String, String> userInfo;

    /**
     * Appends a title/value pair to the detail panel. Inflating with attachToRoot false and then
     * calling addView lets the row take its layout params from the container. The style "even"
     * gives the shaded background; any other style keeps the default.
     */
    private void addDetailRow(final View root, final String title1, final String title2, String style) {
        LinearLayout r = root.findViewById(R.id.content_row_details);
        LayoutInflater inflater = LayoutInflater.from(root.getContext());
        View viewRow = inflater.inflate(R.layout.vacations_info_row, r, false);
        TextView rowtitle1 = viewRow.findViewById(R.id.rowtitle);
        TextView rowtitle2 = viewRow.findViewById(R.id.rowvalue);
        rowtitle1.setText(title1);
        rowtitle2.setText(title2);
        if (style.equals("even")) viewRow.setBackgroundColor(getResources().getColor(R.color.even));
        r.addView(viewRow);
    }

    /**
     * Uses the same row layout as addDetailRow but appends to the header list; populateRows adds
     * one row per stored AbsenceType and always passes an empty style.
     */
    private void addHeaderRow(final View root, final String title1, final String title2, String style) {
        LinearLayout r = root.findViewById(R.id.headerContent);
        LayoutInflater inflater = LayoutInflater.from(root.getContext());
        View viewRow = inflater.inflate(R.layout.vacations_info_row, r, false);
        TextView rowtitle1 = viewRow.findViewById(R.id.rowtitle);
        TextView rowtitle2 = viewRow.findViewById(R.id.rowvalue);
        rowtitle1.setText(title1);
        rowtitle2.setText(title2);
        if (style.equals("even")) viewRow.setBackgroundColor(getResources().getColor(R.color.even));
        r.addView(viewRow);
    }

    /**
     * Appends one excuse to the results list, showing the date, type name and the two time fields,
     * and binds its click to open the detail panel for the same uniqueId.
     */
    private void addExcuseRow(final View root, final String uniqueId, final String title1, final String title2, final String title3, final String title4, String style) {
        LinearLayout r = root.findViewById(R.id.content);
        LayoutInflater inflater = LayoutInflater.from(root.getContext());
        View viewRow = inflater.inflate(R.layout.excuse_row, r, false);
        TextView rowtitle1 = viewRow.findViewById(R.id.rowtitle1);
        TextView rowtitle2 = viewRow.findViewById(R.id.rowtitle2);
        TextView rowtitle3 = viewRow.findViewById(R.id.rowtitle3);
        TextView rowtitle4 = viewRow.findViewById(R.id.rowtitle4);
        rowtitle1.setText(title1);
        rowtitle2.setText(title2);
        rowtitle3.setText(title3);
        rowtitle4.setText(title4);
        if (style.equals("even")) viewRow.setBackgroundColor(getResources().getColor(R.color.even));
        LinearLayout row = viewRow.findViewById(R.id.row);
        row.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hiding the search form and clearing earlier detail rows keeps only one
                        // excuse's details on screen at a time.
                        searchForm.setVisibility(View.GONE);
                        detailsLayout.setVisibility(View.VISIBLE);
                        LinearLayout r = root.findViewById(R.id.content_row_details);
                        r.removeAllViews();
                        // The detail record is matched on the row's own uniqueId, so two excuses
                        // on the same day each open their own details.
                        RealmQuery<AttendanceExcuse> query = Realm.getDefaultInstance().where(AttendanceExcuse.class);
                        query.equalTo("uniqueId", uniqueId);
                        AttendanceExcuse e = query.findFirst();
                        addDetailRow(root, "تاريخ الإذن", e.getDayDateSql(), "");
                        addDetailRow(root, "نوع الإذن", e.getSignTypename(), "");
                        addDetailRow(root, "من الساعة", e.getAttendExcmins(), "");
                        addDetailRow(root, "الى الساعة", e.getLeaveExcmins(), "");
                        addDetailRow(root, "مدة الإذن", e.getExcmins(), "");
                    }
                }
        );
        r.addView(viewRow);
    }

    /**
     * Sets the process default Locale and updates the context's resource configuration to Arabic,
     * so later resource lookups and default-locale formatting use Arabic; onCreate calls it before
     * any view is inflated.
     */
    private void applyArabicLocale()
    {
        Locale locale = new Locale("ar");
        Locale.setDefault(locale);
        Resources res = getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.locale = locale;
        getContext().getResources().updateConfiguration(config, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Takes a one-based month from 1 to 12; callers add 1 to the zero-based Calendar month, so
     * month field 0 gives the first name. Any value outside 1..12 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String monthName(int month){
        String ar[] = {"يناير", "فبراير", "مارس", "أبريل", "مايو", "يونيو", "يوليو", "أغسطس", "سبتمبر", "أكتوبر", "نوفمبر", "ديسمبر"};
        return ar[month - 1];
    }

    public ExcuseFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener, which declares no methods; any
        // other host makes attach fail with a RuntimeException.
        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyArabicLocale();
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
        // Back closes the detail panel when it is shown. Otherwise the callback disables itself so
        // it no longer intercepts back, then asks MainActivity to swap in MainFragment, so the
        // host must be a MainActivity.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // detailsLayout stays null when onCreateView ran while logged out, so the null
                // check sends back straight to the main screen.
                if(detailsLayout != null && detailsLayout.getVisibility() == View.VISIBLE){
                    searchForm.setVisibility(View.VISIBLE);
                    detailsLayout.setVisibility(View.GONE);
                }
                else {
                    this.setEnabled(false);
                    ((MainActivity) getActivity()).replaceFragment(new MainFragment(), null, R.color.transparent);
                }
            }
        };

        // Registering with this fragment as the owner ties the callback to the fragment's
        // lifecycle, so it stops receiving back presses once the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_excuse, container, false);
        progressBar = rootView.findViewById(R.id.progress_bar);
        resultsLayout = rootView.findViewById(R.id.searchResult);
        emptyMessage = rootView.findViewById(R.id.emptyMessage);

        resultsLayout.setVisibility(View.GONE);
        emptyMessage.setVisibility(View.GONE);

        session = new SessionManager(getActivity().getApplicationContext());
        // When logged out, only the progress bar, results layout and empty message are bound, and
        // no listeners, client or search form are set up.
        if(session.isLoggedIn()) {
            userInfo = session.getUserData();
            // Must run before the client is created, since the client takes the listener it
            // builds.
            createResponseListener(rootView);
            apiClient = new ApiRequestService(responseListener, getContext(), session);

            final Spinner dropdown = rootView.findViewById(R.id.excuses_types_spinner);
            dropdown.setOnItemSelectedListener(this);
            //create a list of items for the spinner.
            List<LabeledValue> items = new ArrayList<>();
            // The second value of each item is the permissionType code sent to the server.
            // excuseType starts as "1" to match the first item, which the spinner selects by
            // default, so the first load on resume uses it.
            items.add(new LabeledValue("إذن خاص", "1"));
            items.add(new LabeledValue("إذن رسمي", "2"));
            items.add(new LabeledValue("إذن مراجعة طبية", "3"));
            excuseType = "1";

            //create an adapter to describe how the items are displayed, adapters are used in several places in android.
            //There are multiple variations of this, but this is the basic variant.
            ArrayAdapter<LabeledValue> adapter = new ArrayAdapter<LabeledValue>(getActivity(), android.R.layout.simple_spinner_item, items);
            //set the spinners adapter to the previously created one.
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            dropdown.setAdapter(adapter);

            searchForm = rootView.findViewById(R.id.searchform);
            detailsLayout = rootView.findViewById(R.id.row_details);
            backButton = rootView.findViewById(R.id.back_button);

            searchForm.setVisibility(View.VISIBLE);
            detailsLayout.setVisibility(View.GONE);

            // FILL CONTENT
            final Calendar cal = Calendar.getInstance(new Locale("ar"));
            year = cal.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based (January is 0); every query, label and request below
            // uses month + 1.
            month = cal.get(Calendar.MONTH);


            final Realm realm = Realm.getDefaultInstance();
            RealmQuery dbResultExcuses = realm.where(AttendanceExcuse.class);
            // Stored ids end with "_<month>-<year>", so this selects only the current month's
            // rows. The underscore keeps months apart: the month 1 suffix "_1-Y" does not match an
            // id such as "4_11-Y", where the character before "1-Y" is "1", not "_".
            dbResultExcuses.endsWith("uniqueId", "_" + (month + 1) + "-" + year);

            RealmQuery dbResultTypes = realm.where(AbsenceType.class);
            dbResultTypes.endsWith("uniqueId", "_" + (month + 1) + "-" + year);

            final RealmResults<AttendanceExcuse> excuses = dbResultExcuses.findAll();
            final RealmResults<AbsenceType> types = dbResultTypes.findAll();
            // Drawing the stored rows right away gives the list content before any network
            // response arrives.
            if(excuses.size() > 0) {
                populateRows(rootView, excuses, types);
            }

            // Realm refreshes this result set, fixed to the month at view creation, after each
            // response transaction. It redraws only while the fragment is attached and only when
            // that month still has rows. If a different month was loaded, the transaction deleted
            // these rows, so the set is empty and the rows drawn by onResponse stay.
            excuses.addChangeListener(new OrderedRealmCollectionChangeListener<RealmResults<AttendanceExcuse>>() {
                @Override
                public void onChange(RealmResults<AttendanceExcuse> excuseItems, OrderedCollectionChangeSet changeSet) {
                    changeSet.getState();
                    if(getActivity() != null && isAdded()) {
                        if(excuses.size() > 0) {
                            populateRows(rootView, excuses, types);
                        }
                    }
                }
            });

            int day = cal.get(Calendar.DAY_OF_MONTH);
            TextView pickerText = rootView.findViewById(R.id.picktText);
            pickerText.setText(monthName(month + 1) + " , " + year);
            // Picking a month only updates the label and the static month and year; nothing loads
            // until the search button or a swipe.
            pickerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final com.whiteelephant.monthpicker.MonthPickerDialog.Builder builder = new com.whiteelephant.monthpicker.MonthPickerDialog.Builder(getActivity(), new com.whiteelephant.monthpicker.MonthPickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(int selectedMonth, int selectedYear) {
                            pickerText.setText(monthName(selectedMonth + 1) + " , " + selectedYear);
                            // selectedMonth is zero-based like Calendar.MONTH, which is why the
                            // label adds 1 to it.
                            month = selectedMonth;
                            year = selectedYear;
                        }
                    }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));
                    // The dialog always opens at cal's month and year, the day the view was
                    // created, not at the last picked month; years range from 2015 to the current
                    // year.
                    builder.setActivatedMonth(cal.get(Calendar.MONTH));
                    builder.setMinYear(2015);
                    builder.setActivatedYear(cal.get(Calendar.YEAR));
                    builder.setMaxYear(cal.get(Calendar.YEAR));
                    builder.setMinMonth(0);
                    builder.setTitle("اختر شهر الاستئذان");
                    builder.setMonthRange(0, 11);
                    builder.setOnMonthChangedListener(new com.whiteelephant.monthpicker.MonthPickerDialog.OnMonthChangedListener() {
                        @Override public void onMonthChanged(int i) { }
                    });
                    builder.setOnYearChangedListener(new com.whiteelephant.monthpicker.MonthPickerDialog.OnYearChangedListener() {
                        @Override public void onYearChanged(int i) { }
                    });
                    builder.build().show();
                }
            });

            // Does the same as a back press while the details are shown: returns to the search
            // form and results.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchForm.setVisibility(View.VISIBLE);
                    detailsLayout.setVisibility(View.GONE);
                }
            });

            swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeContainer);
            // Both the swipe and the search button copy the spinner's current value into
            // excuseType before loading, so the request always carries the visible selection.
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    LabeledValue item = ((LabeledValue)dropdown.getSelectedItem());
                    ExcuseFragment.this.excuseType = (String) item.value;
                    ExcuseFragment.this.loadExcuses(rootView);
                }
            });

            Button button = rootView.findViewById(R.id.search_button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LabeledValue item = ((LabeledValue)dropdown.getSelectedItem());
                    ExcuseFragment.this.excuseType = (String) item.value;
                    ExcuseFragment.this.loadExcuses(rootView);
                }
            });
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
    }

    /**
     * Held per instance, so a new fragment instance loads again on its own first resume.
     */
    boolean firstLoad = true;
    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume triggers a network load. When the user comes back to this fragment
        // later, the stored rows are shown, and new data comes only from the search button or a
        // swipe. Logged out, onCreateView set up no client to load with.
        if(firstLoad && session.isLoggedIn()){
            firstLoad = false;
            progressBar.setVisibility(View.VISIBLE);
            loadExcuses(getView());
        }
    }

    /**
     * Clears both containers before adding rows, so the repeat calls from the change listener and
     * from onResponse never stack duplicate rows.
     */
    public void populateRows(final View rootView, final RealmResults<AttendanceExcuse> excuses, final RealmResults<AbsenceType> excuseTypes) {
            LinearLayout r = rootView.findViewById(R.id.content);
            r.removeAllViews();
            r = rootView.findViewById(R.id.headerContent);
            r.removeAllViews();
            if (excuses != null) {
                String style = "";
                for (AttendanceExcuse e : excuses) {
                    addExcuseRow(rootView, e.realmGet$uniqueId(), e.getDayDateSql(), e.getSignTypename(), e.getAttendExcmins(), e.getLeaveExcmins(), style);
                    // Alternates the style, so the first row is plain, the second shaded, the
                    // third plain, and so on.
                    if (style.equals("")) style = "even";
                    else style = "";
                }
            }
            if(excuseTypes != null) {
                for (AbsenceType t : excuseTypes) {
                    addHeaderRow(rootView, t.getDescription(), t.getValue(), "");
                }
            }
    }

    /**
     * Both callbacks update views bound in onCreateView, including swipeRefresh. onCreateView
     * calls this only when logged in, and it finishes binding those views before onResume can send
     * a request.
     */
    void createResponseListener(final View rootView) {
        responseListener = new ResponseListener() {

            @Override
            public void onError(String requestId, com.android.volley.VolleyError error) {
                // On a network error, stops both loading indicators, hides the results and shows
                // the session's connection-error text.
                progressBar.setVisibility(View.GONE);
                if(swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                resultsLayout.setVisibility(View.GONE);
                emptyMessage.setText(SessionManager.getConnectionErrorMessage());
                emptyMessage.setVisibility(View.VISIBLE);
            }
            @Override
            public void onResponse(String requestId, boolean isSuccess, JSONObject response) {
                String message = "";
                try {
                    // A missing "message" key throws JSONException, which is only printed, so
                    // message stays "".
                    if (response != null) message = response.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                // A null response only stops the loading indicators; the results and the empty
                // message stay hidden, as loadExcuses left them.
                if (response == null) {
                    progressBar.setVisibility(View.GONE);
                    if(swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                } else if (!isSuccess) {
                    // A failed request shows the server's message text, possibly "", in place of
                    // results.
                    progressBar.setVisibility(View.GONE);
                    if(swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                    emptyMessage.setText(message);
                    emptyMessage.setVisibility(View.VISIBLE);
                } else {
                    // Only the "excuses" id, which loadExcuses sends, is handled; any other
                    // successful id changes nothing.
                    if (requestId.equals("excuses")) {
                        try {
                            resultsLayout.setVisibility(View.VISIBLE);
                            // Both arrays are required; a missing one throws JSONException, caught
                            // below, which shows the data-error text instead of results.
                            final JSONArray infoList = response.getJSONArray("infoList");
                            final JSONArray resultList = response.getJSONArray("resultList");
                            if (resultList != null) {
                                final Realm realm = Realm.getDefaultInstance();
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // Every stored excuse and type is removed, for all months,
                                        // before inserting, so Realm holds only the last loaded
                                        // month. The ids use the static month and year as they are
                                        // when the response arrives.
                                        realm.delete(AttendanceExcuse.class);
                                        realm.delete(AbsenceType.class);
                                        for(int i = 0 ; i < infoList.length(); i++) {
                                            try {
                                                JSONObject row = infoList.getJSONObject(i);
                                                // Each row gets an id made of its array index plus
                                                // the month suffix; for example, row i = 2 loaded
                                                // while the month field is 2 gets "2_3-" followed by
                                                // the year. A row that fails to parse is skipped,
                                                // while the others in the same transaction are still
                                                // written.
                                                row.put("uniqueId", i + "_" + (month + 1) + "-" + year);
                                                realm.createObjectFromJson(AbsenceType.class, row);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        for(int i = 0 ; i < resultList.length(); i++) {
                                            try {
                                                JSONObject row = resultList.getJSONObject(i);
                                                row.put("uniqueId", i + "_" + (month + 1) + "-" + year);
                                                realm.createObjectFromJson(AttendanceExcuse.class, row);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                                // Re-querying with the same suffix returns the rows just written,
                                // which go straight to populateRows.
                                RealmQuery dbResultExcuses = realm.where(AttendanceExcuse.class);
                                dbResultExcuses.endsWith("uniqueId", "_" + (month + 1) + "-" + year);
                                RealmQuery dbResultTypes = realm.where(AbsenceType.class);
                                dbResultTypes.endsWith("uniqueId", "_" + (month + 1) + "-" + year);
                                final RealmResults<AttendanceExcuse> excuses = dbResultExcuses.findAll();
                                final RealmResults<AbsenceType> excuseTypes = dbResultTypes.findAll();

                                populateRows(rootView, excuses, excuseTypes);
                            }
                            // When no excuses came back, shows the server's message, or a fixed
                            // no-data text if it is empty; the results layout stays visible with
                            // any summary rows.
                            if (resultList.length() == 0) {
                                if(message == null || message.equals("")) message = "لا يوجد بيانات";
                                emptyMessage.setText(message);
                                emptyMessage.setVisibility(View.VISIBLE);
                            }
                            progressBar.setVisibility(View.GONE);
                            if(swipeRefresh.isRefreshing()) {
                                swipeRefresh.setRefreshing(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultsLayout.setVisibility(View.GONE);
                            emptyMessage.setText(SessionManager.getDataErrorMessage());
                            emptyMessage.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };
    }

    /**
     * Shows the progress bar and hides earlier results and messages; the response listener
     * reverses these when the answer arrives.
     */
    public void loadExcuses(View rootView){
        progressBar.setVisibility(View.VISIBLE);
        resultsLayout.setVisibility(View.GONE);
        emptyMessage.setVisibility(View.GONE);

        String request = "";
        try {
            // Assembles JSON text with unquoted values from excuseType, userInfo and the static
            // month and year, sending month one-based. If the text fails to parse, the exception
            // is only printed and no request goes out.
            request = "{\"permissionType\":"+ excuseType + ",\"empCode\":"+ userInfo.get("civilId") + ",\"minCode\":"+ userInfo.get("minCode") + ",\"month\":"+ (month + 1) + ",\"year\":"+ year + ",\"civilId\":"+ userInfo.get("realCivilId") + "}";
            JSONObject obj = new JSONObject(request);
            // The "excuses" id routes the answer into the matching branch of onResponse.
            apiClient.sendRequest("excuses", SessionManager.GET_EXCUSES_URL, obj, getContext());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // An item was selected. You can retrieve the selected item using
        // parent.getItemAtPosition(pos)
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }

}
