/*
 * Shows one news article in a WebView: on activity creation it shows a blocking progress dialog,
 * wires the action bar buttons, reads an HTML template from assets and queues a Volley JSON
 * request for the url argument. The response fills the article fields and reload substitutes them
 * into the template's placeholders; a failed request swaps in NoInterNetConn instead. The
 * day/night toggle persists its state in shared preferences and re-renders through reload(int),
 * and page script can call back through the JavaScriptInterface registered as Android to open
 * image and video links.
 */
package com.calvotor.arabic.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvotor.arabic.MainActivity;
import com.calvotor.arabic.R;
import com.calvotor.arabic.controller.VollyController;
import com.calvotor.arabic.entity.Category;
import com.calvotor.arabic.fontawesome.TextAwesome;
import com.calvotor.arabic.fontawesome.TextCustomeAwesome;
import com.calvotor.arabic.utils.Utils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.safety.Safelist;

@SuppressLint("SetJavaScriptEnabled")
public class DetailsNews extends Fragment {
    /**
     * view is the inflated layout that onActivityCreated searches for every widget, so it must be
     * set in onCreateView first.
     */
    View view;
    /**
     * Article fields filled from the JSON response; created holds seconds since the epoch as text,
     * and details holds the raw HTML template read from assets.
     */
    String url, image, title, fulltext, category_color, color, created,
            details,url_link;
    WebView webView;
    ProgressDialog progress;
    /**
     * Category id from the arguments, -1 when absent, passed on unchanged to the error fragment.
     */
    int id;
    NewsListner listner;
    /**
     * 0 or 1; persisted under day_night_status in MyPREFERENCES and substituted into the
     * template's read status placeholder.
     */
    int day_night_status = 0;
    TextAwesome ACTIONBAR_Share;
    TextCustomeAwesome ACTIONBAR_DAYANDNIGHT;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement NewsListner, otherwise this cast throws
        // ClassCastException; the logo button later sends categories through it.
        if (activity != null)
            listner = (NewsListner) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.view = inflater.inflate(R.layout.news_detailes_layout, container,
                false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog is not cancelable and is dismissed only by the request callbacks in
        // prepareListData, so it blocks the screen until the article arrives or fails.
        progress = new ProgressDialog(getActivity());
        progress.setTitle(getResources().getString(R.string.download));
        progress.setMessage(getResources()
                .getString(R.string.download_message));
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
        SharedPreferences sharedpreferences = getActivity()
                .getSharedPreferences("MyPREFERENCES",
                        Context.MODE_PRIVATE);

        TextAwesome ACTIONBAR_BACKBUTTON = (TextAwesome) view
                .findViewById(R.id.ACTIONBAR_BACKBUTTON);
        ACTIONBAR_BACKBUTTON.setVisibility(View.VISIBLE);
        // A fresh ClickListner is attached to each button; it holds no state and dispatches by
        // view id.
        ACTIONBAR_BACKBUTTON.setOnClickListener(new ClickListner());
        ACTIONBAR_DAYANDNIGHT = (TextCustomeAwesome) view
                .findViewById(R.id.ACTIONBAR_DAYANDNIGHT);
        ACTIONBAR_DAYANDNIGHT.setVisibility(View.VISIBLE);
        ACTIONBAR_DAYANDNIGHT.setOnClickListener(new ClickListner());
        ACTIONBAR_Share = (TextAwesome) view
                .findViewById(R.id.ACTIONBAR_Share);
        ACTIONBAR_Share.setVisibility(View.VISIBLE);
        ACTIONBAR_Share.setOnClickListener(new ClickListner());
        TextAwesome ACTIONBAR_Setting = (TextAwesome) view
                .findViewById(R.id.ACTIONBAR_Setting);
        ACTIONBAR_Setting.setVisibility(View.GONE);
        ImageView ACTIONBAR_LOGO = (ImageView) view
                .findViewById(R.id.ACTIONBAR_LOGO);
        ACTIONBAR_LOGO.setOnClickListener(new ClickListner());
        ImageView ACTIONBAR_MenuButton = (ImageView) view
                .findViewById(R.id.ACTIONBAR_MenuButton);
        ACTIONBAR_MenuButton.setOnClickListener(new ClickListner());
        // Without a stored value the status stays 0 and the button keeps the icon from the layout.
        if (sharedpreferences.contains("day_night_status")) {
            day_night_status = sharedpreferences.getInt(
                    "day_night_status", 0);
            int id_status = day_night_status == 0 ? R.string.fa_sunny
                    : R.string.fa_moon;
            ACTIONBAR_DAYANDNIGHT.setText(getResources().getString(id_status));
        }
        Bundle args = getArguments();
        if (args != null) {
            // url is the JSON endpoint fetched by prepareListData; the color name defaults to red
            // and MainActivity.getcolor maps it to a resource used as the action bar background.
            url = args.getString("url", "");
            color = args.getString("color", "red");
            id = args.getInt("id", -1);
            int color_id = MainActivity.getcolor(color);
            RelativeLayout ACTIONBAR_LAYOUT = (RelativeLayout) view
                    .findViewById(R.id.ACTIONBAR_LAYOUT);
            ACTIONBAR_LAYOUT.setBackgroundResource(color_id);
        }
        try {
            // The template is read synchronously here, before the request is queued, because
            // reload substitutes into details when the response arrives; on a read failure details
            // stays null.
            InputStream is = getActivity().getAssets().open("detailsData.html");
            details = Utils.readertoString(new Scanner(is));
        } catch (Exception e) {
        }
        webView = (WebView) view.findViewById(R.id.details_webview);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // JavaScript must be on for the page to call the object registered as Android, whose
        // showToast method opens image and video links.
        settings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavaScriptInterface(getActivity()),
                "Android");
        settings.setAllowContentAccess(true);
        // Queued only after the WebView is configured, since the response callback renders into
        // it.
        prepareListData();
        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }
    private void prepareListData() {
        // A GET with no request body; Volley runs both listeners on the main thread, so they can
        // touch the dialog, WebView and fragment manager directly.
        JsonObjectRequest JsonRequest = new JsonObjectRequest(Request.Method.GET, url,
                (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject obj) {
                try {
                    // getString throws if any of these keys is missing, which skips reload and
                    // falls to the catch that dismisses the dialog.
                    image = obj.getString("image");
                    title = obj.getString("title");
                    url_link = obj.getString("url");
                    fulltext = obj.getString("fulltext");
                    category_color = obj.getString("category_color");
                    created = obj.getString("created");
                    reload(category_color);

                    // Only dismisses while the dialog still has a window and is showing.
                    if (progress.getWindow() != null && progress.isShowing())
                        progress.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                    if (progress.isShowing())
                        progress.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (progress.isShowing())
                        progress.dismiss();

                    // On a network or server error the article area in FramLayout1 is replaced by
                    // NoInterNetConn, given the same color and id plus type news and a connection
                    // error message.
                    Bundle args = new Bundle();
                    args.putString("color", color);
                    args.putString("type", "news");
                    args.putString("msg", getResources().getString(
                            R.string.connection_error));
                    args.putInt("id", id);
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
        // The shared queue from VollyController sends the request asynchronously; this method
        // returns before any callback runs.
        VollyController.getInstance(getActivity()).getQueue()
                .add(JsonRequest);

    }


    /**
     * Renders the article by plain String.replace of each placeholder token in the template, using
     * the current day_night_status; a token missing from the template leaves that spot unchanged.
     */
    public void reload(String category_color) {
        Calendar datepub = Calendar.getInstance();
        // created is seconds, so it is scaled to milliseconds; the date is built as day-month-year
        // without zero padding, adding 1 because Calendar.MONTH counts from 0, so day 5 of March
        // becomes 5-3- followed by the year.
        datepub.setTimeInMillis(Long.parseLong(created) * 1000);
        String date = datepub.get(Calendar.DATE) + "-"
                + (datepub.get(Calendar.MONTH) + 1) + "-"
                + datepub.get(Calendar.YEAR);
        int color = getActivity().getResources().getColor(
                MainActivity.getcolor(category_color));
        // The mask drops the alpha byte so the color prints as six hex digits, for example
        // 0xFF1E88E5 becomes #1E88E5.
        String details1 = details.replace("<?=$backgroundColorTools ?>",
                String.format("#%06X", (0xFFFFFF & color)));
        details1 = details1.replace("<?=$fontDetails ?>", "12");
        details1 = details1.replace("<?=$readStatus ?>", day_night_status + "");
        // The image file name is appended to a fixed base path and HTML-encoded, as is the title,
        // since both are inserted into the markup.
        details1 = details1.replace("<?=$newsImage ?>", TextUtils.htmlEncode(
                "https://images.newsportal.example/news/large/" + image));
        details1 = details1.replace("<?=$newsTitle ?>", TextUtils.htmlEncode(title));
        details1 = details1.replace("<?=$newsDate ?>", "تاريخ النشر : " + date);
        // The article body keeps only the tags Jsoup's basicWithImages safelist allows, such as
        // basic formatting and images; other tags and attributes are dropped.
        details1 = details1.replace("<?=$newsDetails ?>",
                Jsoup.clean(fulltext, Safelist.basicWithImages()));
        // Loaded as a string rather than a URL, so each call rebuilds the page from the template.
        webView.loadDataWithBaseURL(null, details1, "text/html", "UTF-8", null);
    }

    /**
     * Same rendering as reload(String), but the read status comes from the argument and the color
     * from the stored category_color field; the two overloads must stay in step so toggling
     * changes nothing but the status.
     */
    public void reload(int readStatus) {
        Calendar datepub = Calendar.getInstance();
        datepub.setTimeInMillis(Long.parseLong(created) * 1000);
        String date = datepub.get(Calendar.DATE) + "-"
                + (datepub.get(Calendar.MONTH) + 1) + "-"
                + datepub.get(Calendar.YEAR);
        int color = getActivity().getResources().getColor(
                MainActivity.getcolor(category_color));
        String details1 = details.replace("<?=$backgroundColorTools ?>",
                String.format("#%06X", (0xFFFFFF & color)));
        details1 = details1.replace("<?=$fontDetails ?>", "12");
        details1 = details1.replace("<?=$readStatus ?>", readStatus + "");
        details1 = details1.replace("<?=$newsImage ?>", TextUtils.htmlEncode(
                "https://images.newsportal.example/news/large/" + image));
        details1 = details1.replace("<?=$newsTitle ?>", TextUtils.htmlEncode(title));
        details1 = details1.replace("<?=$newsDate ?>", "تاريخ النشر : " + date);
        details1 = details1.replace("<?=$newsDetails ?>",
                Jsoup.clean(fulltext, Safelist.basicWithImages()));
        webView.loadDataWithBaseURL(null, details1, "text/html", "UTF-8", null);
    }

    /**
     * One listener class serves every action bar button and chooses the action by the clicked view
     * id.
     */
    private class ClickListner implements View.OnClickListener {
        void share(String nameApp, String imagePath) {
            try {
                List<Intent> targetedShareIntents = new ArrayList<>();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                List<ResolveInfo> resInfo = getActivity().getPackageManager()
                        .queryIntentActivities(share, 0);
                if (!resInfo.isEmpty()) {
                    for (ResolveInfo info : resInfo) {
                        Intent targetedShare = new Intent(Intent.ACTION_SEND);
                        targetedShare.setType("image/jpeg");
                        if (info.activityInfo.packageName.toLowerCase()
                                .contains(nameApp)
                                || info.activityInfo.name.toLowerCase()
                                .contains(nameApp)) {
                            targetedShare.putExtra(Intent.EXTRA_SUBJECT,
                                    "Sample Photo");
                            targetedShare.putExtra(Intent.EXTRA_TEXT,
                                    "This photo is created by App Name");
                            targetedShare.putExtra(Intent.EXTRA_SUBJECT, "mm");
                            targetedShare.setPackage(info.activityInfo.packageName);
                            targetedShareIntents.add(targetedShare);

                        }
                    }
                    Intent chooserIntent = Intent.createChooser(
                            targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivity(chooserIntent);
                }
            } catch (Exception e) {
                Log.v("VM",
                        "Exception while sending image on" + nameApp + " "
                                + e.getMessage());
            }

        }


        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ACTIONBAR_BACKBUTTON)
                MainActivity.backPressButton();
            else if (v.getId() == R.id.ACTIONBAR_MenuButton)
                MainActivity.toogleview_check();

            else if (v.getId() == R.id.ACTIONBAR_LOGO) {
                // The logo sends a synthetic main page category, id -1, parent 0, color red, type
                // single, to the host activity.
                Category cat = new Category();
                cat.setCategory(getResources().getString(R.string.main_page));
                cat.setColor("red");
                cat.setParent_id(0);
                cat.setId(-1);
                cat.setType("single");
                listner.sendNewscat(cat);
            } else if (v.getId() == R.id.ACTIONBAR_DAYANDNIGHT) {
                SharedPreferences sharedpreferences = getActivity()
                        .getSharedPreferences("MyPREFERENCES",
                                Context.MODE_PRIVATE);
                // The toggle flips between 0 and 1, swaps the icon, commits the new value
                // synchronously and re-renders through reload(int), which needs the article fields
                // filled by an earlier response.
                if (day_night_status == 0) {

                    day_night_status = 1;
                    ACTIONBAR_DAYANDNIGHT.setText(getResources().getString(
                            R.string.fa_moon));
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putInt("day_night_status",
                            day_night_status);
                    editor.commit();
                } else {

                    day_night_status = 0;
                    ACTIONBAR_DAYANDNIGHT.setText(getResources().getString(
                            R.string.fa_sunny));
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putInt("day_night_status",
                            day_night_status);
                    editor.commit();
                }
                reload(day_night_status);
            } else if (v.getId() == R.id.ACTIONBAR_Share) {
                // Shares plain text: the title, a fixed Arabic label and the site's article link
                // built from url_link, on separate lines.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, title+"\n موقع الأخبار\n"
                        + "https://www.newsportal.example/arabic/"+url_link);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        }
    }

    /**
     * Methods annotated with JavascriptInterface are callable from page script as
     * Android.methodName; unannotated members stay hidden from the page.
     */
    public class JavaScriptInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * Opens an image or video link passed from the web page
         */
        @JavascriptInterface
        public void showToast(final String link) {

            // A .jpg link is downloaded on a new thread because network access on the main thread
            // throws; the bitmap is written at quality 100 to a fixed file in external storage,
            // overwritten on each call, and opened in an image viewer.
            if (link.endsWith(".jpg")) {
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            URL imageUrl = new URL(link);
                            Bitmap bmp;
                            try (InputStream is = imageUrl.openStream()) {
                                bmp = BitmapFactory.decodeStream(is);
                            }
                            // Save the image to external storage
                            File file = new File(Environment
                                    .getExternalStorageDirectory()
                                    + "/tempimg.jpg");
                            try (FileOutputStream fos = new FileOutputStream(file)) {
                                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            }

                            // Open the saved image in a viewer
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setDataAndType(Uri.fromFile(file), "image/*");
                            startActivity(i);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                t.start();
            } else if (link.endsWith(".mp4") || link.endsWith(".flv")) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(link), "video/*");
                startActivity(i);
            }

        }
    }
}
