package kw.gov.csc.diwani;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import kw.gov.csc.diwani.fragments.AttendanceFragment;
import kw.gov.csc.diwani.fragments.AttendanceTabsFragment;
import kw.gov.csc.diwani.fragments.ExcuseFragment;
import kw.gov.csc.diwani.fragments.LateFragment;
import kw.gov.csc.diwani.fragments.LoginFragment;
import kw.gov.csc.diwani.fragments.MainFragment;
import kw.gov.csc.diwani.fragments.MasterFragment;
import kw.gov.csc.diwani.fragments.RegAttendanceFragment;
import kw.gov.csc.diwani.utils.SessionManager;

/**
 * The single activity that hosts every screen: a toolbar, the fragment container and the bottom
 * navigation. Fragments swap themselves in through replaceFragment; navigation ids from the
 * fragments and the bottom navigation all go through onItemSelected2.
 */
public class MainActivity extends MainActivity2 implements MasterFragment.OnMasterListener,
        LoginFragment.LoginFragmentListener, MainFragment.OnNavListener,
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
        if (savedInstanceState == null) {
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
                replaceFragment(new SessionManager(this).isLoggedIn() ? new MainFragment() : new LoginFragment(),
                        null, R.color.transparent);
                break;
            case R.id.register_face_button:
            case R.id.nav_regatt:
                replaceFragment(new RegAttendanceFragment(), null, R.color.transparent);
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
}
