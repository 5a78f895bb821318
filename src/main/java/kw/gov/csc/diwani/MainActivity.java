package kw.gov.csc.diwani;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import java.util.HashMap;

import app.model.AdModel;
import app.model.Document;
import app.model.MessageCount;
import app.model.SmsMessage;
import app.model.SmsProcess;
import app.network.ApiRequestService;
import app.network.ResponseListener;
import io.realm.Realm;

import kw.gov.csc.diwani.fragments.AdsListFragment;
import kw.gov.csc.diwani.fragments.AttendanceFragment;
import kw.gov.csc.diwani.fragments.AttendanceTabsFragment;
import kw.gov.csc.diwani.fragments.ChangePasswordFragment;
import kw.gov.csc.diwani.fragments.ExcuseFragment;
import kw.gov.csc.diwani.fragments.LateFragment;
import kw.gov.csc.diwani.fragments.LoginFragment;
import kw.gov.csc.diwani.fragments.MainFragment;
import kw.gov.csc.diwani.fragments.MasterFragment;
import kw.gov.csc.diwani.fragments.ProfileFinancialFragment;
import kw.gov.csc.diwani.fragments.ProfileFragment;
import kw.gov.csc.diwani.fragments.ProfileJobFragment;
import kw.gov.csc.diwani.fragments.ProfilePersonalFragment;
import kw.gov.csc.diwani.fragments.PublicAdsListFragment;
import kw.gov.csc.diwani.fragments.PublicNewsDetailsFragment;
import kw.gov.csc.diwani.fragments.PublicNewsListFragment;
import kw.gov.csc.diwani.fragments.RegAttendanceFragment;
import kw.gov.csc.diwani.fragments.SettingsFragment;
import kw.gov.csc.diwani.fragments.SmsGroupListFragment;
import kw.gov.csc.diwani.fragments.SmsListFragment;
import kw.gov.csc.diwani.fragments.VacationBalanceFragment;
import kw.gov.csc.diwani.fragments.VacationsDetailsFragment;
import kw.gov.csc.diwani.fragments.VacationsFragment;
import kw.gov.csc.diwani.utils.PhotoPopupWindow;
import kw.gov.csc.diwani.utils.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The single activity that hosts every screen: a toolbar, the fragment container and the bottom
 * navigation. Fragments swap themselves in through replaceFragment; navigation ids from the
 * fragments and the bottom navigation all go through onItemSelected2.
 */
public class MainActivity extends MainActivity2 implements MasterFragment.OnMasterListener,
        LoginFragment.LoginFragmentListener, MainFragment.OnNavListener,
        VacationsFragment.OnVacationsInteractionListener, VacationBalanceFragment.OnFragmentInteractionListener,
        VacationsDetailsFragment.OnDetailsInteractionListener,
        ProfileFragment.OnProfileInteractionListener, ProfilePersonalFragment.OnFragmentInteractionListener,
        ProfileJobFragment.OnFragmentInteractionListener, ProfileFinancialFragment.OnProfileFinancialInteractionListener,
        AdsListFragment.OnAdSelectedListener, PublicAdsListFragment.OnPublicAdInteractionListener,
        PublicNewsListFragment.OnNewsListInteractionListener, SmsGroupListFragment.OnGroupSelectedListener,
        SmsListFragment.OnSmsListInteractionListener,
        AttendanceTabsFragment.AttendanceTabsListener, AttendanceFragment.AttendanceListener,
        LateFragment.LateFragmentListener, ExcuseFragment.OnFragmentInteractionListener,
        RegAttendanceFragment.OnFragmentInteractionListener {

    Toolbar toolbar;
    BottomNavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(item -> {
            onItemSelected2(item.getItemId());
            return true;
        });
        if (savedInstanceState == null && session.isFirstTime()) {
            startActivity(new Intent(this, IntroActivity.class));
            finish();
        } else if (savedInstanceState == null) {
            openType(getIntent().getStringExtra("type"));
        }
        refreshCounts();
    }

    /** Opens the screen that the "type" extra names (a notification or a login request). */
    void openType(String type) {
        if ("login".equals(type)) {
            replaceFragment(new LoginFragment(), null, R.color.transparent);
        } else if ("ads".equals(type)) {
            navigateTo(R.id.nav_ads);
        } else if ("sms".equals(type)) {
            navigateTo(R.id.nav_sms);
        } else if ("publicAds".equals(type)) {
            onItemSelected2(R.id.masterAdsButton);
        } else {
            replaceFragment(new MasterFragment(), null, R.color.transparent);
        }
    }

    /** Shows the fragment with the toolbar title and colour it asks for, without a back stack. */
    public void replaceFragment(Fragment fragment, String title, int colorRes) {
        toolbar.setTitle(title);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, colorRes));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    /** Selects an item of the bottom navigation, which then opens its screen. */
    public void navigateTo(int menuId) {
        navigation.setSelectedItemId(menuId);
    }

    /** The face-scan session answers the activity (request 1002); the screen that started it takes the result. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (requestCode == 1002 && current != null) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onItemSelected2(int id) {
        switch (id) {
            case R.id.masterServicesButton:
                replaceFragment(session.isLoggedIn() ? new MainFragment() : new LoginFragment(),
                        null, R.color.transparent);
                break;
            case R.id.register_face_button:
            case R.id.nav_regatt:
                replaceFragment(new RegAttendanceFragment(), null, R.color.transparent);
                break;
            case R.id.nav_vacation_balance:
            case R.id.vacationBalanceButton:
                replaceFragment(new VacationBalanceFragment(), getString(R.string.nav_vacation_balance), R.color.colorPrimary);
                break;
            case R.id.nav_vacation_details:
            case R.id.vacationDetailsButton:
                replaceFragment(new VacationsDetailsFragment(), getString(R.string.main_vacation_details), R.color.colorPrimary);
                break;
            case R.id.backButton:
                replaceFragment(new MainFragment(), null, R.color.transparent);
                break;
            case R.id.nav_profile_financial:
                replaceFragment(new ProfileFragment(0), getString(R.string.nav_profile_financial), R.color.colorPrimary);
                break;
            case R.id.nav_profile_job:
                replaceFragment(new ProfileFragment(1), getString(R.string.nav_profile_job), R.color.colorPrimary);
                break;
            case R.id.nav_profile_personal:
                replaceFragment(new ProfileFragment(2), getString(R.string.nav_profile_personal), R.color.colorPrimary);
                break;
            case R.id.nav_ads:
                replaceFragment(new AdsListFragment(), getString(R.string.nav_ads), R.color.colorPrimaryDark);
                break;
            case R.id.nav_sms:
                replaceFragment(new SmsGroupListFragment(), getString(R.string.nav_sms), R.color.colorPrimaryDark);
                break;
            case R.id.masterAdsButton:
                replaceFragment(new PublicAdsListFragment(), getString(R.string.nav_master_ads), R.color.colorPrimaryDark);
                break;
            case R.id.masterNewsButton:
                replaceFragment(new PublicNewsListFragment(), getString(R.string.nav_master_news), R.color.colorPrimaryDark);
                break;
            case R.id.nav_setting:
                replaceFragment(new SettingsFragment(), getString(R.string.nav_setting), R.color.colorPrimary);
                break;
            case R.id.changePasswordStep1:
                replaceFragment(new ChangePasswordFragment(), getString(R.string.settings_change_password),
                        R.color.colorPrimary);
                break;
            case R.id.nav_excuse:
                replaceFragment(new AttendanceTabsFragment(0), null, R.color.transparent);
                break;
            case R.id.nav_late:
                replaceFragment(new AttendanceTabsFragment(1), null, R.color.transparent);
                break;
            case R.id.nav_attendance:
                replaceFragment(new AttendanceTabsFragment(2), null, R.color.transparent);
                break;
            default:
                break;
        }
    }

    /** An employee ad's photo, full screen. */
    @Override
    public void onAdSelected(AdModel ad, ImageView hero) {
        new PhotoPopupWindow(this, 0, hero, ad.getDocPath(), null);
    }

    /** A public ad's photo, full screen. */
    @Override
    public void onAdSelected(Document item, ImageView imageView) {
        new PhotoPopupWindow(this, 0, imageView, item.getDocPath(), null);
    }

    @Override
    public void onNewsSelected(Document item) {
        Bundle args = new Bundle();
        args.putInt("newsId", item.getId());
        PublicNewsDetailsFragment details = new PublicNewsDetailsFragment();
        details.setArguments(args);
        replaceFragment(details, getString(R.string.nav_master_news), R.color.colorPrimaryDark);
    }

    /** A group's messages. */
    @Override
    public void onSmsSelected(SmsProcess smsProcess) {
        Bundle args = new Bundle();
        args.putInt("procCode", smsProcess.getProcessCode());
        SmsListFragment messages = new SmsListFragment();
        messages.setArguments(args);
        replaceFragment(messages, smsProcess.getProcessName(), R.color.colorPrimaryDark);
    }

    /** A message is shown whole in its list: a tap opens nothing more. */
    @Override
    public void onSmsSelected(SmsMessage item) {
    }

    public void onAdsUpdated() {
        refreshCounts();
    }

    public void onSmsUpdated() {
        refreshCounts();
    }

    public void onRefreshRequested() {
        refreshCounts();
    }

    /** Asks the server for the unread ads and SMS counts and shows them as badges on nav_ads and nav_sms. */
    void refreshCounts() {
        if (!session.isLoggedIn()) {
            return;
        }
        HashMap<String, String> user = session.getUserData();
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onResponse(String reqId, boolean success, JSONObject response) {
                JSONObject result = response == null ? null : response.optJSONObject("result");
                if (success && result != null) {
                    MessageCount count = new Gson().fromJson(result.toString(), MessageCount.class);
                    showCount(R.id.nav_ads, count.getAdvCount());
                    showCount(R.id.nav_sms, count.getSmsCount());
                }
            }

            @Override
            public void onError(String reqId, VolleyError error) {
            }
        };
        try {
            JSONObject body = new JSONObject().put("civilId", user.get("realCivilId")).put("minCode", user.get("minCode"));
            new ApiRequestService(listener, this, session).sendRequest("count", SessionManager.NOTIFICATION_COUNT_URL, body, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showCount(int menuId, Integer count) {
        if (count != null && count > 0) {
            navigation.getOrCreateBadge(menuId).setNumber(count);
        } else {
            navigation.removeBadge(menuId);
        }
    }

    /** Ends the session on the server (Auth/logout), then here: the session, and the data kept in Realm. */
    public void logout() {
        ResponseListener done = new ResponseListener() {
            @Override
            public void onResponse(String reqId, boolean success, JSONObject response) {
                session.logout(MainActivity.this);
                Realm defaultRealm = Realm.getDefaultInstance();
                defaultRealm.executeTransaction(realm -> realm.deleteAll());
                defaultRealm.close();
            }

            @Override
            public void onError(String reqId, VolleyError error) {
                onResponse(reqId, false, null);
            }
        };
        new ApiRequestService(done, this, session).sendRequest("logout", SessionManager.LOGOUT_URL, new JSONObject(), this);
    }
}
