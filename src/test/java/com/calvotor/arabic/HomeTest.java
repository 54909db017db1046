package com.calvotor.arabic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.calvotor.arabic.fragment.ListNewsArgent;
import com.calvotor.arabic.fragment.ListNewsCategory;
import com.calvotor.arabic.fragment.ListNewsMain;
import com.calvotor.arabic.fragment.NoInterNetConn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static View home(MainActivity main) {
        View page = AppRun.pageOf(main, ListNewsMain.class);
        // Exactly 10 rows come from the default stub data.
        AppRun.until(() -> ((ListView) page.findViewById(R.id.LISTVIew__Main)).getCount() == 10);
        return page;
    }

    @Test
    public void homePageShowsLeadStoryListDateAndSeededHotLinks() throws Exception {
        AppRun.online();
        MainActivity main = AppRun.main();
        View page = home(main);
        assertEquals("البرلمان يقر قانون الانتخابات الجديد", AppRun.text(page, R.id.TV_NEWS_Main));
        // getView with no convert view and no parent builds a fresh row, which is enough to read
        // its texts.
        View row = ((ListView) page.findViewById(R.id.LISTVIew__Main)).getAdapter().getView(0, null, null);
        assertEquals("قمة عربية في القاهرة الشهر المقبل", AppRun.text(row, R.id.TV_Title_list_news));
        // The list inside the scroll view is as high as all its rows.
        View list = page.findViewById(R.id.LISTVIew__Main);
        // The height set by the page must end above 537, that is 105 + 9 * 48.
        AppRun.until(() -> list.getLayoutParams().height > 105 + 9 * 48);
        // The page must format today with the same pattern and the Arabic locale.
        assertEquals(new SimpleDateFormat("EEEE d MMMM yyyy", new Locale("ar")).format(new Date()),
                AppRun.text(page, R.id.TV_Date));

        SharedPreferences prefs = main.getSharedPreferences(MainActivity.MyPREFERENCES, 0);
        // With no choice saved, HOTLINK3 holds category id 4, which shows as ثقافة.
        assertEquals(4, prefs.getInt("HOTLINK3", 0));
        assertEquals("ثقافة", AppRun.text(page, R.id.HOTLINK3));
        page.findViewById(R.id.HOTLINK3).performClick();
        View cat = AppRun.pageOf(main, ListNewsCategory.class);
        AppRun.until(() -> AppRun.text(cat, R.id.TV_Main_news).equals("معرض الكتاب يستقبل مليون زائر"));
    }

    /**
     * Sends a down at y 100, moves in 10 px steps to 600, then an up: a 500 px downward drag.
     */
    static void pull(View scroll) {
        long t = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 110; y <= 600; y += 10) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    @Test
    public void pullToRefreshReloadsAndOfflineShowsErrorScreen() throws Exception {
        AppRun.online();
        MainActivity main = AppRun.main();
        View page = home(main);
        ListView list = (ListView) page.findViewById(R.id.LISTVIew__Main);
        pull(page.findViewById(R.id.pull_refresh_scrollview));
        // The list lays out while the reload is still on its way.
        AppRun.until(() -> list.getAdapter().getCount() == 0);
        // Moving the bottom by one pixel makes layout really run on the empty list before the new
        // rows arrive.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 1);
        AppRun.until(() -> list.getCount() == 10);

        // With no active network, a pull shows the NoInterNetConn page instead of the list.
        AppRun.network(false);
        pull(page.findViewById(R.id.pull_refresh_scrollview));
        View error = AppRun.pageOf(main, NoInterNetConn.class);
        assertEquals(main.getString(R.string.no_connection_message), AppRun.text(error, R.id.TV_ERROR));
    }

    @Test
    public void emptyFeedsEndTheLoadingDialogAndShowNoUrgentNews() throws Exception {
        // The data file holds a single tab-separated category line, so the feeds have no stories
        // to return.
        Path data = Files.createTempFile("feeds", ".txt");
        Files.write(data, "C\t1\tسياسة\tsingle\tblue\t0\n".getBytes(StandardCharsets.UTF_8));
        // Stopping first makes online start a server on this file instead of finding the default
        // one still listening.
        AppRun.offline();
        AppRun.online(data.toString());
        try {
            MainActivity main = AppRun.main();
            AppRun.pageOf(main, ListNewsMain.class);
            // The loading dialog must close even when the feed is empty.
            AppRun.until(() -> !ShadowDialog.getLatestDialog().isShowing());
            main.sendNewscat(MainActivity.catlist.get(0));
            AppRun.pageOf(main, ListNewsCategory.class);
            AppRun.until(() -> !ShadowDialog.getLatestDialog().isShowing());
            main.findViewById(R.id.TV_ARGENT).performClick();
            View argent = AppRun.pageOf(main, ListNewsArgent.class);
            AppRun.until(() -> AppRun.text(argent, R.id.TV_ERROR).equals(main.getString(R.string.no_argetnt_news)));
        } finally {
            // Stopping in finally lets the next test start a server on the default data again.
            AppRun.offline();
        }
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletRowsShowCategory() throws Exception {
        AppRun.online();
        View page = home(AppRun.main());
        View row = ((ListView) page.findViewById(R.id.LISTVIew__Main)).getAdapter().getView(0, null, null);
        assertEquals("شؤون عربية", AppRun.text(row, R.id.TV_Cat_list_news_Main));
        assertTrue(AppRun.text(row, R.id.TV_Time_list_news_Main).length() > 0);
    }
}
