package kw.gov.csc.diwani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kw.gov.csc.diwani.fragments.ProfileFinancialFragment;
import kw.gov.csc.diwani.fragments.ProfileJobFragment;
import kw.gov.csc.diwani.fragments.ProfilePersonalFragment;

public class ProfileTest extends AppTest {

    /** Logs in, opens the services menu and clicks the profile button; returns the view of the page fragment. */
    private static View open(int navId, Class<? extends Fragment> page) {
        MainActivity main = logIn();
        main.findViewById(R.id.masterServicesButton).performClick();
        await(() -> main.findViewById(navId) != null);
        main.findViewById(navId).performClick();
        View[] view = new View[1];
        await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (page.isInstance(f) && f.getView() != null) view[0] = f.getView();
            return view[0] != null;
        });
        return view[0];
    }

    /** The texts of the TextViews under the view, tab-joined. */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\t";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    /** The list as laid out on a screen of 1000 px. */
    private static String shown(ExpandableListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1000);
        return texts(list);
    }

    @Test
    public void personalDataShown() {
        View page = open(R.id.nav_profile_personal, ProfilePersonalFragment.class);
        await(() -> texts(page).contains("الاسم :\tأحمد عبدالله الصالح"));
        assertTrue(texts(page).contains("الرقم المدني :\t285010112345"));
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
        page.findViewById(R.id.picktText).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker[] monthYear = new NumberPicker[2];
        collect(picker.getWindow().getDecorView(), monthYear, new int[1]);
        monthYear[0].setValue(3);
        monthYear[1].setValue(2024);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ExpandableListView list = page.findViewById(R.id.expandableListView);
        await(() -> shown(list).contains("البنك :\tبنك الكويت التجاري"));
        assertEquals("أبريل , 2024", ((TextView) page.findViewById(R.id.picktText)).getText().toString());
        list.expandGroup(1);
        assertTrue(shown(list).contains("مكافأة :\t300.000"));
        list.expandGroup(2);
        assertTrue(shown(list).contains("قسط قرض :\t75.000"));
    }

    private static void collect(View view, NumberPicker[] found, int[] n) {
        if (view instanceof NumberPicker) found[n[0]++] = (NumberPicker) view;
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found, n);
    }
}
