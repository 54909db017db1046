/*
 * Sets up the app's start-up work in a fixed order: it starts loading the interstitial ad, starts
 * the push alarm service while the "start" flag is unset, and queues one category request on the
 * shared Volley queue. The success listener and the error listener both end in openMain, so the
 * splash hands over to MainActivity either way. What differs is whether the database was rebuilt
 * first. The ad lives in a static field, which outlives this activity after finish.
 */
package com.calvotor.arabic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.calvotor.arabic.controller.VollyController;
import com.calvotor.arabic.db.NewsDB;
import com.calvotor.arabic.entity.Category;
import com.calvotor.arabic.service.BackgroundPushServiceAlarm;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.arellomobile.android.push.PushManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The launcher. It loads the categories from the feed server into the database and
 * MainActivity.catlist (the cached ones when the request fails), then opens MainActivity.
 */
public class SplashActivity extends Activity {

	public static PushManager pushManager;
	/**
	 * Static so that the static requestNewInterstitial can reload it; each onCreate replaces it
	 * with a new ad built on this activity.
	 */
	public static InterstitialAd mInterstitialAd;

	/**
	 * The response must be a JSON array of objects carrying id, category, type, color and
	 * parent_id; a missing key throws inside onResponse.
	 */
	String url = "https://feeds.calvotor.com/ar/categories.json";
	NewsDB db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);

		// The ad unit has to be set before requestNewInterstitial loads into this field, so these
		// three lines keep this order.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		requestNewInterstitial();

		// The alarm service saves "start" once it has scheduled the push service.
		SharedPreferences sharedpreferences = getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
		// A missing key reads as false, so a fresh install starts the service and later launches
		// skip it.
		if (!sharedpreferences.getBoolean("start", false)) {
			startService(new Intent(this, BackgroundPushServiceAlarm.class));
		}

		db = new NewsDB(this);

		JsonArrayRequest request = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray arr) {
						try {
							// Old rows are dropped only once a response has arrived, so a launch
							// without network keeps the cached categories; a parse failure part
							// way leaves just the rows inserted before it.
							db.deleteAllTable();
							for (int i = 0; i < arr.length(); i++) {
								JSONObject obj = arr.getJSONObject(i);
								Category cat = new Category();
								cat.setId(obj.getInt("id"));
								cat.setCategory(obj.getString("category"));
								cat.setType(obj.getString("type"));
								cat.setColor(obj.getString("color"));
								cat.setParent_id(obj.getInt("parent_id"));
								db.addCategory(cat);
							}
						} catch (Exception e) {
							// The error is only printed, and openMain still runs on whatever the
							// table then holds.
							e.printStackTrace();
						}
						openMain();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// The table is untouched here, so openMain loads the categories saved by
						// an earlier run, if there are any.
						openMain();
					}
				});

		VollyController.getInstance(this).getQueue().add(request);
	}

	private void openMain() {
		// With an empty table, catlist is left as it was rather than cleared; for example, a first
		// launch with no network opens MainActivity with catlist unchanged.
		if (db.getAllCategorycount() > 0) {
			MainActivity.catlist.clear();
			MainActivity.catlist.addAll(db.getAllCategory());
		}
		startActivity(new Intent(this, MainActivity.class));
		// finish takes the splash off the back stack, so Back from MainActivity does not return
		// here.
		finish();
	}

	public static void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}
}
