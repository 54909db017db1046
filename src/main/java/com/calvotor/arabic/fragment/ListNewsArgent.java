/*
 * Shows a list of breaking news fetched from a JSON feed, with a custom action bar and up to four
 * saved category shortcuts. After the view is inflated, onActivityCreated sets up the header and
 * shortcuts, then calls prepareListData. prepareListData sends a Volley request whose callbacks
 * fill the shared list or show an error text. The view, list, adapter and progress dialog are all
 * set in onActivityCreated before the request starts, and both callbacks use them. The host
 * activity must implement NewsListner, because the logo button reports its choice through it.
 */
package com.calvotor.arabic.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvotor.arabic.MainActivity;
import com.calvotor.arabic.R;
import com.calvotor.arabic.adapter.NewsAdapter;
import com.calvotor.arabic.controller.VollyController;
import com.calvotor.arabic.entity.Category;
import com.calvotor.arabic.entity.News;
import com.calvotor.arabic.fontawesome.TextAwesome;
import com.calvotor.arabic.fontawesome.TextCustomeAwesome;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListNewsArgent extends Fragment {
	/**
	 * One listener class serves the back, menu and logo buttons, and it chooses the action by the
	 * clicked view's id.
	 */
	private class ClickListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.ACTIONBAR_BACKBUTTON) {
				MainActivity.backPressButton();

			} else if (v.getId() == R.id.ACTIONBAR_MenuButton) {
				MainActivity.toogleview_check();
			} else if (v.getId() == R.id.ACTIONBAR_LOGO) {
				// The logo click builds a Category in code rather than reading one from the
				// category list. The name comes from main_page, with colour red, parent 0, id -1
				// and type single, and the host activity receives it.
				Category category = new Category();
				category.setCategory(getResources()
						.getString(R.string.main_page));
				category.setColor("red");
				category.setParent_id(0);
				category.setId(-1);
				category.setType("single");
				listner.sendNewscat(category);
			}

		}

	}

	interface ListNewssearchListner {
		public void sendNewsDetails_search(News newss);
	}

	/**
	 * The adapter wraps ListNews itself, so items added to that list appear only after
	 * notifyDataSetChanged.
	 */
	ListView listview;
	List<News> ListNews;
	NewsAdapter adapter;
	/**
	 * This is set in onAttach, and the cast there throws ClassCastException if the activity does
	 * not implement NewsListner.
	 */
	NewsListner listner;
	String url;
	/**
	 * This holds the layout inflated in onCreateView. Every later findViewById, including those
	 * inside the Volley callbacks, looks up views through it.
	 */
	View view;
	ProgressDialog progress;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity != null)
			listner = (NewsListner) activity;

	}

	/**
	 * This colour is stamped on every parsed News item and matches the red header background.
	 */
	String color = "red";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.search_layout, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		
		// The dialog cannot be cancelled, so it stays up until one of the two Volley callbacks
		// dismisses it.
		progress = new ProgressDialog(getActivity());
		progress.setTitle(getResources().getString(R.string.download));
		progress.setMessage(getResources().getString(R.string.download_message));
		progress.setIndeterminate(true);
		progress.setCancelable(false);
		progress.show();
		// setDefault changes the default locale for the whole process, not just this screen. The
		// formatter below picks it up, so the date reads as a full Arabic weekday, the day, the
		// full month name and the year.
		Locale lo = new Locale("ar");
		Locale.setDefault(lo);
		Calendar calender = Calendar.getInstance(lo);
		SimpleDateFormat sdfDate = new SimpleDateFormat("EEEE d MMMM yyyy",
				Locale.getDefault());
		TextView TV_Date = (TextView) view.findViewById(R.id.TV_Date);
		TV_Date.setText(sdfDate.format(calender.getTime()));
		TextView TV_Cat = (TextView) view.findViewById(R.id.TV_Cat);
		TextView TV_Cat_parent = (TextView) view
				.findViewById(R.id.TV_Parent_cat);
		TV_Cat_parent.setText("الاخبار العاجلة");
		ImageView IV_trac = (ImageView) view.findViewById(R.id.IV_trac);
		// Controls this screen does not use are hidden, and the back button is shown.
		IV_trac.setVisibility(View.GONE);
		TextAwesome ACTIONBAR_BACKBUTTON = (TextAwesome) view
				.findViewById(R.id.ACTIONBAR_BACKBUTTON);
		ACTIONBAR_BACKBUTTON.setVisibility(View.VISIBLE);
		ACTIONBAR_BACKBUTTON.setOnClickListener(new ClickListner());
		TextCustomeAwesome ACTIONBAR_DAYANDNIGHT = (TextCustomeAwesome) view
				.findViewById(R.id.ACTIONBAR_DAYANDNIGHT);
		ACTIONBAR_DAYANDNIGHT.setVisibility(View.GONE);
		ImageView ACTIONBAR_MenuButton = (ImageView) view
				.findViewById(R.id.ACTIONBAR_MenuButton);
		ACTIONBAR_MenuButton.setOnClickListener(new ClickListner());
		TextAwesome ACTIONBAR_Setting = (TextAwesome) view
				.findViewById(R.id.ACTIONBAR_Setting);
		ACTIONBAR_Setting.setVisibility(View.GONE);
		ImageView ACTIONBAR_LOGO = (ImageView) view
				.findViewById(R.id.ACTIONBAR_LOGO);
		ACTIONBAR_LOGO.setOnClickListener(new ClickListner());

		// Both bars take the background resource that MainActivity resolves for red.
		int color_id = MainActivity.getcolor("red");
		RelativeLayout Layoyt_underActionbar = (RelativeLayout) view
				.findViewById(R.id.Layoyt_underActionbar);

		Layoyt_underActionbar.setBackgroundResource(color_id);
		RelativeLayout ACTIONBAR_LAYOUT = (RelativeLayout) view
				.findViewById(R.id.ACTIONBAR_LAYOUT);
		ACTIONBAR_LAYOUT.setBackgroundResource(color_id);

		// This must run after view is set, since checkHotlink finds its buttons through view.
		checkHotlink();

		listview = (ListView) view.findViewById(R.id.LIST_SEARCH_NEWS);
		// A new list is created on each call, so items are not duplicated if the activity is
		// created again.
		ListNews = new ArrayList<News>();
		url = "https://feeds.news.example/ar/breakingnews.json";
		TV_Cat.setText("");
		adapter = new NewsAdapter(getActivity(), R.layout.row_list__arg_layout,
				ListNews);
		listview.setAdapter(adapter);
		// This is called only after the adapter is attached, so onResponse can refresh the rows.
		prepareListData();
		AdView mAdView = (AdView) view.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	/**
	 * A JSON-array request is queued for url, and Volley calls exactly one of the two listeners on
	 * the main thread.
	 */
	private void prepareListData() {

		JsonArrayRequest request = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray arr) {
						Log.i("hh", arr.length()+" ");
						try {
							// An empty array counts as no breaking news and shows a message
							// instead of rows.
							if (arr.length() != 0) {
								TextView TV_ERROR = (TextView) view
										.findViewById(R.id.TV_ERROR);
								TV_ERROR.setVisibility(View.GONE);
								// getString throws on a missing key. Items added before the
								// failing one stay in ListNews, and the catch shows them.
								for (int i = 0; i < arr.length(); i++) {
									JSONObject obj = arr.getJSONObject(i);

									String news = obj.getString("news");
									String created = obj.getString("created");
									String created_time = obj
											.getString("created_time");
									String hedden = obj.getString("hidden");
									Log.i("new",obj.toString());
									// The constructor takes the fields in a different order than
									// they are read: created, created_time, hidden, then news.
									News News = new News(created, created_time,
											hedden, news);
									News.setCategory_color(color);
									ListNews.add(News);
								}
								adapter.notifyDataSetChanged();
							} else {
								TextView TV_ERROR = (TextView) view
										.findViewById(R.id.TV_ERROR);
								TV_ERROR.setVisibility(View.VISIBLE);
								TV_ERROR.setText(getResources().getString(
										R.string.no_argetnt_news));

							}
						} catch (Exception e) {
							e.printStackTrace();
							adapter.notifyDataSetChanged();
						}
						// The dialog is dismissed on every path, including after a parse
						// exception.
						progress.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						TextView TV_ERROR = (TextView) view
								.findViewById(R.id.TV_ERROR);
						TV_ERROR.setVisibility(View.VISIBLE);
						TV_ERROR.setText(getResources().getString(
								R.string.no_conn_message));
						progress.dismiss();

					}
				});
		// The request goes to the queue held by the VollyController singleton.
		VollyController.getInstance(getActivity()).getQueue().add(request);
	}

	// Shows the saved hot-link categories as shortcut buttons
	public void checkHotlink() {
		// The four slots are read from preferences that MainActivity.con opens. A value of 0,
		// which is also the default for a missing key, means the slot is empty.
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
			// The strip is shown if at least one of the four slots holds a category id.
			if (HOTLINK_1 != 0 || HOTLINK_2 != 0 || HOTLINK_3 != 0
					|| HOTLINK_4 != 0) {
				HOTLINK_LAYOUT.setVisibility(View.VISIBLE);

			} else {
				HOTLINK_LAYOUT.setVisibility(View.GONE);
			}
			// This does a linear search for the category with the saved id. The first match sets
			// the label and click action, then the loop breaks. For example, with HOTLINK1 = 5 and
			// catlist ids [3, 5, 7], j becomes 1. If no id matches, the button stays visible with
			// its layout text and no listener.
			if (HOTLINK_1 != 0) {
				for (int i = 0; i < MainActivity.catlist.size(); i++) {
					// j is copied into a final local so the anonymous listener can capture it. The
					// listener reads catlist.get(j) when clicked, not when it is bound.
					final int j = i;
					if (MainActivity.catlist.get(j).getId() == HOTLINK_1) {
						HOTLINK1.setText(MainActivity.catlist.get(j).getCategory());
						HOTLINK1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MainActivity.con.sendNewscat(MainActivity.catlist.get(j));
							}
						});
						break;
					}
				}
			} else {
				HOTLINK1.setVisibility(View.GONE);
			}
			if (HOTLINK_2 != 0) {
				for (int i = 0; i < MainActivity.catlist.size(); i++) {
					final int j = i;
					if (MainActivity.catlist.get(j).getId() == HOTLINK_2) {
						HOTLINK2.setText(MainActivity.catlist.get(j).getCategory());
						HOTLINK2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MainActivity.con.sendNewscat(MainActivity.catlist.get(j));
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
						HOTLINK3.setText(MainActivity.catlist.get(j).getCategory());
						HOTLINK3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MainActivity.con.sendNewscat(MainActivity.catlist.get(j));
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
						HOTLINK4.setText(MainActivity.catlist.get(j).getCategory());
						HOTLINK4.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MainActivity.con.sendNewscat(MainActivity.catlist.get(j));
							}
						});
						break;
					}
				}
			} else {
				HOTLINK4.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
