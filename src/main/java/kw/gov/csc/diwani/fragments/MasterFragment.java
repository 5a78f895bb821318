/*
 * Shows the landing screen with six buttons, each passing its own view id to the host activity
 * through OnMasterListener. The listener is held only between onAttach and onDetach. onCreate
 * installs a back-press callback that stays enabled and exits the app on a second press within two
 * seconds. The exitArmed flag is the only state shared between back presses: a first press sets it
 * and a delayed task clears it.
 */
package kw.gov.csc.diwani.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

import kw.gov.csc.diwani.R;
import kw.gov.csc.diwani.utils.SessionManager;

public class MasterFragment extends Fragment implements View.OnClickListener {

    /**
     * True for 2000 ms after a first back press, during which a second press exits.
     */
    boolean exitArmed = false;

    SessionManager session;
    private OnMasterListener listener;

    public interface OnMasterListener {
        public void onItemSelected2(int id);
    }

    /**
     * A no-op before attach or after detach, when listener is null.
     */
    public void notifyItemSelected(int id) {
        if (listener != null)
            listener.onItemSelected2(id);
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // Only an activity implementing OnMasterListener can host this fragment; otherwise
        // attaching throws.
        if (context instanceof OnMasterListener) {
            listener = (OnMasterListener) context;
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
        // This callback is never disabled; with this fragment as lifecycle owner, the dispatcher
        // drops it when the fragment leaves. Callbacks added later take precedence while they
        // are enabled.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event: a second press within two seconds exits the app
                if(exitArmed){
                    // finishAffinity finishes this activity and those below it in the task with
                    // the same affinity before the process is ended.
                    getActivity().finishAffinity();
                    System.exit(0);
                }
                else {
                    exitArmed=true;
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitArmed=false;
                        }
                    },2000);
                }

            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_master, container, false);

        session = new SessionManager(getActivity().getApplicationContext());

        session.isLoggedIn();


        // The layout must contain all six buttons; the host tells them apart only by the id passed
        // on.
        Button regFace = v.findViewById(R.id.register_face_button);
        regFace.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                notifyItemSelected(R.id.register_face_button);
            }
        });
        Button services = v.findViewById(R.id.masterServicesButton);
        services.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                notifyItemSelected(R.id.masterServicesButton);
            }
        });
        Button news = v.findViewById(R.id.masterNewsButton);
        news.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                notifyItemSelected(R.id.masterNewsButton);
            }
        });
        Button ads = v.findViewById(R.id.masterAdsButton);
        ads.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                notifyItemSelected(R.id.masterAdsButton);
            }
        });

        Button about = v.findViewById(R.id.masterAboutusButton);
        about.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                notifyItemSelected(R.id.masterAboutusButton);
            }
        });

        Button contact = v.findViewById(R.id.masterContactusButton);
        contact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                notifyItemSelected(R.id.masterContactusButton);
            }
        });

        // The analytics event and in-app messaging trigger fire on each view creation.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        firebaseAnalytics.logEvent("master_screen_opened", null);
        FirebaseInAppMessaging.getInstance().triggerEvent("master_screen_opened");
        return v;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public void onClick(View v) {

    }

    @Override
    public void onResume() {

        super.onResume();


    }

}
