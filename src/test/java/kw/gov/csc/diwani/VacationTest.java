package kw.gov.csc.diwani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.LegendEntry;

import app.model.LookupItem;
import app.model.VacationBalance;
import io.realm.Realm;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class VacationTest extends AppTest {

    /** Logs in and opens a vacation screen from the services menu. */
    private static MainActivity open(int navId) {
        MainActivity main = logIn();
        openService(main, navId);
        await(() -> main.findViewById(R.id.content) != null);
        return main;
    }

    /** The texts of each row of a list, the row's TextViews joined by " | ". */
    private static List<String> rows(MainActivity main, int listId) {
        List<String> rows = new ArrayList<>();
        ViewGroup list = main.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i)));
        return rows;
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        List<String> parts = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) parts.add(texts(((ViewGroup) view).getChildAt(i)));
        return String.join(" | ", parts);
    }

    /** Selects the spinner's item with this label and waits for the list to show what the server sent. */
    private static void choose(MainActivity main, String label, String firstRow) {
        Spinner spinner = main.findViewById(R.id.vacations_types_spinner);
        await(() -> spinner.getCount() > 0);
        // the first type is selected on its own: let its answer land before another is chosen
        await(() -> rows(main, R.id.content).size() > 0);
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).toString().equals(label)) spinner.setSelection(i);
        // a new choice empties the stored balance until its answer lands: wait for the rows and the data behind them
        await(() -> rows(main, R.id.content).size() > 0 && rows(main, R.id.content).get(0).equals(firstRow)
                && main.findViewById(R.id.progress_bar).getVisibility() == View.GONE
                && Realm.getDefaultInstance().where(VacationBalance.class).findAll().size()
                + Realm.getDefaultInstance().where(LookupItem.class).findAll().size() > 0);
    }

    @Test
    public void balanceOfAChosenType() {
        MainActivity main = open(R.id.nav_vacation_balance);
        choose(main, "اجازة دورية", "الرصيد الاجمالي | 60");
        choose(main, "اجازة طارئة", "الرصيد الاجمالي | 6");
        assertEquals(List.of("الرصيد الاجمالي | 6", "الرصيد المستهلك | 1", "الرصيد المتبقي | 5"), rows(main, R.id.content));
        PieChart chart = main.findViewById(R.id.vBalancechart);
        assertEquals(View.VISIBLE, chart.getVisibility());
        List<String> legend = new ArrayList<>();
        for (LegendEntry entry : chart.getLegend().getEntries()) legend.add(entry.label);
        assertEquals(List.of("الرصيد الاجمالي : 6 يوم", "الرصيد المستهلك : 1 يوم"), legend);
    }

    @Test
    public void balanceRowOpensItsDetails() {
        MainActivity main = open(R.id.nav_vacation_balance);
        choose(main, "اجازة مرضية", "مرضية بأجر كامل");
        assertEquals(List.of("مرضية بأجر كامل", "مرضية بنصف أجر"), rows(main, R.id.content));
        assertEquals(View.GONE, main.findViewById(R.id.vBalancechart).getVisibility());
        ((ViewGroup) main.findViewById(R.id.content)).getChildAt(0).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.row_details).getVisibility());
        assertEquals(List.of("نوع الاجازة: | مرضية بأجر كامل", "عدد الايام المتاحة: | 15",
                "عدد الايام المستنفذة: | 3", "المتبقي | 12"), rows(main, R.id.content_row_details));
        main.findViewById(R.id.back_button).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.searchform).getVisibility());
    }

    @Test
    public void approvedVacationsListedWithTheirDetails() {
        MainActivity main = open(R.id.nav_vacation_details);
        pickDate(main, R.id.dateFrom, 2025, 0, 1);
        pickDate(main, R.id.dateTo, 2025, 11, 31);
        assertEquals("31 ديسمبر 2025", ((TextView) main.findViewById(R.id.dateTo)).getText().toString());
        Spinner spinner = main.findViewById(R.id.vacations_types_spinner);
        await(() -> spinner.getCount() > 0);
        assertEquals("اجازة دورية", spinner.getSelectedItem().toString());
        main.findViewById(R.id.search_button).performClick();
        await(() -> rows(main, R.id.content).size() == 2);
        assertEquals(List.of("2025-02-02 | 2025-02-11 | 10", "2025-07-06 | 2025-07-25 | 20"), rows(main, R.id.content));
    }

    @Test
    public void aRefreshWithoutAVacationTypeStopsItsIndicator() throws Exception {
        MainActivity main = open(R.id.nav_vacation_details);
        Spinner spinner = main.findViewById(R.id.vacations_types_spinner);
        await(() -> spinner.getCount() > 0);
        spinner.setSelection(0);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeContainer);
        pullToRefresh(swipe);
        await(() -> dialogSays("الرجاء اختيار نوع الاجازة"));
        assertFalse(swipe.isRefreshing());
    }

    /**
     * A pull to refresh: the indicator shows and the layout calls its listener. (The call comes at the end of the
     * indicator's animation, which nothing draws here, so the test makes it.)
     */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        layout.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static void pickDate(MainActivity main, int fieldId, int year, int month, int day) {
        main.findViewById(fieldId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !dialog.isShowing());
    }
}
