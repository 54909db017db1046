/*
 * Shows a list of news search results, fetched as a JSON array from the URL given in the fragment
 * arguments. onActivityCreated shows a blocking progress dialog and styles the header bar. It
 * fills the shortcut links from saved preferences, binds an empty list to a NewsAdapter and then
 * queues the request on the shared Volley queue. The response callback adds rows to that same list
 * and dismisses the dialog. Taps on a row, the logo and the shortcut links go to the hosting
 * activity, which must implement NewsListner. Every view lookup goes through the stored view
 * field, so onCreateView must have run before onActivityCreated.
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
import android.widget.AdapterView;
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

public class ListNewsSearch extends Fragment {
    /**
     * Set in onAttach by casting the activity; the cast throws ClassCastException if the activity
     * does not implement NewsListner.
     */
    NewsListner listner;
    ListView listview;
    NewsAdapter adapter;
    /**
     * Read from the "url" argument. It stays null when the fragment has no arguments, and
     * prepareListData still builds its request from it.
     */
    String url;
    View view;
    ProgressDialog progress;
    /**
     * Backing list shared with the adapter. The response callback appends to this same instance
     * and then notifies the adapter, so it must not be replaced after the adapter is created.
     */
    List<News> ListNews;
    News news1;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity != null) {
            listner = (NewsListner) activity;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.search_layout, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog is not cancelable, so it stays on screen until one of the Volley callbacks
        // dismisses it.
        progress = new ProgressDialog(getActivity());

        progress.setTitle(getResources().getString(R.string.download));
        progress.setMessage(getResources().getString(R.string.download_message));
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();


        Locale lo = new Locale("ar");
        // This changes the process-wide default locale, not just this screen. The date format below
        // relies on it to show the date in Arabic.
        Locale.setDefault(lo);
        Calendar calender = Calendar.getInstance(lo);
        // The pattern prints the full weekday name, day of month, full month name and four-digit
        // year.
        SimpleDateFormat sdfDate = new SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault());

        TextView TV_Date = (TextView) view.findViewById(R.id.TV_Date);
        TV_Date.setText(sdfDate.format(calender.getTime()));

        TextView TV_Cat = (TextView) view.findViewById(R.id.TV_Cat);
        TextView TV_Cat_parent = (TextView) view.findViewById(R.id.TV_Parent_cat);
        TV_Cat_parent.setText(getResources().getString(R.string.search));

        ImageView IV_trac = (ImageView) view.findViewById(R.id.IV_trac);
        IV_trac.setVisibility(View.VISIBLE);

        TextAwesome ACTIONBAR_BACKBUTTON = (TextAwesome) view.findViewById(R.id.ACTIONBAR_BACKBUTTON);
        ACTIONBAR_BACKBUTTON.setVisibility(View.VISIBLE);
        ACTIONBAR_BACKBUTTON.setOnClickListener(new ClickListner());


        TextCustomeAwesome ACTIONBAR_DAYANDNIGHT = (TextCustomeAwesome) view.findViewById(R.id.ACTIONBAR_DAYANDNIGHT);
        ACTIONBAR_DAYANDNIGHT.setVisibility(View.GONE);

        ImageView ACTIONBAR_MenuButton = (ImageView) view.findViewById(R.id.ACTIONBAR_MenuButton);
        ACTIONBAR_MenuButton.setOnClickListener(new ClickListner());

        TextAwesome ACTIONBAR_Setting = (TextAwesome) view.findViewById(R.id.ACTIONBAR_Setting);
        ACTIONBAR_Setting.setVisibility(View.GONE);

        ImageView ACTIONBAR_LOGO = (ImageView) view.findViewById(R.id.ACTIONBAR_LOGO);
        ACTIONBAR_LOGO.setOnClickListener(new ClickListner());

        // The search screen always uses the resource returned for "red", whatever the arguments
        // hold. Both header layouts below use it as a background resource.
        int color_id = MainActivity.getcolor("red");

        RelativeLayout Layoyt_underActionbar = (RelativeLayout) view.findViewById(R.id.Layoyt_underActionbar);
        Layoyt_underActionbar.setBackgroundResource(color_id);

        RelativeLayout ACTIONBAR_LAYOUT = (RelativeLayout) view.findViewById(R.id.ACTIONBAR_LAYOUT);
        ACTIONBAR_LAYOUT.setBackgroundResource(color_id);

        // checkHotlink reads the inflated view, so it must run after onCreateView.
        checkHotlink();


        listview = (ListView) view.findViewById(R.id.LIST_SEARCH_NEWS);

        ListNews = new ArrayList<News>();

        Bundle args = getArguments();
        // Without arguments, url stays null and TV_Cat keeps the text from the layout.
        if (args != null) {

            url = args.getString("url", "");
            String cat = args.getString("cat", "");
            TV_Cat.setText(cat);

        }


        // The adapter starts out empty. Rows appear only when the response callback fills ListNews
        // and calls notifyDataSetChanged.
        adapter = new NewsAdapter(getActivity(), R.layout.row_list_layout, ListNews);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter hands back the News object stored in ListNews at that position, and
                // the activity opens its details.
                News news = (News) listview.getItemAtPosition(position);
                listner.sendNewsDetails(news);
            }
        });

        // The request is started only after the adapter is bound, so the callback's
        // notifyDataSetChanged refreshes a list that is already on screen.
        prepareListData();

        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


    }

    /**
     * Every array element must carry every key read below. getString throws JSONException when a
     * key is absent, and the catch shows the rows read before it and ends the dialog.
     */
    private void prepareListData() {
        JsonArrayRequest request = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(final JSONArray arr) {
                        Log.i("hh", arr.length() + " ");
                        try {

                            // A non-empty array hides any earlier error label before the rows are
                            // added.
                            if (arr.length() != 0) {
                                TextView TV_ERROR = (TextView) view.findViewById(R.id.TV_ERROR);
                                TV_ERROR.setVisibility(View.GONE);
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject obj = arr.getJSONObject(i);
                                    String category = obj.getString("category");
                                    String category_color = obj.getString("category_color");
                                    String category_id = obj.getString("category_id");

                                    String created = obj.getString("created");
                                    String flag_images = obj.getString("flag_images");
                                    String flag_video = obj.getString("flag_video");
                                    String flag_audio = obj.getString("flag_audio");

                                    String id = obj.getString("id");
                                    String id_url = obj.getString("url");
                                    String image = obj.getString("image");
                                    String parent_category = obj.getString("parent_category");

                                    // A parent category whose text is "null", in any letter case,
                                    // is treated as having no parent and shown as empty.
                                    if (parent_category.equalsIgnoreCase("null")) {
                                        parent_category = "";
                                    }
                                    String parent_id = obj.getString("parent_id");
                                    String title = obj.getString("title");
                                    Log.i("new", obj.toString());
                                    News news = new News(id, title, created, image,
                                            flag_images, flag_video, id_url,
                                            category_id, category, parent_id, parent_category, category_color, flag_audio);
                                    // news1 ends up holding the last row read from the array.
                                    news1 = news;
                                    ListNews.add(news);

                                }
                                // The adapter is notified once, after all rows are added, not once
                                // per row.
                                adapter.notifyDataSetChanged();

                            } else {
                                TextView TV_ERROR = (TextView) view.findViewById(R.id.TV_ERROR);
                                TV_ERROR.setVisibility(View.VISIBLE);
                                TV_ERROR.setText(getResources().getString(R.string.no_result));
                            }
                            // Dismissal happens on both the empty and the non-empty path, and
                            // again in the catch, so parse errors do not leave the dialog up.
                            progress.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            adapter.notifyDataSetChanged();
                            progress.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                // Any exception raised while updating the label or dismissing the dialog is
                // printed and swallowed.
                try {
                    TextView TV_ERROR = (TextView) view.findViewById(R.id.TV_ERROR);
                    TV_ERROR.setVisibility(View.VISIBLE);
                    TV_ERROR.setText(getResources().getString(R.string.no_conn_message));
                    progress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        );
        // Volley delivers both callbacks on the main thread, which is why they can touch views
        // directly.
        VollyController.getInstance(getActivity()).getQueue().add(request);

    }

    /**
     * Reads up to four saved category ids from the "MyPREFERENCES" store, where 0 means unset. For
     * each set id it looks for the first category in MainActivity.catlist with that id and puts
     * its name and a click handler on the matching link. Example: HOTLINK1 = 5 and the rest 0
     * shows the strip with only link 1, labelled with category 5's name. A set id with no matching
     * category leaves that link visible with its layout text and no listener.
     */
    public void checkHotlink() {

        try {
            SharedPreferences sharedpreferences = MainActivity.con.getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
            int HOTLINK_1 = sharedpreferences.getInt("HOTLINK1", 0);
            int HOTLINK_2 = sharedpreferences.getInt("HOTLINK2", 0);
            int HOTLINK_3 = sharedpreferences.getInt("HOTLINK3", 0);
            int HOTLINK_4 = sharedpreferences.getInt("HOTLINK4", 0);

            LinearLayout HOTLINK_LAYOUT = (LinearLayout) view.findViewById(R.id.HOTLINK_LAYOUT);

            TextView HOTLINK1 = (TextView) view.findViewById(R.id.HOTLINK1);
            TextView HOTLINK2 = (TextView) view.findViewById(R.id.HOTLINK2);
            TextView HOTLINK3 = (TextView) view.findViewById(R.id.HOTLINK3);
            TextView HOTLINK4 = (TextView) view.findViewById(R.id.HOTLINK4);

            // The strip is hidden only when all four ids are 0.
            if (HOTLINK_1 == 0 && HOTLINK_2 == 0 && HOTLINK_3 == 0 && HOTLINK_4 == 0) {
                HOTLINK_LAYOUT.setVisibility(View.GONE);
            } else {
                HOTLINK_LAYOUT.setVisibility(View.VISIBLE);
            }

            if (HOTLINK_1 != 0) {
                for (int i = 0; i < MainActivity.catlist.size(); i++) {
                    // The final copy lets the anonymous listener capture the index. The listener
                    // reads MainActivity.catlist by that index when it is clicked, not when it is
                    // built.
                    final int j = i;
                    if (MainActivity.catlist.get(j).getId() == HOTLINK_1) {
                        HOTLINK1.setText(MainActivity.catlist.get(j).getCategory());


                        HOTLINK1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MainActivity.con.sendNewscat(MainActivity.catlist.get(j));

                            }
                        });
                        // The search stops at the first match, so with duplicate ids the earliest
                        // category in catlist wins.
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

    interface ListNewssearchListner {
        public void sendNewsDetails_search(News news);

    }

    /**
     * One stateless instance is created per button. It dispatches on the clicked view's id.
     */
    private class ClickListner implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.ACTIONBAR_BACKBUTTON) {
                MainActivity.backPressButton();
            } else if (v.getId() == R.id.ACTIONBAR_MenuButton) {
                MainActivity.toogleview_check();
            } else if (v.getId() == R.id.ACTIONBAR_LOGO) {
                // The logo opens the main page as a category with id -1, parent 0, color "red" and
                // type "single". NoInterNetConn builds the same category for its logo and for a
                // main-page refresh.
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
