/*
 * Reacts to the app's push-message broadcast, the action BackgroundPushService registers its
 * instances for. The four registration-related extras do nothing, a PUSH_RECEIVE_EVENT extra only
 * logs the shared MainApplication.message, and any other intent first sets that field to "news".
 */
package com.calvotor.arabic.service;

import android.content.Intent;
import android.util.Log;

import com.calvotor.arabic.MainApplication;
import com.arellomobile.android.push.BasePushMessageReceiver;

/**
 * Handles incoming push messages; registration events are ignored.
 */
public class BackgroundPushMessageReceiver extends BasePushMessageReceiver
{
	@Override
	protected void onMessageReceive(Intent intent) 
	{

		if(intent.getAction().equalsIgnoreCase("com.calvotor.arabic.action.PUSH_MESSAGE_RECEIVE"))
		{
			if(intent.hasExtra("REGISTER_EVENT"))
			{		
			}
			else if(intent.hasExtra("UNREGISTER_EVENT"))
			{
			}
			else if(intent.hasExtra("REGISTER_ERROR_EVENT"))
			{
			}
			else if(intent.hasExtra("UNREGISTER_ERROR_EVENT"))
			{
			}
			else if(intent.hasExtra("PUSH_RECEIVE_EVENT"))
			{
				
				Log.i("mm","services1 "+MainApplication.message);
			}
			else
			{ 
				// This is the only branch here that writes the shared field.
				MainApplication.message = "news";
				Log.i("mm","services1 "+MainApplication.message);
			}
		}
	}
}
