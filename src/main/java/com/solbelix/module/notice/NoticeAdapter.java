/*
 * List adapter that binds each NoticeEntity to a row with title, formatted time, content collapsed
 * to 100 characters behind an expand button, and one picture, a picture grid or none. Rows are
 * recycled through a ViewHolder kept in the view tag. The helper listeners reach back through this
 * adapter for its context.
 */
package com.solbelix.module.notice;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.solbelix.module.notice.entity.NoticeEntity;

import java.util.ArrayList;

/**
 * 通知Adapter
 *
 */
public final class NoticeAdapter extends BaseAdapter {

	/**
	 * Package-visible so that ExpandToggleListener, GridImageClickListener and
	 * SingleImageClickListener can use it for text spans and for starting the image viewer.
	 */
	Context context;// 上下文

	public NoticeAdapter(Context context, ArrayList notices) {
		super();
		this.context = context;
		this.notices = notices;
	}

	/**
	 * Field initializers run before the constructor body, so this empty list is always replaced by
	 * the list passed in, which is the same object NoticeMainActivity mutates.
	 */
	private ArrayList notices = new ArrayList();

	@Override
	public final int getCount() {
		return notices.size();
	}

	@Override
	public final Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder;
		
		// A null convertView means a fresh row, so it is inflated and its child views are cached
		// in a ViewHolder tag; otherwise the tagged holder is reused. Every view below is set
		// again because a recycled row still shows its previous notice.
		if (convertView == null) {
			view = View.inflate(context, R.layout.listview_item_notice, null);
			holder = new ViewHolder(this);
			holder.title = (TextView) view.findViewById(R.id.noticeTitle);
			holder.time = (TextView) view.findViewById(R.id.noticeTime);
			holder.content = (TextView) view.findViewById(R.id.noticeContent);
			holder.expandButton = (TextView) view.findViewById(R.id.noticeExpand);
			holder.gridView = (GridView) view.findViewById(R.id.imagegridview);
			holder.imageView = (ImageView) view.findViewById(R.id.imageview);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		NoticeEntity item = (NoticeEntity) this.getItem(position);
		holder.title.setText(item.getTitle()); // 标题
		holder.time.setText(TimeUtil.longToTime(item.getTime(), 5)); // 发表时间

		// 发表内容
		String noticeContent = item.getContent();
		holder.content.setVisibility((noticeContent.length() > 0) ? View.VISIBLE	: View.GONE);
		holder.content.setTag(noticeContent);
		holder.content.setOnLongClickListener(new CopyTextAdapter(context));

		if (noticeContent.length() > 0) {
			holder.content.setVisibility(View.VISIBLE);	
			// 内容太长则隐藏，默认显示100个字
			if (noticeContent.length() >= 100) {
				// For a 150-character content the row shows the first 100 characters followed by
				// "...", rendered through Html.fromHtml and ExpressionUtil, and the expand button
				// appears; content of exactly 100 characters also takes this branch.
				Spanned span = Html.fromHtml(noticeContent.substring(0, 100) + "...");
				SpannableString ss = ExpressionUtil.getExpressionString4TrendsComment(this.context,span.toString());
				holder.content.setText(ss);
				holder.expandButton.setVisibility(View.VISIBLE);
			} else {
				Spanned span = Html.fromHtml(noticeContent);
				SpannableString ss = ExpressionUtil.getExpressionString4TrendsComment(this.context, span.toString());
				holder.content.setText(ss);
				holder.expandButton.setVisibility(View.GONE);
			}
		} else {
			holder.content.setVisibility(View.GONE);
			holder.expandButton.setVisibility(View.GONE);
		}
		
		// Every bind resets the label to the collapsed text, so a recycled row never starts
		// expanded, and a new ExpandToggleListener carries this row's content.
		holder.expandButton.setText("显示更多");
		holder.expandButton.setOnClickListener(new ExpandToggleListener(this,holder, noticeContent));

		// 单张图片 && 2 张图片以上
		// Paths are comma-separated. An empty string splits into one empty element, which falls
		// into the last branch.
		final String[] pics = item.getPics().split(",");
		// !"".endsWith(pics[0]) is true only when pics[0] is non-empty, so this branch needs
		// exactly one non-empty path.
		if (pics.length == 1 && !"".endsWith(pics[0])) {
			holder.gridView.setVisibility(View.GONE);
			// Clearing the grid adapter drops images that a recycled row may still hold from an
			// earlier multi-picture notice.
			holder.gridView.setAdapter(null);
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.setOnClickListener(new SingleImageClickListener(this, pics));
			
			String url = pics[0];
			// Uses the same fallback as ImageGridAdapter but with size arguments 250 and 250: a
			// null decode sends the path to the file server through ImageLoadUtil.
			Bitmap bitmap = PhotoUtil.decodeFile(context, url, 250, 250);
			if (bitmap != null) {
				holder.imageView.setImageBitmap(bitmap);
			} else {
				String imageUrl = SharedPreferenceConstants.getFileServer() + url;
				ImageLoadUtil.loadImage(holder.imageView, imageUrl,
						ImageStyle.PHOTO);
			}
			
		} else if (pics.length >= 2) {
			holder.imageView.setVisibility(View.GONE);
			holder.gridView.setVisibility(View.VISIBLE);
			holder.gridView.setAdapter(new ImageGridAdapter(this, context, pics));
			holder.gridView.setOnItemClickListener(new GridImageClickListener(this, pics));
		} else {
			holder.gridView.setAdapter(null);
			holder.gridView.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.GONE);
		}

		return view;
	}

}
