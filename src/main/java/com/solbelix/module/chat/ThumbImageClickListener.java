/*
 * Opens the image viewer on the full-size image by removing every "_thumb" from the thumbnail URL,
 * so "a/p_thumb.jpg" becomes "a/p.jpg", using the item view's context.
 */
package com.solbelix.module.chat;

import android.view.View;

import com.solbelix.common.activity.CommonViewPagerActivity;

import java.util.ArrayList;

final class ThumbImageClickListener implements View.OnClickListener {

	private final String imageUrl;
	final ChatImageItemView itemView;

	ThumbImageClickListener(ChatImageItemView itemView, String imageUrl) {
		this.itemView = itemView;
		this.imageUrl = imageUrl;
	}

	@Override
	public final void onClick(View v) {

		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(imageUrl.replace("_thumb", ""));

		CommonViewPagerActivity.launcher(itemView.context, imageUrls, 1);
	}
}
