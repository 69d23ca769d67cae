/*
 * ListView adapter that binds each CookbookEntity to a recycled row holding a title, a formatted
 * time, HTML-rendered text and either one image or an image grid. Text of 100 or more characters
 * is shown cut short, and an ExpandToggleListener toggles it open and closed. The comma-separated
 * picture string decides the image layout: one non-empty entry uses the single ImageView, and two
 * or more use a GridView backed by ImageGridAdapter. Tapping an image opens
 * CommonViewPagerActivity through ImagePreviewClickListener or GridItemClickListener. Every bind
 * resets each view it touches, because rows are reused.
 */
package com.solbelix.module.cookbook;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelix.R;
import com.solbelix.common.utils.CopyTextAdapter;
import com.solbelix.common.utils.ExpressionUtil;
import com.solbelix.common.utils.ImageLoadUtil;
import com.solbelix.common.utils.ImageLoadUtil.ImageStyle;
import com.solbelix.common.utils.PhotoUtil;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.common.utils.TimeUtil;
import com.solbelix.module.cookbook.entity.CookbookEntity;

import java.util.ArrayList;

/**
 * 食谱列表适配器
 * 
 * 功能：
 *   1. 显示食谱的标题、时间、内容
 *   2. 显示食谱的图片（单图或多图网格）
 *   3. 支持内容展开/收起（超过100字时）
 *   4. 支持图片点击预览
 *   5. 支持长按复制内容
 */
public final class CookbookAdapter extends BaseAdapter {
	/** 上下文 */
	Context context;
	
	/** 食谱数据列表 */
	private ArrayList items;

	/**
	 * 构造函数
	 * 
	 * @param context Android上下文
	 * @param items 食谱数据列表
	 */
	public CookbookAdapter(Context context, ArrayList items) {
		this.items = new ArrayList();

		this.context = context;
		// Keeps the caller's list itself, not a copy. CookbookMainActivity changes cookbookItems
		// in place and then calls notifyDataSetChanged, which depends on this shared reference.
		this.items = items;
	}

	/**
	 * 获取列表项数量
	 */
	@Override
	public final int getCount() {
		return items.size();
	}

	/**
	 * 获取指定位置的数据项
	 * 
	 * @param position 位置
	 * @return 食谱实体对象
	 */
	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * 获取指定位置的数据ID
	 */
	@Override
	public final long getItemId(int position) {
		// The row position serves as the id, so ids are not stable across refreshes that reorder
		// or replace items.
		return position;
	}

	/**
	 * 获取列表项视图
	 * 
	 * @param position 位置
	 * @param convertView 复用视图
	 * @param parent 父视图组
	 * @return 列表项视图
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A new row is inflated only when there is no view to reuse; its ViewHolder is stored as
		// the tag so later binds skip the findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(this.context, R.layout.cookbook_item, null);
			holder = new ViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.cookbook_title);           // 标题
			holder.timeView = (TextView) convertView.findViewById(R.id.cookbook_time);              // 时间
			holder.contentView = (TextView) convertView.findViewById(R.id.cookbook_content);     // 内容
			holder.expandView = (TextView) convertView.findViewById(R.id.tv_contentcutoff);      // 展开按钮
			holder.imageGrid = (GridView) convertView.findViewById(R.id.cookbook_pics_gv);       // 图片网格
			holder.singleImage = (ImageView) convertView.findViewById(R.id.cookbook_pics_image); // 单张图片
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// Every element of items must be a CookbookEntity, or this cast throws.
		CookbookEntity entity = (CookbookEntity) getItem(position);

		// 设置标题
		holder.titleView.setText(entity.getTitle());

		// 设置时间
		holder.timeView.setText(TimeUtil.longToTime(entity.getTime(), 5));

		// 设置内容
		String content = entity.getContent();
		// getContent() must be non-null because length() is called on it; an empty string hides
		// both the text and the expand button.
		holder.contentView.setVisibility(content.length() > 0 ? View.VISIBLE : View.GONE);
		// The full, untruncated text is stored as the view's tag, so it keeps all of the content
		// even when the displayed text is cut.
		holder.contentView.setTag(content);
		holder.contentView.setOnLongClickListener(new CopyTextAdapter(context));
		
		// Example: 150 characters show the first 100 plus "..." and a visible expand button.
		// Exactly 100 characters also take the cut branch, because the test is >= 100. 99
		// characters are shown whole with the button hidden. The cut is made on the raw string
		// before Html.fromHtml.
		if (content.length() > 0) {
			holder.contentView.setVisibility(View.VISIBLE);
			// 如果内容超过100字，默认只显示前100字，提供展开功能
			if (content.length() >= 100) {
				String shortContent = content.subSequence(0, 100) + "...";
				holder.contentView.setText(ExpressionUtil.getExpressionString4TrendsComment(context, Html.fromHtml(shortContent).toString()));
				holder.expandView.setVisibility(View.VISIBLE);
			}else{
				holder.contentView.setText(ExpressionUtil.getExpressionString4TrendsComment(context, Html.fromHtml(content).toString()));
				holder.expandView.setVisibility(View.GONE);
			}
		}else{
			holder.contentView.setVisibility(View.GONE);
			holder.expandView.setVisibility(View.GONE);
		}

		// 设置展开/收起按钮
		holder.expandView.setText("显示更多");
		// The label is reset to the collapsed text just above on every bind, so a reused row that
		// was expanded starts collapsed again. A fresh listener is attached so it toggles this
		// row's own content.
		holder.expandView.setOnClickListener(new ExpandToggleListener(this, holder, content));
		
		// 处理图片：单张图片和多张图片（网格）
		String[] imgs = entity.getPics().split(",");
		// Example: "a.jpg" splits into one non-empty entry and takes this branch. "" splits into
		// one empty entry, so "".endsWith("") is true and it falls through to the no-image branch.
		// "a.jpg,b.jpg" takes the grid branch. getPics() must be non-null.
		if(imgs.length == 1 && !"".endsWith(imgs[0])){
			// 单张图片：使用ImageView显示
			holder.imageGrid.setVisibility(View.GONE);
			// Clears any grid adapter left from a previous binding of this reused row.
			holder.imageGrid.setAdapter(null);
			holder.singleImage.setVisibility(View.VISIBLE);
			holder.singleImage.setOnClickListener(new ImagePreviewClickListener(this, imgs));
			
			// 优先加载本地图片
			String localPath = imgs[0];
			// First tries to decode the entry as a local file at 250x250. A null bitmap falls back
			// to loading the file-server URL built by prefixing the same path.
			Bitmap bitmap = PhotoUtil.decodeFile(context, localPath, 250, 250);
			if(bitmap != null){
				holder.singleImage.setImageBitmap(bitmap);
			}else{
				// 如果本地没有，加载网络图片
				ImageLoadUtil.loadImage(holder.singleImage, SharedPreferenceConstants.getFileServer() + localPath, ImageStyle.PHOTO);
			}
		}else if(imgs.length >= 2){
			// 多张图片：使用GridView显示
			holder.singleImage.setVisibility(View.GONE);
			holder.imageGrid.setVisibility(View.VISIBLE);
			// A new grid adapter and click listener are built on each bind, so the grid always
			// reflects this row's pictures.
			holder.imageGrid.setAdapter(new ImageGridAdapter(this, context, imgs));
			holder.imageGrid.setOnItemClickListener(new GridItemClickListener(this, imgs));
		}else{
			// 无图片：隐藏图片控件
			holder.imageGrid.setAdapter(null);
			holder.imageGrid.setVisibility(View.GONE);
			// Both image views are hidden and the grid adapter is cleared, so a reused row shows
			// no leftover pictures.
			holder.singleImage.setVisibility(View.GONE);
		}

		return convertView;
	}
}
