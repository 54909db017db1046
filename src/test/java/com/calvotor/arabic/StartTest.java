/*
 * Checks the launch path. The first test checks that MainApplication.context is the application,
 * that ten categories land in MainActivity.catlist and in NewsDB, and that the home list fills
 * with a known story title. The second checks that a launch starts BackgroundPushServiceAlarm
 * while the start flag is unset, and that an offline launch with the flag set still opens
 * MainActivity with the cached categories and starts no service.
 */
package com.calvotor.arabic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calvotor.arabic.db.NewsDB;
import com.calvotor.arabic.service.BackgroundPushServiceAlarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherCachesCategoriesAndOpensHomePage() throws Exception {
        AppRun.online();
        MainActivity main = AppRun.main();
        assertSame(main.getApplication(), MainApplication.context);
        assertEquals(10, MainActivity.catlist.size());
        assertEquals("سياسة", MainActivity.catlist.get(0).getCategory());
        assertEquals(10, new NewsDB(main).getAllCategorycount());
        AppRun.until(() -> ((ListView) main.findViewById(R.id.LISTVIew__Main)).getCount() > 0);
        assertEquals("البرلمان يقر قانون الانتخابات الجديد",
                ((TextView) main.findViewById(R.id.TV_NEWS_Main)).getText().toString());
    }

    @Test
    public void offlineLaunchUsesCachedCategoriesAndStartsAlarmServiceOnce() throws Exception {
        AppRun.online();
        // This first launch is online with start unset, so it must start the alarm service.
        AppRun.launch();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BackgroundPushServiceAlarm.class.getName(), service.getComponent().getClassName());
        // Writes start=true, the flag the alarm service saves, so the next launch must not start
        // the service again.
        RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.MyPREFERENCES, 0)
                .edit().putBoolean("start", true).commit();
        try {
            AppRun.offline();
            Intent next = AppRun.launch();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            // Offline, catlist must still hold the ten categories saved by the first launch, with
            // سينما last.
            assertEquals(10, MainActivity.catlist.size());
            assertEquals("سينما", MainActivity.catlist.get(9).getCategory());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        } finally {
            AppRun.online();
        }
    }
}
