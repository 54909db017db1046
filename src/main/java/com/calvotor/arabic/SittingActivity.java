/*
 * Settings screen for toggling news push notifications and choosing up to four categories as hot
 * links. onCreate restores the toggle and the HOTLINK1–4 ids from MyPREFERENCES, rebuilds slist
 * from MainActivity.catlist, and checks the matching rows of the multiple-choice list. Both list
 * click handlers share slist and count to keep the selected list and the full list's enabled state
 * in step. OK writes the toggle and selection back, registers or unregisters push through
 * SplashActivity.pushManager, then returns to MainActivity.
 */
package com.calvotor.arabic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calvotor.arabic.adapter.settingListadapter;
import com.calvotor.arabic.entity.Category;
import com.calvotor.arabic.utils.TypefaceUtil;
import com.calvotor.arabic.utils.Utils;

import java.util.ArrayList;

public class SittingActivity extends Activity {
	/**
	 * Full category list with check boxes, backed directly by MainActivity.catlist.
	 */
	public static ListView catlist;
	/**
	 * Shows only the chosen categories held in slist; tapping an entry removes it.
	 */
	public static ListView settinglist;
	public static settingListadapter adapters;
	public ToggleButton TB_News;
	/**
	 * Static, so it outlives this activity and must be cleared on each onCreate.
	 */
	public static ArrayList<Category> slist = new ArrayList<Category>();
	SharedPreferences sharedpreferences;
	/**
	 * Number of chosen categories; when it reaches four, the full list is disabled so no fifth can
	 * be picked.
	 */
	int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			TypefaceUtil.overrideFont(getApplicationContext(), "SERIF",
					"fonts/hacen_tunisia.ttf");

			setContentView(R.layout.activity_sitting);
			TextView ok = (TextView) findViewById(R.id.ok);
			TextView cancle = (TextView) findViewById(R.id.Cancle);
			TB_News = (ToggleButton) findViewById(R.id.TB_News);
			sharedpreferences = getSharedPreferences("MyPREFERENCES",
					Context.MODE_PRIVATE);
			// Defaults to true, so news is on until the user saves otherwise.
			boolean LatestNews = sharedpreferences.getBoolean("TB_News", true);
			TB_News.setChecked(LatestNews);
			cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						SharedPreferences sharedpreferences = getSharedPreferences(
								"MyPREFERENCES",
								Context.MODE_PRIVATE);

						boolean LatestNews = TB_News.isChecked();

						int HOTLINK1 = sharedpreferences.getInt("HOTLINK1",
								0);
						int HOTLINK2 = sharedpreferences.getInt("HOTLINK2",
								0);
						int HOTLINK3 = sharedpreferences.getInt("HOTLINK3",
								0);
						int HOTLINK4 = sharedpreferences.getInt("HOTLINK4",
								0);
						// reset the stored hot links before writing the new selection
						if (HOTLINK1 != 0) {
							HOTLINK1 = 0;
						}
						if (HOTLINK2 != 0) {

							HOTLINK2 = 0;
						}
						if (HOTLINK3 != 0) {

							HOTLINK3 = 0;
						}
						if (HOTLINK4 != 0) {

							HOTLINK4 = 0;
						}
						// After the checks above, every HOTLINK value is 0, so this commit clears
						// all four keys. The branches below then rewrite only as many keys as
						// slist holds; two entries, for example, set HOTLINK1 and HOTLINK2 and
						// leave 3 and 4 at 0.
						SharedPreferences.Editor editors = sharedpreferences.edit();
						editors.putInt("HOTLINK1", HOTLINK1);
						editors.putInt("HOTLINK2", HOTLINK2);
						editors.putInt("HOTLINK3", HOTLINK3);
						editors.putInt("HOTLINK4", HOTLINK4);
						editors.putBoolean("TB_News", LatestNews);
						editors.commit();
						// Registration follows the toggle on every OK press, even when its state
						// did not change.
						if (LatestNews) {
							SplashActivity.pushManager
									.registerForPushNotifications();
						} else {
							SplashActivity.pushManager
									.unregisterForPushNotifications();
						}
						if (slist.size() == 4) {
							SharedPreferences.Editor editor = sharedpreferences.edit();
							editor.putInt("HOTLINK1", slist.get(0).getId());
							editor.putInt("HOTLINK2", slist.get(1).getId());
							editor.putInt("HOTLINK3", slist.get(2).getId());
							editor.putInt("HOTLINK4", slist.get(3).getId());
							editor.commit();
						} else if (slist.size() == 3) {
							SharedPreferences.Editor editor = sharedpreferences.edit();
							editor.putInt("HOTLINK1", slist.get(0).getId());
							editor.putInt("HOTLINK2", slist.get(1).getId());
							editor.putInt("HOTLINK3", slist.get(2).getId());
							editor.commit();
						} else if (slist.size() == 2) {
							SharedPreferences.Editor editor = sharedpreferences.edit();
							editor.putInt("HOTLINK1", slist.get(0).getId());
							editor.putInt("HOTLINK2", slist.get(1).getId());
							editor.commit();
						} else if (slist.size() == 1) {
							SharedPreferences.Editor editor = sharedpreferences.edit();
							editor.putInt("HOTLINK1", slist.get(0).getId());
							editor.commit();
						} else {
							SharedPreferences.Editor editor = sharedpreferences.edit();
							editor.putInt("HOTLINK1", MainActivity.catlist
									.get(0).getId());
							editor.putInt("HOTLINK2", MainActivity.catlist
									.get(1).getId());
							editor.putInt("HOTLINK3", MainActivity.catlist
									.get(3).getId());
							editor.putInt("HOTLINK4", MainActivity.catlist
									.get(4).getId());

							editor.commit();
						}

						Intent i = new Intent(getApplicationContext(),
								MainActivity.class);
						// If MainActivity is already in the task, the activities above it are
						// dropped and it is brought forward instead of a new copy being stacked.
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						startActivity(i);
						SittingActivity.this.finish();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			catlist = (ListView) findViewById(R.id.listView2);
			settinglist = (ListView) findViewById(R.id.listView1);
			// Without this, entries left from an earlier visit would be added to this visit's
			// selection.
			slist.clear();
			sharedpreferences = MainActivity.con.getSharedPreferences(
					"MyPREFERENCES", Context.MODE_PRIVATE);

			int HOTLINK1 = sharedpreferences.getInt("HOTLINK1", 0);
			int HOTLINK2 = sharedpreferences.getInt("HOTLINK2", 0);
			int HOTLINK3 = sharedpreferences.getInt("HOTLINK3", 0);
			int HOTLINK4 = sharedpreferences.getInt("HOTLINK4", 0);

			// When no hot link is stored, this preselects the default categories, which fill the
			// four places.
			if (HOTLINK1 == 0 && HOTLINK2 == 0 && HOTLINK3 == 0
					&& HOTLINK4 == 0) {
				slist.add(MainActivity.catlist.get(0));
				slist.add(MainActivity.catlist.get(1));
				slist.add(MainActivity.catlist.get(3));
				slist.add(MainActivity.catlist.get(4));
				count = 4;
			}

			// Each stored id is found by a linear search of catlist; the match is marked checked,
			// appended to slist and counted. An id with no match adds nothing, and slist keeps the
			// HOTLINK1–4 order.
			if (HOTLINK1 != 0) {
				for (int i = 0; i < MainActivity.catlist.size(); i++) {

					if (MainActivity.catlist.get(i).getId() == HOTLINK1) {
						MainActivity.catlist.get(i).setCheck(true);
						slist.add(MainActivity.catlist.get(i));
						count++;
						break;
					}

				}
			}
			if (HOTLINK2 != 0) {
				for (int i = 0; i < MainActivity.catlist.size(); i++) {

					if (MainActivity.catlist.get(i).getId() == HOTLINK2) {
						count++;
						MainActivity.catlist.get(i).setCheck(true);
						slist.add(MainActivity.catlist.get(i));
						break;
					}

				}
			}
			if (HOTLINK3 != 0) {
				for (int i = 0; i < MainActivity.catlist.size(); i++) {

					if (MainActivity.catlist.get(i).getId() == HOTLINK3) {
						count++;
						MainActivity.catlist.get(i).setCheck(true);
						slist.add(MainActivity.catlist.get(i));
						break;
					}

				}
			}
			if (HOTLINK4 != 0) {
				for (int i = 0; i < MainActivity.catlist.size(); i++) {

					if (MainActivity.catlist.get(i).getId() == HOTLINK4) {
						count++;
						MainActivity.catlist.get(i).setCheck(true);
						slist.add(MainActivity.catlist.get(i));
						break;
					}

				}
			}

			// The platform multiple-choice row supplies the check boxes whose state setItemChecked
			// and getCheckedItemPositions use.
			final ArrayAdapter<Category> adapter = new ArrayAdapter<Category>(
					getApplicationContext(),
					android.R.layout.simple_list_item_multiple_choice,
					MainActivity.catlist);
			adapters = new settingListadapter(getApplicationContext(),
					R.layout.row_setting_layout, slist);
			catlist.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			catlist.setAdapter(adapter);
			// Posted so it runs after layout; the list height is then set from
			// Utils.getTotalHeightofListView for the filled list.
			catlist.post(new Runnable() {

				@Override
				public void run() {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) catlist.getLayoutParams();
					lp.height = Utils.getTotalHeightofListView(catlist, 500);
					catlist.setLayoutParams(lp);
				}
			});

			// Rows are checked by matching ids, so a row that is an equal category but a different
			// object is still marked.
			for (int i = 0; i < slist.size(); i++) {
				for (int t = 0; t < MainActivity.catlist.size(); t++) {

					if (slist.get(i).getId() == MainActivity.catlist.get(t)
							.getId()) {

						catlist.setItemChecked(t, true);
					}

				}

			}
			Log.i("count", count + "");

			// Starting at four picks, for example the defaults, leaves the full list disabled
			// until an entry is removed from the selected list.
			if (count == 4) {
				catlist.setEnabled(false);
			} else {
				catlist.setEnabled(true);
			}
			settinglist.setAdapter(adapters);
			settinglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Tapping a selected entry removes it and unchecks the matching row. The
					// removal happens last because the entry's id is read from its position first;
					// the list is refreshed after it.
					count--;
					catlist.setEnabled(true);

					Category c = (Category) settinglist
							.getItemAtPosition(position);

					for (int i = 0; i < MainActivity.catlist.size(); i++) {
						if (c.getId() == MainActivity.catlist.get(i).getId()) {
							catlist.setItemChecked(i, false);
							adapter.notifyDataSetChanged();
							break;
						}

					}
					slist.remove(position);
					adapters.notifyDataSetChanged();
				}
			});
			catlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Each tap rescans every row. While count is below 4, checked rows missing
					// from slist are added and unchecked rows present in slist are removed. For
					// example, with count 3 a newly checked row is added, count becomes 4, and the
					// list is disabled; later rows then only hit the count >= 4 branch.
					SparseBooleanArray choice = catlist.getCheckedItemPositions();
					for (int i = 0; i < catlist.getCount(); i++) {

						if (count < 4 && choice.get(i) == true) {
							if (slist
									.contains(catlist
											.getItemAtPosition(i)) == false) {
								slist.add((Category) catlist
										.getItemAtPosition(i));
								count++;
							}
							if (count >= 4) {
								catlist.setEnabled(false);
							}

						} else if (count < 4 && choice.get(i) == false) {
							if (slist
									.contains(catlist
											.getItemAtPosition(i)) == true) {
								slist.remove(catlist
										.getItemAtPosition(i));
								count--;
							}
						} else if (count >= 4) {
							catlist.setEnabled(false);
						}

					}
					// Redraws the selected list after any adds or removes made by the scan.
					adapters.notifyDataSetChanged();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu, so the options menu has no items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Leaves all item handling to the default Activity behaviour.
		return super.onOptionsItemSelected(item);
	}

}
