package kw.gov.csc.diwani;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;

import app.network.ApiRequestService;
import app.network.ResponseListener;
import io.realm.Realm;

import kw.gov.csc.diwani.fragments.ChangePasswordFragment;
import kw.gov.csc.diwani.fragments.LoginFragment;
import kw.gov.csc.diwani.fragments.MainFragment;
import kw.gov.csc.diwani.fragments.MasterFragment;
import kw.gov.csc.diwani.fragments.SettingsFragment;
import kw.gov.csc.diwani.utils.SessionManager;

/**
 * The single activity that hosts every screen: a toolbar, the fragment container and the bottom
 * navigation. Fragments swap themselves in through replaceFragment; navigation ids from the
 * fragments and the bottom navigation all go through onItemSelected2.
 */
public class MainActivity extends MainActivity2 implements MasterFragment.OnMasterListener,
        LoginFragment.LoginFragmentListener, MainFragment.OnNavListener {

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
        if (savedInstanceState == null && new SessionManager(this).isFirstTime()) {
            startActivity(new Intent(this, IntroActivity.class));
            finish();
        } else if (savedInstanceState == null) {
            openType(getIntent().getStringExtra("type"));
        }
    }

    /** Opens the screen that the "type" extra names (a notification or a login request). */
    void openType(String type) {
        if ("login".equals(type)) {
            replaceFragment(new LoginFragment(), null, R.color.transparent);
            return;
        }
        replaceFragment(new MasterFragment(), null, R.color.transparent);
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

    @Override
    public void onItemSelected2(int id) {
        switch (id) {
            case R.id.masterServicesButton:
                replaceFragment(new SessionManager(this).isLoggedIn() ? new MainFragment() : new LoginFragment(),
                        null, R.color.transparent);
                break;
            case R.id.nav_setting:
                replaceFragment(new SettingsFragment(), getString(R.string.nav_setting), R.color.colorPrimary);
                break;
            case R.id.changePasswordStep1:
                replaceFragment(new ChangePasswordFragment(), getString(R.string.settings_change_password),
                        R.color.colorPrimary);
                break;
            default:
                break;
        }
    }

    /** Ends the session on the server (Auth/logout), then here: the session, and the data kept in Realm. */
    public void logout() {
        SessionManager session = new SessionManager(this);
        ResponseListener done = new ResponseListener() {
            @Override
            public void onResponse(String reqId, boolean success, JSONObject response) {
                session.logout(MainActivity.this);
                Realm.getDefaultInstance().executeTransaction(realm -> realm.deleteAll());
            }

            @Override
            public void onError(String reqId, VolleyError error) {
                onResponse(reqId, false, null);
            }
        };
        new ApiRequestService(done, this, session).sendRequest("logout", SessionManager.LOGOUT_URL, new JSONObject(), this);
    }
}
