/*
 * Supplies one grid cell per picture path of an article. Each cell tries a 100×100 decode of the
 * path as a local file and falls back to loading it from the file server.
 */
package com.solbelix.module.article;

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

final class ImageGridAdapter extends BaseAdapter {
	final ArticleAdapter adapter;
	private String[] thumbUrls;
	/**
	 * Each entry is the matching path with every "_th" removed, e.g. "a_th.jpg" becomes "a.jpg".
	 */
	private ArrayList fullUrls = new ArrayList();
	private Context context;
	
	public ImageGridAdapter(ArticleAdapter adapter,Context context,String[] picUrls) {
		super();
		this.adapter = adapter;
		this.context = context;
		this.thumbUrls = picUrls;
		for(int i=0;i<thumbUrls.length;i++){
			fullUrls.add(thumbUrls[i].replace("_th", ""));
		}
	}

	@Override
	public final int getCount() {
		return thumbUrls.length;
	}

	@Override
	public final Object getItem(int position) {
		return thumbUrls[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call; convertView is not reused.
		convertView = View.inflate(context, R.layout.image_item, null);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.gridImageView);
		Bitmap bitmap = PhotoUtil.decodeFile(context, (String) getItem(position), 100, 100);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			// getItem returns the raw path, which is appended to the file server prefix.
			String url = SharedPreferenceConstants.getFileServer()+getItem(position);
			ImageLoadUtil.loadImage(imageView, url, ImageLoadUtil.ImageStyle.PHOTO);
		}
		return convertView;
	}
}
