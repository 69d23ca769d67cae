/*
 * Adapter that shows one cell per entry of a row's comma-split picture list. Each cell first tries
 * to decode the entry as a local file at 100x100. If that yields no bitmap, it loads the
 * file-server URL built by prefixing the entry.
 */
package com.solbelix.module.cookbook;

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

/**
 * 图片网格适配器
 * 
 * 用于GridView显示食谱的多张图片
 * 支持加载本地图片和网络图片
 */
final class ImageGridAdapter extends BaseAdapter {
	/** 上下文 */
	private Context context;
	/** 图片URL数组 */
	private String[] urls;
	/** 去除_th后缀后的URL列表 */
	private ArrayList fullUrls = new ArrayList();
	/**
	 * 构造函数
	 * 
	 * @param context Android上下文
	 * @param urls 图片URL数组
	 */
	public ImageGridAdapter(CookbookAdapter adapter, Context context, String[] urls) {
		super();
		this.adapter = adapter;
		this.context = context;
		this.urls = urls;
		
		// 去除_th后缀
		for (int ix = 0; ix < urls.length; ix++) {
			this.fullUrls.add(urls[ix].replace("_th", ""));
		}
	}
	@Override
	public final int getCount() {
		// One cell per array entry, so cell positions line up with the indexes
		// GridItemClickListener uses.
		return urls.length;
	}

	@Override
	public final Object getItem(int position) {
		return urls[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new cell on every call instead of reusing convertView, so no reused cell
		// keeps a previous image.
		View view = View.inflate(this.context, R.layout.cookbook_item_forgridview, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		String localUrl = (String) getItem(position);
		
		// 优先解码本地图片，失败时加载网络图片
		Bitmap bitmap = PhotoUtil.decodeFile(context, localUrl, 100, 100);
		if(bitmap != null){
			imageView.setImageBitmap(bitmap);
		}else{
			// Reached only when local decoding returned null; the entry is treated as a path
			// relative to the file server.
			ImageLoadUtil.loadImage(imageView, SharedPreferenceConstants.getFileServer() + getItem(position), ImageStyle.PHOTO);
		}
		
		return view;
	}

	/** 外部类 CookbookAdapter 的引用 */
	final CookbookAdapter adapter;
}
