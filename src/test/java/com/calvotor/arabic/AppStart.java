package com.calvotor.arabic;

import android.widget.ListView;
import android.widget.TextView;

import com.calvotor.arabic.entity.News;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command. Starts the app under Robolectric from the manifest's
 * launcher activity, against the feed server stand-in, and prints what its home page shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppRun.online();
        MainActivity main = AppRun.main();
        ListView list = (ListView) main.findViewById(R.id.LISTVIew__Main);
        AppRun.until(() -> list.getCount() > 0);
        System.out.println("categories: " + MainActivity.catlist);
        System.out.println(((TextView) main.findViewById(R.id.TV_Date)).getText());
        System.out.println("* " + ((TextView) main.findViewById(R.id.TV_NEWS_Main)).getText());
        for (int i = 0; i < list.getCount(); i++) {
            News news = (News) list.getItemAtPosition(i);
            System.out.println("- " + news.getCategory() + ": " + news.getTitle());
        }
    }
}
