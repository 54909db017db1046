/*
 * Drives SittingActivity, opened from the home page's settings button. Its first list holds the
 * chosen hot links, the second the categories to choose from, and the TB_News toggle turns push
 * off. OK must save the toggle and links to MyPREFERENCES, send an unregister broadcast and start
 * MainActivity again, which then shows the new links. Cancel must leave the saved values as they
 * were.
 */
package com.calvotor.arabic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvotor.arabic.fragment.ListNewsMain;
import com.calvotor.arabic.fragment.NoInterNetConn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Robolectric does not launch started activities, so the intent is taken from the shadow and
     * the settings activity is built from it by hand.
     */
    static SittingActivity open(MainActivity main) {
        AppRun.pageOf(main, ListNewsMain.class).findViewById(R.id.ACTIONBAR_Setting).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SittingActivity.class, intent).setup().get();
    }

    @Test
    public void pushOffAndChosenHotLinksAreSavedAndShownCancelKeepsThem() throws Exception {
        AppRun.online();
        MainActivity main = AppRun.main();
        SittingActivity settings = open(main);
        ListView chosen = (ListView) settings.findViewById(R.id.listView1);
        ListView all = (ListView) settings.findViewById(R.id.listView2);
        // Four links are chosen at first and the list of all categories is disabled. It becomes
        // enabled only once a link is removed and a place is free.
        assertEquals(4, chosen.getCount());
        assertEquals("سياسة", ((TextView) chosen.getAdapter().getView(0, null, chosen)).getText().toString());
        assertFalse(all.isEnabled());
        assertEquals("رياضة", ((TextView) all.getAdapter().getView(2, null, all)).getText().toString());

        settings.findViewById(R.id.TB_News).performClick();
        // Removing row 0 (سياسة) leaves three links, and the remaining ones move up. Picking row 2
        // (رياضة) then places it last, so HOTLINK1 holds id 2 and HOTLINK4 holds id 3, shown on
        // the home page as اقتصاد and رياضة.
        chosen.performItemClick(null, 0, 0);
        assertEquals(3, chosen.getCount());
        assertTrue(all.isEnabled());
        all.performItemClick(null, 2, 2);
        settings.findViewById(R.id.ok).performClick();

        SharedPreferences prefs = main.getSharedPreferences(MainActivity.MyPREFERENCES, 0);
        assertFalse(prefs.getBoolean("TB_News", true));
        assertEquals(2, prefs.getInt("HOTLINK1", 0));
        assertEquals(3, prefs.getInt("HOTLINK4", 0));
        assertTrue(settings.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast must carry UNREGISTER_EVENT, which
        // PushManager.unregisterForPushNotifications sends.
        assertTrue(sent.get(sent.size() - 1).hasExtra("UNREGISTER_EVENT"));

        Intent back = shadowOf(settings).getNextStartedActivity();
        MainActivity again = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        View home = AppRun.pageOf(again, ListNewsMain.class);
        assertEquals("اقتصاد", AppRun.text(home, R.id.HOTLINK1));
        assertEquals("رياضة", AppRun.text(home, R.id.HOTLINK4));

        SittingActivity cancelled = open(again);
        // The cancel run makes the same changes but presses Cancle, and the stored toggle and
        // HOTLINK1 keep the values saved above.
        cancelled.findViewById(R.id.TB_News).performClick();
        ((ListView) cancelled.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
        cancelled.findViewById(R.id.Cancle).performClick();
        assertTrue(cancelled.isFinishing());
        assertFalse(prefs.getBoolean("TB_News", true));
        assertEquals(2, prefs.getInt("HOTLINK1", 0));
    }

    @Test
    public void defaultHotLinksFillTheFourPlaces() throws Exception {
        // Settings is opened here from the offline page. With no network, the chosen list must
        // still hold four default links, and the list of all categories stays disabled.
        AppRun.online();
        AppRun.network(false);
        MainActivity main = AppRun.main();
        AppRun.pageOf(main, NoInterNetConn.class).findViewById(R.id.ACTIONBAR_Setting).performClick();
        SittingActivity settings = Robolectric.buildActivity(SittingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(4, ((ListView) settings.findViewById(R.id.listView1)).getCount());
        assertFalse(settings.findViewById(R.id.listView2).isEnabled());
    }
}
