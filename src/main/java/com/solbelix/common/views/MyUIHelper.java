/*
 * Shows a focusable drop-down list under an anchor view and writes the tapped entry into a
 * TextView. The list and the click handler both index the same items list, and a tap also closes
 * the popup.
 */
package com.solbelix.common.views;

import com.solbelix.R;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

public class MyUIHelper {


	public static void showMyPopWindow(Context context, View parent, final TextView textView,final ArrayList items) {

		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_pop_window_select_layer, null);
		ListView listView = (ListView) layout.findViewById(R.id.listview);
		listView.setAdapter(new MyspinnerAdapter(context,items));
		
		final PopupWindow popupWindow= new PopupWindow(parent);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		BitmapDrawable drawable = new BitmapDrawable();
		popupWindow.setBackgroundDrawable( drawable);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true); 
		popupWindow.setContentView(layout); 
		// The popup sits below parent, shifted left by the TextView's width.
		popupWindow.showAsDropDown(parent, -textView.getWidth(), 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				
					
					// position indexes items directly, so the adapter must list the items in the
					// same order. Each element must be a CharSequence or the cast throws.
					textView.setText((CharSequence)items.get(position));
					popupWindow.dismiss();
				
			}
		});
	
				
	
	}
}
