/*
 * Shows the logged-in user's late-attendance summary for one month as title/value rows.
 * onCreateView reads the session's user data and wires LateCallback into ApiRequestService. It
 * sets the selection to the current month and at once draws cached LeaveType rows whose uniqueId
 * ends with that month's suffix. A Realm change listener redraws those rows when they change.
 * onResume sends the first request, and swipe-to-refresh and the month picker send later ones
 * through loadLateData. The static userParams, selectedMonth and selectedYear are shared with
 * LateSyncTransaction, which builds the same suffix from them.
 */
package kw.gov.csc.diwani.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.LeaveType;
import app.network.ApiRequestService;
import app.network.ResponseListener;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import kw.gov.csc.diwani.R;
import kw.gov.csc.diwani.utils.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LateFragment extends Fragment {
    View rootView = null;
    ProgressBar progressBar;
    ResponseListener callback = null;
    ApiRequestService apiRequest;
    SessionManager session;
    boolean firstResume = true;
    TextView emptyMessage;
    /**
     * Static, so it is shared by all instances and read by loadLateData; it is set in onCreateView
     * only when the user is logged in.
     */
    public static HashMap<String, String> userParams;
    /**
     * Zero-based like Calendar.MONTH (0 to 11); every use adds one before formatting or naming the
     * month.
     */
    public static int selectedMonth;
    public static int selectedYear;
    SwipeRefreshLayout refreshLayout;

    /**
     * Inflates one row into content_topdata. Only the orientation "even" gets the coloured
     * background, and showRecords always passes "", so no row is coloured.
     */
    private void addTopDataRow(View v, String title, String value, String orientation) {
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.content_topdata);
        LayoutInflater vi = LayoutInflater.from(v.getContext());
        View row = vi.inflate(R.layout.attandancetop_row, layout, false);
        TextView titleText = (TextView) row.findViewById(R.id.rowtitle);
        TextView valueText = (TextView) row.findViewById(R.id.rowvalue);
        titleText.setText(title);
        valueText.setText(value);
        if (orientation.equals("even")) {
            row.setBackgroundColor(getResources().getColor(R.color.even));
        }
        layout.addView(row);
    }

    /**
     * Changes the process default locale and the resource configuration to Arabic; onCreate calls
     * it before onCreateView inflates the layout.
     */
    private void setArabicLocale() {
        Locale locale = new Locale("ar");
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.locale = locale;
        getContext().getResources().updateConfiguration(config, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Takes a one-based month, so 1 gives the first entry and 12 the last; 0 or 13 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getArabicMonthName(int month) {
        String[] months = {"يناير", "فبراير", "مارس", "أبريل", "مايو", "يونيو", "يوليو", "أغسطس", "سبتمبر", "أكتوبر", "نوفمبر", "ديسمبر"};
        return months[month - 1];
    }

    /**
     * Clears the container first, so each call fully replaces the rows; null records leave it
     * empty.
     */
    public void showRecords(View v, RealmResults<LeaveType> records) {
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.content_topdata);
        layout.removeAllViews();
        if (records != null) {
            for (LeaveType rec : records) {
                addTopDataRow(v, rec.getDescription(), rec.getValue(), "");
            }
        }
    }

    void setupCallback(final View v) {
        callback = new LateCallback(this, v);
    }

    /**
     * Removes the previous month's rows and message before the request, so stale data is not shown
     * while it is pending.
     */
    public void loadLateData(final View v) {
        emptyMessage.setVisibility(View.GONE);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.content_topdata);
        layout.removeAllViews();
        try {
            // The payload is built as text: civilId and minCode go in unquoted, and the month is
            // padded to two digits, e.g. selectedMonth 2 gives "03" and selectedMonth 10 gives 11.
            JSONObject payload = new JSONObject(new StringBuilder()
                    .append("{\"empCode\":")
                    .append(userParams.get("civilId"))
                    .append(",\"minCode\":")
                    .append(userParams.get("minCode"))
                    .append(",\"month\":")
                    .append((selectedMonth + 1) < 10 ? "0" + (selectedMonth + 1) : (selectedMonth + 1))
                    .append(",\"year\":")
                    .append(selectedYear)
                    .append("}")
                    .toString());
            // The type "late" is the one LateCallback acts on when the request succeeds.
            apiRequest.sendRequest("late", SessionManager.GET_LATE_URL, payload, getContext());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty marker; onAttach requires the host context to implement it.
     */
    public interface LateFragmentListener {

    }

    public LateFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement LateFragmentListener makes attaching throw a
        // RuntimeException.
        if (context instanceof LateFragmentListener) {
            LateFragmentListener mListener = (LateFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setArabicLocale();
        if (getArguments() != null) {
            String param1 = getArguments().getString("param1");
            String param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_late, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        emptyMessage = (TextView) rootView.findViewById(R.id.emptyMessage);
        emptyMessage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        session = new SessionManager(getActivity().getApplicationContext());
        // Everything below runs only for a logged-in session. Otherwise callback, apiRequest and
        // refreshLayout stay null, and onResume skips loading.
        if (session.isLoggedIn()) {
            userParams = session.getUserData();
            setupCallback(rootView);
            apiRequest = new ApiRequestService(callback, getContext(), session);
            // cal also supplies the picker's starting month and year, and its maximum year.
            Calendar cal = Calendar.getInstance(new Locale("ar"));
            selectedYear = cal.get(Calendar.YEAR);
            selectedMonth = cal.get(Calendar.MONTH);
            final TextView pickerText = (TextView) rootView.findViewById(R.id.picktText);
            // For March, Calendar.MONTH is 2, so the month name at position 3 is shown.
            pickerText.setText(getArabicMonthName(selectedMonth + 1) + " , " + selectedYear);
            // Cached rows of the selected month and year
            RealmQuery<LeaveType> query = Realm.getDefaultInstance().where(LeaveType.class);
            // Must match the uniqueId format set in LateSyncTransaction. For month index 2 the
            // suffix is "_3-" followed by the year, which matches "0_3-…" but not "0_13-…".
            query.endsWith("uniqueId", "_" + (selectedMonth + 1) + "-" + selectedYear);
           // Live results: the listener below runs when the rows matching this suffix change.
           final RealmResults<LeaveType> records = query.findAll();
            if (records.size() > 0) {
                showRecords(rootView, records);
            }
            records.addChangeListener(new OrderedRealmCollectionChangeListener<RealmResults<LeaveType>>() {
                @Override
                public void onChange(RealmResults<LeaveType> leaveTypes, OrderedCollectionChangeSet changeSet) {
                    changeSet.getState();
                    // Skips redraws once the fragment is detached and when the results are empty;
                    // LateSyncTransaction draws the empty case itself.
                    if ((getActivity() != null) && isAdded() && (records.size() > 0)) {
                        showRecords(rootView, records);
                    }
                }
            });
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
            // A swipe reloads the current selection without showing progressBar, because the
            // refresh spinner is already shown.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadLateData(rootView);
                }
            });
            pickerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.whiteelephant.monthpicker.MonthPickerDialog.Builder builder = new com.whiteelephant.monthpicker.MonthPickerDialog.Builder(getActivity(), new com.whiteelephant.monthpicker.MonthPickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(int selectedMonth, int selectedYear) {
                            pickerText.setText(getArabicMonthName(selectedMonth + 1) + " , " + selectedYear);
                            LateFragment.selectedMonth = selectedMonth;
                            LateFragment.selectedYear = selectedYear;
                            // LateCallback hides this bar again when the response or error
                            // arrives.
                            progressBar.setVisibility(View.VISIBLE);
                            loadLateData(rootView);
                        }
                    }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));

                    // The dialog always opens on the current month and year, not on the last pick,
                    // and allows years from the fixed minimum up to the current year.
                    builder.setActivatedMonth(cal.get(Calendar.MONTH));
                    builder.setMinYear(2015);
                    builder.setActivatedYear(cal.get(Calendar.YEAR));
                    builder.setMaxYear(cal.get(Calendar.YEAR));
                    builder.setMinMonth(0);
                    builder.setTitle("اختر شهر الحضور والانصراف");
                    builder.setMonthRange(0, 11);

                    builder.setOnMonthChangedListener(new com.whiteelephant.monthpicker.MonthPickerDialog.OnMonthChangedListener() {
                        @Override
                        public void onMonthChanged(int selectedMonth) {

                        }
                    });

                    builder.setOnYearChangedListener(new com.whiteelephant.monthpicker.MonthPickerDialog.OnYearChangedListener() {
                        @Override
                        public void onYearChanged(int selectedYear) {

                        }
                    });
                    builder.build().show();
                }
            });
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is requested on the first resume only, and only logged in (as onCreateView set up)
        if (firstResume && session.isLoggedIn()) {
            // Cleared before the request, so later resumes never reload; new data comes only from
            // a swipe or a month pick.
            firstResume = false;
            progressBar.setVisibility(View.VISIBLE);
            loadLateData(rootView);
        }
    }
}
