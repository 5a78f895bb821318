/*
 * Hosts three tabs, labelled by the nav_excuse, nav_late and nav_attendance strings, over a
 * ViewPager whose pages come from AttendancePagerAdapter. It opens on startTab, which defaults to
 * the third tab. Listeners in both directions keep the tabs and the pager in step. It also builds
 * a response callback that, for tag "attendanceAndLate", replaces every stored LeaveType,
 * AttendanceRecord and AttendanceInfo in Realm with the response arrays. Tabs, pager and callback
 * are set up only for a logged-in session.
 */
package kw.gov.csc.diwani.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Locale;

import kw.gov.csc.diwani.R;
import kw.gov.csc.diwani.adapters.AttendancePagerAdapter;
import kw.gov.csc.diwani.utils.SessionManager;

import app.model.AttendanceInfo;
import app.model.AttendanceRecord;
import app.model.LeaveType;
import app.network.ApiRequestService;
import app.network.ResponseListener;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceTabsFragment extends Fragment {
    SessionManager session;
    ResponseListener apiCallback = null;
    ProgressBar progressBar;
    /**
     * These statics are separate from AttendanceFragment's. The month is zero-based; both are set
     * to the current date in onCreateView and are used here only to build uniqueId keys.
     */
    public static int selectedMonth;
    public static int selectedYear;
    public AttendanceTabsFragment() {
        // Required empty public constructor
    }

    /**
     * Index of the tab opened first. The value 2 is the third tab added, nav_attendance, and the
     * int constructor overrides it.
     */
    int startTab = 2;

    void initApiCallback(final View v) {
        // A failed response is surfaced as a Toast with the server's message. A success with the
        // matching tag clears and refills all three tables in one synchronous transaction, then
        // closes the local Realm instance.
        apiCallback = new ResponseListener() {
            @Override
            public void onResponse(String tag, boolean success, JSONObject response) {

                if(response == null) {
                    progressBar.setVisibility(View.GONE);
                }
                else if(!success) {
                    progressBar.setVisibility(View.GONE);
                    // If the message key is missing, the JSONException is only logged and no Toast
                    // appears.
                    try {
                        Toast.makeText(getContext(), response.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    if( tag.equals("attendanceAndLate")) {
                        try {
                            //get data from service result & save it to database
                            JSONArray attInfoList = response.getJSONArray("attInfoList");
                            JSONArray resultList = response.getJSONArray("resultList");
                            JSONArray lateInfoList = response.getJSONArray("lateInfoList");
                            //save data to realm
                            Realm realm = Realm.getDefaultInstance();
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm bgRealm) {

                                    bgRealm.delete(LeaveType.class);
                                    bgRealm.delete(AttendanceRecord.class);
                                    bgRealm.delete(AttendanceInfo.class);
                                    // Late and info items get the key index_month-year with an
                                    // unpadded month; the second item for October 2024 gets
                                    // "1_10-2024". Records further down are stored exactly as
                                    // sent.
                                    for (int i = 0; i < lateInfoList.length(); i++) {
                                         try {
                                             JSONObject obj = lateInfoList.getJSONObject(i);
                                             obj.put("uniqueId", i + "_" + (selectedMonth + 1) + "-" + selectedYear );
                                             bgRealm.createObjectFromJson(LeaveType.class, obj);
                                         } catch (JSONException ex) {
                                             ex.printStackTrace();
                                         }
                                    }
                                    for (int i = 0; i < attInfoList.length(); i++) {
                                        try {
                                            JSONObject obj = attInfoList.getJSONObject(i);
                                            obj.put("uniqueId", i + "_" + (selectedMonth + 1) + "-" + selectedYear );
                                            bgRealm.createObjectFromJson(AttendanceInfo.class, obj);
                                        } catch (JSONException ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    for (int i = 0; i < resultList.length(); i++) {
                                        try {
                                            bgRealm.createObjectFromJson(AttendanceRecord.class, resultList.getJSONObject(i));
                                        } catch (JSONException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            });
                            realm.close();
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                    // The spinner is hidden after any successful response, whatever its tag.
                    progressBar.setVisibility(View.GONE);
                }

            }
            // Errors only stop the spinner; nothing is shown to the user.
            @Override
            public void onError(String tag, VolleyError error) {
                progressBar.setVisibility(View.GONE);
            }

        };

    }

    /**
     * Throws a RuntimeException unless the host activity implements AttendanceTabsListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AttendanceTabsListener) {
            AttendanceTabsListener listener = (AttendanceTabsListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // back presses are consumed while this screen is shown
            }
        };
        // Tied to this fragment's lifecycle, so the swallowing callback is active only while the
        // fragment is started and is removed when it is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_attendance_tabs, container, false);
        progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        session = new SessionManager(getActivity().getApplicationContext());
        // get user data from session
        if(session.isLoggedIn()) {
            session.getUserData();
            //set default to the current month and year
            Calendar cal = Calendar.getInstance(new Locale("ar"));
            selectedYear = cal.get(Calendar.YEAR);
            selectedMonth = cal.get(Calendar.MONTH);
            initApiCallback(view);
            new ApiRequestService(apiCallback,getContext(), session);
            TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
            TabLayout.Tab t = tabLayout.newTab();
            t.setText(R.string.nav_excuse);
            tabLayout.addTab(t);
            t = tabLayout.newTab();
            t.setText(R.string.nav_late);
            tabLayout.addTab(t);
            t = tabLayout.newTab();
            t.setText(R.string.nav_attendance);
            tabLayout.addTab(t);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            // Forces left-to-right order whatever the locale's direction, so the tabs run in the
            // order they were added from left to right.
            tabLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            final ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);
            final AttendancePagerAdapter adapter = new AttendancePagerAdapter
                    (getChildFragmentManager(), tabLayout.getTabCount());
            viewPager.setAdapter(adapter);
            // Keeps one page on each side of the current page alive; from the third page, the
            // second page stays created.
            viewPager.setOffscreenPageLimit(1);
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            // Set after setAdapter, since there are no pages to select before an adapter exists, and
            // after the page listener, so the start tab is selected with its page.
            viewPager.setCurrentItem(startTab);
            // Selecting or reselecting a tab moves the pager to the same index. Together with the
            // page-change listener above, this keeps both views on the same position.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }
            });
        }
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Empty marker interface that the host activity must implement; onAttach checks for it.
     */
    public interface AttendanceTabsListener {
    }
    /**
     * Opens on the given tab index instead of 2, where index 0 is the first tab added.
     */
    public AttendanceTabsFragment(int tab) {
        startTab = tab;
    }
}
