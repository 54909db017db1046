package com.calvotor.arabic.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Scanner;

public class Utils {

    /**
     * Height that shows every row of a list placed inside a scroll view: the measured rows and
     * the dividers between them, plus the extra room the caller asks for.
     */
    public static int getTotalHeightofListView(ListView listView, int extra) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return extra;
        }
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            if (row.getLayoutParams() == null) {
                row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            row.measure(width, View.MeasureSpec.UNSPECIFIED);
            total += row.getMeasuredHeight();
        }
        total += listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        return total + extra;
    }

    public static String readertoString(Scanner scanner) {
        StringBuilder sb = new StringBuilder();
        while (scanner.hasNextLine()) {
            sb.append(scanner.nextLine()).append('\n');
        }
        scanner.close();
        return sb.toString();
    }
}
