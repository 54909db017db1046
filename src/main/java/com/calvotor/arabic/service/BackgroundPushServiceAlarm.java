/*
 * Runs as a foreground service that stores a start flag in MyPREFERENCES and arms a repeating
 * wake-up alarm that starts BackgroundPushService. Each handled intent re-arms the same alarm.
 */
package com.calvotor.arabic.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.calvotor.arabic.R;
import com.calvotor.arabic.SplashActivity;

import java.util.Calendar;

public class BackgroundPushServiceAlarm extends IntentService
{
	public BackgroundPushServiceAlarm()
	{
		super("");
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate()
	{
		super.onCreate();	

		
		 Notification.Builder builder = new Notification.Builder(getApplicationContext());
	     builder.setContentTitle("This is will work in background");
	     builder.setSmallIcon(R.drawable.logo);
	     Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
	     PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
	     builder.setContentIntent(pIntent);
	     Notification not = builder.build();
	     // Notification id 1; tapping it opens SplashActivity through the pending intent built
	     // above.
	     startForeground(1, not);

	}

	@Override
	protected void onHandleIntent(Intent workIntent)
	{
		
		SharedPreferences sharedpreferences = getSharedPreferences("MyPREFERENCES",Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
	      
	      editor.putBoolean("start", true);
	 	    // commit writes synchronously, so the flag is stored before the alarm is set.
	 	    editor.commit();
	 	    
	 	   Log.i("start", "rr");

				AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE); 
					Calendar calendar = Calendar.getInstance(); 
					calendar.setTimeInMillis(System.currentTimeMillis()); 
					// Request code 0 with an identical intent yields the same PendingIntent, so
					// setRepeating replaces any earlier alarm instead of adding another.
					PendingIntent alarmIntent = PendingIntent.getService(getApplicationContext(), 0, 
					new Intent(getApplicationContext(), BackgroundPushService.class), 0); 		
					// The first trigger is now, then one every 1000 ms, though the system may
					// defer repeating alarms.
					alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 1000, alarmIntent );
		
	}
}
