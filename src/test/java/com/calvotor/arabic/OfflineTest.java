/*
 * Checks the NoInterNetConn page that stands in for a category, story, breaking-news or home page
 * when the network is off or a story cannot be had. It also checks that the page's refresh button
 * leads back to the page asked for once the network is back. Each test first calls online() and
 * builds the activity, then switches with network(false) and network(true) between steps.
 */
package com.calvotor.arabic;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.calvotor.arabic.entity.News;
import com.calvotor.arabic.fragment.ListNewsArgent;
import com.calvotor.arabic.fragment.ListNewsCategory;
import com.calvotor.arabic.fragment.ListNewsMain;
import com.calvotor.arabic.fragment.NoInterNetConn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    @Test
    public void categoryOfflineShowsNamesFromDatabaseAndRefreshRetries() throws Exception {
        AppRun.online();
        MainActivity main = AppRun.main();
        AppRun.network(false);
        // catlist index 6 must be the subcategory شؤون عربية with parent سياسة. Both names, the
        // IV_trac icon and the no_connection_message text are expected on the error page even
        // though the network is off.
        main.sendNewscat(MainActivity.catlist.get(6));
        View error = AppRun.pageOf(main, NoInterNetConn.class);
        assertEquals("شؤون عربية", AppRun.text(error, R.id.TV_Cat));
        assertEquals("سياسة", AppRun.text(error, R.id.TV_Parent_cat));
        assertEquals(View.VISIBLE, error.findViewById(R.id.IV_trac).getVisibility());
        assertEquals(main.getString(R.string.no_connection_message), AppRun.text(error, R.id.TV_ERROR));

        AppRun.network(true);
        // After network(true), refresh must replace the error page with the category page, which
        // is confirmed by waiting for the parent name.
        error.findViewById(R.id.BT_REFRESH).performClick();
        View page = AppRun.pageOf(main, ListNewsCategory.class);
        AppRun.until(() -> AppRun.text(page, R.id.TV_Parent_cat).equals("سياسة"));
    }

    @Test
    public void storyMissingFromFeedShowsStoryErrorScreen() throws Exception {
        AppRun.online();
        MainActivity main = AppRun.main();
        // The News is built by hand with an id the test treats as absent from the feed. The error
        // page then shows connection_error, keeps the day-and-night button and hides the bar under
        // the action bar.
        News news = new News();
        news.setId("9999");
        news.setCategory_color("green");
        main.sendNewsDetails(news);
        View error = AppRun.pageOf(main, NoInterNetConn.class);
        assertEquals(main.getString(R.string.connection_error), AppRun.text(error, R.id.TV_ERROR));
        assertEquals(View.VISIBLE, error.findViewById(R.id.ACTIONBAR_DAYANDNIGHT).getVisibility());
        assertEquals(View.GONE, error.findViewById(R.id.Layoyt_underActionbar).getVisibility());
    }

    @Test
    public void mainAndBreakingNewsOfflineRefreshBackToTheirPages() throws Exception {
        AppRun.online();
        MainActivity main = AppRun.main();
        AppRun.network(false);
        main.findViewById(R.id.TV_ARGENT).performClick();
        // On the breaking-news error page the settings button is hidden and back is shown. The
        // home error page below shows settings, with main_page as its title.
        View argent = AppRun.pageOf(main, NoInterNetConn.class);
        assertEquals(View.GONE, argent.findViewById(R.id.ACTIONBAR_Setting).getVisibility());
        assertEquals(View.VISIBLE, argent.findViewById(R.id.ACTIONBAR_BACKBUTTON).getVisibility());
        AppRun.network(true);
        argent.findViewById(R.id.BT_REFRESH).performClick();
        AppRun.pageOf(main, ListNewsArgent.class);

        AppRun.network(false);
        main.findViewById(R.id.TV_MAIN_PAGE).performClick();
        View home = AppRun.pageOf(main, NoInterNetConn.class);
        assertEquals(main.getString(R.string.main_page), AppRun.text(home, R.id.TV_Cat));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ACTIONBAR_Setting).getVisibility());
        AppRun.network(true);
        home.findViewById(R.id.BT_REFRESH).performClick();
        AppRun.pageOf(main, ListNewsMain.class);
    }
}
