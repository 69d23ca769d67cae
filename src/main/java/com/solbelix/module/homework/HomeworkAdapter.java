package com.solbelix.module.homework;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbelix.R;
import com.solbelix.common.cbo.GroupComment;
import com.solbelix.common.utils.CopyTextAdapter;
import com.solbelix.common.utils.ExpressionUtil;
import com.solbelix.common.utils.ImageLoadUtil;
import com.solbelix.common.utils.ImageLoadUtil.ImageStyle;
import com.solbelix.common.utils.PhotoUtil;
import com.solbelix.common.utils.TimeUtil;
import com.solbelix.common.views.MyTrendTextComment;
import com.solbelix.module.homework.entity.HomeworkEntity;

import java.util.ArrayList;

/**
 * Binds homework entries to recycled rows, so every view and listener is reset on each bind.
 */
public final class HomeworkAdapter extends BaseAdapter {
	Context context;
	private ArrayList items = new ArrayList();
	private int viewMode;
	HomeworkActivity activity;

	public HomeworkAdapter(Context context, ArrayList items, int viewMode) {
		this.context = context;
		// Keeps the caller's list itself, not a copy, so notifyDataSetChanged shows the activity's
		// in-place changes.
		this.items = items;
		this.viewMode = viewMode;
		activity = (HomeworkActivity) context;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public final long getItemId(int pos) {
		return pos;
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		ItemViewHolder viewCache;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_list_homework, null);
			viewCache = new ItemViewHolder(this);
			viewCache.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar_course);
			viewCache.titleView = (TextView) convertView.findViewById(R.id.tv_homework_title);
			viewCache.timeView = (TextView) convertView.findViewById(R.id.tv_homework_time);
			viewCache.contentView = (TextView) convertView.findViewById(R.id.tv_homework_content);
			viewCache.expandView = (TextView) convertView.findViewById(R.id.tv_expand);
			viewCache.thumbnailGrid = (GridView) convertView.findViewById(R.id.gv_thumbnail);
			viewCache.picView = (ImageView) convertView.findViewById(R.id.iv_pic);
			viewCache.nicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
			viewCache.voiceReplyView = (ImageView) convertView.findViewById(R.id.iv_voice_reply);
			viewCache.replyView = (TextView) convertView.findViewById(R.id.tv_reply);
			viewCache.editButton = (ImageButton) convertView.findViewById(R.id.ibtn_edit);
			viewCache.readButton = (ImageButton) convertView.findViewById(R.id.ibtn_read);
			viewCache.commentLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment_homework);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ItemViewHolder) convertView.getTag();
		}
		HomeworkEntity homework = (HomeworkEntity) getItem(pos);
		ImageLoadUtil.loadRoundImage(viewCache.avatarView, "http://203.0.113.1:8080" + homework.getAvatar(), R.drawable.logo_def);
		viewCache.avatarView.setOnClickListener(new AvatarClickListener(this, homework));
		viewCache.nicknameView.setText(homework.getName());
		viewCache.titleView.setText(homework.getTitle());
		viewCache.timeView.setText(TimeUtil.fromNow(homework.getTime()) + "  ");
		String str = homework.getContent();
		// The full, untruncated content is kept as the tag, next to the long-click copy handler.
		viewCache.contentView.setTag(str);
		viewCache.contentView.setOnLongClickListener(new CopyTextAdapter(context));
		if (str.length() > 0) {
			viewCache.contentView.setVisibility(View.VISIBLE);
			// Content of 100 or more characters is cut to its first 100 plus "...", and the expand
			// link is shown. For example, 150 characters show 100 plus "...". Markup is turned
			// into plain text before expression spans are applied.
			if (str.length() >= 100) {
				SpannableString spannableString = ExpressionUtil.getExpressionString4TrendsComment(context, Html.fromHtml(str.substring(0, 100) + "...")
						.toString());
				viewCache.contentView.setText(spannableString);
				viewCache.expandView.setVisibility(View.VISIBLE);
			} else {
				SpannableString spannableString = ExpressionUtil.getExpressionString4TrendsComment(context, Html.fromHtml(str).toString());
				viewCache.contentView.setText(spannableString);
				viewCache.expandView.setVisibility(View.GONE);
			}
		} else {
			viewCache.contentView.setVisibility(View.GONE);
			viewCache.expandView.setVisibility(View.GONE);
		}
		viewCache.expandView.setText("显示更多");
		viewCache.expandView.setOnClickListener(new ExpandClickListener(this, viewCache, str, pos));
		// Splitting an empty string yields one empty element, so !"".endsWith(x) is the test that
		// x is not empty. A path list of "" therefore counts as no files.
		String[] picPaths = homework.getPics().split(",");
		String[] voicePaths = homework.getFilePaths().split(",");
		int picSum = picPaths.length;
		int voiceSum = voicePaths.length;
		if (picPaths.length == 1 && !"".endsWith(picPaths[0])) {
			viewCache.thumbnailGrid.setVisibility(View.GONE);
			viewCache.thumbnailGrid.setAdapter(null);
			viewCache.picView.setVisibility(View.VISIBLE);
			viewCache.picView.setOnClickListener(new PicClickListener(this, picPaths));
			String path = picPaths[0];
			// A single picture is first decoded as a local file at up to 250x250. If that returns
			// null, it is loaded from the server path.
			Bitmap bitmap = PhotoUtil.decodeFile(context, path, 250, 250);
			if (bitmap != null) {
				viewCache.picView.setImageBitmap(bitmap);
			} else {
				ImageLoadUtil.loadImage(viewCache.picView, "http://203.0.113.1:8080" + path, ImageStyle.PHOTO);
			}
		} else if (picSum >= 2) {
			viewCache.picView.setVisibility(View.GONE);
			viewCache.thumbnailGrid.setVisibility(View.VISIBLE);
			viewCache.thumbnailGrid.setAdapter(new PhotoGridAdapter(this, context, picPaths));
			viewCache.thumbnailGrid.setOnItemClickListener(new PicItemClickListener(this, picPaths));
		} else if (voiceSum > 0 && !"".endsWith(voicePaths[0])) {
			viewCache.picView.setVisibility(View.GONE);
			viewCache.thumbnailGrid.setVisibility(View.VISIBLE);
			viewCache.thumbnailGrid.setAdapter(new PhotoGridAdapter(this, context, voicePaths));
			viewCache.thumbnailGrid.setOnItemClickListener(new PicListClickListener(this, voicePaths));
		} else {
			viewCache.thumbnailGrid.setAdapter(null);
			viewCache.thumbnailGrid.setVisibility(View.GONE);
			viewCache.picView.setVisibility(View.GONE);
		}
		if (homework.getComments().size() == 0) {
			viewCache.commentLayout.setVisibility(View.GONE);
		} else {
			viewCache.commentLayout.setVisibility(View.VISIBLE);
		}
		// Recycled rows still hold the previous entry's comment views, so they are cleared before
		// refilling.
		viewCache.commentLayout.removeAllViews();
		for (int i = 0; i < homework.getComments().size(); i++) {
			GroupComment temp = (GroupComment) homework.getComments().get(i);
			MyTrendTextComment cmtNew = new MyTrendTextComment(context, temp.getCreateUserName(), temp.getContent(), temp.getCreateUserId());
			viewCache.commentLayout.addView(cmtNew);
		}
		viewCache.editButton.setOnClickListener(new EditClickListener(this, homework, pos));
		// The reply link appears only for published state 1. Server entries are stored as 0 and
		// new local entries as 2.
		viewCache.replyView.setVisibility(homework.getPublished() == 1 ? View.VISIBLE : View.GONE);
		viewCache.replyView.setOnClickListener(new ReplyClickListener(this, homework));
		viewCache.readButton.setOnClickListener(new EmptyClickListener(this));
		return convertView;
	}
}
