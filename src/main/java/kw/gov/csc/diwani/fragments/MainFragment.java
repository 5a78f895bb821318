/*
 * Shows the signed-in user's main menu and passes each menu choice, as its view id, to the hosting
 * activity through OnNavListener. onAttach takes the host as the listener and onDetach clears it,
 * so clicks only reach an attached host. onCreate registers a back-press callback that swaps in
 * MasterFragment. onCreateView loads session data into the static userInfo. It wires the menu and
 * its three expansion panels only when the session is logged in, and shows the
 * attendance-registration entry only for ministries listed in remote config.
 */
package kw.gov.csc.diwani.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.florent37.expansionpanel.ExpansionLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;

import kw.gov.csc.diwani.MainActivity;
import kw.gov.csc.diwani.R;
import kw.gov.csc.diwani.utils.SessionManager;

public class MainFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance and visible to other classes; it is overwritten
     * each time a logged-in view is created and keeps the last session data loaded.
     */
    public static HashMap<String, String> userInfo;
    /**
     * Set in onAttach and cleared in onDetach; notifyNavSelected drops a selection while it is
     * null.
     */
    private OnNavListener listener;

    SessionManager session;
    ProgressBar progressBar;

    /**
     * The button's own view id is the navigation key passed to the host, so ids must stay unique
     * across the menu. v must contain a Button with this id.
     */
    public void bindNavButton(View v, int navId) {
        Button nav = v.findViewById(navId);
        nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyNavSelected(navId);
            }
        });
    }

    public void onClick(View v) {

    }


    public interface OnNavListener {
        public void onItemSelected2(int nav);
    }

    public void notifyNavSelected(int navId) {
        if (listener != null)
            listener.onItemSelected2(navId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnNavListener; any other context makes attaching fail
        // with a RuntimeException.
        if (context instanceof OnNavListener) {
            listener = (OnNavListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");

        }
        // Registered with this fragment as lifecycle owner, so the dispatcher drops it when the
        // fragment is replaced.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            // Disabling first stops this callback from intercepting further back presses before
            // the replacement removes the fragment. The cast assumes the host is MainActivity.
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                setEnabled(false);
                ((MainActivity) getActivity()).replaceFragment(new MasterFragment(), null, R.color.transparent);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_main, container, false);

        progressBar=v.findViewById(R.id.progress_bar);


        session = new SessionManager(getActivity().getApplicationContext());
        // When not logged in, no menu item is wired and the progress bar is not hidden here.
        if (session.isLoggedIn()) {
            userInfo = session.getUserData();

            final RelativeLayout regatt = v.findViewById(R.id.nav_regatt);
            regatt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyNavSelected(R.id.nav_regatt);
                }
            });
            // Show the attendance registration entry only for ministries enabled in remote config
            String fbMinisteries = FirebaseRemoteConfig.getInstance().getString("regatt_mins");
            if(userInfo!=null && fbMinisteries!=null) {

                String minCode = userInfo.get("minCode");


                // Worked example: with remote list "10,25" and minCode "25" the entry is shown.
                // With "all" any non-empty code shows it. An empty or missing minCode hides it
                // even when the list says "all".
                if (minCode != null && !minCode.equals("") && (fbMinisteries.contains("all") || fbMinisteries.contains(minCode))) {
                    regatt.setVisibility(View.VISIBLE);
                } else {
                    regatt.setVisibility(View.GONE);
                }
            }
            else{
                regatt.setVisibility(View.GONE);
            }



            bindNavButton(v, R.id.nav_profile_personal);
            bindNavButton(v, R.id.nav_profile_job);
            bindNavButton(v, R.id.nav_profile_financial);
            bindNavButton(v, R.id.nav_vacation_details);
            bindNavButton(v, R.id.nav_vacation_balance);
            bindNavButton(v, R.id.nav_attendance);
            bindNavButton(v, R.id.nav_late);
            bindNavButton(v, R.id.nav_excuse);
            ExpansionLayout p1 = v.findViewById(R.id.expansionLayout1);
            ExpansionLayout p2 = v.findViewById(R.id.expansionLayout2);
            ExpansionLayout p3 = v.findViewById(R.id.expansionLayout3);

            com.github.florent37.expansionpanel.viewgroup.ExpansionLayoutCollection expansionsCollection = new com.github.florent37.expansionpanel.viewgroup.ExpansionLayoutCollection();
            expansionsCollection.add(p1);
            expansionsCollection.add(p2);
            expansionsCollection.add(p3);
            // Opening one of the three panels collapses whichever other one is open.
            expansionsCollection.openOnlyOne(true);
            progressBar.setVisibility(View.GONE);
        }

        // Logged and triggered on every view creation, whether or not the session is logged in.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        firebaseAnalytics.logEvent("main_screen_opened", null);
        FirebaseInAppMessaging.getInstance().triggerEvent("main_screen_opened");
        return v;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {

        super.onResume();


    }


}
