/*
 * Inflates the menu layout, then in onActivityCreated wires the search box, the two fixed items
 * and the category tree, and hands each choice to the host through listner. listner comes from
 * onAttach and view from onCreateView, so both exist before any click. The tree is built once from
 * MainActivity.catlist, which must already be filled. Tree choices go through open, which sets
 * obj_press_type first; the main page item calls the listener directly.
 */
package com.calvotor.arabic.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calvotor.arabic.MainActivity;
import com.calvotor.arabic.R;
import com.calvotor.arabic.adapter.MyExpandableListAdapter;
import com.calvotor.arabic.entity.Category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The side menu: search, the main page, breaking news and the category tree. The host activity
 * must implement NewsListner.
 */
public class ListNewsMenu extends Fragment {

	/**
	 * Set by casting the host in onAttach; a host that does not implement NewsListner fails there
	 * with a ClassCastException.
	 */
	NewsListner listner;
	View view;
	ExpandableListView listview;
	MyExpandableListAdapter adapter;
	List<Category> titles = new ArrayList<Category>();
	/**
	 * Only groups with at least one child get an entry here; titles alone fixes the group order by
	 * position.
	 */
	HashMap<Category, List<Category>> titleMap = new HashMap<Category, List<Category>>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity != null)
			listner = (NewsListner) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the view to the container
		// itself.
		view = inflater.inflate(R.layout.menu_layout, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		final EditText ET_SEARCH = (EditText) view.findViewById(R.id.ET_SEARCH);
		ET_SEARCH.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String query = ET_SEARCH.getText().toString().trim();
				// Only the keyboard's search action with non-blank text is handled. For example, "
				// " trims to empty and sends nothing; returning false leaves the default handling
				// to run.
				if (actionId == EditorInfo.IME_ACTION_SEARCH && query.length() > 0) {
					listner.sendsearch(query);
					return true;
				}
				return false;
			}
		});

		view.findViewById(R.id.TV_MAIN_PAGE).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Category cat = new Category();
				cat.setCategory(getResources().getString(R.string.main_page));
				cat.setColor("red");
				cat.setParent_id(0);
				// Id -1 is a synthetic category built fresh from the string resource on each
				// click; it skips open, so obj_press_type keeps its current value.
				cat.setId(-1);
				cat.setType("single");
				listner.sendNewscat(cat);
			}
		});

		view.findViewById(R.id.TV_ARGENT).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Category cat = new Category();
				// Breaking news uses id -2 and no name, and goes to its own listener method.
				cat.setId(-2);
				cat.setType("single");
				cat.setColor("red");
				listner.sendArgentNewscat(cat);
			}
		});

		// Groups are the top categories (parent 0), each with the categories whose parent it is.
		for (Category cat : MainActivity.catlist) {
			// Groups follow catlist order.
			if (cat.getParent_id() == 0) {
				titles.add(cat);
			}
		}
		for (Category title : titles) {
			// Only two levels are built: a category whose parent is itself a child matches no
			// group and does not appear.
			List<Category> children = new ArrayList<Category>();
			for (Category cat : MainActivity.catlist) {
				if (cat.getParent_id() == title.getId()) {
					children.add(cat);
				}
			}
			if (!children.isEmpty()) {
				titleMap.put(title, children);
			}
		}

		listview = (ExpandableListView) view.findViewById(R.id.LIST_MENU);
		adapter = new MyExpandableListAdapter(getActivity(), titles, titleMap);
		listview.setAdapter(adapter);
		listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// A group with children opens and closes; one without opens its page.
				if (adapter.getChildrenCount(groupPosition) != 0) {
					// Returning false lets the list view expand or collapse the group itself.
					return false;
				}
				open(titles.get(groupPosition));
				return true;
			}
		});
		listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				open((Category) adapter.getChild(groupPosition, childPosition));
				return true;
			}
		});
	}

	private void open(Category cat) {
		// Set before the call so the host already sees it while handling the category.
		MainActivity.obj_press_type = 5;
		listner.sendNewscat(cat);
	}
}
