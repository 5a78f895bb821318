package kw.gov.csc.diwani;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import kw.gov.csc.diwani.fragments.AdsListFragment;
import kw.gov.csc.diwani.fragments.SmsGroupListFragment;
import kw.gov.csc.diwani.fragments.SmsListFragment;


/** Employee ads, public ads and news, SMS, and the unread counts on the bottom navigation. */
public class AdsSmsTest extends AppTest {

    @Test
    public void employeeAdsAreListedAndReadAndTheirPhotoOpens() {
        MainActivity main = logIn();
        await(() -> badge(main, R.id.nav_ads) > 0);
        main.findViewById(R.id.nav_ads).performClick();
        RecyclerView list = list(main, 2);
        assertEquals("تحديث بيانات الموظفين", text(row(list, 0), R.id.itemTitle));
        await(() -> badge(main, R.id.nav_ads) == 0);

        row(list, 0).performClick();
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        ImageView photo = popup.getContentView().findViewById(R.id.image);
        await(() -> popup.isShowing() && photo.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void publicAdsListOnlyTheActiveAds() {
        MainActivity main = open("publicAds");
        RecyclerView list = list(main, 1);
        assertEquals("فتح باب التقديم على الوظائف", text(row(list, 0), R.id.itemTitle));
    }

    @Test
    public void newsAreListedAndOneOpens() {
        MainActivity main = open(null);
        main.findViewById(R.id.masterNewsButton).performClick();
        RecyclerView list = list(main, 2);
        row(list, 1).performClick();
        await(() -> main.findViewById(R.id.adsTitle) != null);
        assertEquals("إطلاق الخدمات الإلكترونية الجديدة", text(main.findViewById(R.id.fragment_container), R.id.adsTitle));
        ImageView image = main.findViewById(R.id.adsImage);
        await(() -> image.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void smsGroupsThenAGroupsMessagesWhichAreMarkedRead() {
        logIn();
        MainActivity main = open("sms");
        await(() -> badge(main, R.id.nav_sms) == 2);
        RecyclerView groups = list(main, 2);
        View leaves = row(groups, 0);
        assertEquals("الإجازات", text(leaves, R.id.smsGroupName));
        assertEquals("1", text(leaves, R.id.smsGroupUnread));

        leaves.performClick();
        await(() -> list(main) != groups);
        RecyclerView messages = list(main, 2);
        assertEquals("تم تسجيل طلب إجازة جديد.", text(row(messages, 1), R.id.smsBody));
        await(() -> badge(main, R.id.nav_sms) == 1);
    }

    @Test
    public void leavingBeforeTheRepliesArrive() {
        MainActivity main = logIn("288070756789", "pass5678");
        // The ads screen is left at once: its reply is stored and the ads are marked read after it left.
        main.findViewById(R.id.nav_ads).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.nav_sms).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // The same for a group's messages.
        row(list(main, 2), 0).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(SmsListFragment.class, screen(main).getClass());
        main.findViewById(R.id.nav_ads).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        await(() -> badge(main, R.id.nav_ads) == 0);
    }

    @Test
    public void refreshBroadcastsWhileLoggedOutLoadNothing() {
        MainActivity ads = open("ads");
        await(() -> screen(ads) instanceof AdsListFragment);
        ads.sendBroadcast(new Intent("ADS_FILTER"));
        MainActivity groups = open("sms");
        await(() -> screen(groups) instanceof SmsGroupListFragment);
        groups.sendBroadcast(new Intent("SMS_FILTER"));
        shadowOf(Looper.getMainLooper()).idle();

        // A group's messages, shown again after the session ended.
        logIn("288070756789", "pass5678");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type", "sms")).setup();
        row(list(controller.get(), 2), 0).performClick();
        await(() -> screen(controller.get()) instanceof SmsListFragment);
        prefs().edit().clear().putBoolean("IsFirstTime", false).commit();
        controller.recreate();
        controller.get().sendBroadcast(new Intent("SMS_FILTER"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SmsListFragment.class, screen(controller.get()).getClass());
    }

    private static int badge(MainActivity main, int item) {
        BadgeDrawable badge = ((BottomNavigationView) main.findViewById(R.id.navigation)).getBadge(item);
        return badge == null ? 0 : badge.getNumber();
    }

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.list);
    }

    /** The shown list, once it has this many rows, laid out. */
    private static RecyclerView list(MainActivity main, int rows) {
        await(() -> list(main) != null && list(main).getAdapter() != null && list(main).getAdapter().getItemCount() == rows);
        RecyclerView list = list(main);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
