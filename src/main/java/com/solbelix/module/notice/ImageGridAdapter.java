/*
 * Grid adapter for a notice with two or more pictures, with one cell per path and each cell filled
 * either by a PhotoUtil decode or by a load from the file server.
 */
package com.solbelix.module.notice;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solbelix.R;
import com.solbelix.common.utils.ImageLoadUtil;
import com.solbelix.common.utils.ImageLoadUtil.ImageStyle;
import com.solbelix.common.utils.PhotoUtil;
import com.solbelix.common.utils.SharedPreferenceConstants;

import java.util.ArrayList;

final class ImageGridAdapter extends BaseAdapter {
	
	final NoticeAdapter adapter;
	private Context context;
	private String images[];
	private ArrayList<String> urls = new ArrayList<String>();
	
	/**
	 * images must be non-null, because the loop reads every element while building urls.
	 */
	public ImageGridAdapter(NoticeAdapter adapter, Context context,
			String[] images) {
		super();
		this.adapter = adapter;
		this.context=context;
		this.images = images;
		for (int i = 0; i < images.length; i++) {
			urls.add(images[i].replace("_th", ""));
		}
	}

	@Override
	public final int getCount() {
		return images.length;
	}

	@Override
	public final Object getItem(int position) {
		return images[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.listview_item_image, null);
		ImageView imageView = (ImageView)view.findViewById(R.id.image);
		
		String url = (String) this.getItem(position);
		// First tries PhotoUtil.decodeFile with size arguments 100 and 100; when that returns
		// null, the path is appended to the file server address from SharedPreferenceConstants and
		// loaded through ImageLoadUtil instead.
		Bitmap bitmap = PhotoUtil.decodeFile(context, url, 100, 100);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			String imageUrl = SharedPreferenceConstants.getFileServer() + this.getItem(position);
			ImageLoadUtil.loadImage(imageView, imageUrl,
					ImageStyle.PHOTO);
		}
		return view;
	}

}
