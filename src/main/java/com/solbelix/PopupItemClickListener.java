/*
 * Item-click listener for BaseActivity's drop-down popup. It writes the chosen item, cast to
 * CharSequence, into the target TextView and then dismisses the popup.
 */
package com.solbelix;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * @ClassName: PopupItemClickListener
 * @Description: 弹出菜单选项的点击事件
 */
final class PopupItemClickListener implements AdapterView.OnItemClickListener {
	final BaseActivity activity;
	
	private final TextView textView;
	private final ArrayList items;
	private final PopupWindow popupWindow;
	
	PopupItemClickListener(BaseActivity activity, TextView textView, ArrayList items, PopupWindow popupWindow) {
		this.activity = activity;
		this.textView = textView;
		this.items = items;
		this.popupWindow = popupWindow;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes items directly, so the list must be the same one the adapter shows.
		textView.setText((CharSequence) items.get(position));
		popupWindow.dismiss();
	}
}
