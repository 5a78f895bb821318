package kw.gov.csc.diwani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import kw.gov.csc.diwani.fragments.MainFragment;
import kw.gov.csc.diwani.fragments.ProfileFinancialFragment;
import kw.gov.csc.diwani.fragments.ProfileFragment;
import kw.gov.csc.diwani.fragments.ProfileJobFragment;
import kw.gov.csc.diwani.fragments.ProfilePersonalFragment;

public class ProfileTest extends AppTest {

    /** Logs in, opens the services menu and clicks the profile button; returns the view of the page fragment. */
    private static View open(int navId, Class<? extends Fragment> page) {
        MainActivity main = logIn();
        openService(main, navId);
        await(() -> fragmentView(main, page) != null);
        return fragmentView(main, page);
    }

    /** The list as laid out on a screen of 1000 px. */
    private static String shown(ExpandableListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1000);
        return texts(list, "\t");
    }

    @Test
    public void personalDataShown() {
        View page = open(R.id.nav_profile_personal, ProfilePersonalFragment.class);
        await(() -> texts(page, "\t").contains("الاسم :\tأحمد عبدالله الصالح"));
        assertTrue(texts(page, "\t").contains("الرقم المدني :\t285010112345"));
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void jobHistoryExpands() {
        View page = open(R.id.nav_profile_job, ProfileJobFragment.class);
        ExpandableListView list = page.findViewById(R.id.expandableListView);
        await(() -> shown(list).contains("الوظيفة :\tباحث نظم معلومات"));
        assertFalse(shown(list).contains("مراقبة الحاسب الآلي"));
        // A click on the career header opens it and closes the current job.
        int career = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1));
        list.performItemClick(list.getChildAt(career), career, 1);
        String shown = shown(list);
        assertTrue(list.isGroupExpanded(1) && !list.isGroupExpanded(0));
        assertTrue(shown.contains("مراقبة الحاسب الآلي") && shown.contains("وزارة التربية") && shown.contains("2008-09-14"));
    }

    @Test
    public void chosenMonthsFinancialData() {
        View page = open(R.id.nav_profile_financial, ProfileFinancialFragment.class);
        // The current month has no data: the server's message is shown.
        await(() -> "لا توجد بيانات مالية لهذا الشهر".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
        pickMonth(page, 3, 2024);
        ExpandableListView list = page.findViewById(R.id.expandableListView);
        await(() -> shown(list).contains("البنك :\tبنك الكويت التجاري"));
        assertEquals("أبريل , 2024", ((TextView) page.findViewById(R.id.picktText)).getText().toString());
        list.expandGroup(1);
        assertTrue(shown(list).contains("مكافأة :\t300.000"));
        list.expandGroup(2);
        assertTrue(shown(list).contains("قسط قرض :\t75.000"));
    }

    @Test
    public void aCareerEntryThatIsNoObjectIsSkipped() {
        // The server's careerFlowInfo for this employee is [null].
        MainActivity main = logIn("288070756789", "pass5678");
        openService(main, R.id.nav_profile_personal);
        await(() -> fragmentView(main, ProfilePersonalFragment.class) != null
                && texts(fragmentView(main, ProfilePersonalFragment.class), "\t").contains("الاسم :\tسالم يوسف الكندري"));
    }

    @Test
    public void thePagesLeaveWithTheProfileScreen() {
        MainActivity main = logIn();
        openService(main, R.id.nav_profile_personal);
        await(() -> fragmentView(main, ProfilePersonalFragment.class) != null);
        main.getOnBackPressedDispatcher().onBackPressed();
        await(() -> screen(main) instanceof MainFragment);
        assertNull(fragmentView(main, ProfilePersonalFragment.class));
    }

    @Test
    public void theFinancialPageComesBackAfterTheSessionEnded() {
        logIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        openService(controller.get(), R.id.nav_profile_financial);
        await(() -> fragmentView(controller.get(), ProfileFinancialFragment.class) != null);
        prefs().edit().clear().putBoolean("IsFirstTime", false).commit();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(controller.get()) instanceof ProfileFragment);
    }
}
