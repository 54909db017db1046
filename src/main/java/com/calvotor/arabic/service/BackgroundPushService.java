/*
 * On each handled intent, swaps in a fresh BackgroundPushMessageReceiver for the app's
 * push-message action, then broadcasts the registration action that BackgroundPushNotification
 * checks for. The receiver lives until the next intent or until the service is destroyed.
 */
package com.calvotor.arabic.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.content.IntentFilter;

public class BackgroundPushService extends IntentService
{
	BackgroundPushMessageReceiver mReceiver;

	public BackgroundPushService()
	{
		super("");
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate()
	{
		super.onCreate();	
	}

	@Override
	protected void onHandleIntent(Intent workIntent)
	{
		// Each handled intent registers a new receiver instance, in place of the one before it.
		if (mReceiver != null)
			unregisterReceiver(mReceiver);
		mReceiver = new BackgroundPushMessageReceiver();

		IntentFilter intentFilter = new IntentFilter(getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");
		// Only senders holding the package's C2D_MESSAGE permission can deliver to this receiver.
		registerReceiver(mReceiver, intentFilter, getPackageName() + ".permission.C2D_MESSAGE", null);
		
		Intent regIntent = new Intent();
		regIntent.setAction("com.calvotor.arabic.com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION");
		sendBroadcast(regIntent);
	}

	@Override
	public void onDestroy()
	{
		// IntentService stops itself once its queue is empty, so this is where the last receiver
		// gets released.
		if (mReceiver != null)
			unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}
