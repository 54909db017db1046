/*
 * Hosts a news reader in one content frame and swaps fragments in it for the main list, category
 * lists, article details, search results, an urgent-news list and an offline placeholder.
 * Navigation callbacks from the fragments arrive through NewsListner. Each one records the current
 * screen in the static obj_press_type and obj_press pair, which backPressButton reads to decide
 * where Back leads. Category, article and back navigation check connectivity and put in a
 * NoInterNetConn fragment, with color, type and id arguments, when offline. onPause saves the
 * visible fragment into a static bundle and onResume restores it, while push messages from a
 * broadcast or the launching intent jump to the urgent list.
 */
package com.calvotor.arabic;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calvotor.arabic.db.NewsDB;
import com.calvotor.arabic.entity.Category;
import com.calvotor.arabic.entity.News;
import com.calvotor.arabic.fragment.DetailsNews;
import com.calvotor.arabic.fragment.ListNewsArgent;
import com.calvotor.arabic.fragment.ListNewsCategory;
import com.calvotor.arabic.fragment.ListNewsMain;
import com.calvotor.arabic.fragment.ListNewsSearch;
import com.calvotor.arabic.fragment.NewsListner;
import com.calvotor.arabic.fragment.NoInterNetConn;
import com.calvotor.arabic.utils.TypefaceUtil;
import com.arellomobile.android.push.BasePushMessageReceiver;
import com.arellomobile.android.push.PushManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class MainActivity extends Activity implements NewsListner {

	/**
	 * Shared by the static navigation methods so they can swap fragments without an activity
	 * instance at hand; set in onCreate.
	 */
	public static FragmentManager manger;
	/**
	 * Drawer container, assigned only when onCreate loads activity_sample.
	 */
	public static DrawerLayout root;
	/**
	 * Screen width minus the list image dimension and 50, then doubled; see onCreate for a worked
	 * value.
	 */
	public static float width;
	public static Object obj_press;
	/**
	 * Current screen code read by backPressButton. Besides the codes listed below, 4 marks a
	 * category reached by going back from a subcategory, 5 is kept by sendNewscat, and 6 marks the
	 * urgent list.
	 */
	public static int obj_press_type = 0;
	// 0 ListNewsMain
	// 1 ListNewsCategory
	// 2 DetailsNews
	// 3 ListNewsSearch
	public static ArrayList<Category> catlist = new ArrayList<Category>();
	/**
	 * Static so the saved fragment reference outlives this activity instance. onPause writes key f
	 * and onResume reads it, and it is empty until the first pause.
	 */
	static Bundle b = new Bundle();

	/**
	 * The drawer's sliding list view, opened and closed by ToggleMenu and checkMenu.
	 */
	public static View lf;
	/**
	 * Current activity, used by the static helpers for resources, connectivity, the database and
	 * finish.
	 */
	public static MainActivity con;

	/**
	 * Last fragment instance of each kind; onPause tests them in turn to find the visible one.
	 */
	ListNewsArgent lna;
	ListNewsMain lnm;
	ListNewsCategory lnc;
	ListNewsSearch lns;
	DetailsNews dn;
	NoInterNetConn nic;

	FragmentTransaction tr;
	Category cat;
	ImageView logo;
	FrameLayout FramLayout1;

	public static final String MyPREFERENCES = "MyPREFERENCES";

	/**
	 * Looks up category names for the offline placeholders.
	 */
	NewsDB db;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			// Runs before any layout is inflated.
			TypefaceUtil.overrideFont(getApplicationContext(), "SERIF",
					"fonts/hacen_tunisia.ttf");

			db = new NewsDB(MainActivity.this);

			// Example: a 720 px display and a 100 px image dimension give (720 - 100 - 50) * 2 =
			// 1140.
			width = getWindowManager().getDefaultDisplay().getWidth();
			float imw = getResources().getDimension(R.dimen.ImageWList);

			width -= imw;
			width -= 50;
			width = width * 2;

			// These resource booleans pick among three layouts: a phone drawer, a tablet layout
			// with a banner ad, and a tablet drawer whose list is forced to 500 px.
			boolean istablet = getResources().getBoolean(R.bool.istablet);
			boolean istabletw600 = getResources().getBoolean(R.bool.istabletw600);

			if (!istablet) {
				setContentView(R.layout.activity_sample);
				root = (DrawerLayout) findViewById(R.id.root);
				FramLayout1 = (FrameLayout) findViewById(R.id.FramLayout1);
				root.setDrawerListener(new DrawerPushListener());
				lf = findViewById(R.id.ListFragment);

			} else {

				if (!istabletw600) {
					// This layout has no drawer, so root, lf and FramLayout1 are not assigned
					// here, and the drawer helpers skip this case.
					setContentView(R.layout.tablet_layout);

					AdView mAdView = (AdView) findViewById(R.id.adView);
					AdRequest adRequest = new AdRequest.Builder().build();
					mAdView.loadAd(adRequest);

				} else {

					setContentView(R.layout.activity_sample);
					root = (DrawerLayout) findViewById(R.id.root);
					FramLayout1 = (FrameLayout) findViewById(R.id.FramLayout1);

					root.setDrawerListener(new DrawerPushListener());
					lf = findViewById(R.id.ListFragment);

					// Overrides the list's layout width in pixels.
					lf.getLayoutParams().width = 500;

				}
			}

			con = this;

			db = new NewsDB(MainActivity.this);

			// The push receiver stays registered for the activity's lifetime and is removed in
			// onDestroy.
			registerReceivers();
			// Create and start push manager
			SplashActivity.pushManager = PushManager.getInstance(this);
			try {
				// Startup failures are swallowed so the rest of onCreate still runs, only without
				// push.
				SplashActivity.pushManager.onStartup(this);
			} catch (Exception e) {
				// Push services will not work
			}

			// Start push notifications
			boolean LatestNews = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).getBoolean("TB_News", true);
			// The TB_News preference defaults to true, so push stays registered unless it was
			// turned off.
			if (LatestNews) {
				SplashActivity.pushManager.registerForPushNotifications();
			} else {
				SplashActivity.pushManager.unregisterForPushNotifications();
			}

			// manger is set here, before onResume uses it.
			manger = getFragmentManager();

			tr = manger.beginTransaction();

			// Home marker category: sendNewscat routes id -1 to the main list, and parent 0 makes
			// backPressButton return to the main page; onResume stores it as obj_press.
			cat = new Category();
			cat.setCategory(getResources().getString(R.string.main_page));
			cat.setColor("red");
			cat.setParent_id(0);
			cat.setId(-1);
			cat.setType("single");
			// Reports the Home screen view to the app's analytics tracker.
			Tracker t = ((MainApplication) getApplication())
					.getTracker(MainApplication.TrackerName.APP_TRACKER);
			t.setScreenName("Home");
			t.send(new HitBuilders.AppViewBuilder().build());

		} catch (Exception ex) {

			// Any failure in setup is only logged, and the activity keeps running.
			ex.printStackTrace();

		}

	}

	@Override
	public void onBackPressed() {
		// Back goes through the screen-code state machine, since no transaction here adds to the
		// fragment back stack.
		backPressButton();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Get an Analytics tracker to report app starts &
		// uncaught exceptions etc.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stop the analytics tracking
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {

		super.onResume();

		// A new main list is built on every resume, so later returns to the main page show a fresh
		// instance.
		lnm = new ListNewsMain();

		try {
			Intent in = getIntent();

			// A push delivered through the launching intent, by action or by a Message extra,
			// takes priority over restoring the saved fragment.
			if ((in.getAction() != null && in.getAction().equalsIgnoreCase("com.calvotor.arabic.MESSAGE")) || (in.hasExtra("Message"))) {

				Log.i("mm", "main activity " + MainApplication.message);
                // Code 6 marks the urgent list, so Back returns to the main page.
                obj_press_type = 6;

                lna = new ListNewsArgent();

                tr = manger.beginTransaction();

                tr.replace(R.id.FramLayout1, lna, "lna");
                tr.commit();

                // Clears the action, the extra and the shared message so they are not shown again on
                // the next resume.
                in.setAction(null);
                in.removeExtra("Message");
                MainApplication.message = "";

            } else if (b.isEmpty()) {
                // First start, or nothing saved yet: show the home page.
                obj_press_type = 0;
                obj_press = cat;

                if (isConnectToInternet()) {

                    tr = manger.beginTransaction();

                    tr.replace(R.id.FramLayout1, lnm, "lnm");
                    tr.commit();

                } else {
                    Bundle args = new Bundle();

                    args.putString("color", "red");
                    args.putString("type", "main");
                    args.putInt("id", 0);

                    nic = new NoInterNetConn();
                    nic.setArguments(args);

                    tr = manger.beginTransaction();

                    tr.replace(R.id.FramLayout1, nic, "nic");
                    tr.commit();

                }

            } else {

                try {

                    // getFragment resolves the reference saved by onPause. If that fragment no
                    // longer exists it throws, and the catch below falls back to the home page.
                    if (manger.getFragment(b, "f") instanceof DetailsNews) {


                        dn = (DetailsNews) manger.getFragment(b, "f");

                        tr = manger.beginTransaction();

                        tr.replace(R.id.FramLayout1, dn);
                        tr.commit();


                    } else if (manger.getFragment(b, "f") instanceof ListNewsMain) {


                        tr = manger.beginTransaction();

                        tr.replace(R.id.FramLayout1, manger.getFragment(b, "f"));
                        tr.commit();

                    } else if (manger.getFragment(b, "f") instanceof NoInterNetConn) {


                        nic = (NoInterNetConn) manger.getFragment(b, "f");

                        tr = manger.beginTransaction();

                        tr.replace(R.id.FramLayout1, nic);
                        tr.commit();


                    } else {


                        tr = manger.beginTransaction();

                        tr.replace(R.id.FramLayout1, manger.getFragment(b, "f"));
                        tr.commit();

                    }


                } catch (Exception ex) {

                    ex.printStackTrace();
                    // This fallback mirrors the first-start path, but passes id -1 in the offline
                    // arguments.
                    obj_press_type = 0;
                    obj_press = cat;

                    if (isConnectToInternet()) {

                        tr = manger.beginTransaction();

                        tr.replace(R.id.FramLayout1, lnm, "lnm");
                        tr.commit();

                    } else {
                        Bundle args = new Bundle();

                        args.putString("color", "red");
                        args.putString("type", "main");
                        args.putInt("id", -1);

                        nic = new NoInterNetConn();
                        nic.setArguments(args);

                        tr = manger.beginTransaction();

                        tr.replace(R.id.FramLayout1, nic, "nic");
                        tr.commit();

                    }

                }

            }

        } catch (Exception ex) {

            ex.printStackTrace();

        }

    }

	@Override
	protected void onPause() {
		super.onPause();

		// The first visible fragment in this order is saved. If none is visible, the bundle keeps
		// its previous entry.
		if (lnc != null && lnc.isVisible()) {

			manger.putFragment(b, "f", lnc);

		} else if (lnm != null && lnm.isVisible()) {

			manger.putFragment(b, "f", lnm);

		} else if (dn != null && dn.isVisible()) {

			manger.putFragment(b, "f", dn);

		} else if (lns != null && lns.isVisible()) {

			manger.putFragment(b, "f", lns);

		} else if (nic != null && nic.isVisible()) {

			manger.putFragment(b, "f", nic);

		} else if (lna != null && lna.isVisible()) {

			manger.putFragment(b, "f", lna);

		}

	}

	@Override
	protected void onDestroy() {
		// Unregisters before the superclass teardown.
		unregisterReceivers();
		super.onDestroy();
	}

	// Slides the content frame along with the drawer
	private class DrawerPushListener implements DrawerLayout.DrawerListener {

		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {
			// FramLayout1 is only found in the drawer layouts.
			if (root != null && FramLayout1 != null) {
				View content = findViewById(R.id.ListFragment);
				int w = content.getWidth();
				// Moves the content left by the drawer's width times the offset, so content and
				// drawer move together; a 500 px drawer half open shifts it by -250 px.
				FramLayout1.setTranslationX(-w * slideOffset);
			}
		}

		@Override
		public void onDrawerStateChanged(int arg0) {
		}

		@Override
		public void onDrawerClosed(View arg0) {

		}

		@Override
		public void onDrawerOpened(View arg0) {

		}

	}

	/**
	 * Toggles only in layouts that have a drawer: phones, and tablets with the w600 flag.
	 */
	public static void toogleview_check() {

		boolean istablet = con.getResources().getBoolean(R.bool.istablet);
		boolean istabletw600 = con.getResources().getBoolean(R.bool.istabletw600);

		if (istablet) {

			if (istabletw600) {

				ToggleMenu();

			}

		} else {

			ToggleMenu();

		}

	}

	@Override
	public void sendNewscat(Category catnews) {

		checkMenu();

		try{

		// A loaded interstitial is shown once and a new one is requested; any failure is logged
		// and navigation continues.
		if (SplashActivity.mInterstitialAd.isLoaded()) {
			SplashActivity.mInterstitialAd.show();

			SplashActivity.requestNewInterstitial();
		}

		}catch(Exception ex)
		{
			ex.printStackTrace();
		}


		obj_press = catnews;
		// Keeps code 5 if it is already set, otherwise marks a category screen.
		obj_press_type = (obj_press_type == 5) ? 5 : 1;

		// id -1 is the home category built in onCreate, shown with the main list instead of a
		// category feed.
		if (catnews.getId() == -1 && isConnectToInternet()) {

			obj_press_type = 0;

			tr = manger.beginTransaction();

			tr.replace(R.id.FramLayout1, lnm, "lnm");
			tr.commit();

		} else if (catnews.getId() == -1 && !isConnectToInternet()) {

			obj_press_type = 0;

			Bundle args = new Bundle();

			args.putString("color", "red");
			args.putString("type", "main");
			args.putInt("id", -1);

			nic = new NoInterNetConn();
			nic.setArguments(args);

			tr = manger.beginTransaction();

			tr.replace(R.id.FramLayout1, nic, "nic");
			tr.commit();

		} else if (isConnectToInternet()) {

			Bundle args = new Bundle();

			// The feed address is built from the category id.
			args.putString("url", "https://feeds.calvotor.com/ar/" + catnews.getId() + ".json");
			args.putString("color", catnews.getColor());
			args.putInt("id", catnews.getId());

			lnc = new ListNewsCategory();
			lnc.setArguments(args);

			tr = manger.beginTransaction();

			tr.replace(R.id.FramLayout1, lnc, "lnc");
			tr.commit();

		} else if (!isConnectToInternet()) {

			Bundle args = new Bundle();

			args.putString("color", catnews.getColor());
			args.putString("type", "cat");
			args.putString("cat", catnews.getCategory());
			// The offline placeholder shows names, so the parent's name comes from the local
			// database; IV_trac is true only when the category has a parent.
			args.putString("cat_parent", db.getCatName(catnews.getParent_id()));
			if (catnews.getParent_id() == 0) {
				args.putBoolean("IV_trac", false);

			} else {
				args.putBoolean("IV_trac", true);
			}

			args.putInt("id", catnews.getId());
			nic = new NoInterNetConn();
			nic.setArguments(args);

			tr = manger.beginTransaction();

			tr.replace(R.id.FramLayout1, nic, "nic");
			tr.commit();

		}

	}

	@Override
	public void sendNewsDetails(News news) {

		checkMenu();

		obj_press = news;
		// Keeps code 4 so that Back from an article opened under a parent category goes straight
		// to the main page; otherwise marks an article screen.
		obj_press_type = (obj_press_type == 4) ? 4 : 2;

		if (isConnectToInternet()) {

			Bundle args = new Bundle();

			args.putString("url", "https://feeds.calvotor.com/ar/item/"
					+ news.getId() + ".json");
			args.putString("color", news.getCategory_color());
			// A non-numeric id throws NumberFormatException, which this method does not catch.
			args.putInt("id", Integer.parseInt(news.getId()));

			dn = new DetailsNews();
			dn.setArguments(args);

			tr = manger.beginTransaction();

			tr.replace(R.id.FramLayout1, dn, "dn");
			tr.commit();

		} else {

			Bundle args = new Bundle();

			args.putString("color", news.getCategory_color());
			args.putString("type", "news");
			args.putInt("id", Integer.parseInt(news.getId()));

			nic = new NoInterNetConn();
			nic.setArguments(args);

			tr = manger.beginTransaction();

			tr.replace(R.id.FramLayout1, nic, "nic");
			tr.commit();

		}

	}

	@Override
	public void sendsearch(String query) {

		checkMenu();

		// Search has no connectivity check, and Back from code 3 returns to the main page.
		obj_press_type = 3;

		String search = "";
		try {
			// Encodes the query for the URL, so "a b" becomes "a+b". If encoding fails, the search
			// term stays empty.
			search = URLEncoder.encode(query, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}

		Bundle args = new Bundle();

		args.putString("url", "https://feeds.calvotor.com/ar/search.json?q=" + search);
		args.putString("color", "red");
		// The unencoded query is passed under cat.
		args.putString("cat", query);

		lns = new ListNewsSearch();
		lns.setArguments(args);

		tr = manger.beginTransaction();

		tr.replace(R.id.FramLayout1, lns, "lns");
		tr.commit();

	}

	/**
	 * Maps a color name, ignoring case, to a color resource id, so "BLUE" yields R.color.Blue.
	 * Unknown names fall back to red, and a null name throws NullPointerException.
	 */
	public static int getcolor(String color) {
		int id = R.color.red;
		if (color.equalsIgnoreCase("red")) {

			id = R.color.red;

		} else if (color.equalsIgnoreCase("blue")) {

			id = R.color.Blue;

		} else if (color.equalsIgnoreCase("green")) {

			id = R.color.Green;

		} else if (color.equalsIgnoreCase("orange")) {

			id = R.color.orange;

		} else if (color.equalsIgnoreCase("purple")) {
			id = R.color.purple;

		} else if (color.equalsIgnoreCase("yellow")) {

			id = R.color.Yellow;

		} else if (color.equalsIgnoreCase("black")) {
			id = R.color.black;
		}
		return id;

	}

	/**
	 * Walks one step up from the current screen code. Code 0 finishes the activity, a subcategory
	 * goes to its parent category, an article goes to its category, and everything else goes to
	 * the main page, each with an offline placeholder when disconnected.
	 */
	public static void backPressButton() {

		try {

			checkMenu();

			if (obj_press_type == 0) {

				con.finish();

			} else if (obj_press_type == 1) {

				if (obj_press instanceof Category) {

					Category categry = (Category) obj_press;

					if (categry.getParent_id() != 0) {

						// Code 4 makes the next Back go to the main page rather than up again.
						obj_press_type = 4;

						if (isConnectToInternet()) {

							Bundle args = new Bundle();

							args.putString(
									"url",
									"https://feeds.calvotor.com/ar/"
											+ categry.getParent_id() + ".json");
							args.putString("color", categry.getColor());
							args.putInt("id", categry.getParent_id());

							con.lnc = new ListNewsCategory();
							con.lnc.setArguments(args);

							con.tr = manger.beginTransaction();

							con.tr.replace(R.id.FramLayout1, con.lnc, "lnc");
							con.tr.commit();

						} else {

							Bundle args = new Bundle();

							args.putString("color", categry.getColor());
							args.putString("type", "cat");

							args.putInt("id", categry.getParent_id());

							args.putString("cat",
									con.db.getCatName(categry
											.getParent_id()));

							args.putString("cat_parent", "");
							args.putBoolean("IV_trac", false);

							con.nic = new NoInterNetConn();
							con.nic.setArguments(args);

							con.tr = manger.beginTransaction();

							con.tr.replace(R.id.FramLayout1, con.nic,
									"nic");
							con.tr.commit();

						}

					} else {// parent_id == 0

						// A top-level category leads back to the main page.
						obj_press_type = 0;

						if (isConnectToInternet()) {

							con.tr = manger.beginTransaction();

							con.tr.replace(R.id.FramLayout1, con.lnm, "lnm");
							con.tr.commit();

						} else {

							Bundle args = new Bundle();

							args.putString("color", "red");
							args.putString("type", "main");
							args.putInt("id", -1);

							con.nic = new NoInterNetConn();
							con.nic.setArguments(args);

							con.tr = manger.beginTransaction();

							con.tr.replace(R.id.FramLayout1, con.nic, "nic");
							con.tr.commit();

						}

					}

				} else {

					// obj_press is not a Category here. This also happens after Back from an
					// article, because obj_press stays the News, so this branch returns to the
					// main page.
					obj_press_type = 0;

					if (isConnectToInternet()) {

						con.tr = manger.beginTransaction();

						con.tr.replace(R.id.FramLayout1, con.lnm, "lnm");
						con.tr.commit();

					} else {

						Bundle args = new Bundle();

						args.putString("color", "red");
						args.putString("type", "main");
						args.putInt("id", -1);

						con.nic = new NoInterNetConn();
						con.nic.setArguments(args);

						con.tr = manger.beginTransaction();

						con.tr.replace(R.id.FramLayout1, con.nic, "nic");
						con.tr.commit();

					}

				}

			} else if (obj_press_type == 2) {

				// obj_press holds a News here, as set by sendNewsDetails; otherwise the cast
				// throws and the outer catch logs it.
				News n = (News) obj_press;

				// Code 1 with obj_press still the News sends the next Back to the main page.
				obj_press_type = 1;

				if (isConnectToInternet()) {

					Bundle args = new Bundle();

					args.putString("url", "https://feeds.calvotor.com/ar/"
							+ n.getCategory_id() + ".json");
					args.putString("color", n.getCategory_color());
					args.putString("cat", n.getCategory());
					// The category id is parsed from text; a non-numeric value throws and is
					// caught below.
					args.putInt("id", Integer.parseInt(n.getCategory_id()));

					con.lnc = new ListNewsCategory();
					con.lnc.setArguments(args);

					con.tr = manger.beginTransaction();

					con.tr.replace(R.id.FramLayout1, con.lnc, "lnc");
					con.tr.commit();

				} else {

					Bundle args = new Bundle();

					args.putString("color", n.getCategory_color());
					args.putString("type", "cat");

					args.putInt("id", Integer.parseInt(n.getCategory_id()));

					con.nic = new NoInterNetConn();
					con.nic.setArguments(args);

					con.tr = manger.beginTransaction();

					con.tr.replace(R.id.FramLayout1, con.nic, "nic");
					con.tr.commit();

				}

			} else if (obj_press_type == 3) {

				// Codes 3 through 6 all return to the main page.
				obj_press_type = 0;

				if (isConnectToInternet()) {

					con.tr = manger.beginTransaction();

					con.tr.replace(R.id.FramLayout1, con.lnm, "lnm");
					con.tr.commit();

				} else {

					Bundle args = new Bundle();

					args.putString("color", "red");
					args.putString("type", "main");
					args.putInt("id", -1);

					con.nic = new NoInterNetConn();
					con.nic.setArguments(args);

					con.tr = manger.beginTransaction();

					con.tr.replace(R.id.FramLayout1, con.nic, "nic");
					con.tr.commit();

				}

			} else if (obj_press_type == 4) {

				obj_press_type = 0;

				if (isConnectToInternet()) {

					con.tr = manger.beginTransaction();

					con.tr.replace(R.id.FramLayout1, con.lnm, "lnm");
					con.tr.commit();

				} else {

					Bundle args = new Bundle();

					args.putString("color", "red");
					args.putString("type", "main");
					args.putInt("id", -1);

					con.nic = new NoInterNetConn();
					con.nic.setArguments(args);

					con.tr = manger.beginTransaction();

					con.tr.replace(R.id.FramLayout1, con.nic, "nic");
					con.tr.commit();

				}

			} else if (obj_press_type == 5) {

				obj_press_type = 0;

				if (isConnectToInternet()) {

					con.tr = manger.beginTransaction();

					con.tr.replace(R.id.FramLayout1, con.lnm, "lnm");
					con.tr.commit();

				} else {

					Bundle args = new Bundle();

					args.putString("color", "red");
					args.putString("type", "main");
					args.putInt("id", -1);

					con.nic = new NoInterNetConn();
					con.nic.setArguments(args);

					con.tr = manger.beginTransaction();

					con.tr.replace(R.id.FramLayout1, con.nic, "nic");
					con.tr.commit();

				}



			} else if (obj_press_type == 6) {

				obj_press_type = 0;

				if (isConnectToInternet()) {

					con.tr = manger.beginTransaction();

					con.tr.replace(R.id.FramLayout1, con.lnm, "lnm");
					con.tr.commit();

				} else {

					Bundle args = new Bundle();

					args.putString("color", "red");
					args.putString("type", "main");
					args.putInt("id", -1);

					con.nic = new NoInterNetConn();
					con.nic.setArguments(args);

					con.tr = manger.beginTransaction();

					con.tr.replace(R.id.FramLayout1, con.nic, "nic");
					con.tr.commit();

				}

			}

		} catch (Exception ex) {

			// Failures, including an unset con, are only logged.
			ex.printStackTrace();

		}

	}

	/**
	 * Closes the drawer if it is open, and only in the layouts that have one.
	 */
	public static void checkMenu() {

		boolean istablet = con.getResources().getBoolean(R.bool.istablet);
		boolean istabletw600 = con.getResources().getBoolean(R.bool.istabletw600);

		if (istablet) {

			if (istabletw600) {

				if (root.isDrawerOpen(lf)) {
					root.closeDrawer(lf);
				}

			}

		} else {

			if (root.isDrawerOpen(lf)) {
				root.closeDrawer(lf);
			}

		}

	}

	/**
	 * Needs root and lf, so callers check the layout first.
	 */
	public static void ToggleMenu() {

		if (root.isDrawerOpen(lf)) {
			root.closeDrawer(lf);
		} else {
			root.openDrawer(lf);
		}

	}

	/**
	 * Reports connected only when an active network exists and is connected; depends on con from
	 * onCreate.
	 */
	public static boolean isConnectToInternet() {
		ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

		return activeNetwork != null && activeNetwork.isConnected();
	}

	public void registerReceivers() {
		// Receives only the app's own push broadcast action, and only from senders holding the
		// package's C2D_MESSAGE permission.
		IntentFilter intentFilter = new IntentFilter(getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");

		registerReceiver(mReceiver, intentFilter, getPackageName() + ".permission.C2D_MESSAGE", null);
	}

	public void unregisterReceivers() {
		// Exceptions, such as unregistering a receiver that was never registered, are ignored.
		try {
			unregisterReceiver(mReceiver);
		} catch (Exception e) {
		}
	}

	/**
	 * Each push message jumps to the urgent list and clears the event extra from the intent.
	 */
	public BroadcastReceiver mReceiver = new BasePushMessageReceiver() {
		@Override
		protected void onMessageReceive(Intent intent) {
          obj_press_type = 6;

          lna = new ListNewsArgent();

          tr = manger.beginTransaction();

          tr.replace(R.id.FramLayout1, lna, "lna");
          tr.commit();

			resetIntentValues(intent);

		}
	};

	/**
	 * Removes only the first of the five push event extras found, in this order, then stores the
	 * intent with setIntent so that later getIntent calls see it cleaned.
	 */
	private void resetIntentValues(Intent intent) {
		if (intent.hasExtra("PUSH_RECEIVE_EVENT")) {
			intent.removeExtra("PUSH_RECEIVE_EVENT");
		} else if (intent.hasExtra("REGISTER_EVENT")) {
			intent.removeExtra("REGISTER_EVENT");
		} else if (intent.hasExtra("UNREGISTER_EVENT")) {
			intent.removeExtra("UNREGISTER_EVENT");
		} else if (intent.hasExtra("REGISTER_ERROR_EVENT")) {
			intent.removeExtra("REGISTER_ERROR_EVENT");
		} else if (intent.hasExtra("UNREGISTER_ERROR_EVENT")) {
			intent.removeExtra("UNREGISTER_ERROR_EVENT");
		}

		setIntent(intent);
	}

	@Override
	public void sendArgentNewscat(Category catnews) {
		checkMenu();

			// Shows a loaded interstitial once and requests the next one.
			if (SplashActivity.mInterstitialAd.isLoaded()) {
				SplashActivity.mInterstitialAd.show();

				SplashActivity.requestNewInterstitial();
			}

		obj_press = catnews;
		// Code 6 sends Back to the main page.
		obj_press_type = 6;

		if ( isConnectToInternet()) {

			// The urgent list is built without arguments.
			lna = new ListNewsArgent();

			tr = manger.beginTransaction();

			tr.replace(R.id.FramLayout1, lna, "lna");
			tr.commit();

		} else if (!isConnectToInternet()) {

			Bundle args = new Bundle();

			args.putString("color", catnews.getColor());
			// Offline placeholder of type Argent, carrying the category's own color and id.
			args.putString("type", "Argent");
			args.putInt("id", catnews.getId());
			nic = new NoInterNetConn();
			nic.setArguments(args);

			tr = manger.beginTransaction();

			tr.replace(R.id.FramLayout1, nic, "nic");
			tr.commit();

		}
	}

}
