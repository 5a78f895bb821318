/*
 * Shows the logged-in user's name and job title above a three-tab pager of profile pages, and
 * builds a response handler that caches the three arrays of a "profile" reply in Realm.
 * onCreateView reads the user from SessionManager, creates the handler and request service, adds
 * the financial, job and personal tabs and links them to a ProfilePagerAdapter. A tab tap moves
 * the pager, and a swipe selects the matching tab. On a reply with all three arrays filled, the
 * handler also stores the load time in the session.
 */
package kw.gov.csc.diwani.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.model.ConfigOption;
import app.model.JobAssignment;
import app.model.SettingOption;

import app.network.ApiRequestService;
import app.network.ResponseListener;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kw.gov.csc.diwani.R;
import kw.gov.csc.diwani.pager.ProfilePagerAdapter;
import kw.gov.csc.diwani.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {

    /**
     * Hides the progress bar and handles responses from the API service.
     */
    ResponseListener responseCallback = null;

    ProgressBar progressBar;
    /**
     * Page opened first; the default 2 is the third tab added, the personal one. getTabAt returns
     * null for positions other than 0–2, and tinting its icon would then throw.
     */
    int selectedTab = 2;

    SessionManager sessionManager;
    HashMap<String, String> userInfo;

    public ProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Each error, null and failure path hides the progress bar, and the isAdded checks drop
     * results that arrive after the fragment has left its activity.
     */
    void createResponseListener(View view) {
        responseCallback = new ResponseListener() {
            @Override
            public void onError(String requestName, VolleyError error) {
                if (isAdded()) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(String requestName, boolean success, JSONObject response) {
                if (isAdded()) {
                    if (response == null) {
                        progressBar.setVisibility(View.GONE);
                    } else if (!success) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            Toast.makeText(getContext(), response.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (requestName.equals("profile")) {
                        // A missing key leaves its array empty, so that section's loop stores
                        // nothing, and its stored rows are kept.
                        JSONArray basicInfo = new JSONArray();
                        JSONArray jobInfo = new JSONArray();
                        JSONArray careerFlowInfo = new JSONArray();
                        try {
                            basicInfo = response.getJSONArray("basicInfo");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            jobInfo = response.getJSONArray("jobInfo");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            careerFlowInfo = response.getJSONArray("careerFlowInfo");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Realm mRealm = Realm.getDefaultInstance();
                        JSONArray finalBasicInfo = basicInfo;
                        JSONArray finalJobInfo = jobInfo;
                        JSONArray finalCareerFlowInfo = careerFlowInfo;
                        mRealm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // A key that is present clears its table even when its array is
                                // empty: a basicInfo key holding an empty array removes all
                                // ConfigOption rows and stores none.
                                if (response.has("basicInfo"))
                                    realm.delete(ConfigOption.class);
                                if (response.has("jobInfo"))
                                    realm.delete(SettingOption.class);
                                if (response.has("careerFlowInfo"))
                                    realm.delete(JobAssignment.class);

                                for (int i = 0; i < finalBasicInfo.length(); i++) {
                                    try {
                                        // Rows are stored as they arrive, with no key added; a row
                                        // that fails to convert is printed and skipped.
                                        realm.createObjectFromJson(ConfigOption.class, finalBasicInfo.getJSONObject(i));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                for (int i = 0; i < finalJobInfo.length(); i++) {
                                    try {
                                        realm.createObjectFromJson(SettingOption.class, finalJobInfo.getJSONObject(i));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                for (int i = 0; i < finalCareerFlowInfo.length(); i++) {
                                    try {
                                        realm.createObjectFromJson(JobAssignment.class, finalCareerFlowInfo.getJSONObject(i));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The load time is stored only when all three arrays have rows, so
                                // a partial reply keeps the previous time; userInfo is then
                                // reloaded from the session.
                                if (finalCareerFlowInfo.length() != 0 && finalJobInfo.length() != 0 && finalBasicInfo.length() != 0) {
                                    Date now = new Date();
                                    sessionManager.setLastProfileLoad(now.getTime());
                                    userInfo = sessionManager.getUserData();
                                }
                            }
                        });
                        mRealm.close();
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnProfileInteractionListener {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails with a RuntimeException unless the host implements
        // OnProfileInteractionListener.
        if (!(context instanceof OnProfileInteractionListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        sessionManager = new SessionManager(getActivity().getApplicationContext());
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        // When logged out, only the progress bar is set up, and the tabs and pager stay empty.
        if (sessionManager.isLoggedIn()) {
            userInfo = sessionManager.getUserData();

            createResponseListener(view);
            // The service is given the handler just built, so createResponseListener must run
            // first.
            ApiRequestService requestHelper = new ApiRequestService(responseCallback, getContext(), sessionManager);

            Calendar mcurrentTime = Calendar.getInstance(new Locale("ar"));
            int year = mcurrentTime.get(Calendar.YEAR);
            int month = mcurrentTime.get(Calendar.MONTH);

            TextView empName = view.findViewById(R.id.nav_empName),
                    jobTitle = view.findViewById(R.id.nav_emp_jobTitle);
            // Values come from the session map under name and jobName; a missing key gives null,
            // which the TextView shows as empty text.
            empName.setText(userInfo.get("name"));
            jobTitle.setText(userInfo.get("jobName"));
            final TabLayout tabLayout = view.findViewById(R.id.tab_layout);

            // Tabs get positions 0, 1 and 2 in the order they are added, and selectedTab and the
            // pager adapter use these positions.
            TabLayout.Tab financialTab = tabLayout.newTab();
            financialTab.setText(R.string.nav_profile_financial);
            financialTab.setIcon(R.drawable.ic_tab_financial);
            tabLayout.addTab(financialTab);

            TabLayout.Tab jobTab = tabLayout.newTab();
            jobTab.setText(R.string.nav_profile_job);
            jobTab.setIcon(R.drawable.ic_tab_job);
            tabLayout.addTab(jobTab);

            TabLayout.Tab personalTab = tabLayout.newTab();
            personalTab.setText(R.string.nav_profile_personal);
            personalTab.setIcon(R.drawable.ic_tab_personal);
            tabLayout.addTab(personalTab);

            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            // Fixed to left-to-right, so tab positions start from the left even under a
            // right-to-left locale such as Arabic.
            tabLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            final ViewPager pager = view.findViewById(R.id.pager);
            // The adapter is given the tab count, three here, so pager pages line up with tab
            // positions.
            final ProfilePagerAdapter adapter = new ProfilePagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
            pager.setAdapter(adapter);
            pager.setCurrentItem(selectedTab);
            // Tints the starting tab's icon white, the same color the listener's onTabSelected gives a
            // tab.
            tabLayout.getTabAt(selectedTab).getIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_IN);
            // A swipe in the pager selects the matching tab, which runs onTabSelected below and so
            // also changes the icon tints.
            pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    pager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // Unselected tabs are tinted colorPrimaryDark and the selected one white.
                    int color = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);
                    tab.getIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    pager.setCurrentItem(tab.getPosition());
                    int color = ContextCompat.getColor(getContext(), R.color.white);
                    tab.getIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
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
     * Opens the pager on the given tab position instead of the default.
     */
    public ProfileFragment(int selectedTab) {
        this.selectedTab = selectedTab;
    }
}
