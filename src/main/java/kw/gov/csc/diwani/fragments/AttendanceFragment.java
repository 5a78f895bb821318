/*
 * Shows one employee's attendance for a chosen month: a month picker, a list of days with check-in
 * and check-out times, summary rows above the list, and a detail panel for a tapped day. Data
 * flows from the server into Realm and then from Realm to the screen. loadAttendance sends a
 * request tagged "attendance". The callback built by initApiCallback replaces all stored
 * AttendanceRecord and AttendanceInfo objects, queries the selected month back out and hands it to
 * populateRecords. On view creation the stored rows for the current month are drawn at once, and
 * the first onResume fetches fresh data; the static selectedMonth and selectedYear drive both the
 * request and the month queries.
 */
package kw.gov.csc.diwani.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.whiteelephant.monthpicker.MonthPickerDialog.Builder;
import com.whiteelephant.monthpicker.MonthPickerDialog.OnDateSetListener;
import com.whiteelephant.monthpicker.MonthPickerDialog.OnMonthChangedListener;
import com.whiteelephant.monthpicker.MonthPickerDialog.OnYearChangedListener;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Realm;
import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import kw.gov.csc.diwani.MainActivity;
import kw.gov.csc.diwani.R;
import kw.gov.csc.diwani.utils.SessionManager;

import app.model.AttendanceInfo;
import app.model.AttendanceRecord;
import app.network.ApiRequestService;
import app.network.ResponseListener;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement AttendanceListener. onCreateView wires up the list, picker,
 * refresh and detail panel only when the session is logged in; otherwise only the progress bar,
 * result area and empty message are looked up and hidden.
 */
public class AttendanceFragment extends Fragment {
    /**
     * Static, so it is shared by every instance and outlives the fragment; it is filled from the
     * session in onCreateView, and loadAttendance reads its civilId and minCode keys.
     */
    public static HashMap<String, String> employeeInfo;
    /**
     * Zero-based like Calendar.MONTH, so January is 0. Every request, stored key and month query
     * adds 1 first: selectedMonth 2 with selectedYear 2024 becomes the suffix "03-2024" for record
     * dates and "_3-2024" for info ids.
     */
    public static int selectedMonth;
    public static int selectedYear;
    SessionManager session;
    ResponseListener apiCallback = null;
    ApiRequestService apiClient;
    TextView emptyMessage;
    ProgressBar progressBar;
    LinearLayout searchForm;
    LinearLayout searchResult;
    LinearLayout rowDetails;
    Button backButton;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Kept so the swipe, picker and change-listener callbacks can redraw rows inside the same
     * inflated layout.
     */
    View rootView = null;
    /**
     * Cleared by the first onResume, so later resumes of this instance do not fetch again.
     */
    boolean firstLoad = true;

    /**
     * Appends a title/value row to the day-detail panel. Type "even" paints the row with the even
     * colour; any other value keeps the layout's default background. The row is inflated without
     * attaching and then added by hand, so it gets the list's layout params but is added only
     * once.
     */
    private void addDetailRow(View v, String title, String value, String type) {
        LinearLayout list = (LinearLayout) v.findViewById(R.id.content_row_details);
        LayoutInflater vi = LayoutInflater.from(v.getContext());
        View view = vi.inflate(R.layout.vacations_info_row, list, false);

        //IT is necessary to set the content of two TextView bellow to display these contents
        TextView rowtitle = (TextView) view.findViewById(R.id.rowtitle);
        TextView rowvalue = (TextView) view.findViewById(R.id.rowvalue);
        rowtitle.setText(title);
        rowvalue.setText(value);
        if(type.equals("even")) {
            view.setBackgroundColor(this.getResources().getColor(R.color.even));
        }
        list.addView(view);

    }
    /**
     * Appends one day to the main list and makes it tappable. The tap handler reads the date back
     * from the tapped row's second title rather than from the item, so the displayed date text
     * also serves as the lookup key into Realm.
     */
    private void addAttendanceRow(View v, String day, String date, String check_in, String check_out, String type) {
        LinearLayout list = (LinearLayout) v.findViewById(R.id.content);
        LayoutInflater vi = LayoutInflater.from(v.getContext());
        View view = vi.inflate(R.layout.attandance_row, list, false);

        //IT is necessary to set the content of two TextView bellow to display these contents
        TextView day_tv = (TextView) view.findViewById(R.id.rowtitle1);
        TextView date_tv = (TextView) view.findViewById(R.id.rowtitle2);
        TextView check_in_tv = (TextView) view.findViewById(R.id.rowtitle3);
        TextView check_out_tv = (TextView) view.findViewById(R.id.rowtitle4);
        day_tv.setText(day);
        date_tv.setText(date);
        check_in_tv.setText(check_in);
        check_out_tv.setText(check_out);
        if(type.equals("even")) {
            view.setBackgroundColor(this.getResources().getColor(R.color.even));
        }
        LinearLayout row = (LinearLayout)view.findViewById(R.id.row);
        row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                // Swaps the list for the detail panel; the back button and the back press both
                // undo this swap.
                searchForm.setVisibility(View.GONE);
                rowDetails.setVisibility(View.VISIBLE);
                TextView rowTitle = clickedView.findViewById(R.id.rowtitle2);
                String date_day = rowTitle.getText().toString();
                Realm realm = Realm.getDefaultInstance();
                RealmQuery<AttendanceRecord> record_query = realm.where(AttendanceRecord.class);
                // Matching is on the end of dayDateSql, so a stored record is found only if its
                // dayDateSql ends with exactly the date text the row shows. If several records
                // share that ending, findFirst returns the first one.
                record_query.endsWith("dayDateSql", date_day);
                AttendanceRecord current_record = record_query.findFirst();
                LinearLayout list = (LinearLayout)v.findViewById(R.id.content_row_details);
                // The panel is cleared first, so tapping another day replaces the previous day's
                // details instead of appending to them.
                list.removeAllViews();
                addDetailRow(v, "اليوم:",current_record.getDay(), "");
                addDetailRow(v, "التاريخ:",current_record.getDate(), "");
                addDetailRow(v, "الحضور الرسمي:",current_record.getOfficialCheckIn(), "");
                addDetailRow(v, "الانصراف الرسمي:",current_record.getOfficialCheckOut(), "");
                addDetailRow(v, "الحضور:",current_record.getCheckIn(), "");
                addDetailRow(v, "الانصراف:",current_record.getCheckOut(), "");
                addDetailRow(v, "التأخير:",current_record.getDelay(), "");
                addDetailRow(v, "حالة اليوم:",current_record.getDayStatus(), "");
            }
        });
        list.addView(view);

    }
    /**
     * Same pattern as addDetailRow, but for the summary area above the list; populateRecords and
     * showSummary each clear that area before refilling it.
     */
    private void addTopDataRow(View v, String title, String value, String type) {
        LinearLayout list = (LinearLayout) v.findViewById(R.id.content_topdata);
        LayoutInflater vi = LayoutInflater.from(v.getContext());
        View view = vi.inflate(R.layout.attandancetop_row, list, false);

        //IT is necessary to set the content of two TextView bellow to display these contents
        TextView rowtitle = (TextView) view.findViewById(R.id.rowtitle);
        TextView rowvalue = (TextView) view.findViewById(R.id.rowvalue);
        rowtitle.setText(title);
        rowvalue.setText(value);
        if(type.equals("even")) {
            view.setBackgroundColor(this.getResources().getColor(R.color.even));
        }
        list.addView(view);

    }
    /**
     * Sets the JVM default locale and pushes an Arabic configuration into the context's resources,
     * so later resource lookups pick Arabic variants. It runs in onCreate, before any view is
     * inflated.
     */
    private void applyArabicLocale() {
        //Apply Locale
        Locale locale = new Locale("ar");
        Locale.setDefault(locale);
        Resources res = getResources();
        Configuration conf = new Configuration(res.getConfiguration());
        conf.locale = locale;
        getContext().getResources().updateConfiguration(conf, getContext().getResources().getDisplayMetrics());
    }
    /**
     * Takes a one-based month, so callers pass selectedMonth + 1. monthName(1) returns the first
     * name in the array, while 0 or 13 throws ArrayIndexOutOfBoundsException.
     */
    public static String monthName(int month) {
        final String[] months = new String[]{
                "يناير", "فبراير", "مارس", "أبريل", "مايو", "يونيو", "يوليو", "أغسطس", "سبتمبر", "أكتوبر", "نوفمبر", "ديسمبر"
        };
        return months[month-1];
    }
    /**
     * Fails fast with a RuntimeException when the host activity does not implement
     * AttendanceListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AttendanceListener) {
            AttendanceListener listener = (AttendanceListener) context;
        } else {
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

        // While the day details are open, a back press returns to the list. Otherwise the callback
        // disables itself and swaps in MainFragment, so it stops intercepting presses once the
        // screen is left.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                if(rowDetails != null && rowDetails.getVisibility() == View.VISIBLE) {
                    searchForm.setVisibility(View.VISIBLE);
                    rowDetails.setVisibility(View.GONE);
                } else {
                setEnabled(false);
                ( (MainActivity) getActivity()).replaceFragment(new MainFragment(), null, R.color.transparent);
                }
            }
        };
        // Registered with this fragment as lifecycle owner, so the callback is active only while
        // the fragment is started and is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_attendance, container, false);
        progressBar = rootView.findViewById(R.id.progress_bar);
        searchResult = rootView.findViewById(R.id.searchResult);
        emptyMessage = rootView.findViewById(R.id.emptyMessage);
        // Results, empty message and spinner stay hidden until a load or a cached query decides
        // what to show.
        searchResult.setVisibility(View.GONE);
        emptyMessage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        session = new SessionManager(getActivity().getApplicationContext());
        // get user data from session
        if(session.isLoggedIn()) {
            employeeInfo = session.getUserData();
            // This call must come first: the client receives the apiCallback reference when it is
            // constructed, and that field is null until initApiCallback runs.
            initApiCallback(rootView);
            apiClient = new ApiRequestService(apiCallback,getContext(), session);
            searchForm = rootView.findViewById(R.id.searchform);
            rowDetails = rootView.findViewById(R.id.row_details);
            backButton = rootView.findViewById(R.id.back_button);
            searchForm.setVisibility(View.VISIBLE);
            rowDetails.setVisibility(View.GONE);
            //set default to the current month and year
            Calendar cal = Calendar.getInstance(new Locale("ar"));
            selectedYear = cal.get(Calendar.YEAR);
            selectedMonth = cal.get(Calendar.MONTH);
            TextView pickText = rootView.findViewById(R.id.picktText);
            pickText.setText(monthName(selectedMonth + 1) + " , " + selectedYear);
            //get data from realm if existing
            Realm realm = Realm.getDefaultInstance();
            RealmQuery<AttendanceRecord> query = realm.where(AttendanceRecord.class);
            // Records match on the end of dayDateSql with a zero-padded month, so June 2024 gives
            // the suffix "06-2024". Infos match on their generated uniqueId, whose month is not
            // padded, so the suffix is "_6-2024".
            query.endsWith("dayDateSql", ((selectedMonth +1 < 10) ? "0" + (selectedMonth +1) : (selectedMonth +1)) + "-" + selectedYear);
            final RealmResults<AttendanceRecord> records = query.findAll();
            RealmQuery<AttendanceInfo> infos_query = realm.where(AttendanceInfo.class);
            infos_query.endsWith("uniqueId", "_" + (selectedMonth + 1) + "-" + selectedYear );
            final RealmResults<AttendanceInfo> infos = infos_query.findAll();
            // Draws whatever Realm already holds for the current month before any network call, so
            // cached data appears without waiting.
            populateRecords(rootView, records,infos);
            if(records.size() > 0) {
                populateRecords(rootView, records,infos);
            }
            // The listener redraws only while the fragment is attached and only when records is
            // non-empty. It always pairs those records with the infos captured here, which belong
            // to the month that was current at view creation.
            records.addChangeListener(new OrderedRealmCollectionChangeListener<RealmResults<AttendanceRecord>>() {
                @Override
                public void onChange(RealmResults<AttendanceRecord> collection, OrderedCollectionChangeSet changeSet) {
                    // called once the query complete and on every update
                    changeSet.getState();
                    if(getActivity() != null && isAdded()) {
                        if(records.size() > 0) {
                            populateRecords(rootView, records,infos);
                        }
                    }
                }
            });
            //swipe to refresh
            refreshLayout = rootView.findViewById(R.id.swipeContainer);
            // A swipe reloads the selected month without showing the progress bar; each response
            // branch of the callback that ends the load also stops the refresh indicator.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadAttendance(rootView);
                }
            });
            // cal is the calendar from view creation and is never changed, so the picker always
            // opens on the current month, not the last one picked.
            pickText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // onDateSet receives a zero-based month, matching selectedMonth. Both statics
                    // are updated before loadAttendance reads them.
                    Builder builder = new Builder(getActivity(), new OnDateSetListener() {
                        @Override
                        public void onDateSet(int selectedMonth2, int selectedYear2) {
                            pickText.setText(monthName(selectedMonth2 + 1) + " , " + selectedYear2 );
                            selectedYear = selectedYear2;
                            selectedMonth = selectedMonth2;
                            progressBar.setVisibility(View.VISIBLE);
                            loadAttendance(rootView);

                        }

                    }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));


                    builder.setActivatedMonth(cal.get(Calendar.MONTH));
                    // The picker's range has 2015 as its minimum year and the current year and
                    // month as its maximum.
                    builder.setMinYear(2015);
                    builder.setMinMonth(0);
                    builder.setActivatedYear(cal.get(Calendar.YEAR));
                    builder.setMaxYear(cal.get(Calendar.YEAR));
                    builder.setMaxMonth(cal.get(Calendar.MONTH));
                    builder.setTitle("اختر شهر الحضور والانصراف");
                    builder.setMonthRange(0, 11);
                //Creating date picker dialog
                builder.setOnMonthChangedListener(new OnMonthChangedListener() {
                    @Override
                    public void onMonthChanged(int i) {

                    }
                });

                builder.setOnYearChangedListener(new OnYearChangedListener() {
                    @Override
                    public void onYearChanged(int i) {
                    }
                });

                    builder.build().show();

                }
            });

            // Same swap as a back press while the details are open.
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    searchForm.setVisibility(View.VISIBLE);
                    rowDetails.setVisibility(View.GONE);
                }
            });
        }
        return rootView;
    }



    public void onDetach() {
        super.onDetach();
    }


    public void onResume() {
        super.onResume();
        // Fetches from the server only on the first resume of this instance. Later resumes keep
        // what is already shown and stored. Logged out, onCreateView set up no client to load with.
        if(firstLoad && session.isLoggedIn()) {
            firstLoad = false;
        progressBar.setVisibility(View.VISIBLE);
        loadAttendance(rootView);
        }
    }

    /**
     * Rebuilds the day list and the summary area from scratch. A null collection leaves its area
     * empty, which loadAttendance relies on to clear the screen.
     */
    public void populateRecords(View v, RealmResults<AttendanceRecord> records, RealmResults<AttendanceInfo> infos) {
        LinearLayout list = (LinearLayout) v.findViewById(R.id.content);
        list.removeAllViews();
        list = (LinearLayout) v.findViewById(R.id.content_topdata);
        list.removeAllViews();
        String type = "";
        if (records != null) {
            Iterator<AttendanceRecord> data_iterator = records.iterator();
            while (data_iterator.hasNext()) {
                AttendanceRecord item = data_iterator.next();
                addAttendanceRow(v, item.getDay(), item.getDate(), item.getCheckIn(), item.getCheckOut(), type);
                // Stripes alternate: the first row gets type "", the second "even", the third ""
                // again, and so on. Summary rows below are never striped.
                type = type.equals("") ? "even" : "";
            }
        } if (infos != null) {
            Iterator<AttendanceInfo> data_iterator = infos.iterator();
            while (data_iterator.hasNext()) {
                AttendanceInfo item = data_iterator.next();
                addTopDataRow(v, item.getTitle(), item.getValue(), "");
            }
        }
    }
    /**
     * Replaces the summary area with two count rows, and a null count shows an empty value. The
     * showSummary(v, null, null) call from loadAttendance therefore leaves two blank placeholder
     * rows until a successful response redraws the area.
     */
    public void showSummary(View v, Integer days, Integer year_days) {
        LinearLayout list = (LinearLayout) v.findViewById(R.id.content_topdata);
        list.removeAllViews();
        addTopDataRow(v, "عدد ايام الدوام الفعلي:",(days == null ? "" : days) + "", "");
        addTopDataRow(v, "عدد ايام الدوام الفعلي خلال السنة:",(year_days == null ? "" : year_days) + "", "");
    }

    /**
     * Every handler first checks isAdded, because a response can arrive after the fragment has
     * been detached. A null response and a failed response both stop the spinner and the pull
     * indicator; a failure also shows the server's message. A success with tag "attendance" writes
     * the arrays to Realm, then reads the selected month back and draws it into v.
     */
    void initApiCallback(final View v) {
        apiCallback = new ResponseListener() {
            @Override
            public void onResponse(String tag, boolean success, JSONObject response) {
                if(isAdded()) {
                    String msg = "";
                    try {
                        // The message is read only when a response exists. A missing key throws
                        // JSONException, which is logged and leaves msg empty.
                        if (response != null) msg = response.getString("message");
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    if(response == null) {
                        progressBar.setVisibility(View.GONE);
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                    else if(!success) {
                        progressBar.setVisibility(View.GONE);
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        emptyMessage.setText(msg) ;
                        emptyMessage.setVisibility(View.VISIBLE);
                    } else {
                        if( tag.equals("attendance")) {
                            try {
                                searchResult.setVisibility(View.VISIBLE);
                                //get data from service result & save it to database
                                JSONArray attInfoList = response.getJSONArray("infoList");
                                JSONArray resultList = response.getJSONArray("resultList");
                                if (resultList != null) {
                                    //save data to realm
                                    Realm realm = Realm.getDefaultInstance();
                                    // executeTransaction runs the block synchronously on this
                                    // thread as one committed write, so the month queries below
                                    // already see the new objects.
                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm bgRealm) {

                                            // Every stored record and info is deleted, not just
                                            // this month's, so Realm holds only the latest
                                            // successful response. onCreateView then finds cached
                                            // rows only when that response's records end with the
                                            // current month's suffix.
                                            bgRealm.delete(AttendanceRecord.class);
                                            bgRealm.delete(AttendanceInfo.class);
                                            for (int i = 0; i < attInfoList.length(); i++) {
                                                try {
                                                    JSONObject obj = attInfoList.getJSONObject(i);
                                                    // Info items get the key index_month-year; the first
                                                    // item for March 2024 becomes "0_3-2024", which the
                                                    // "_3-2024" suffix query below matches.
                                                    obj.put("uniqueId", i + "_" + (selectedMonth + 1) + "-" + selectedYear );
                                                    bgRealm.createObjectFromJson(AttendanceInfo.class, obj);
                                                } catch (JSONException ex) {
                                                    ex.printStackTrace();
                                                }
                                            }

                                            for (int i = 0; i < resultList.length(); i++) {
                                                try {
                                                    // Records are stored as sent, so their dayDateSql
                                                    // must already end with the zero-padded month-year
                                                    // for the month query to find them.
                                                    bgRealm.createObjectFromJson(AttendanceRecord.class, resultList.getJSONObject(i));
                                                } catch (JSONException ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                    // The screen is redrawn from a Realm query using the current
                                    // statics rather than from the arrays, so it shows exactly
                                    // what the month queries see.
                                    RealmQuery<AttendanceRecord> query = realm.where(AttendanceRecord.class);
                                    query.endsWith("dayDateSql", ((selectedMonth +1 < 10) ? "0" + (selectedMonth +1) : (selectedMonth +1)) + "-" + selectedYear);
                                    final RealmResults<AttendanceRecord> records = query.findAll();
                                    RealmQuery<AttendanceInfo> infos_query = realm.where(AttendanceInfo.class);
                                    infos_query.endsWith("uniqueId", "_" + (selectedMonth + 1) + "-" + selectedYear );
                                    final RealmResults<AttendanceInfo> infos = infos_query.findAll();
                                    populateRecords(v, records, infos);
                                    // An empty result list still goes through populateRecords,
                                    // which clears the rows. The message then falls back to a
                                    // default no-data text when the server sent none.
                                    if(resultList.length() == 0)  {
                                        emptyMessage.setText((msg == null || msg.equals("")) ? "لا يوجد بيانات" : msg) ;
                                        emptyMessage.setVisibility(View.VISIBLE);
                                    }
                                    progressBar.setVisibility(View.GONE);
                                    if (refreshLayout.isRefreshing()) {
                                        refreshLayout.setRefreshing(false);
                                    }
                                }
                            } catch (JSONException ex) {
                                // A missing infoList or resultList key ends up here: the results
                                // are hidden and the shared data-error text is shown.
                                ex.printStackTrace();
                                searchResult.setVisibility(View.GONE);
                                emptyMessage.setText(SessionManager.getDataErrorMessage()) ;
                                emptyMessage.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }
            }
            // A network failure stops both loading indicators, hides the results and shows the
            // shared connection-error text, but again only while the fragment is attached.
            @Override
            public void onError(String tag, VolleyError error) {
                if(isAdded()) {
                    progressBar.setVisibility(View.GONE);
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    searchResult.setVisibility(View.GONE);
                    emptyMessage.setText(SessionManager.getConnectionErrorMessage()) ;
                    emptyMessage.setVisibility(View.VISIBLE);
                }
            }

        };

}
    //Load attendance
    public void loadAttendance(View v) {
        // The screen is cleared before the request, so the previous month's rows are not left
        // showing while this month loads.
        searchResult.setVisibility(View.GONE);
        emptyMessage.setVisibility(View.GONE);
        populateRecords(v,null,null);
        showSummary(v,null,null);
        JSONObject jsonObject;
        try {
            // The body is built as JSON text, with the session values and a zero-padded month
            // inserted directly; May 2024 puts month 05 and year 2024 into the text. If parsing
            // that text throws JSONException, the error is only logged and no request is sent.
            jsonObject = new JSONObject("{\"empCode\":" + employeeInfo.get("civilId")
                    + ",\"minCode\":" + employeeInfo.get("minCode")+","
                    +"\"month\":" + ((selectedMonth +1 < 10) ? "0" + (selectedMonth +1) : (selectedMonth +1))
                    + ",\"year\":" + (selectedYear) + "}"
            );
            // The reply is delivered to apiCallback under the tag "attendance", which is the only
            // tag its success branch handles.
            apiClient.sendRequest("attendance", SessionManager.GET_ATTENDANCE_URL, jsonObject, getContext());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Empty marker interface that the host activity must implement; onAttach rejects any other
     * host.
     */
    public interface AttendanceListener {
    }
}
