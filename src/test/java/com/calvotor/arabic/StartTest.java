package com.calvotor.arabic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;


import com.calvotor.arabic.db.NewsDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherCachesCategoriesAndOpensHomePage() throws Exception {
        AppRun.online();
        MainActivity main = AppRun.main();
        assertEquals(10, MainActivity.catlist.size());
        assertEquals("سياسة", MainActivity.catlist.get(0).getCategory());
        assertEquals(10, new NewsDB(main).getAllCategorycount());
        AppRun.until(() -> ((ListView) main.findViewById(R.id.LISTVIew__Main)).getCount() > 0);
        assertEquals("البرلمان يقر قانون الانتخابات الجديد",
                ((TextView) main.findViewById(R.id.TV_NEWS_Main)).getText().toString());
    }
}
