/*
 * Opens CommonViewPagerActivity on a one-item list holding the value the image holder passed in,
 * using the holder's context; the tapped view itself is not used.
 */
package com.solbelix.module.chat;

import android.view.View;

import com.solbelix.common.activity.CommonViewPagerActivity;

import java.util.ArrayList;

final class ImageClickListener implements View.OnClickListener {

	private final String url;
	final ImageMessageHolder holder;

	ImageClickListener(ImageMessageHolder holder, String url) {
		this.holder = holder;
		this.url = url;
	}

	@Override
	public final void onClick(View v) {
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(url);
		CommonViewPagerActivity.launcher(holder.context, imageUrls, 1);
	}
}
