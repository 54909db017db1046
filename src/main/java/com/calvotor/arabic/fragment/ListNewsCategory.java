/*
 * Shows the news of one category: the first element of a fetched JSON array becomes a headline
 * with image, title and category breadcrumb, and the remaining elements fill a ListView placed
 * inside a pull-to-refresh scroll view. onActivityCreated builds the header, hotlinks and ad,
 * reads url, color and id from the arguments, then calls prepareListData, which fills the shared
 * ListNews list that the adapter displays. A pull refreshes the list when online. When offline, or
 * when the request fails, the fragment swaps the FramLayout1 container to NoInterNetConn, passing
 * on color and id. Article and category clicks go to the host activity through the NewsListner it
 * must implement.
 */
package com.calvotor.arabic.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvotor.arabic.MainActivity;
import com.calvotor.arabic.R;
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

public class ListNewsCategory extends Fragment {
    ListView listview;
    NewsAdapter adapter;
    String  url ;
    View view;
    ProgressDialog progress;
    /**
     * Backing list shared with the adapter by reference, so it is mutated in place and followed by
     * notifyDataSetChanged. It holds every fetched element except index 0.
     */
    List<News> ListNews;
    /**
     * Headline news, taken from element 0 of the last response. It is null until the first
     * successful parse.
     */
    News news1;
    /**
     * Category id from the arguments, -1 when absent. It is forwarded to NoInterNetConn together
     * with color and the "cat" type.
     */
    int id;
    NewsListner listner;
    /**
     * Color name resolved by MainActivity.getcolor. The default "red" applies only if the
     * arguments lack a "color" entry.
     */
    String color ="red";
    PullToRefreshScrollView mPullRefreshScrollView;
    ScrollView mScrollView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {

            // The cast throws ClassCastException if the host activity does not implement
            // NewsListner. The listener receives item clicks, headline clicks and the logo's
            // main-page category.
            listner = (NewsListner) activity;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because onActivityCreated, checkHotlink and the Volley callbacks all
        // look up child views through it after this method returns.
        view = inflater.inflate(R.layout.cat_news_layout,container,false);


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);



        // Not cancelable by the user. It is dismissed only by prepareListData's success path, its
        // catch block, or the error listener.
        progress = new ProgressDialog(getActivity());
        progress.setTitle(getResources().getString(R.string.download));
        progress.setMessage(getResources().getString(R.string.download_message));
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();


        listview = (ListView)view.findViewById(R.id.LIST_CAT_NEWS);
        ListNews = new ArrayList<>();
        Locale lo = new Locale("ar");
        // Changes the default locale for the whole process, not just this fragment, so the
        // SimpleDateFormat below and any later default-locale formatting use Arabic names.
        Locale.setDefault(lo);
        Calendar calender = Calendar.getInstance(lo);

        // Full weekday, day of month, full month name and four-digit year for today, for example a
        // weekday name, 5, a month name, then the year.
        SimpleDateFormat sdfDate = new SimpleDateFormat("EEEE d MMMM yyyy",Locale.getDefault());
        TextView TV_Date = (TextView)view.findViewById(R.id.TV_Date);
        TV_Date.setText(sdfDate.format(calender.getTime()));



        TextAwesome ACTIONBAR_BACKBUTTON = (TextAwesome)view.findViewById(R.id.ACTIONBAR_BACKBUTTON);
        ACTIONBAR_BACKBUTTON.setVisibility(View.VISIBLE);
        ACTIONBAR_BACKBUTTON.setOnClickListener(new ClickListner());
        TextCustomeAwesome ACTIONBAR_DAYANDNIGHT = (TextCustomeAwesome)view.findViewById(R.id.ACTIONBAR_DAYANDNIGHT);
        // The day/night and settings buttons are hidden on this screen; only back, logo and menu
        // stay active, all handled by ClickListner.
        ACTIONBAR_DAYANDNIGHT.setVisibility(View.GONE);
        TextAwesome ACTIONBAR_Setting = (TextAwesome)view.findViewById(R.id.ACTIONBAR_Setting);
        ACTIONBAR_Setting.setVisibility(View.GONE);
        ImageView ACTIONBAR_LOGO = (ImageView)view.findViewById(R.id.ACTIONBAR_LOGO);

        ACTIONBAR_LOGO.setOnClickListener(new ClickListner());
        ImageView ACTIONBAR_MenuButton = (ImageView)view.findViewById(R.id.ACTIONBAR_MenuButton);
        ACTIONBAR_MenuButton.setOnClickListener(new ClickListner());

        RelativeLayout Layoyt_underActionbar = (RelativeLayout)view.findViewById(R.id.Layoyt_underActionbar);
        RelativeLayout ACTIONBAR_LAYOUT = (RelativeLayout)view.findViewById(R.id.ACTIONBAR_LAYOUT);

        // Relies on the view field set in onCreateView. It is called before the arguments are
        // read, because hotlinks do not depend on the category.
        checkHotlink();


        Bundle args = getArguments();
        if(args!=null){
            url = args.getString("url","");
            color = args.getString("color","red");

           id = args.getInt("id",-1);



            // Only applied when arguments exist; otherwise both bars keep the colors from the
            // layout. The same resource id colors the action bar and the strip under it.
            int color_id_ab = MainActivity.getcolor(color);

            Layoyt_underActionbar.setBackgroundColor(getActivity().getResources().getColor(color_id_ab));
            ACTIONBAR_LAYOUT.setBackgroundColor(getActivity().getResources().getColor(color_id_ab));
        }


        // The adapter wraps the same ListNews instance that prepareListData appends to and the
        // refresh listener clears.
        adapter = new NewsAdapter(getActivity(),R.layout.row_list_layout,ListNews);
        listview.setAdapter(adapter);


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item comes from the adapter, so it is one of the non-headline news
                // items.
                News news = (News)listview.getItemAtPosition(position);
                listner.sendNewsDetails(news);

            }
        });


        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);



        // The first load runs before the refresh listener is attached, with the progress dialog
        // already showing.
        prepareListData();



        // pull to refresh
        mPullRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);

        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Cleared first because onResponse only appends. Without this, each refresh would
                // duplicate the previous items.
                ListNews.clear();
                adapter.notifyDataSetChanged();

                // Offline refresh swaps in NoInterNetConn without a "msg" entry; only the Volley
                // error path below adds the connection-error message.
                if(MainActivity.isConnectToInternet()){

                    prepareListData();

                } else{

                    Bundle args = new Bundle();
                    args.putString("color",color);
                    args.putString("type","cat");
                    args.putInt("id",id);
                    NoInterNetConn nic = new NoInterNetConn();
                    nic.setArguments(args);


                    FragmentManager manger = getActivity().getFragmentManager();
                    FragmentTransaction tr = manger.beginTransaction();
                    // Replaces whatever the activity holds in FramLayout1, which is expected to be
                    // this fragment, under the tag "nic".
                    tr.replace(R.id.FramLayout1,nic,"nic");
                    tr.commit();
                }
            }
        });





        mScrollView = mPullRefreshScrollView.getRefreshableView();


    }


    /**
     * Dispatches by view id: back and menu call static MainActivity methods. The logo sends a
     * synthetic main-page category with id -1, parent 0, color "red" and type "single".
     */
    private class ClickListner implements View.OnClickListener{
        @Override
        public void onClick(View v) {

            if(v.getId() == R.id.ACTIONBAR_BACKBUTTON){

                MainActivity.backPressButton();
            } else
            if(v.getId() == R.id.ACTIONBAR_MenuButton){
                MainActivity.toogleview_check();

            } else
                if(v.getId() == R.id.ACTIONBAR_LOGO){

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


    /**
     * Fetches url as a JSON array through the shared Volley queue. Volley delivers both callbacks
     * on the main thread, so the views can be touched directly. Every key is read with getString,
     * so one missing key ends the loop in the catch, which shows the items parsed before it and
     * ends the refresh and the dialog.
     */
    private void prepareListData() {





            JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray arr) {
                    try {


                        // Element 0 feeds the headline and every later element goes to the list.
                        // For example, a 5-element array sets news1 to element 0 and adds 4 items
                        // to ListNews.
                        for(int i = 0 ;i<arr.length();i++){

                            JSONObject obj = arr.getJSONObject(i);

                            String category = obj.getString("category");
                            String category_color = obj.getString("category_color");
                            String category_id = obj.getString("category_id");
                            String created = obj.getString("created");
                            String flag_images = obj.getString("flag_images");
                            String flag_video = obj.getString("flag_video");
                            String flag_audio = obj.getString("flag_audio");
                            String id = obj.getString("id");
                            String id_url = obj.getString("id_url");
                            String image = obj.getString("image");
                            String parent_category = obj.getString("parent_category");
                            // org.json's getString turns a JSON null into the text "null". Mapping
                            // it to "" lets the headline code below hide the parent breadcrumb
                            // with an equals("") check.
                            if(parent_category.equalsIgnoreCase("null")){
                                parent_category="";
                            }
                            String parent_id = obj.getString("parent_id");
                            String title = obj.getString("title");

                            Log.i("new",obj.toString());


                            News news = new News(id, title, created, image, flag_images, flag_video, id_url, category_id, category, parent_id, parent_category, category_color, flag_audio);

                            if(i==0){
                                news1 = news;
                            } else {
                                ListNews.add(news);
                            }




                        }



                        // The height is set in a posted runnable so that it runs after the list
                        // has laid out its new rows. Because the ListView sits inside a
                        // ScrollView, it receives an explicit height computed by
                        // Utils.getTotalHeightofListView with 160 as the second argument, instead
                        // of scrolling by itself.
                        adapter.notifyDataSetChanged();
                        listview.post(new Runnable() {
                            @Override
                            public void run() {
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)listview.getLayoutParams();
                                lp.height= Utils.getTotalHeightofListView(listview,160);
                                listview.setLayoutParams(lp);
                            }
                        });





                        NetworkImageView iv = (NetworkImageView)view.findViewById(R.id.IV_Main_news);
                        TextView tvt = (TextView)view.findViewById(R.id.TV_Main_news);


                        // Replaces the two numeric HTML entities for the double quote and the
                        // apostrophe, so "&#34;a&#39;b&#34;" is shown as "a'b" with real quote
                        // characters. No other entity is decoded.
                        String s = news1.getTitle().replace("&#34;","\"");
                        s = s.replace("&#39;","'");
                        tvt.setText(s);

                        // Loaded through the image loader shared with the request queue by
                        // VollyController, which takes a fixed base path plus the news image
                        // field.
                        iv.setImageUrl("https://images.newsportal.example/news/large/"+news1.getImage(), VollyController.getInstance(getActivity()).getimageLoader());

                        // news1 is read at click time, so after a later refresh a tap opens the
                        // current headline, not the one present when the listener was set.
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listner.sendNewsDetails(news1);
                            }
                        });


                        TextView TV_Cat = (TextView)view.findViewById(R.id.TV_Cat);
                        TV_Cat.setText(news1.getCategory());

                        // An empty parent category, including one converted from "null" above,
                        // hides both the parent label text and the IV_trac icon between the two
                        // category labels.
                        if (news1.getParent_category().equals("")) {
                            TextView TV_Cat_parent = (TextView) view.findViewById(R.id.TV_Parent_cat);
                            TV_Cat_parent.setText("");
                            ImageView IV_trac = (ImageView)view.findViewById(R.id.IV_trac);
                            IV_trac.setVisibility(View.GONE);
                        } else {
                            TextView TV_Cat_parent = (TextView) view.findViewById(R.id.TV_Parent_cat);
                            TV_Cat_parent.setText(news1.getParent_category());
                            ImageView IV_trac = (ImageView)view.findViewById(R.id.IV_trac);
                            IV_trac.setVisibility(View.VISIBLE);

                        }

                        // Called on the initial load as well as after a pull. The dialog check
                        // makes the dismissal harmless when a refresh runs after it has already
                        // closed.
                        mPullRefreshScrollView.onRefreshComplete();
                        if(progress.isShowing()){
                            progress.dismiss();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        adapter.notifyDataSetChanged();
                        mPullRefreshScrollView.onRefreshComplete();
                        if(progress.isShowing()){
                            progress.dismiss();
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // getResources and getActivity fail once the fragment is detached before the
                    // error arrives; the catch absorbs that instead of crashing the callback.
                    try {




                        if(progress.isShowing()){
                            progress.dismiss();
                        }
                        Bundle args = new Bundle();
                        args.putString("color",color);
                        args.putString("type","cat");
                        // Only this path passes a "msg", so NoInterNetConn can tell a failed
                        // request apart from the offline refresh case.
                        args.putString("msg",getResources().getString(R.string.connection_error));
                        args.putInt("id",id);
                        NoInterNetConn nic = new NoInterNetConn();
                        nic.setArguments(args);


                        FragmentManager manger = getActivity().getFragmentManager();
                        FragmentTransaction tr = manger.beginTransaction();
                        tr.replace(R.id.FramLayout1,nic,"nic");
                        tr.commit();

                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

        // Only enqueues the request. Both listeners run later on the main thread, which is why all
        // view updates live inside them.
        VollyController.getInstance(getActivity()).getQueue().add(request);




    }

   /**
    * Reads four category ids from the "MyPREFERENCES" preferences, where 0 means unset, and hides
    * the whole hotlink bar when all four are 0. Each set id is matched by a linear scan of
    * MainActivity.catlist. On a match, the label shows that category's name and a tap sends it
    * through MainActivity.con. If no category matches, the label stays visible with its layout
    * text and no click listener.
    */
   public void checkHotlink() {

        try {


                SharedPreferences sharedpreferences = MainActivity.con.getSharedPreferences("MyPREFERENCES",
                        Context.MODE_PRIVATE);

                final int HOTLINK_1 = sharedpreferences.getInt("HOTLINK1", 0);
                final int HOTLINK_2 = sharedpreferences.getInt("HOTLINK2", 0);
                final int HOTLINK_3 = sharedpreferences.getInt("HOTLINK3", 0);
                final int HOTLINK_4 = sharedpreferences.getInt("HOTLINK4", 0);

                LinearLayout HOTLINK_LAYOUT = (LinearLayout) view.findViewById(R.id.HOTLINK_LAYOUT);
                TextView HOTLINK1 = (TextView) view.findViewById(R.id.HOTLINK1);
                TextView HOTLINK2 = (TextView) view.findViewById(R.id.HOTLINK2);
                TextView HOTLINK3 = (TextView) view.findViewById(R.id.HOTLINK3);
                TextView HOTLINK4 = (TextView) view.findViewById(R.id.HOTLINK4);

                if (HOTLINK_1 == 0 && HOTLINK_2 == 0 && HOTLINK_3 == 0 && HOTLINK_4 == 0) {

                    HOTLINK_LAYOUT.setVisibility(View.GONE);

                } else {
                    HOTLINK_LAYOUT.setVisibility(View.VISIBLE);

                }


                if (HOTLINK_1 != 0) {
                    for (int i = 0; i < MainActivity.catlist.size(); i++) {
                        // The anonymous listener needs an effectively final copy of the index. It
                        // looks up catlist.get(j) again on each click, so it follows whatever
                        // category sits at that index at the time of the click.
                        final int j = i;
                        if (MainActivity.catlist.get(j).getId() == HOTLINK_1) {
                            HOTLINK1.setText(MainActivity.catlist.get(j).getCategory());
                            HOTLINK1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainActivity.con.sendNewscat(MainActivity.catlist.get(j));
                                }
                            });

                            // Stops at the first category with a matching id, so if ids are
                            // duplicated only the earliest entry is linked.
                            break;
                        }
                    }

                } else {
                    // An unset slot hides only its own label, while the other set slots keep the
                    // bar visible.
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

        } catch (Exception e){
            e.printStackTrace();

        }


    }


}
