/*
 * Grid adapter that shows one picture cell for each path in the given array. getCount, getItem and
 * getItemId all read that array directly. Each cell first tries to decode the path as a local file
 * at 100 by 100. If that gives no bitmap, the same path is appended to the file server address and
 * loaded remotely.
 */
package com.solbelix.module.homework;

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

final class PhotoGridAdapter extends BaseAdapter {
	final HomeworkAdapter owner;
	private String[] urls;
	private ArrayList thumbPaths;
	private Context context;

	public PhotoGridAdapter(HomeworkAdapter owner, Context context, String[] urls) {
		super();
		this.owner = owner;
		this.thumbPaths = new ArrayList();
		this.context = context;
		this.urls = urls;
		for (int i = 0; i < urls.length; i++) {
			// Removes every "_th" in the path, so "a_th.jpg" becomes "a.jpg". The result goes into
			// thumbPaths, while urls keeps the original strings.
			thumbPaths.add(urls[i].replace("_th", ""));
        }
	}

	@Override
	public int getCount() {
		return urls.length;
	}

	@Override
	public Object getItem(int position) {
		return urls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh cell; convertView is ignored.
		View gridItem = View.inflate(context, R.layout.list_item_homework_pic,
				null);
		ImageView ivPhoto = (ImageView) gridItem
				.findViewById(R.id.ivPhotoGallery);
		String path = (String) getItem(position);
		// A null bitmap sends this position to the remote load below.
		Bitmap localBmp = PhotoUtil.decodeFile(context, path, 100, 100);
		if (localBmp != null) {
			ivPhoto.setImageBitmap(localBmp);
		} else {
			// The stored path is treated as relative to the file server address from
			// SharedPreferenceConstants.
			String url = SharedPreferenceConstants.getFileServer() + (String) getItem(position);
			ImageLoadUtil.loadImage(ivPhoto, url, ImageLoadUtil.ImageStyle.PHOTO);
		}
		return gridItem;
	}
}
