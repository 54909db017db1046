/*
 * Covers the push paths: a push broadcast while the activity runs, opening the activity from the
 * push intent, the registration broadcast that sets MainApplication.message, and the alarm service
 * that schedules the push service. Broadcasts are sent with action names prefixed by the package
 * name, and results that may land after sendBroadcast returns are polled with AppRun.until.
 */
package com.calvotor.arabic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calvotor.arabic.fragment.ListNewsArgent;
import com.calvotor.arabic.fragment.ListNewsCategory;
import com.calvotor.arabic.service.BackgroundPushService;
import com.calvotor.arabic.service.BackgroundPushServiceAlarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushWhileOpenOrOpeningFromPushShowsBreakingNews() throws Exception {
        AppRun.online();
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class, AppRun.launch()).setup();
        MainActivity main = running.get();
        // The push carries an empty JSON object under PUSH_RECEIVE_EVENT and is sent with the
        // package's C2D_MESSAGE permission, so only receivers holding that permission get it. The
        // running activity must then switch to ListNewsArgent and set obj_press_type to 6.
        app.sendBroadcast(new Intent(app.getPackageName() + ".action.PUSH_MESSAGE_RECEIVE")
                .putExtra("PUSH_RECEIVE_EVENT", "{}"), app.getPackageName() + ".permission.C2D_MESSAGE");
        AppRun.pageOf(main, ListNewsArgent.class);
        Fragment argent = AppRun.page(main);
        assertEquals(6, MainActivity.obj_press_type);
        // A pause and resume must keep the very same fragment instance, so resuming does not
        // rebuild the breaking page.
        running.pause().resume();
        assertSame(argent, AppRun.page(main));

        // The MESSAGE action must resolve to MainActivity through the manifest, and a fresh
        // activity built from that intent opens on the breaking list.
        Intent fromPush = new Intent("com.calvotor.arabic.MESSAGE");
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().resolveActivity(fromPush, 0).activityInfo.name);
        ActivityController<MainActivity> pushed = Robolectric.buildActivity(MainActivity.class, fromPush).setup();
        MainActivity opened = pushed.get();
        AppRun.pageOf(opened, ListNewsArgent.class);
        // Once shown, the push list does not come back over the user's next page on a resume.
        opened.sendNewscat(MainActivity.catlist.get(0));
        View page = AppRun.pageOf(opened, ListNewsCategory.class);
        // Waiting for the two rows of category 0 makes sure the category page has loaded before
        // the resume. The later instanceof check therefore tests the resume and not a page still
        // opening.
        AppRun.until(() -> ((ListView) page.findViewById(R.id.LIST_CAT_NEWS)).getCount() == 2);
        pushed.pause().resume();
        assertTrue(AppRun.page(opened) instanceof ListNewsCategory);
    }

    @Test
    public void registrationBroadcastSetsMessage() {
        Application app = RuntimeEnvironment.getApplication();
        String action = app.getPackageName() + ".com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION";
        // A PUSH_RECEIVE_EVENT on the registration action is expected to set message to news, and
        // a REGISTER_EVENT to empty it again.
        app.sendBroadcast(new Intent(action).putExtra("PUSH_RECEIVE_EVENT", "{}"));
        AppRun.until(() -> MainApplication.message.equals("news"));
        app.sendBroadcast(new Intent(action).putExtra("REGISTER_EVENT", "id"));
        AppRun.until(() -> MainApplication.message.isEmpty());
    }

    @Test
    public void alarmServiceSavesStartAndSchedulesPushService() {
        Application app = RuntimeEnvironment.getApplication();
        // startCommand(0, 1) passes flags 0 and start id 1. The alarm service must run in the
        // foreground with a small icon on its notification, save start=true in MyPREFERENCES, and
        // schedule an alarm whose PendingIntent starts BackgroundPushService.
        BackgroundPushServiceAlarm alarm = Robolectric.buildService(BackgroundPushServiceAlarm.class, new Intent())
                .create().startCommand(0, 1).get();
        assertNotNull(shadowOf(alarm).getLastForegroundNotification().getSmallIcon());
        AppRun.until(() -> app.getSharedPreferences(MainActivity.MyPREFERENCES, 0).getBoolean("start", false));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        AppRun.until(() -> alarms.peekNextScheduledAlarm() != null);
        ShadowPendingIntent operation = shadowOf(alarms.getNextScheduledAlarm().operation);
        assertTrue(operation.isServiceIntent());
        assertEquals(BackgroundPushService.class.getName(),
                operation.getSavedIntent().getComponent().getClassName());

        // message is cleared first, so the final wait can only succeed if the push service,
        // started with the alarm's saved intent, sets it to news again.
        MainApplication.message = "";
        Robolectric.buildService(BackgroundPushService.class, operation.getSavedIntent()).create().startCommand(0, 1);
        AppRun.until(() -> MainApplication.message.equals("news"));
    }
}
