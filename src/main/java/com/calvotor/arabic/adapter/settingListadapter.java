package com.calvotor.arabic.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.calvotor.arabic.entity.Category;

import java.util.List;

/**
 * Rows of the hot links chosen in settings: each row, inflated from the given layout (a
 * TextView), shows the category's name, which Category.toString gives.
 */
public class settingListadapter extends ArrayAdapter<Category> {

	public settingListadapter(Context context, int Layout, List<Category> list) {
		super(context, Layout, list);
	}
}
