/*
 * Adapter for a row of photo thumbnails. The constructor turns each relative path into a full
 * address by prefixing the file server base from SharedPreferenceConstants. getView inflates a new
 * cell on each call and shows the image. It first tries PhotoUtil.decodeFile at 100 by 100 and
 * hands the address to ImageLoadUtil when that decode returns null.
 */
package com.solbelix.module.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solbelix.R;
import com.solbelix.common.utils.ImageLoadUtil;
import com.solbelix.common.utils.PhotoUtil;
import com.solbelix.common.utils.SharedPreferenceConstants;

import java.util.ArrayList;

final class PhotoAdapter extends BaseAdapter {
	private ArrayList photoUrls;
	private Context context;

	public PhotoAdapter(Context context, String[] photoUrls) {
		super();
		this.photoUrls = new ArrayList();
		this.context = context;

		// Base and path are joined with nothing between them, so any separator must already be
		// part of one of them; an empty array gives a count of 0.
		for (int i = 0; i < photoUrls.length; i++) {
			this.photoUrls.add(SharedPreferenceConstants.getFileServer()
					+ photoUrls[i]);
		}
	}

	@Override
	public final int getCount() {
		return photoUrls.size();
	}

	@Override
	public final Object getItem(int position) {
		return photoUrls.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, since entries have no other key.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so each call inflates a fresh cell and decodes again.
		View view = View.inflate(context, R.layout.chatlist_item_photo_entry,
				null);
		ImageView img = (ImageView) view.findViewById(R.id.homework_image);

		Bitmap bm = PhotoUtil.decodeFile(context, (String) getItem(position),
				100, 100);
		if (bm != null) {
			img.setImageBitmap(bm);
		} else {
			ImageLoadUtil.loadImage(img, (String) getItem(position),
					ImageLoadUtil.ImageStyle.PHOTO);
		}
		return view;
	}
}
