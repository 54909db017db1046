/*
 * Tests rules that need no screen flow: the publish-time wording of NewsAdapter, the colour-name
 * table of MainActivity.getcolor, the category look-ups of NewsDB, and the tracker cache of
 * MainApplication. The time test changes the JVM default time zone and puts it back in a finally
 * block, because that default is process-wide and later tests would see it.
 */
package com.calvotor.arabic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calvotor.arabic.adapter.NewsAdapter;
import com.calvotor.arabic.db.NewsDB;
import com.calvotor.arabic.entity.Category;
import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * getpublishdate is private, so it is reached by reflection. It takes seconds since the epoch,
     * hence the calendar's milliseconds are divided by 1000. An adapter over an empty list is
     * enough because only this method is called.
     */
    static String published(Calendar when) throws Exception {
        Method m = NewsAdapter.class.getDeclaredMethod("getpublishdate", long.class);
        m.setAccessible(true);
        NewsAdapter adapter = new NewsAdapter(RuntimeEnvironment.getApplication(), R.layout.row_list_layout, new ArrayList<>());
        return (String) m.invoke(adapter, when.getTimeInMillis() / 1000);
    }

    /**
     * ago(n) builds a time n seconds before now; a negative n gives a time in the future.
     */
    static String ago(long seconds) throws Exception {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis() - seconds * 1000);
        return published(c);
    }

    @Test
    public void publishTimeInArabicWords() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now about noon, so that the same-day cases stay on one day.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Example: at 03:00 UTC the zone becomes GMT+9, where it is 12:00 local. Going back up to
        // about eleven hours then still stays on the same local day.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - hour)));
        try {
            // The 40-second case accepts 40 to 49 and the 5-second case 5 or 6, because the clock
            // moves between building the time and formatting it. The trailing space is part of the
            // expected text.
            assertTrue(ago(40).matches("منذ 4\\d ثانية "));
            assertTrue(ago(5).matches("منذ [56] ثواني "));
            // A time 100 seconds in the future must read as one second ago.
            assertEquals("منذ ثانية", ago(-100));
            // 150 seconds is 2 whole minutes and takes the dual word, and 330 seconds gives 5
            // minutes. 3700 seconds gives one hour, and 3 and 11 hours take a plural and a
            // singular noun after the number.
            assertEquals("منذ دقيقتين", ago(150));
            assertEquals("منذ 5 دقائق ", ago(330));
            assertEquals("منذ ساعة", ago(3700));
            assertEquals("منذ 3 ساعات ", ago(3 * 3600 + 100));
            assertEquals("منذ 11 ساعة ", ago(11 * 3600 + 100));

            Locale ar = new Locale("ar");
            Calendar c = Calendar.getInstance();
            int day = c.get(Calendar.DAY_OF_MONTH);
            c.add(Calendar.DAY_OF_MONTH, -1);
            String yesterday = published(c);
            // c moves back two more days, so week is three days before now.
            c.add(Calendar.DAY_OF_MONTH, -2);
            String week = published(c);
            // Yesterday and weekdays are named within one month: across a month's start the full date shows.
            if (day > 3) {
                assertTrue(yesterday.startsWith("بالأمس"));
                assertEquals(new SimpleDateFormat("EEEE hh:mm a", ar).format(c.getTime()), week);
            } else {
                // On days 1 to 3 of a month, the date three days back falls in the previous month,
                // so the full Arabic date is expected. yesterday is left unchecked in this branch.
                assertEquals(new SimpleDateFormat("d MMMM yyyy", ar).format(c.getTime()), week);
            }
            c = Calendar.getInstance();
            c.add(Calendar.YEAR, -1);
            // A time a year back, and one a month and a day back, must both use the full date
            // form.
            assertEquals(new SimpleDateFormat("d MMMM yyyy", ar).format(c.getTime()), published(c));
            c = Calendar.getInstance();
            c.add(Calendar.MONTH, -1);
            c.add(Calendar.DAY_OF_MONTH, -1);
            assertEquals(new SimpleDateFormat("d MMMM yyyy", ar).format(c.getTime()), published(c));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void colourNamesMapToColoursAndUnknownFallsBackToRed() {
        // Matching ignores case, as BLUE and Green show. pink, which has no entry, falls back to
        // red.
        String[] names = {"red", "BLUE", "Green", "orange", "purple", "yellow", "black", "pink"};
        int[] colours = {R.color.red, R.color.Blue, R.color.Green, R.color.orange, R.color.purple,
                R.color.Yellow, R.color.black, R.color.red};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], colours[i], MainActivity.getcolor(names[i]));
        }
    }

    @Test
    public void categoryLookUpsByIdNameAndParent() {
        NewsDB db = new NewsDB(RuntimeEnvironment.getApplication());
        // Each row is {id, parent_id}: 1 is a top category with parent 0, and 11 is its child.
        int[][] rows = {{1, 0}, {11, 1}};
        String[] names = {"سياسة", "شؤون عربية"};
        for (int i = 0; i < rows.length; i++) {
            Category c = new Category();
            c.setId(rows[i][0]);
            c.setParent_id(rows[i][1]);
            c.setCategory(names[i]);
            c.setColor("blue");
            c.setType("single");
            db.addCategory(c);
        }
        // Unknown ids and names give an empty string or 0, and a top category's parent is 0, the
        // same as for a missing id. deleteAllTable must return 2, the number of rows added here.
        assertEquals("شؤون عربية", db.getCatName(11));
        assertEquals("", db.getCatName(99));
        assertEquals(11, db.getCatID("شؤون عربية"));
        assertEquals(0, db.getCatID("رياضة"));
        assertEquals(1, db.getParentCatID(11));
        assertEquals(0, db.getParentCatID(1));
        assertEquals(0, db.getParentCatID(99));
        assertEquals(2, db.deleteAllTable());
    }

    @Test
    public void applicationBuildsEachTrackerOnce() {
        // getTracker must cache per name: APP_TRACKER twice gives the same object, while the
        // global and ecommerce trackers are distinct objects.
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        Tracker appTracker = app.getTracker(MainApplication.TrackerName.APP_TRACKER);
        assertSame(appTracker, app.getTracker(MainApplication.TrackerName.APP_TRACKER));
        Tracker global = app.getTracker(MainApplication.TrackerName.GLOBAL_TRACKER);
        assertNotNull(global);
        assertNotSame(appTracker, global);
        assertNotSame(global, app.getTracker(MainApplication.TrackerName.ECOMMERCE_TRACKER));
    }
}
