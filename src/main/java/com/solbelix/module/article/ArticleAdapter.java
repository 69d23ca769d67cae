/*
 * Binds article entities to list rows, caching each row's child views in a ViewHolder kept in the
 * row's tag. A row shows the title, the formatted time and the content cut to 100 characters with
 * an expand toggle. It also shows one image, an image grid or nothing, chosen by splitting the
 * entity's comma-separated picture string. Listeners made on each bind carry that row's text or
 * picture paths.
 */
package com.solbelix.module.article;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelix.R;
import com.solbelix.common.utils.CopyTextAdapter;
import com.solbelix.common.utils.ImageLoadUtil;
import com.solbelix.common.utils.PhotoUtil;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.common.utils.TimeUtil;
import com.solbelix.module.article.entity.ArticleEntity;

import java.util.ArrayList;

public final class ArticleAdapter extends BaseAdapter{
	/**
	 * The constructor swaps in the caller's list, so changes the activity makes to that same list
	 * appear after notifyDataSetChanged.
	 */
	private ArrayList items = new ArrayList();
	Context context;
	
	public ArticleAdapter(Context context,ArrayList items){
		this.context = context;
		this.items = items;
	}
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.article_item, null);
			holder = new ViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.contentView = (TextView) convertView.findViewById(R.id.content);
			holder.expandView = (TextView) convertView.findViewById(R.id.expand);
			holder.imageGrid = (GridView) convertView.findViewById(R.id.imageGrid);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ArticleEntity item = (ArticleEntity) getItem(position);
		holder.titleView.setText(item.getTitle());
		holder.timeView.setText(TimeUtil.longToTime(item.getTime(),5));
		String content = item.getContent();
		// Every visibility is set on each bind because a recycled row still carries the previous
		// article's state.
		holder.contentView.setVisibility(content.length()>0?View.VISIBLE:View.GONE);
		holder.contentView.setTag(content);
		holder.contentView.setOnLongClickListener(new CopyTextAdapter(context));
		// Content of exactly 100 characters also takes this branch, showing all 100 characters
		// plus "..." and the expand link.
		if (content.length() >= 100) {
			holder.contentView.setText(content.substring(0, 100) + "...");
			holder.expandView.setVisibility(View.VISIBLE);
		} else {
			holder.contentView.setText(content);
			holder.expandView.setVisibility(View.GONE);
		}
		holder.expandView.setText("显示更多");
		holder.expandView.setOnClickListener(new ExpandClickListener(this,holder,content));
		// An empty picture string splits to one empty element, and "".endsWith(x) is true only for
		// an empty x, so "" falls to the last branch, "a.jpg" takes the single-image branch and
		// "a.jpg,b.jpg" the grid.
		String[] pics = item.getPics().split(",");
		if (pics.length==1 && !"".endsWith(pics[0])){
			holder.imageGrid.setVisibility(View.GONE);
			// Detaching the grid adapter keeps a recycled row from showing the previous article's
			// images.
			holder.imageGrid.setAdapter(null);
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.setOnClickListener(new ImageClickListener(this, pics));
			String picUrl = pics[0];
			// A locally decodable file is shown directly; a null bitmap falls back to loading the
			// path from the file server.
			Bitmap bitmap = PhotoUtil.decodeFile(context,picUrl, 250, 250);
			if (bitmap != null){
				holder.imageView.setImageBitmap(bitmap);
			}else{
				String url = SharedPreferenceConstants.getFileServer() + picUrl;
				ImageLoadUtil.loadImage(holder.imageView, url, ImageLoadUtil.ImageStyle.PHOTO);
			}
		}
		else if (pics.length>=2){
			holder.imageView.setVisibility(View.GONE);
			holder.imageGrid.setVisibility(View.VISIBLE);
			holder.imageGrid.setAdapter(new ImageGridAdapter(this, context,pics));
			holder.imageGrid.setOnItemClickListener(new GridItemClickListener(this, pics));
		}
		else{
			holder.imageGrid.setAdapter(null);
			holder.imageGrid.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.GONE);
		}
		return convertView;
	}

}
