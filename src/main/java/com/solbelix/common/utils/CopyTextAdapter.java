/*
 * Long-click handler that shows a one-item dialog and, when that item is picked, puts a string on
 * the clipboard and confirms with a short toast.
 */
package com.solbelix.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class CopyTextAdapter implements View.OnLongClickListener {
	
	Context context;
	ClipboardManager clip;
	
	public CopyTextAdapter(Context context) {
		this.context = context;
		clip = (ClipboardManager)context.getSystemService(
				Context.CLIPBOARD_SERVICE);
	}

	@Override
	public boolean onLongClick(View v) {
		// The text comes from the tag when it is a TextView or a String; otherwise the clicked
		// view itself is cast to TextView.
		if(v.getTag() instanceof TextView){
			showCopyTextDialog(((TextView)v.getTag()).getText().toString());
		}else if(v.getTag() instanceof String){
			showCopyTextDialog((String)v.getTag());
		}else{
			showCopyTextDialog(((TextView)v).getText().toString());
		}
		// Returning false reports the long click as not consumed.
		return false;
	}

	private void showCopyTextDialog(final String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final CharSequence[] sequences ={"复制消息"};
		builder.setTitle("选择操作");
		builder.setItems(sequences, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes the one-element array, so this test holds for the only item the
				// dialog offers.
				if(sequences[which].equals("复制消息")) {
					clip.setText(text);	
					Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
				}
			}
		});
		builder.show();
	}

}
