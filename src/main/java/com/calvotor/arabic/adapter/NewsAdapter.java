/*
 * Binds News items to list rows in one of three row layouts, chosen by the layout resource id
 * given to the constructor. getView hands off to setdata, which picks the binder for that layout.
 * Each binder inflates the row on first use and caches its child views in a ViewHolder stored as
 * the view's tag; on reuse it takes them back from the tag and fills them again. Every binder
 * colors a marker by the item's category color, turns the &#34; and &#39; entities back into
 * quotes, and formats the creation time through getpublishdate. Two of the binders also load the
 * item's image through the shared Volley image loader.
 */
package com.calvotor.arabic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvotor.arabic.MainActivity;
import com.calvotor.arabic.R;
import com.calvotor.arabic.controller.VollyController;
import com.calvotor.arabic.entity.News;
import com.android.volley.toolbox.NetworkImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class NewsAdapter extends BaseAdapter {
	Context con;
	/**
	 * Layout is both inflated and switched on in setdata, so it has to be one of the three layouts
	 * handled there.
	 */
	int Layout;
	List<News> news;

	public NewsAdapter(Context con, int Layout, List<News> news) {
		super();
		this.con = con;
		this.Layout = Layout;
		this.news = news;
	}

	@Override
	public int getCount() {
		return news.size();
	}

	@Override
	public Object getItem(int position) {

		return news.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return setdata(position, convertView);
	}

	private View setdata(int position, View convertView) {
		View myview = null;
		switch (Layout) {
		case R.layout.row_list_layout:
			myview = setdataforrow_list_layout(position, convertView);
			break;
		case R.layout.row_list__arg_layout:
			myview = setdataforrow_list_arg_layout(position, convertView);
			break;
		case R.layout.row_list_layout_main:
			myview = setdataforrow_list_layout_Main(position, convertView);
			break;

		default:
			break;
		}

		return myview;
	}

	private View setdataforrow_list_layout(int position, View convertView) {
		News temp_news = news.get(position);
		View myview = null;
		if (convertView == null) {

			LayoutInflater in = (LayoutInflater) con
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			myview = in.inflate(Layout, null);
			TextView Color_tv_list_news = (TextView) myview
					.findViewById(R.id.Color_tv_list_news);
			TextView TV_Title_list_news = (TextView) myview
					.findViewById(R.id.TV_Title_list_news);
			NetworkImageView IV_list_news = (NetworkImageView) myview
					.findViewById(R.id.IV_list_news);
			TextView TV_Time_list_news = (TextView) myview
					.findViewById(R.id.TV_Time_list_news);

			// The result of getcolor is passed to getColor, so it is a color resource id derived
			// from the item's category color.
			int color_id = MainActivity.getcolor(temp_news.getCategory_color());
			Color_tv_list_news.setBackgroundColor(con.getResources()
					.getColor(color_id));
			// Only the &#34; and &#39; entities are turned back into quote characters. Any other
			// entity is shown as it is.
			String s = temp_news.getTitle().replace("&#34;", "\"");
			s = s.replace("&#39;", "'");
			TV_Title_list_news.setText(s);

			// The title is measured with the view's current paint. If it is wider than
			// MainActivity.width, the text size drops to 14.
			float textWidth = TV_Title_list_news.getPaint().measureText(s);

			if (textWidth > MainActivity.width) {
				TV_Title_list_news.setTextSize(14);
			}
			// getCreated holds seconds since the epoch as a string, and getpublishdate multiplies
			// it by 1000. A value that is not a number throws NumberFormatException here.
			TV_Time_list_news.setText(getpublishdate(Long.parseLong(temp_news
					.getCreated())));
			IV_list_news.setImageUrl("https://images.news.example/news/large/" + temp_news.getImage(),
					VollyController.getInstance(con).getimageLoader());

			// The holder is stored as the tag so that the reuse branch can skip findViewById.
			// Because that branch casts the tag back, a convertView has to come from this same
			// layout.
			ViewHolder vh = new ViewHolder();
			vh.IV_list_news = IV_list_news;
			vh.TV_Title_list_news = TV_Title_list_news;
			vh.TV_Time_list_news = TV_Time_list_news;
			vh.Color_tv_list_news = Color_tv_list_news;
			myview.setTag(vh);
		} else {
			myview = convertView;
			ViewHolder vh = (ViewHolder) myview.getTag();
			TextView TV_Title_list_news = vh.TV_Title_list_news;
			TextView TV_Time_list_news = vh.TV_Time_list_news;
			NetworkImageView IV_list_news = vh.IV_list_news;
			TextView Color_tv_list_news = vh.Color_tv_list_news;

			// Every field set in the first-bind branch is set again here, because a reused row
			// still shows the previous item.
			int color_id = MainActivity.getcolor(temp_news.getCategory_color());
			Color_tv_list_news.setText(" ");
			Color_tv_list_news.setBackgroundColor(con.getResources()
					.getColor(color_id));
			String s = temp_news.getTitle().replace("&#34;", "\"");
			s = s.replace("&#39;", "'");
			TV_Title_list_news.setText(s);
			// A reused row may still have the shrunken size of a long title.
			TV_Title_list_news.setTextSize(16);
			float textWidth = TV_Title_list_news.getPaint().measureText(s);

			if (textWidth > MainActivity.width) {
				TV_Title_list_news.setTextSize(14);
			}
			TV_Time_list_news.setText(getpublishdate(Long.parseLong(temp_news
					.getCreated())));
			IV_list_news.setImageUrl("https://images.news.example/news/large/" + temp_news.getImage(),
					VollyController.getInstance(con).getimageLoader());
		}

		return myview;
	}

	/**
	 * Works like the plain row, but with the _main ids and an extra category label colored like
	 * the marker. Titles here are not measured or shrunk.
	 */
	private View setdataforrow_list_layout_Main(int position, View convertView) {
		News temp_news = news.get(position);
		View myview = null;
		if (convertView == null) {

			LayoutInflater in = (LayoutInflater) con
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			myview = in.inflate(Layout, null);
			TextView Color_tv_list_news = (TextView) myview
					.findViewById(R.id.Color_tv_list_news_main);
			TextView TV_Title_list_news = (TextView) myview
					.findViewById(R.id.TV_Title_list_news_Main);
			NetworkImageView IV_list_news = (NetworkImageView) myview
					.findViewById(R.id.IV_list_news_main);
			TextView TV_Time_list_news = (TextView) myview
					.findViewById(R.id.TV_Time_list_news_Main);
			TextView TV_Cat_list_news_Main = (TextView) myview
					.findViewById(R.id.TV_Cat_list_news_Main);
			int color_id = MainActivity.getcolor(temp_news.getCategory_color());
			Color_tv_list_news.setBackgroundColor(con.getResources()
					.getColor(color_id));
			String s = temp_news.getTitle().replace("&#34;", "\"");
			s = s.replace("&#39;", "'");
			TV_Title_list_news.setText(s);
			TV_Time_list_news.setText(getpublishdate(Long.parseLong(temp_news
					.getCreated())));
			TV_Cat_list_news_Main.setText(temp_news.getCategory());
			TV_Cat_list_news_Main.setBackgroundColor(con.getResources()
					.getColor(color_id));
			IV_list_news.setImageUrl("https://images.news.example/news/large/" + temp_news.getImage(),
					VollyController.getInstance(con).getimageLoader());

			ViewHolder vh = new ViewHolder();
			vh.IV_list_news = IV_list_news;
			vh.TV_Title_list_news = TV_Title_list_news;
			vh.TV_Time_list_news = TV_Time_list_news;
			vh.Color_tv_list_news = Color_tv_list_news;
			vh.TV_Cat_list_news_Main = TV_Cat_list_news_Main;
			myview.setTag(vh);
		} else {
			myview = convertView;
			ViewHolder vh = (ViewHolder) myview.getTag();
			TextView TV_Title_list_news = vh.TV_Title_list_news;
			TextView TV_Time_list_news = vh.TV_Time_list_news;
			NetworkImageView IV_list_news = vh.IV_list_news;
			TextView Color_tv_list_news = vh.Color_tv_list_news;
			TextView TV_Cat_list_news_Main = vh.TV_Cat_list_news_Main;

			int color_id = MainActivity.getcolor(temp_news.getCategory_color());
			Color_tv_list_news.setText(" ");
			Color_tv_list_news.setBackgroundColor(con.getResources()
					.getColor(color_id));

			String s = temp_news.getTitle().replace("&#34;", "\"");
			s = s.replace("&#39;", "'");
			TV_Title_list_news.setText(s);
			TV_Time_list_news.setText(getpublishdate(Long.parseLong(temp_news
					.getCreated())));
			TV_Cat_list_news_Main.setText(temp_news.getCategory());
			TV_Cat_list_news_Main.setBackgroundColor(con.getResources()
					.getColor(color_id));
			IV_list_news.setImageUrl("https://images.news.example/news/large/" + temp_news.getImage(),
					VollyController.getInstance(con).getimageLoader());
		}

		return myview;
	}

	/**
	 * Shows the item's getNews text in the title view instead of getTitle and loads no image. Its
	 * holder therefore leaves IV_list_news and TV_Cat_list_news_Main null.
	 */
	private View setdataforrow_list_arg_layout(int position, View convertView) {
		News temp_news = news.get(position);
		View myview = null;
		if (convertView == null) {

			LayoutInflater in = (LayoutInflater) con
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			myview = in.inflate(Layout, null);
			TextView Color_tv_list_news = (TextView) myview
					.findViewById(R.id.Color_tv_list_news);
			TextView TV_Title_list_news = (TextView) myview
					.findViewById(R.id.TV_Title_list_news);

			TextView TV_Time_list_news = (TextView) myview
					.findViewById(R.id.TV_Time_list_news);

			int color_id = MainActivity.getcolor(temp_news.getCategory_color());
			Color_tv_list_news.setBackgroundColor(con.getResources()
					.getColor(color_id));
			String s = temp_news.getNews().replace("&#34;", "\"");
			s = s.replace("&#39;", "'");
			TV_Title_list_news.setText(s);

			TV_Time_list_news.setText(getpublishdate(Long.parseLong(temp_news
					.getCreated())));

			ViewHolder vh = new ViewHolder();
			vh.TV_Title_list_news = TV_Title_list_news;
			vh.TV_Time_list_news = TV_Time_list_news;
			vh.Color_tv_list_news = Color_tv_list_news;
			myview.setTag(vh);
		} else {
			myview = convertView;
			ViewHolder vh = (ViewHolder) myview.getTag();
			TextView TV_Title_list_news = vh.TV_Title_list_news;
			TextView TV_Time_list_news = vh.TV_Time_list_news;
			TextView Color_tv_list_news = vh.Color_tv_list_news;

			int color_id = MainActivity.getcolor(temp_news.getCategory_color());
			Color_tv_list_news.setText(" ");
			Color_tv_list_news.setBackgroundColor(con.getResources()
					.getColor(color_id));
			String s = temp_news.getNews().replace("&#34;", "\"");
			s = s.replace("&#39;", "'");
			TV_Title_list_news.setText(s);
			TV_Time_list_news.setText(getpublishdate(Long.parseLong(temp_news
					.getCreated())));

		}

		return myview;
	}

	/**
	 * Builds a relative Arabic phrase for a time earlier today, and a yesterday, weekday or
	 * full-date form for other days. It first sets the process-wide default locale to Arabic,
	 * which affects all later default-locale formatting, and then builds its formatters with that
	 * locale.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getpublishdate(long publishdate) {
		Locale lo = new Locale("ar");
		Locale.setDefault(lo);

		SimpleDateFormat sdfDate = new SimpleDateFormat("d MMMM yyyy", Locale
				.getDefault());
		SimpleDateFormat sdftime = new SimpleDateFormat("hh:mm a", Locale
				.getDefault());

		SimpleDateFormat sdf = new SimpleDateFormat("EEEE hh:mm a", Locale
				.getDefault());
		String date = "";

		Calendar datenow = Calendar.getInstance();
		Calendar datepub = Calendar.getInstance();

		// publishdate is in seconds. Both calendars are read back in seconds too, so the
		// difference defirancetime is also in seconds.
		datepub.setTimeInMillis(publishdate * 1000);
		int daynow = datenow.get(Calendar.DAY_OF_MONTH);
		int daypublish = datepub.get(Calendar.DAY_OF_MONTH);
		int monthnow = datenow.get(Calendar.MONTH);
		int monthpublish = datepub.get(Calendar.MONTH);
		int yearnow = datenow.get(Calendar.YEAR);
		int yearpublish = datepub.get(Calendar.YEAR);
		long datenowm = datenow.getTimeInMillis() / 1000;
		long datepubm = datepub.getTimeInMillis() / 1000;

		long defirancetime = datenowm - datepubm;
		// On the same calendar day the gap is reported in hours, minutes or seconds using integer
		// division. For example, a gap of 7500 s is at least 3600, so 7500 / 3600 = 2 and the
		// two-hours phrase is used.
		if (daynow == daypublish && monthnow == monthpublish
				&& yearnow == yearpublish) {

			if (defirancetime >= 60 * 60) {

				defirancetime /= 60 * 60;
				// Each unit has a singular form for 1 and a dual form for 2. It has a plural form
				// with the count for 3 to 10, and another counted form above 10.
				if (defirancetime == 1)
					date = "منذ ساعة";
				else if (defirancetime == 2)
					date = "منذ ساعتين";
				else if (defirancetime > 2 && defirancetime <= 10)
					date = "منذ " + defirancetime + " ساعات ";
				else
					date = "منذ " + defirancetime + " ساعة ";
			} else if (defirancetime >= 60) {
				// For example, 650 s is under 3600 but at least 60, so 650 / 60 = 10, which gives
				// the 3-to-10 counted minutes form.
				defirancetime /= 60;
				if (defirancetime == 1) {
					date = "منذ دقيقة";
				} else if (defirancetime == 2)
					date = "منذ دقيقتين";
				else if (defirancetime > 2 && defirancetime <= 10)
					date = "منذ " + defirancetime + " دقائق ";
				else
					date = "منذ " + defirancetime + " دقيقة ";
			} else if (defirancetime < 60) {
				// A publish time slightly ahead of now gives a negative gap, which is shown as one
				// second. A gap of 0, or of 11 to 59, uses the last counted form.
				if (defirancetime == 1 || defirancetime <= -1) {
					date = "منذ ثانية";
				} else if (defirancetime == 2)
					date = "منذ ثانيتين";
				else if (defirancetime > 2 && defirancetime <= 10)
					date = "منذ " + defirancetime + " ثواني ";
				else
					date = "منذ " + defirancetime + " ثانية ";
			}
		} else {
			// Within the same month and year, day 10 against day 9 gives yesterday plus the time,
			// and a gap of 2 to 7 gives the weekday and time. Anything else, as across a month
			// boundary, falls to the full date.
			boolean samemonth = monthnow == monthpublish && yearnow == yearpublish;
			// For example, on day 12 a publish on day 8 gives a gap of 4, so the weekday and time
			// are shown. Day 12 against day 3 gives 9, which falls to the full date.
			if (samemonth && daynow - daypublish == 1) {
				date = "بالأمس  ," + sdftime.format(datepub.getTime());
			} else if (samemonth && daynow - daypublish > 1 && daynow - daypublish <= 7) {
				date = sdf.format(datepub.getTime());
			} else {
				date = sdfDate.format(datepub.getTime());
			}
		}

		return date;
	}

	/**
	 * Holds the child views of one row. Any field whose view is not in the chosen layout stays
	 * null.
	 */
	class ViewHolder {
		TextView Color_tv_list_news, TV_Title_list_news, TV_Time_list_news,
				TV_Cat_list_news_Main;
		NetworkImageView IV_list_news;
	}

}
