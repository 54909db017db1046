/*
 * Shows the home page news feed in a fragment. When its activity is created it sets up the header,
 * action bar, hot-link bar and list, then sends one JSON array request through the Volley queue. A
 * successful response fills the list and the lead story; a failed request swaps the fragment
 * container for NoInterNetConn. Pull-to-refresh clears the list and repeats the request, or shows
 * NoInterNetConn when there is no connection. Clicks on stories set MainActivity.obj_press_type to
 * 4 and hand the News to the host activity, which must implement NewsListner.
 */
package com.calvotor.arabic.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvotor.arabic.MainActivity;
import com.calvotor.arabic.R;
import com.calvotor.arabic.SittingActivity;
import com.calvotor.arabic.adapter.NewsAdapter;
import com.calvotor.arabic.controller.VollyController;
import com.calvotor.arabic.entity.Category;
import com.calvotor.arabic.entity.News;
import com.calvotor.arabic.fontawesome.TextAwesome;
import com.calvotor.arabic.fontawesome.TextCustomeAwesome;
import com.calvotor.arabic.utils.Utils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment lifecycle order matters here: onAttach stores the listener, onCreateView stores the
 * root view, and onActivityCreated looks up every widget through that stored view.
 */
public class ListNewsMain extends Fragment {

	ListView listview;
	/**
	 * This same list object is passed to NewsAdapter and then changed in place, so each change
	 * must be followed by notifyDataSetChanged.
	 */
	List<News> ListNews;
	ProgressDialog progress;
	NewsAdapter adapter;
	/**
	 * Feed endpoint, requested again on every call to prepareListData.
	 */
	String url = "https://feeds.newsportal.example/ar/hp.json";

	/**
	 * Set in onAttach and used only from click handlers; null before the fragment is attached.
	 */
	NewsListner listner;
	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;
	/**
	 * Lead story from the most recent successful parse. A refresh clears only ListNews, so this
	 * keeps the previous lead until a new response replaces it.
	 */
	News news1;
	/**
	 * Root of home_page, kept so that later methods and callbacks can call findViewById on it.
	 */
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.home_page, container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		listview = (ListView) view.findViewById(R.id.LISTVIew__Main);
		ListNews = new ArrayList<News>();

		progress = new ProgressDialog(getActivity());
		progress.setTitle(getResources().getString(R.string.download));
		progress.setMessage(getResources().getString(R.string.download_message));
		progress.setIndeterminate(true);
		progress.setCancelable(false);
		// The dialog cannot be cancelled by the user; only the success path, its catch and the
		// error listener dismiss it.
		progress.show();

		Locale lo = new Locale("ar");
		// This changes the process-wide default locale to Arabic, so Locale.getDefault() on the
		// next lines returns Arabic and other default-locale formatting in the app is affected
		// too.
		Locale.setDefault(lo);
		Calendar calender = Calendar.getInstance(lo);
		// Formats as full weekday name, day number, full month name and four-digit year, with the
		// names spelled in Arabic.
		SimpleDateFormat sdfDate = new SimpleDateFormat("EEEE d MMMM yyyy",
				Locale.getDefault());
		TextView TV_Date = (TextView) view.findViewById(R.id.TV_Date);
		TV_Date.setText(sdfDate.format(calender.getTime()));

		TextView TV_Cat = (TextView) view.findViewById(R.id.TV_Cat);
		TV_Cat.setText(getResources().getString(R.string.main_page));

		TextView TV_Cat_parent = (TextView) view.findViewById(R.id.TV_Parent_cat);
		TV_Cat_parent.setText("");

		ImageView IV_trac = (ImageView)view.findViewById(R.id.IV_trac);
		IV_trac.setVisibility(View.GONE);

		TextAwesome ACTIONBAR_BACKBUTTON = (TextAwesome) view
				.findViewById(R.id.ACTIONBAR_BACKBUTTON);
		ACTIONBAR_BACKBUTTON.setVisibility(View.GONE);

		TextCustomeAwesome ACTIONBAR_DAYANDNIGHT = (TextCustomeAwesome) view
				.findViewById(R.id.ACTIONBAR_DAYANDNIGHT);
		ACTIONBAR_DAYANDNIGHT.setVisibility(View.GONE);

		ImageView ACTIONBAR_MenuButton = (ImageView) view
				.findViewById(R.id.ACTIONBAR_MenuButton);
		// One ClickListner type serves the menu, settings and logo buttons; it tells them apart by
		// view id.
		ACTIONBAR_MenuButton.setOnClickListener(new ClickListner());

		TextAwesome ACTIONBAR_Setting = (TextAwesome) view
				.findViewById(R.id.ACTIONBAR_Setting);
		ACTIONBAR_Setting.setVisibility(View.VISIBLE);
		ACTIONBAR_Setting.setOnClickListener(new ClickListner());

		ImageView ACTIONBAR_LOGO = (ImageView) view
				.findViewById(R.id.ACTIONBAR_LOGO);
		ACTIONBAR_LOGO.setOnClickListener(new ClickListner());

		// The istablet resource chooses the row layout; both branches wrap the same ListNews.
		if (getActivity().getResources().getBoolean(R.bool.istablet)) {
			// list of news
			adapter = new NewsAdapter(getActivity(),
					R.layout.row_list_layout_main, ListNews);
		} else {
			// list of news
			adapter = new NewsAdapter(getActivity(), R.layout.row_list_layout,
					ListNews);
		}
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// Item positions come from ListNews, which starts at feed element 1, so position 0
				// here is the feed's second story.
				News news = (News) listview.getItemAtPosition(position);
				MainActivity.obj_press_type = 4;
				listner.sendNewsDetails(news);
			}
		});

		// getcolor returns a color resource id, which is resolved with getColor for both header
		// layouts below.
		int color_id = MainActivity.getcolor("red");

		RelativeLayout Layoyt_underActionbar = (RelativeLayout) view
				.findViewById(R.id.Layoyt_underActionbar);
		Layoyt_underActionbar.setBackgroundColor(getActivity().getResources()
				.getColor(color_id));

		RelativeLayout ACTIONBAR_LAYOUT = (RelativeLayout) view
				.findViewById(R.id.ACTIONBAR_LAYOUT);
		ACTIONBAR_LAYOUT.setBackgroundColor(getActivity().getResources()
				.getColor(color_id));

		checkHotlink();
		// Starts an asynchronous request; the list and lead story stay empty until its callback
		// runs.
		prepareListData();

		// Look up the AdView as a resource and load a request.

		AdView mAdView = (AdView) view.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		mPullRefreshScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

						// prepareListData only appends, so clearing first keeps a refresh from
						// duplicating stories.
						ListNews.clear();
						adapter.notifyDataSetChanged();
						if (MainActivity.isConnectToInternet()) {
							prepareListData();
						} else {
							// The offline case sends no request and leaves the list empty. Unlike
							// the error listener, it passes no "msg" argument.
							Bundle args = new Bundle();
							args.putString("color", "red");
							args.putString("type", "main");
							args.putInt("id", -1);
							NoInterNetConn nic = new NoInterNetConn();
							nic.setArguments(args);
							FragmentManager manger = getActivity()
									.getFragmentManager();
							FragmentTransaction tr = manger.beginTransaction();
							tr.replace(R.id.FramLayout1, nic, "nic");
							tr.commit();
						}

					}
				});

		mScrollView = mPullRefreshScrollView.getRefreshableView();

	}

	/**
	 * Builds and queues one request for url. Volley delivers both callbacks on the main thread, so
	 * they can touch views directly.
	 */
	private void prepareListData() {

		JsonArrayRequest request = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray arr) {
						try {
							// getString throws if a key is missing. The catch below then keeps
							// whatever stories were added before that item.
							for (int i = 0; i < arr.length(); i++) {
								JSONObject obj = arr.getJSONObject(i);
								String category = obj.getString("category");
								String category_color = obj
										.getString("category_color");
								String category_id = obj
										.getString("category_id");
								String created = obj.getString("created");
								String flag_images = obj
										.getString("flag_images");
								String flag_video = obj
										.getString("flag_video");
								String id = obj.getString("id");
								String id_url = obj.getString("id_url");
								String image = obj.getString("image");
								String parent_category = obj
										.getString("parent_category");

								// Android's getString returns a JSON null as the text "null",
								// which is blanked here for the parent category only; other fields
								// keep that text.
								if (parent_category.equalsIgnoreCase("null")) {
									parent_category = "";
								}

								String parent_id = obj.getString("parent_id");
								String title = obj.getString("title");

								Log.i("new", obj.toString());
								News news = new News(id, title, created, image,
										flag_images, flag_video, id_url,
										category_id, category, parent_id,
										parent_category, category_color);
								// Element 0 becomes the lead story and never enters the list;
								// elements 1..n-1 fill the list. An empty array leaves news1
								// unset, so the headline code below throws into the catch, which
								// shows what was read and ends the refresh and the dialog.
								if (i == 0) {
									news1 = news;
								} else {
									ListNews.add(news);
								}
							}

							// Notified once after the whole loop instead of once per item.
							adapter.notifyDataSetChanged();
							// Posted so that it runs after layout. The list sits inside a scroll
							// view, so its height is fixed to the total from
							// Utils.getTotalHeightofListView (called with 105) so that all rows
							// show.
							listview.post(new Runnable() {

								@Override
								public void run() {
									LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) listview
											.getLayoutParams();
									lp.height = Utils
											.getTotalHeightofListView(
													listview, 105);
									listview.setLayoutParams(lp);

								}
							});

							NetworkImageView iv = (NetworkImageView) view
									.findViewById(R.id.IV_NEWS_Main);
							TextView tvt = (TextView) view
									.findViewById(R.id.TV_NEWS_Main);
							// Only these two numeric entities (&#34; and &#39;) are decoded in the
							// lead title; any others are shown as-is.
							String s =  news1.getTitle().replace("&#34;", "\"");
							  s= s.replace("&#39;", "'" );
							tvt.setText(s);
							// The URL is the base path plus the image name; for example, an image
							// value of "a.jpg" requests ".../news/large/a.jpg" through the shared
							// image loader.
							iv.setImageUrl("https://images.newsportal.example/news/large/"
											+ news1.getImage(),VollyController.getInstance(getActivity()).getimageLoader());
							iv.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									MainActivity.obj_press_type = 4;
									// Reads the news1 field at click time, so after a refresh this
									// opens the newest lead story.
									listner.sendNewsDetails(news1);
								}
							});

							// The refresh indicator is ended on both the success path and the
							// catch path, and the first load ends it the same way.
							mPullRefreshScrollView.onRefreshComplete();
							if (progress.isShowing()) {
								progress.dismiss();
							}

						} catch (Exception e) {
							e.printStackTrace();
							// The list shows the stories parsed before the failure, with the lead
							// story views left unchanged.
							adapter.notifyDataSetChanged();
							mPullRefreshScrollView.onRefreshComplete();
							if (progress.isShowing()) {
								progress.dismiss();
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// If the fragment is already detached, getResources or getActivity fails
						// here and the catch only prints the error, leaving the current screen in
						// place.
						try {
							if (progress.isShowing()) {
								progress.dismiss();
							}

							// Same arguments as the offline case, plus the connection_error
							// message under "msg".
							Bundle args = new Bundle();
							args.putString("color", "red");
							args.putString("type", "main");
							args.putString("msg", getResources().getString(R.string.connection_error));
							args.putInt("id", -1);
							NoInterNetConn nic = new NoInterNetConn();
							nic.setArguments(args);
							FragmentManager manger = getActivity()
									.getFragmentManager();
							FragmentTransaction tr = manger.beginTransaction();
							tr.replace(R.id.FramLayout1, nic, "nic");
							tr.commit();

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

		// Queued on the shared VollyController queue; nothing here cancels it when the fragment
		// goes away.
		VollyController.getInstance(getActivity()).getQueue().add(request);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement NewsListner.
		if (activity != null)
			listner = (NewsListner) activity;
	}

	// hot link
	public void checkHotlink() {
		// Fills up to four hot-link labels from category ids stored in MyPREFERENCES; a stored 0
		// means the slot has no id.
		try {

			SharedPreferences sharedpreferences = MainActivity.con
					.getSharedPreferences("MyPREFERENCES",
							Context.MODE_PRIVATE);
			int HOTLINK_1 = sharedpreferences.getInt("HOTLINK1", 0);
			int HOTLINK_2 = sharedpreferences.getInt("HOTLINK2", 0);
			int HOTLINK_3 = sharedpreferences.getInt("HOTLINK3", 0);
			int HOTLINK_4 = sharedpreferences.getInt("HOTLINK4", 0);

			LinearLayout HOTLINK_LAYOUT = (LinearLayout) view
					.findViewById(R.id.HOTLINK_LAYOUT);
			TextView HOTLINK1 = (TextView) view.findViewById(R.id.HOTLINK1);
			TextView HOTLINK2 = (TextView) view.findViewById(R.id.HOTLINK2);
			TextView HOTLINK3 = (TextView) view.findViewById(R.id.HOTLINK3);
			TextView HOTLINK4 = (TextView) view.findViewById(R.id.HOTLINK4);

			// Each slot searches MainActivity.catlist in order for the first category with the
			// stored id. If none matches, the TextView keeps its layout text and visibility and
			// gets no click handler.
			if (HOTLINK_1 != 0) {
				for (int i = 0; i < MainActivity.catlist.size(); i++) {
					// j is a final copy of the index so that the anonymous listener can capture
					// it; the category is looked up again when the label is clicked.
					final int j = i;
					if (MainActivity.catlist.get(j).getId() == HOTLINK_1) {
						HOTLINK1.setText(MainActivity.catlist.get(j)
								.getCategory());
						HOTLINK1.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								MainActivity.con
										.sendNewscat(MainActivity.catlist.get(j));
							}
						});
						break;
					}
				}
			} else {
				// A slot with no stored id is hidden.
				HOTLINK1.setVisibility(View.GONE);
			}

			if (HOTLINK_2 != 0) {
				for (int i = 0; i < MainActivity.catlist.size(); i++) {
					final int j = i;
					if (MainActivity.catlist.get(j).getId() == HOTLINK_2) {
						HOTLINK2.setText(MainActivity.catlist.get(j)
								.getCategory());
						HOTLINK2.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								MainActivity.con
										.sendNewscat(MainActivity.catlist.get(j));
							}
						});
						break;
					}
				}
			} else {
				HOTLINK2.setVisibility(View.GONE);
			}
			if (HOTLINK_3 != 0) {
				for (int i = 0; i < MainActivity.catlist.size(); i++) {
					final int j = i;
					if (MainActivity.catlist.get(j).getId() == HOTLINK_3) {
						HOTLINK3.setText(MainActivity.catlist.get(j)
								.getCategory());
						HOTLINK3.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								MainActivity.con
										.sendNewscat(MainActivity.catlist.get(j));
							}
						});
						break;
					}
				}
			} else {
				HOTLINK3.setVisibility(View.GONE);
			}
			if (HOTLINK_4 != 0) {
				for (int i = 0; i < MainActivity.catlist.size(); i++) {
					final int j = i;
					if (MainActivity.catlist.get(j).getId() == HOTLINK_4) {
						HOTLINK4.setText(MainActivity.catlist.get(j)
								.getCategory());
						HOTLINK4.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								MainActivity.con
										.sendNewscat(MainActivity.catlist.get(j));
							}
						});
						break;
					}
				}
			} else {
				HOTLINK4.setVisibility(View.GONE);
			}
			// First run, when all four ids are 0: it stores and shows categories at indexes 0, 1,
			// 3 and 4, skipping index 2. With fewer than five categories, get throws before
			// commit, nothing is saved, the outer catch prints, and all four slots stay hidden.
			if (HOTLINK_1 == 0 && HOTLINK_2 == 0 && HOTLINK_3 == 0
					&& HOTLINK_4 == 0) {
				// call it first time
				SharedPreferences.Editor editor = MainActivity.con
						.getSharedPreferences("MyPREFERENCES",
								Context.MODE_PRIVATE).edit();

				editor.putInt("HOTLINK1", MainActivity.catlist.get(0)
						.getId());
				editor.putInt("HOTLINK2", MainActivity.catlist.get(1)
						.getId());
				editor.putInt("HOTLINK3", MainActivity.catlist.get(3)
						.getId());
				editor.putInt("HOTLINK4", MainActivity.catlist.get(4)
						.getId());

				// commit writes synchronously, so on the next call the four ids are already
				// non-zero and the search branches run instead.
				editor.commit();

				HOTLINK1.setVisibility(View.VISIBLE);
				HOTLINK2.setVisibility(View.VISIBLE);
				HOTLINK3.setVisibility(View.VISIBLE);
				HOTLINK4.setVisibility(View.VISIBLE);

				HOTLINK1.setText(MainActivity.catlist.get(0).getCategory());
				HOTLINK1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// These handlers look up the fixed index at click time, not the id that
						// was saved.
						MainActivity.con.sendNewscat(MainActivity.catlist
								.get(0));
					}
				});

				HOTLINK2.setText(MainActivity.catlist.get(1).getCategory());
				HOTLINK2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MainActivity.con.sendNewscat(MainActivity.catlist
								.get(1));
					}
				});

				HOTLINK3.setText(MainActivity.catlist.get(3).getCategory());
				HOTLINK3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MainActivity.con.sendNewscat(MainActivity.catlist
								.get(3));
					}
				});
				HOTLINK4.setText(MainActivity.catlist.get(4).getCategory());
				HOTLINK4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MainActivity.con.sendNewscat(MainActivity.catlist
								.get(4));
					}
				});
				// Only this first-run branch sets the container visible; the other branches never
				// change HOTLINK_LAYOUT.
				HOTLINK_LAYOUT.setVisibility(View.VISIBLE);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Routes action bar clicks by view id; clicks from any other view do nothing.
	 */
	private class ClickListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.ACTIONBAR_Setting) {
				Intent intent = new Intent(getActivity(),
						SittingActivity.class);
				getActivity().startActivity(intent);
			} else if (v.getId() == R.id.ACTIONBAR_MenuButton) {
				// The menu toggle goes through a static method on MainActivity, not through the
				// listener.
				MainActivity.toogleview_check();
			} else if (v.getId() == R.id.ACTIONBAR_LOGO) {
				// The logo builds a home page Category with id -1 and parent id 0, the same id -1
				// given to NoInterNetConn, and passes it to the host so it can show the home page
				// again.
				Category cat = new Category();
				cat.setCategory(getResources().getString(R.string.main_page));
				cat.setColor("red");
				cat.setParent_id(0);
				cat.setId(-1);
				cat.setType("single");
				listner.sendNewscat(cat);
			}
		}
	}
}
