/*
 * Drives MainActivity under Robolectric through its menu: the action bar button that opens and
 * closes the drawer, the expandable category tree whose child opens a category page, the search
 * box with its three outcomes, the breaking-news entry, and the layouts for two tablet widths.
 * Every test calls AppRun.online() before building the activity. The drawer layout and drawer
 * panel are read through the static fields MainActivity.root and MainActivity.lf, not through the
 * local activity object.
 */
package com.calvotor.arabic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.calvotor.arabic.fragment.ListNewsArgent;
import com.calvotor.arabic.fragment.ListNewsCategory;
import com.calvotor.arabic.fragment.ListNewsMain;
import com.calvotor.arabic.fragment.ListNewsSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Types the words into the search field and fires the IME search action, as a keyboard's
     * search key would, then waits until the search page's list has rows or its TV_ERROR text is
     * shown. Waiting on either condition lets one helper serve the found, not-found and offline
     * cases, and the page view is returned so callers can read whichever one appeared.
     */
    static View search(MainActivity main, String words) {
        EditText field = (EditText) main.findViewById(R.id.ET_SEARCH);
        field.setText(words);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View page = AppRun.pageOf(main, ListNewsSearch.class);
        AppRun.until(() -> ((ListView) page.findViewById(R.id.LIST_SEARCH_NEWS)).getCount() > 0
                || page.findViewById(R.id.TV_ERROR).isShown());
        return page;
    }

    @Test
    public void menuButtonOpensDrawerAndSubcategoryOpensPageThenBackToMain() throws Exception {
        AppRun.online();
        MainActivity main = AppRun.main();
        View home = AppRun.pageOf(main, ListNewsMain.class);
        home.findViewById(R.id.ACTIONBAR_MenuButton).performClick();
        AppRun.settle(MainActivity.root);
        assertTrue(MainActivity.root.isDrawerOpen(MainActivity.lf));
        home.findViewById(R.id.ACTIONBAR_MenuButton).performClick();
        AppRun.settle(MainActivity.root);
        assertFalse(MainActivity.root.isDrawerOpen(MainActivity.lf));

        // toogleview_check is called directly rather than through a click, and the tree is then
        // expected to have six top-level groups.
        MainActivity.toogleview_check();
        AppRun.settle(MainActivity.root);
        ExpandableListView tree = (ExpandableListView) main.findViewById(R.id.LIST_MENU);
        assertEquals(6, tree.getExpandableListAdapter().getGroupCount());
        // Position 0 is the first group header, and clicking it expands the group. Once it is
        // open, flat position 0 is the header, 1 is its first child and 2 its second child, so the
        // next line reads the second child's Category.
        tree.performItemClick(null, 0, 0);
        assertTrue(tree.isGroupExpanded(0));
        assertEquals("شؤون دولية", ((com.calvotor.arabic.entity.Category) tree.getItemAtPosition(2)).getCategory());
        // Clicking that child must both close the drawer and open a ListNewsCategory page. The
        // page title is waited for with until rather than asserted at once.
        tree.performItemClick(null, 2, 0);
        AppRun.settle(MainActivity.root);
        assertFalse(MainActivity.root.isDrawerOpen(MainActivity.lf));
        View page = AppRun.pageOf(main, ListNewsCategory.class);
        AppRun.until(() -> AppRun.text(page, R.id.TV_Cat).equals("شؤون دولية"));

        // The return to ListNewsMain after back is checked only through pageOf.
        main.onBackPressed();
        AppRun.pageOf(main, ListNewsMain.class);
    }

    @Test
    public void searchShowsResultsNoResultAndFailure() throws Exception {
        AppRun.online();
        MainActivity main = AppRun.main();
        // The first search has a single hit whose title contains the query word, and the page
        // heading TV_Cat shows the query itself.
        View page = search(main, "البورصة");
        ListView list = (ListView) page.findViewById(R.id.LIST_SEARCH_NEWS);
        assertEquals(1, list.getCount());
        assertEquals("البورصة تغلق على ارتفاع", ((com.calvotor.arabic.entity.News) list.getItemAtPosition(0)).getTitle());
        assertEquals("البورصة", AppRun.text(page, R.id.TV_Cat));

        View none = search(main, "زرافة");
        assertEquals(main.getString(R.string.no_result), AppRun.text(none, R.id.TV_ERROR));
        // The offline search runs in try/finally so that online() is restored even when its
        // assertion fails, and later steps do not start offline.
        try {
            AppRun.offline();
            View failed = search(main, "قمة");
            assertEquals(main.getString(R.string.no_conn_message), AppRun.text(failed, R.id.TV_ERROR));
        } finally {
            AppRun.online();
        }
    }

    @Test
    public void breakingNewsFromMenuShowsItsList() throws Exception {
        AppRun.online();
        MainActivity main = AppRun.main();
        main.findViewById(R.id.TV_ARGENT).performClick();
        View page = AppRun.pageOf(main, ListNewsArgent.class);
        ListView list = (ListView) page.findViewById(R.id.LIST_SEARCH_NEWS);
        // The breaking list reuses the search page's LIST_SEARCH_NEWS id. The test waits for
        // exactly three rows, then asks the adapter for row 0 directly, so the title can be read
        // without the list having laid out its children.
        AppRun.until(() -> list.getCount() == 3);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("عاجل: زلزال بقوة خمس درجات يضرب المنطقة الساحلية", AppRun.text(row, R.id.TV_Title_list_news));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void sevenInchTabletHasFixedWidthDrawer() throws Exception {
        AppRun.online();
        MainActivity main = AppRun.main();
        AppRun.pageOf(main, ListNewsMain.class).findViewById(R.id.ACTIONBAR_MenuButton).performClick();
        AppRun.settle(MainActivity.root);
        assertTrue(MainActivity.root.isDrawerOpen(MainActivity.lf));
        assertEquals(500, MainActivity.lf.getWidth());
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void tenInchTabletShowsMenuBesidePage() throws Exception {
        AppRun.online();
        MainActivity main = AppRun.main();
        AppRun.pageOf(main, ListNewsMain.class);
        assertNull(main.findViewById(R.id.root));
        assertTrue(main.findViewById(R.id.ListFragment).isShown());
        assertEquals(6, ((ExpandableListView) main.findViewById(R.id.LIST_MENU)).getCount());
    }
}
