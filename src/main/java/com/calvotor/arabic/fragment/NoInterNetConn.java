/*
 * Shows the no-connection screen and keeps what the user was trying to open, so the refresh button
 * can ask the hosting activity to try again. The "type" argument picks the header setup: "news",
 * "cat" and "Argent" each have their own, and any other value gets the main-page header. The
 * stored type, id, color and category names then drive ClickListner's refresh. A category or
 * parent name missing from the arguments is looked up in NewsDB by id. The view must be inflated
 * in onCreateView before onActivityCreated runs, and the activity must implement NewsListner.
 */
package com.calvotor.arabic.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvotor.arabic.MainActivity;
import com.calvotor.arabic.R;
import com.calvotor.arabic.SittingActivity;
import com.calvotor.arabic.db.NewsDB;
import com.calvotor.arabic.entity.Category;
import com.calvotor.arabic.entity.News;
import com.calvotor.arabic.fontawesome.TextAwesome;
import com.calvotor.arabic.fontawesome.TextCustomeAwesome;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@SuppressLint("SetJavaScriptEnabled")
public class NoInterNetConn extends Fragment {

    NewsDB db;
    NewsListner listner;

    View view;
    String cat;
    String cat_parent;
    /**
     * Category or news id from the "id" argument, defaulting to -1, which is also the main-page id
     * used by the logo.
     */
    int id;
    boolean TV_TRAC;
    /**
     * Only 0 or 1: 0 shows the sunny icon and 1 the moon. For news it is loaded from, and saved
     * to, "day_night_status" in "MyPREFERENCES".
     */
    int day_night_status = 0;
    String type;
    /**
     * Replaced by the "color" argument when arguments exist. It colors the header and the refresh
     * button and is passed on when the refresh rebuilds a category or news item.
     */
    String color = "red";
    String url;

    TextCustomeAwesome ACTIONBAR_DAYANDNIGHT;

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
        view = inflater.inflate(R.layout.no_connection, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The database is used only in the "cat" path, to fill in names and parent ids, both here
        // and on refresh.
        db = new NewsDB(getActivity());

        TextAwesome ACTIONBAR_BACKBUTTON = (TextAwesome) view.findViewById(R.id.ACTIONBAR_BACKBUTTON);
        // The back button starts hidden but gets its listener now, so the "news", "cat" and
        // "Argent" branches only need to make it visible.
        ACTIONBAR_BACKBUTTON.setVisibility(View.GONE);
        ACTIONBAR_BACKBUTTON.setOnClickListener(new ClickListner());

        ACTIONBAR_DAYANDNIGHT = (TextCustomeAwesome) view.findViewById(R.id.ACTIONBAR_DAYANDNIGHT);
        ACTIONBAR_DAYANDNIGHT.setVisibility(View.GONE);
        ACTIONBAR_DAYANDNIGHT.setOnClickListener(new ClickListner());

        TextAwesome ACTIONBAR_Setting = (TextAwesome) view.findViewById(R.id.ACTIONBAR_Setting);
        ACTIONBAR_Setting.setVisibility(View.GONE);
        ACTIONBAR_Setting.setOnClickListener(new ClickListner());

        ImageView ACTIONBAR_LOGO = (ImageView) view.findViewById(R.id.ACTIONBAR_LOGO);
        ACTIONBAR_LOGO.setOnClickListener(new ClickListner());

        ImageView ACTIONBAR_MenuButton = (ImageView) view.findViewById(R.id.ACTIONBAR_MenuButton);
        ACTIONBAR_MenuButton.setOnClickListener(new ClickListner());

        Button BT_REFRESH = (Button) view.findViewById(R.id.BT_REFRESH);
        BT_REFRESH.setOnClickListener(new ClickListner());

        TextView TV_Error = (TextView) view.findViewById(R.id.TV_ERROR);

        Locale lo = new Locale("ar");
        // Like the search screen, this sets the process-wide default locale to Arabic before
        // formatting the date.
        Locale.setDefault(lo);
        Calendar calender = Calendar.getInstance(lo);
        SimpleDateFormat sdfDate = new SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault());

        TextView TV_Date = (TextView) view.findViewById(R.id.TV_Date);
        TV_Date.setText(sdfDate.format(calender.getTime()));

        TextView TV_Cat = (TextView) view.findViewById(R.id.TV_Cat);
        TV_Cat.setText(getResources().getString(R.string.main_page));

        TextView TV_Cat_parent = (TextView) view.findViewById(R.id.TV_Parent_cat);
        TV_Cat_parent.setText("");

        ImageView IV_trac = (ImageView) view.findViewById(R.id.IV_trac);
        IV_trac.setVisibility(View.GONE);

        RelativeLayout Layoyt_underActionbar = (RelativeLayout) view.findViewById(R.id.Layoyt_underActionbar);


        Bundle args = getArguments();
        if (args != null) {
            color = args.getString("color", "red");
            type = args.getString("type", "main");
            // Without a "msg" argument, the default no-connection text from resources is shown.
            String msg = args.getString("msg", getResources().getString(R.string.no_connection_message));
            TV_Error.setText(msg);
            id = args.getInt("id", -1);
            // The same color resource is used as a background resource for the header and button.
            // The branches below also resolve it to a color value for the strip under the header.
            int color_id = MainActivity.getcolor(color);
            RelativeLayout ACTIONBAR_LAYOUT = (RelativeLayout) view.findViewById(R.id.ACTIONBAR_LAYOUT);
            ACTIONBAR_LAYOUT.setBackgroundResource(color_id);
            BT_REFRESH.setBackgroundResource(color_id);
            // A news detail keeps the day/night toggle, at the saved mode, and drops the category
            // strip.
            if (type.equalsIgnoreCase("news")) {
                // Defaults to 0, the sunny state, when nothing has been saved yet.
                day_night_status = getActivity().getSharedPreferences("MyPREFERENCES",
                        Context.MODE_PRIVATE).getInt("day_night_status", 0);
                ACTIONBAR_DAYANDNIGHT.setText(getResources().getString(day_night_status == 0
                        ? R.string.fa_sunny : R.string.fa_moon));
                ACTIONBAR_DAYANDNIGHT.setVisibility(View.VISIBLE);
                ACTIONBAR_BACKBUTTON.setVisibility(View.VISIBLE);
                Layoyt_underActionbar.setVisibility(View.GONE);


            } else if (type.equalsIgnoreCase("cat")) {
                ACTIONBAR_BACKBUTTON.setVisibility(View.VISIBLE);

                Layoyt_underActionbar.setBackgroundColor(getActivity().getResources().getColor(color_id));
                cat = args.getString("cat", getResources().getString(R.string.main_page));
                cat_parent = args.getString("cat_parent", "");

                TV_TRAC = args.getBoolean("IV_trac", false);
                // "cat" defaults to the main-page text when the argument is missing, and that text
                // triggers a lookup of the real name by id.
                if (cat.equalsIgnoreCase(getResources().getString(R.string.main_page))) {
                    cat = db.getCatName(id);
                }
                // With no parent name given, the parent id decides: 0 means a top-level category
                // with no trail icon. Example: id 12 whose parent is 3 gets category 3's name as
                // parent and shows the trail icon.
                if (cat_parent.equalsIgnoreCase("")) {

                    int parent = db.getParentCatID(id);
                    if (parent == 0) {
                        cat_parent = "";
                        TV_TRAC = false;
                    } else {
                        cat_parent = db.getCatName(parent);
                        TV_TRAC = true;
                    }

                }

                TV_Cat.setText(cat);
                TV_Cat_parent.setText(cat_parent);
                if (TV_TRAC) {
                    IV_trac.setVisibility(View.VISIBLE);
                } else {
                    IV_trac.setVisibility(View.GONE);
                }


            } else if (type.equalsIgnoreCase("Argent")) {
                ACTIONBAR_BACKBUTTON.setVisibility(View.VISIBLE);
                Layoyt_underActionbar.setBackgroundColor(getActivity().getResources().getColor(color_id));
                // A fixed label written as escaped Unicode rather than taken from a string
                // resource.
                TV_Cat.setText("\u0627\u0627\u0644\u0623\u062e\u0628\u0627\u0631 \u0627\u0644\u0639\u0627\u062c\u0644\u0629");
                TV_Cat_parent.setText("");
                IV_trac.setVisibility(View.GONE);
            } else {
                ACTIONBAR_Setting.setVisibility(View.VISIBLE);
                Layoyt_underActionbar.setBackgroundColor(getActivity().getResources().getColor(color_id));
                TV_Cat.setText(getResources().getString(R.string.main_page));
                TV_Cat_parent.setText("");
                IV_trac.setVisibility(View.GONE);
            }
        }


    }

    private class ClickListner implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ACTIONBAR_BACKBUTTON:
                    MainActivity.backPressButton();
                    break;

                case R.id.ACTIONBAR_MenuButton:
                    MainActivity.toogleview_check();
                    break;
                case R.id.ACTIONBAR_DAYANDNIGHT:
                    // Flips 0 and 1, updates the icon, and saves the new value with commit, which
                    // writes synchronously.
                    day_night_status = day_night_status == 0 ? 1 : 0;
                    ACTIONBAR_DAYANDNIGHT.setText(getResources().getString(day_night_status == 0
                            ? R.string.fa_sunny : R.string.fa_moon));
                    getActivity().getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE)
                            .edit().putInt("day_night_status", day_night_status).commit();
                    break;
                case R.id.ACTIONBAR_Setting:
                    Intent intent = new Intent(getActivity(), SittingActivity.class);
                    getActivity().startActivity(intent);
                    break;
                // Asks the activity to open again whatever failed, chosen by the stored type; a
                // type matching none of the four cases does nothing.
                case R.id.BT_REFRESH:
                    // Rebuilds the same main-page category that the logo sends.
                    if (type.equalsIgnoreCase("main")) {
                        Category cat = new Category();
                        cat.setCategory(getResources().getString(R.string.main_page));
                        cat.setColor("red");
                        cat.setParent_id(0);
                        cat.setId(-1);
                        cat.setType("single");
                        listner.sendNewscat(cat);
                    } else if (type.equalsIgnoreCase("cat")) {
                        Category cat = new Category();
                        cat.setColor(color);
                        cat.setId(id);
                        cat.setCategory(NoInterNetConn.this.cat);
                        // The parent id is looked up from the stored parent name. For a top-level
                        // category that name is empty.
                        cat.setParent_id(db.getCatID(cat_parent));
                        listner.sendNewscat(cat);

                    } else if (type.equalsIgnoreCase("news")) {
                        // Only the id, converted from int to text, and the color are set. The
                        // activity must load the rest of the news item itself.
                        News news = new News();
                        news.setCategory_color(color);
                        news.setId(String.valueOf(id));
                        listner.sendNewsDetails(news);
                    } else if (type.equalsIgnoreCase("Argent")) {
                        // Special category with id -2, sent through the separate sendArgentNewscat
                        // callback.
                        Category cat = new Category();
                        cat.setId(-2);
                        cat.setType("single");
                        cat.setColor("red");
                        listner.sendArgentNewscat(cat);

                    }
                    break;
                // Always goes to the main page, whatever type this screen was opened for.
                case R.id.ACTIONBAR_LOGO:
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
