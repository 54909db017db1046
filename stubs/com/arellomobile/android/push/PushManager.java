/*
 * Stand-in for the push library's PushManager, which no registry serves. There is no push
 * server: registering and unregistering answer at once with the broadcast that the library
 * sends, <package>.com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION carrying
 * REGISTER_EVENT or UNREGISTER_EVENT.
 */
package com.arellomobile.android.push;

import android.content.Context;
import android.content.Intent;

public class PushManager {

    private final Context context;

    private PushManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushManager getInstance(Context context) {
        return new PushManager(context);
    }

    public void onStartup(Context context) {
    }

    public void registerForPushNotifications() {
        answer("REGISTER_EVENT");
    }

    public void unregisterForPushNotifications() {
        answer("UNREGISTER_EVENT");
    }

    private void answer(String event) {
        Intent intent = new Intent(context.getPackageName()
                + ".com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION");
        intent.setPackage(context.getPackageName());
        intent.putExtra(event, event);
        context.sendBroadcast(intent);
    }
}
