package kw.gov.csc.diwani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;


import java.util.Arrays;

import app.model.EmployeeSite;
import io.realm.Realm;
import kw.gov.csc.diwani.fragments.RegAttendanceFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import zoom.ZoomConfig;

public class RegAttendanceTest extends AppTest {

    private static void click(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) view.performClick();
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) click(((ViewGroup) view).getChildAt(i), text);
    }

    /** Opens the screen from the master screen's button; returns its view once the user check has answered. */
    private static View open(MainActivity main) {
        main.findViewById(R.id.register_face_button).performClick();
        await(() -> screen(main) instanceof RegAttendanceFragment
                && ((ViewGroup) screen(main).getView().findViewById(R.id.bottomContent)).getChildCount() > 0);
        return screen(main).getView();
    }

    /** Grants location, clicks check-in and puts the device at the position. */
    private static void checkInAt(View view, double lat, double lng, boolean mock) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        view.findViewById(R.id.register_in_button).performClick();
        await(() -> view.findViewById(R.id.regatt_step1).getVisibility() == View.VISIBLE);
        moveTo(lat, lng, mock);
    }

    private static void moveTo(double lat, double lng, boolean mock) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        location.setMock(mock);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
    }

    @Test
    public void theUserCheckShowsTheEmployeesRows() {
        MainActivity main = logIn();
        openService(main, R.id.nav_regatt);
        await(() -> screen(main) instanceof RegAttendanceFragment
                && ((ViewGroup) screen(main).getView().findViewById(R.id.bottomContent)).getChildCount() == 4);
        View view = screen(main).getView();
        assertEquals("الموظف|أحمد عبدالله الصالح|الجهة|ديوان الخدمة المدنية|بصمة الحضور اليوم|-|بصمة الانصراف اليوم|-|",
                texts(view.findViewById(R.id.bottomContent), "|"));
        assertEquals("أحمد عبدالله الصالح", ((TextView) view.findViewById(R.id.nav_empName)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.register_in_button).getVisibility());
    }

    @Test
    public void outsideTheSiteGetsTheServersMessageInsidePassesToTheFaceCheck() {
        View view = open(logIn());
        checkInAt(view, 29.3100, 47.9000, false);
        await(() -> dialogSays("أنت خارج نطاق موقع العمل (ديوان الخدمة المدنية - المبنى الرئيسي)"));
        assertNull(Realm.getDefaultInstance().where(EmployeeSite.class).findFirst());
        // Retry from the main building.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "إعادة المحاولة");
        moveTo(29.3702, 47.9790, false);
        // The site passes; step 2 then builds the SDK's frame customization, whose hidden colour throws.
        StringIndexOutOfBoundsException hidden = assertThrows(StringIndexOutOfBoundsException.class,
                () -> await(() -> false));
        assertTrue(Arrays.stream(hidden.getStackTrace()).anyMatch(f -> f.getClassName().endsWith("ZoomFrameCustomization")));
        assertEquals(View.VISIBLE, view.findViewById(R.id.regatt_step2).getVisibility());
        assertTrue(Realm.getDefaultInstance().where(EmployeeSite.class).findFirst() != null);
        assertEquals("285010112345", ZoomConfig.civilId);
    }

    @Test
    public void aMockPositionIsRefused() {
        View view = open(logIn());
        checkInAt(view, 29.3702, 47.9790, true);
        await(() -> dialogSays("جهازك يستخدم احدى برامج تغيير المواقع الوهمية"));
        assertEquals("29.3702", ((TextView) view.findViewById(R.id.latTextView)).getText().toString());
        assertNull(Realm.getDefaultInstance().where(EmployeeSite.class).findFirst());
    }
}
