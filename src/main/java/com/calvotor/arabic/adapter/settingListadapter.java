package com.calvotor.arabic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvotor.arabic.entity.Category;

import java.util.List;

/**
 * Rows of the hot links chosen in settings, each showing the category's name.
 */
public class settingListadapter extends ArrayAdapter<Category> {

	int Layout;

	public settingListadapter(Context context, int Layout, List<Category> list) {
		super(context, Layout, list);
		this.Layout = Layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View myView = convertView;
		if (myView == null) {
			LayoutInflater in = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			myView = in.inflate(Layout, null);
		}
		((TextView) myView).setText(getItem(position).getCategory());
		return myView;
	}
}
