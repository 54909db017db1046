package com.calvotor.arabic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.calvotor.arabic.fragment.DetailsNews;
import com.calvotor.arabic.fragment.ListNewsCategory;
import com.calvotor.arabic.fragment.ListNewsMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackTest {

    @Test
    public void backGoesFromStoryToHomeAndFromSubcategoryToParentThenHomeThenCloses() throws Exception {
        AppRun.online();
        MainActivity main = AppRun.main();
        View home = AppRun.pageOf(main, ListNewsMain.class);
        ListView list = (ListView) home.findViewById(R.id.LISTVIew__Main);
        AppRun.until(() -> list.getCount() > 0);
        // Row 3 is clicked with a null view, passing 3 as both position and id.
        list.performItemClick(null, 3, 3);
        AppRun.pageOf(main, DetailsNews.class);
        main.onBackPressed();
        AppRun.pageOf(main, ListNewsMain.class);

        // Index 8 must be a subcategory whose parent in the stub data is named اقتصاد.
        main.sendNewscat(MainActivity.catlist.get(8));
        View sub = AppRun.pageOf(main, ListNewsCategory.class);
        sub.findViewById(R.id.ACTIONBAR_BACKBUTTON).performClick();
        View parent = AppRun.pageOf(main, ListNewsCategory.class);
        // parent != sub makes sure a new page replaced the old one before its name is read.
        AppRun.until(() -> parent != sub && AppRun.text(parent, R.id.TV_Cat).equals("اقتصاد"));
        main.onBackPressed();
        AppRun.pageOf(main, ListNewsMain.class);
        // The first Back on home keeps the activity open; only the second one finishes it.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(0, MainActivity.obj_press_type);
    }
}
