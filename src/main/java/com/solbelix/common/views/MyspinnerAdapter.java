/*
 * Adapts an untyped list to one-line rows, showing each item's String.valueOf text in the
 * spinner_item layout.
 */
package com.solbelix.common.views;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbelix.R;

/**
 * 下拉选择列表的适配器，每项一行文字
 */
public class MyspinnerAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, so edits the caller makes to the list show after notifyDataSetChanged.
	 */
	private ArrayList items;

	public MyspinnerAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused and only the text is bound again; a null item shows the
			// text null.
			convertView = LayoutInflater.from(context).inflate(R.layout.spinner_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.spinner_item_text)).setText(String.valueOf(items.get(position)));
		return convertView;
	}
}
