/*
 * Opens stories and checks the HTML that DetailsNews loads into its WebView: title, image, color
 * and video link from the stub, the night flag with its saved preference, the share text, and that
 * markup characters in a title arrive escaped. It also calls the page's JavaScript bridge directly
 * to check that a video address starts a viewer intent.
 */
package com.calvotor.arabic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.calvotor.arabic.fragment.DetailsNews;
import com.calvotor.arabic.fragment.ListNewsMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    static String html(View page) {
        // Returns what Robolectric recorded from the last loadDataWithBaseURL; that is null until
        // the page loads, so callers wait first.
        return shadowOf((WebView) page.findViewById(R.id.details_webview))
                .getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void storyShowsTemplateKeepsDayNightAndShares() throws Exception {
        AppRun.online();
        MainActivity main = AppRun.main();
        View home = AppRun.pageOf(main, ListNewsMain.class);
        // The lead image gets its click listener only after the feed arrives.
        AppRun.until(() -> home.findViewById(R.id.IV_NEWS_Main).hasOnClickListeners());
        home.findViewById(R.id.IV_NEWS_Main).performClick();
        View page = AppRun.pageOf(main, DetailsNews.class);
        AppRun.until(() -> shadowOf((WebView) page.findViewById(R.id.details_webview))
                .getLastLoadDataWithBaseURL() != null);
        String html = html(page);
        assertTrue(html.contains("<h1 id=\"title\">البرلمان يقر قانون الانتخابات الجديد</h1>"));
        assertTrue(html.contains("https://images.newsportal.example/news/large/parliament.jpg"));
        // The lead story's category color reaches the template as a CSS background.
        assertTrue(html.contains("background: #1565C0"));
        // The template compares the night flag with "1" in script; "0" here is day mode on first
        // open.
        assertTrue(html.contains("\"0\" == \"1\""));
        assertTrue(html.contains("href=\"https://images.newsportal.example/video/session.mp4\""));

        // The toggle reloads the page with flag 1, saves day_night_status as 1 and switches the
        // icon to the moon glyph.
        page.findViewById(R.id.ACTIONBAR_DAYANDNIGHT).performClick();
        assertTrue(html(page).contains("\"1\" == \"1\""));
        assertEquals(1, main.getSharedPreferences(MainActivity.MyPREFERENCES, 0).getInt("day_night_status", 0));
        assertEquals(main.getString(R.string.fa_moon), AppRun.text(page, R.id.ACTIONBAR_DAYANDNIGHT));

        page.findViewById(R.id.ACTIONBAR_Share).performClick();
        // Share starts a chooser that wraps the send intent, so the text is read from its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("البرلمان يقر قانون الانتخابات الجديد\n موقع الأخبار\nhttps://www.newsportal.example/arabic/politics/1001",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // A story opened again keeps the night mode.
        main.sendNewsDetails((com.calvotor.arabic.entity.News) ((ListView) home
                .findViewById(R.id.LISTVIew__Main)).getItemAtPosition(0));
        View again = AppRun.pageOf(main, DetailsNews.class);
        // again != page makes sure the new fragment is checked, not the one just left.
        AppRun.until(() -> again != page && shadowOf((WebView) again.findViewById(R.id.details_webview))
                .getLastLoadDataWithBaseURL() != null);
        assertTrue(html(again).contains("\"1\" == \"1\""));
    }

    @Test
    public void titleShowsAsTextAndVideoLinkFromPageOpensViewer() throws Exception {
        AppRun.online();
        MainActivity main = AppRun.main();
        HomeTest.home(main);
        // The News carries only an id and a color, so the page has to get the title for id 1010
        // from the stub.
        com.calvotor.arabic.entity.News news = new com.calvotor.arabic.entity.News();
        news.setId("1010");
        news.setCategory_color("black");
        main.sendNewsDetails(news);
        View page = AppRun.pageOf(main, DetailsNews.class);
        AppRun.until(() -> shadowOf((WebView) page.findViewById(R.id.details_webview))
                .getLastLoadDataWithBaseURL() != null);
        // The angle brackets must arrive as &lt; and &gt;, so the title shows as text and not as a
        // tag.
        assertTrue(html(page).contains("<h1 id=\"title\">شرح وسم &lt;video&gt; في لغة HTML للمبتدئين</h1>"));
        Object android = shadowOf((WebView) page.findViewById(R.id.details_webview))
                .getJavascriptInterface("Android");
        ((DetailsNews.JavaScriptInterface) android).showToast("https://images.newsportal.example/video/session.mp4");
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
    }
}
