/*
 * Feeds an ExpandableListView with two levels of Category objects. The titles list gives the
 * groups in order, and the map, keyed by each group's Category, gives that group's children. Group
 * rows show the category text and an arrow. The arrow is hidden when the group has no children,
 * and otherwise shows up or down to match the expanded state. Child rows show their own category
 * text, and both kinds of row are inflated once and then reused through convertView.
 */
package com.calvotor.arabic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotor.arabic.R;
import com.calvotor.arabic.entity.Category;

import java.util.HashMap;
import java.util.List;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {

	Context context;
	List<Category> titles;
	HashMap<Category, List<Category>> titleMap;
	/**
	 * Index 0 is the collapsed state and index 1 the expanded one. getGroupView picks the entry by
	 * isExpanded and applies it to the arrow drawable.
	 */
	private static final int [] EMPTY_STATE_SET = {};
	private static final int [] GROUP_EXPANDED_STATE_SET = { android.R.attr.state_expanded };
	private static final int [] [] GROUP_STATE_SETS = { EMPTY_STATE_SET, GROUP_EXPANDED_STATE_SET };

	public MyExpandableListAdapter(Context context, List<Category> titles,
			HashMap<Category, List<Category>> titleMap) {
		this.context = context;
		this.titles = titles;
		this.titleMap = titleMap;
	}

	@Override
	public int getGroupCount() {
		return titles.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with no entry in the map, or one mapped to null, counts as having 0 children,
		// which also hides its arrow in getGroupView.
		return titleMap.get(titles.get(groupPosition))==null? 0 : titleMap.get(titles.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return titles.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return titleMap.get(titles.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are only positions, so child ids repeat across groups; hasStableIds reports false to
		// match.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		int stateSetIndex = 0;
		View myView = convertView;
		ImageView indicator;

		if (convertView == null) {

			LayoutInflater in = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			myView = in.inflate(R.layout.group_layout, null);
		}

		TextView tv = (TextView) myView.findViewById(R.id.tvTitle);

		tv.setText(titles.get(groupPosition).getCategory());
		View ind = myView.findViewById(R.id.ind);

		// The arrow view is optional in the group layout; without an ind view only the title is
		// set.
		if (ind != null) {
		    indicator = (ImageView) ind;
		    if (getChildrenCount(groupPosition) == 0) {
		        indicator.setVisibility(View.INVISIBLE);
		    } else {
		        indicator.setVisibility(View.VISIBLE);
		        // For an expanded group stateSetIndex is 1, so the up arrow is loaded and its
		        // drawable gets the state_expanded set. A collapsed group gets index 0, the down
		        // arrow and the empty set.
		        stateSetIndex = (isExpanded ? 1 : 0);
		        if (stateSetIndex == 1) {
		        	indicator.setImageResource(R.drawable.arrow_up_gray);
				} else {
					indicator.setImageResource(R.drawable.arrow_down_gray);
				}
		        // The state is applied after setImageResource, so it lands on the drawable that
		        // was just loaded.
		        Drawable drawable = indicator.getDrawable();
		        drawable.setState(GROUP_STATE_SETS[stateSetIndex]);
		    }
		}
		return myView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		View myView = convertView;
		if (convertView == null) {

			LayoutInflater in = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			myView = in.inflate(R.layout.child_layout, null);
		}

		TextView tv = (TextView) myView.findViewById(R.id.tvChild);

		// Looks the child up through its group's Category key, the same path getChild uses.
		tv.setText(titleMap.get(titles.get(groupPosition)).get(childPosition).getCategory());

		return myView;

	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
