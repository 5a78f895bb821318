package kw.gov.csc.diwani;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import kw.gov.csc.diwani.fragments.AttendanceFragment;
import kw.gov.csc.diwani.fragments.AttendanceTabsFragment;
import kw.gov.csc.diwani.fragments.ExcuseFragment;
import kw.gov.csc.diwani.fragments.LateFragment;
import kw.gov.csc.diwani.fragments.MainFragment;
import kw.gov.csc.diwani.utils.SessionManager;

import org.junit.Test;

public class AttendanceTest extends AppTest {

    /** Opens the services menu and clicks its button navId; returns the tabs' view. */
    private static View openTabs(MainActivity main, int navId) {
        if (!(screen(main) instanceof MainFragment)) main.findViewById(R.id.masterServicesButton).performClick();
        await(() -> screen(main) instanceof MainFragment);
        main.findViewById(navId).performClick();
        await(() -> screen(main) instanceof AttendanceTabsFragment);
        return screen(main).getView();
    }

    /** Opens the tabs with the services menu's button navId; returns their page of that class once loaded. */
    private static <F extends Fragment> F openPage(MainActivity main, int navId, Class<F> page) {
        openTabs(main, navId);
        await(() -> page(main, page) != null);
        F fragment = page(main, page);
        await(() -> fragment.getView().findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return fragment;
    }

    private static <F extends Fragment> F page(MainActivity main, Class<F> page) {
        for (Fragment f : screen(main).getChildFragmentManager().getFragments())
            if (page.isInstance(f) && f.getView() != null) return page.cast(f);
        return null;
    }

    /** The texts of the rows of a list, one string per row, columns joined by "|". */
    private static List<String> rows(View page, int listId) {
        List<String> rows = new ArrayList<>();
        LinearLayout list = page.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (View t : views(list.getChildAt(i), TextView.class))
                row.append(row.length() > 0 ? "|" : "").append(((TextView) t).getText());
            rows.add(row.toString());
        }
        return rows;
    }

    @Test
    public void theMenuOpensTheTabsOnTheirTab() {
        MainActivity main = logIn();
        int[][] cases = {{R.id.nav_excuse, 0}, {R.id.nav_late, 1}, {R.id.nav_attendance, 2}};
        for (int[] c : cases) {
            View tabs = openTabs(main, c[0]);
            assertEquals(c[1], ((ViewPager) tabs.findViewById(R.id.pager)).getCurrentItem());
            assertEquals(c[1], ((TabLayout) tabs.findViewById(R.id.tab_layout)).getSelectedTabPosition());
            main.getOnBackPressedDispatcher().onBackPressed();
            await(() -> screen(main) instanceof MainFragment);
        }
    }

    @Test
    public void attendanceOfAChosenMonthListsThatMonthsRows() {
        MainActivity main = logIn();
        View page = openPage(main, R.id.nav_attendance, AttendanceFragment.class).getView();
        pickMonth(page, 2, 2024);
        await(() -> rows(page, R.id.content).size() == 5);
        assertEquals("الاثنين|04-03-2024|07:52|14:05", rows(page, R.id.content).get(1));
        assertEquals(List.of("عدد ايام الحضور|4", "مجموع التأخير بالدقائق|33"), rows(page, R.id.content_topdata));
        ((ViewGroup) page.findViewById(R.id.content)).getChildAt(3).findViewById(R.id.row).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.row_details).getVisibility());
        assertEquals("التأخير:|11", rows(page, R.id.content_row_details).get(6));
    }

    @Test
    public void latesOfAChosenMonth() {
        MainActivity main = logIn();
        View page = openPage(main, R.id.nav_late, LateFragment.class).getView();
        pickMonth(page, 2, 2024);
        await(() -> rows(page, R.id.content_topdata).contains("عدد ايام التأخير|2"));
        assertEquals(List.of("عدد ايام التأخير|2", "مجموع دقائق التأخير|33", "عدد ايام الغياب|1"),
                rows(page, R.id.content_topdata));
    }

    @Test
    public void excusesOfAChosenMonthAndType() {
        MainActivity main = logIn();
        View page = openPage(main, R.id.nav_excuse, ExcuseFragment.class).getView();
        pickMonth(page, 2, 2024);
        page.findViewById(R.id.search_button).performClick();

        await(() -> rows(page, R.id.content).size() == 2);
        assertEquals("10-03-2024|إذن خاص|12:00|13:30", rows(page, R.id.content).get(0));
        assertEquals(List.of("عدد الاستئذانات|2", "مجموع دقائق الاستئذان|150"), rows(page, R.id.headerContent));
        ((Spinner) page.findViewById(R.id.excuses_types_spinner)).setSelection(1);
        page.findViewById(R.id.search_button).performClick();
        await(() -> rows(page, R.id.content).size() == 1);
        assertEquals("12-03-2024|إذن رسمي|10:00|12:00", rows(page, R.id.content).get(0));
    }

    @Test
    public void twoExcusesOnOneDayOpenTheirOwnDetails() {
        MainActivity main = logIn();
        View page = openPage(main, R.id.nav_excuse, ExcuseFragment.class).getView();
        pickMonth(page, 3, 2024);
        page.findViewById(R.id.search_button).performClick();
        await(() -> rows(page, R.id.content).size() == 2);
        ((ViewGroup) page.findViewById(R.id.content)).getChildAt(1).findViewById(R.id.row).performClick();
        assertEquals(List.of("تاريخ الإذن|08-04-2024", "نوع الإذن|إذن خاص", "من الساعة|09:00", "الى الساعة|10:00",
                "مدة الإذن|60"), rows(page, R.id.content_row_details));
    }

    @Test
    public void thePagesRecreatedAfterTheSessionEndedLoadNothing() {
        MainActivity main = logIn();
        openTabs(main, R.id.nav_late);
        await(() -> page(main, ExcuseFragment.class) != null && page(main, LateFragment.class) != null
                && page(main, AttendanceFragment.class) != null);
        new SessionManager(main).resetSession();
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
