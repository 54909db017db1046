/*
 * Starts Crashlytics through Fabric when the app process starts. Stores its own instance in the
 * static context field as soon as it is constructed. Hands out one analytics Tracker per
 * TrackerName, building each on first request and caching it.
 */
package com.calvotor.arabic;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

public class MainApplication extends Application {
	private static final String PROPERTY_ID = "UA-000000-0";
	public static int GENERAL_TRACKER = 0;
	public static String message = "";
	public static Context context = null;

	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	public HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	public MainApplication() {
		super();
		context = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Fabric.with(this, new Crashlytics());
	}

	/**
	 * Synchronized so that two threads asking for the same name cannot both create a tracker.
	 * APP_TRACKER is built from PROPERTY_ID, GLOBAL_TRACKER from its XML config, and every other
	 * name from the ecommerce XML.
	 */
	synchronized public Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t = null;
			if (trackerId == TrackerName.APP_TRACKER) {
				t = analytics.newTracker(PROPERTY_ID);
			} else if (trackerId == TrackerName.GLOBAL_TRACKER) {
				t = analytics.newTracker(R.xml.global_tracker);
			} else {
				t = analytics.newTracker(R.xml.ecommerce_tracker);
			}

			mTrackers.put(trackerId, t);

		}
		return mTrackers.get(trackerId);
	}

}
