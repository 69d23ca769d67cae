/*
 * Extends SimpleExpandableListAdapter but binds child rows itself. For each childTo view it reads
 * the value under the paired childFrom key, then loads it as an image path for ImageViews or sets
 * it as text for TextViews. Group rows keep the superclass binding.
 */
package com.solbelix.common.views.groupExpandListView;

import java.util.List;
import java.util.Map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.solbelix.common.utils.ImageLoadUtil;
import com.solbelix.common.utils.ImageLoadUtil.ImageStyle;
import com.solbelix.common.utils.SharedPreferenceConstants;

/**
 * 分组列表的适配器；子项中的 ImageView 按头像地址加载图片，其余按文字显示
 */
public class GroupExpandListAdapter extends SimpleExpandableListAdapter {

	private Context context;
	private GroupExpandListView listView;
	private List<? extends List<? extends Map<String, ?>>> childData;
	private int childLayout;
	private String[] childFrom;
	private int[] childTo;

	public GroupExpandListAdapter(Context context, GroupExpandListView listView,
			List<? extends Map<String, ?>> groupData, int groupLayout,
			String[] groupFrom, int[] groupTo,
			List<? extends List<? extends Map<String, ?>>> childData,
			int childLayout, String[] childFrom, int[] childTo) {
		super(context, groupData, groupLayout, groupFrom, groupTo, childData,
				childLayout, childFrom, childTo);
		this.context = context;
		this.listView = listView;
		this.childData = childData;
		this.childLayout = childLayout;
		this.childFrom = childFrom;
		this.childTo = childTo;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(childLayout, parent, false);
		}
		Map<String, ?> data = childData.get(groupPosition).get(childPosition);
		// childFrom and childTo are paired by index, so childFrom must be at least as long as
		// childTo.
		for (int i = 0; i < childTo.length; i++) {
			View v = view.findViewById(childTo[i]);
			Object value = data.get(childFrom[i]);
			// A missing or null value becomes an empty string, so an ImageView then loads the bare
			// file-server prefix.
			String text = value == null ? "" : value.toString();
			// A view missing from the layout is null and fails both instanceof checks, so it is
			// skipped, as are views of other types.
			if (v instanceof ImageView) {
				ImageLoadUtil.loadImage((ImageView) v,
						SharedPreferenceConstants.getFileServer() + text,
						ImageStyle.USER_MEMBER);
			} else if (v instanceof TextView) {
				((TextView) v).setText(text);
			}
		}
		return view;
	}
}
