/*
 * Binds each HomeworkEntity in the activity's items list to an item_list_homework row, reusing row
 * views through an ItemViewHolder kept as the view's tag. A row shows avatar, name, title,
 * relative time and content cut at 100 characters. Below that it shows one picture, a grid of
 * pictures, a grid of voice paths, or nothing, followed by the replies as text or voice views.
 * Listeners built on every bind carry the entity and position back to the activity through
 * context. The context must be a HomeworkActivity, because the constructor casts it.
 */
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
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.common.utils.TimeUtil;
import com.solbelix.common.views.MyTrendTextComment;
import com.solbelix.common.views.MyTrendVoiceComment;
import com.solbelix.module.homework.entity.HomeworkEntity;

import java.util.ArrayList;

public final class HomeworkAdapter extends BaseAdapter {
	Context context;
	/**
	 * Replaced in the constructor by the caller's list, so changes the activity makes show up
	 * after notifyDataSetChanged.
	 */
	private ArrayList items = new ArrayList();
	/**
	 * Receives the activity's viewUserId.
	 */
	private int viewMode;
	HomeworkActivity activity;

	public HomeworkAdapter(Context context, ArrayList items, int viewMode) {
		this.context = context;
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
		// Ids are positions, so they change whenever the list is reordered.
		return pos;
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		ItemViewHolder viewCache;
		// Views are looked up only when a row is first inflated. A recycled row takes them from
		// its tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_list_homework, null);
			viewCache = new ItemViewHolder(this);
			viewCache.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar_course);
			viewCache.titleText = (TextView) convertView.findViewById(R.id.tv_homework_title);
			viewCache.time = (TextView) convertView.findViewById(R.id.tv_homework_time);
			viewCache.content = (TextView) convertView.findViewById(R.id.tv_homework_content);
			viewCache.moreButton = (TextView) convertView.findViewById(R.id.tv_expand);
			viewCache.picGrid = (GridView) convertView.findViewById(R.id.gv_thumbnail);
			viewCache.fileIcon = (ImageView) convertView.findViewById(R.id.iv_pic);
			viewCache.userName = (TextView) convertView.findViewById(R.id.tv_nickname);
			viewCache.commentIcon = (ImageView) convertView.findViewById(R.id.iv_voice_reply);
			viewCache.commentCount = (TextView) convertView.findViewById(R.id.tv_reply);
			viewCache.editButton = (ImageButton) convertView.findViewById(R.id.ibtn_edit);
			viewCache.deleteButton = (ImageButton) convertView.findViewById(R.id.ibtn_read);
			viewCache.actionBar = (LinearLayout) convertView.findViewById(R.id.ll_comment_homework);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ItemViewHolder) convertView.getTag();
		}
		HomeworkEntity homework = (HomeworkEntity) getItem(pos);
		ImageLoadUtil.loadRoundImage(viewCache.avatar, SharedPreferenceConstants.getFileServer() + homework.getAvatar(), R.drawable.logo_def);
		// A new listener is made on every bind, because recycled rows show different entries.
		viewCache.avatar.setOnClickListener(new AvatarClickListener(this, homework));
		viewCache.userName.setText(homework.getName());
		viewCache.titleText.setText(homework.getTitle());
		viewCache.time.setText(TimeUtil.fromNow(homework.getTime()) + "  ");
		String content = homework.getContent();
		// The full, untruncated content is kept as the tag, alongside the long-click handler.
		// getContent must not be null.
		viewCache.content.setTag(content);
		viewCache.content.setOnLongClickListener(new CopyTextAdapter(context));
		if (content.length() > 0) {
			viewCache.content.setVisibility(View.VISIBLE);
			// Content of 100 or more characters shows its first 100 plus "..." and the "显示更多"
			// button. A 150-character text shows 100, while a 99-character text shows in full with
			// no button. Html.fromHtml drops markup before expressions become spans.
			if (content.length() >= 100) {
				SpannableString spannableString = ExpressionUtil.getExpressionString4TrendsComment(context, Html.fromHtml(content.substring(0, 100) + "...")
						.toString());
				viewCache.content.setText(spannableString);
				viewCache.moreButton.setVisibility(View.VISIBLE);
			} else {
				SpannableString spannableString = ExpressionUtil.getExpressionString4TrendsComment(context, Html.fromHtml(content).toString());
				viewCache.content.setText(spannableString);
				viewCache.moreButton.setVisibility(View.GONE);
			}
		} else {
			viewCache.content.setVisibility(View.GONE);
			viewCache.moreButton.setVisibility(View.GONE);
		}
		viewCache.moreButton.setText("显示更多");
		viewCache.moreButton.setOnClickListener(new ExpandClickListener(this, viewCache, content, pos));
		// An empty string splits to [""], so one element with a non-empty first path means a
		// single picture. For example, "a.jpg" takes the single branch, "a,b" takes the grid, and
		// "" falls through.
		String[] picPaths = homework.getPics().split(",");
		String[] voicePaths = homework.getFilePaths().split(",");
		int picSum = picPaths.length;
		int voiceSum = voicePaths.length;
		if (picPaths.length == 1 && !"".endsWith(picPaths[0])) {
			viewCache.picGrid.setVisibility(View.GONE);
			viewCache.picGrid.setAdapter(null);
			viewCache.fileIcon.setVisibility(View.VISIBLE);
			viewCache.fileIcon.setOnClickListener(new PicClickListener(this, picPaths));
			String path = picPaths[0];
			// A local file decoded at up to 250x250 comes first. A null result falls back to
			// loading from the file server.
			Bitmap bitmap = PhotoUtil.decodeFile(context, path, 250, 250);
			if (bitmap != null) {
				viewCache.fileIcon.setImageBitmap(bitmap);
			} else {
				ImageLoadUtil.loadImage(viewCache.fileIcon, SharedPreferenceConstants.getFileServer() + path, ImageStyle.PHOTO);
			}
		} else if (picSum >= 2) {
			viewCache.fileIcon.setVisibility(View.GONE);
			viewCache.picGrid.setVisibility(View.VISIBLE);
			viewCache.picGrid.setAdapter(new PhotoGridAdapter(this, context, picPaths));
			viewCache.picGrid.setOnItemClickListener(new PicItemClickListener(this, picPaths));
		} else if (voiceSum > 0 && !"".endsWith(voicePaths[0])) {
			viewCache.fileIcon.setVisibility(View.GONE);
			viewCache.picGrid.setVisibility(View.VISIBLE);
			viewCache.picGrid.setAdapter(new PhotoGridAdapter(this, context, voicePaths));
			viewCache.picGrid.setOnItemClickListener(new PicListClickListener(this, voicePaths));
		} else {
			viewCache.picGrid.setAdapter(null);
			viewCache.picGrid.setVisibility(View.GONE);
			viewCache.fileIcon.setVisibility(View.GONE);
		}
		if (homework.getComments().size() == 0) {
			viewCache.actionBar.setVisibility(View.GONE);
		} else {
			viewCache.actionBar.setVisibility(View.VISIBLE);
		}
		// Recycled rows still hold the previous entry's reply views, so these are removed before
		// adding this entry's replies.
		viewCache.actionBar.removeAllViews();
		for (int i = 0; i < homework.getComments().size(); i++) {
			GroupComment comment = (GroupComment) homework.getComments().get(i);
			// Type 2 is a voice reply whose content is the uploaded file's server path.
			if (comment.getContentType() == 2) {
				MyTrendVoiceComment voiceCmt = new MyTrendVoiceComment(context, comment.getCreateUserName(), SharedPreferenceConstants.getFileServer() + comment.getContent(), comment.getCreateUserId());
				viewCache.actionBar.addView(voiceCmt);
			} else {
				MyTrendTextComment textComment = new MyTrendTextComment(context, comment.getCreateUserName(), comment.getContent(), comment.getCreateUserId());
				viewCache.actionBar.addView(textComment);
			}
		}
		viewCache.editButton.setOnClickListener(new EditClickListener(this, homework, pos));
		// The reply count shows only for published state 1.
		viewCache.commentCount.setVisibility(homework.getPublished() == 1 ? View.VISIBLE : View.GONE);
		viewCache.commentCount.setOnClickListener(new ReplyClickListener(this, homework));
		viewCache.deleteButton.setOnClickListener(new EmptyClickListener(this));
		return convertView;
	}
}
