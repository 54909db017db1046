/*
 * Opens a top category and then a subcategory from catlist. It checks each page's headline, name
 * and parent name against the stub feed, and that the subcategory page shows IV_trac.
 */
package com.calvotor.arabic;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.calvotor.arabic.fragment.ListNewsCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Test
    public void categoryPageShowsHeadlineParentAndRows() throws Exception {
        AppRun.online();
        MainActivity main = AppRun.main();
        main.sendNewscat(MainActivity.catlist.get(0));
        View page = AppRun.pageOf(main, ListNewsCategory.class);
        ListView list = (ListView) page.findViewById(R.id.LIST_CAT_NEWS);
        // The list must reach exactly two rows for this category in the stub feed.
        AppRun.until(() -> list.getCount() == 2);
        assertEquals("البرلمان يقر قانون الانتخابات الجديد", AppRun.text(page, R.id.TV_Main_news));
        assertEquals("سياسة", AppRun.text(page, R.id.TV_Cat));
        // A top category shows an empty parent name.
        assertEquals("", AppRun.text(page, R.id.TV_Parent_cat));

        // Index 6 is a child of سياسة in the stub data.
        main.sendNewscat(MainActivity.catlist.get(6));
        View sub = AppRun.pageOf(main, ListNewsCategory.class);
        AppRun.until(() -> AppRun.text(sub, R.id.TV_Main_news).equals("قمة عربية في القاهرة الشهر المقبل"));
        assertEquals("شؤون عربية", AppRun.text(sub, R.id.TV_Cat));
        assertEquals("سياسة", AppRun.text(sub, R.id.TV_Parent_cat));
        assertEquals(View.VISIBLE, sub.findViewById(R.id.IV_trac).getVisibility());
    }
}
