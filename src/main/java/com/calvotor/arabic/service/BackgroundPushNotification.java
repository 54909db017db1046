/*
 * Maps the push registration broadcast onto the shared MainApplication.message. The four
 * registration and error extras clear it to an empty string, while a push-received extra or any
 * other intent sets it to "news" and logs it; other actions leave it untouched.
 */
package com.calvotor.arabic.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calvotor.arabic.MainApplication;

/**
 * Receives the push registration broadcast and sets {@link MainApplication#message}
 * according to the kind of event it carries.
 */
public class BackgroundPushNotification extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The expected action is the package name, a dot, then the library action, so the string
		// BackgroundPushService sends matches only when the package is com.calvotor.arabic.
		if(intent.getAction().equalsIgnoreCase(context.getPackageName() + "." + "com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION")) 
		{
			if(intent.hasExtra("REGISTER_EVENT"))
			{		
				MainApplication.message = "";
			}
			else if(intent.hasExtra("UNREGISTER_EVENT"))
			{
				MainApplication.message = "";
			}
			else if(intent.hasExtra("REGISTER_ERROR_EVENT"))
			{
				MainApplication.message = "";
			}
			else if(intent.hasExtra("UNREGISTER_ERROR_EVENT"))
			{
				MainApplication.message = "";
			}
			else if(intent.hasExtra("PUSH_RECEIVE_EVENT"))
			{
				MainApplication.message = "news";
				Log.i("mm","services "+MainApplication.message);
			}
			else
			{ 
				MainApplication.message = "news";
				Log.i("mm","services "+MainApplication.message);
			}
		}
	}
}
