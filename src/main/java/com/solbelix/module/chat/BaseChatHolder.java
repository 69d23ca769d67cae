/*
 * Base for chat item holders: initViews looks up the shared avatar, time, name and bubble views in
 * itemView, and bind fills them from a ChatMessage and attaches avatar-click and bubble long-press
 * listeners. Subclasses override both, calling super first, then add their own content views and
 * handling. initViews must run before bind, since bind dereferences the fields it sets.
 */
package com.solbelix.module.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbelix.MyApplication;
import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.common.cbo.BaseUserInfo;
import com.solbelix.common.dao.BaseUserInfoDao;
import com.solbelix.common.utils.ImageLoadUtil;
import com.solbelix.common.utils.Utils;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.module.chat.model.ChatMessage;

/**
 * All messages item holder must extend this class.
 */
public abstract class BaseChatHolder extends View {

	/**
	 * Item view
	 */
	public View itemView;

	public TextView timeText;

	public ImageView avatarView;

	public TextView nameText;

	public LinearLayout bubbleLayout;

	public Context context;

	/**
	 * Per-holder DAO that bind uses to look up the sender's name and logo by user id.
	 */
	BaseUserInfoDao userDao;

	public BaseChatHolder(Context context, View itemView) {
		super(context);
		this.itemView = itemView;
		this.context = context;
		userDao = new BaseUserInfoDao(MyApplication.getInstance());
	}

	public void initViews() {
		avatarView = (ImageView) itemView.findViewById(R.id.iv_chat_avatar_item);
		timeText = (TextView) itemView.findViewById(R.id.tv_chat_message_time_item);
		nameText = (TextView) itemView.findViewById(R.id.tv_chat_message_name);
		bubbleLayout = (LinearLayout) itemView.findViewById(R.id.ll_chat_message_content);
	}

	public void bind(ChatMessage message) {
		// For id 10000 the name and avatar keep their previous values; for the current user
		// missing from the DAO only the avatar is set, so the name text keeps whatever it showed
		// before.
		if (message.getUserId() != 10000) {
			// 显示头像和用户名
			BaseUserInfo baseUser = userDao.query(message.getUserId());
			if (baseUser != null) {
				nameText.setText(baseUser.getName());
				ImageLoadUtil.loadCircleImage(avatarView, SharedPreferenceConstants.getFileServer() + baseUser.getLogo(),
						context.getResources().getColor(R.color.grey_border));
			} else {
				if (UserDataHolder.getUserInfo().getUid() == message.getUserId()) {
					ImageLoadUtil.loadCircleImage(avatarView,
							SharedPreferenceConstants.getFileServer() + UserDataHolder.getUserInfo().getLogo(),
							context.getResources().getColor(R.color.grey_border));
				}
			}
		}
		timeText.setText(Utils.getStandardTime(message.getCreateTime()));
		// Boxed user id read back by AvatarClickListener; the bubble tag below holds the raw
		// message content instead.
		avatarView.setTag(message.getUserId());
		avatarView.setOnClickListener(new AvatarClickListener(this));

		ChatMessageLongClickListener messageListener = new ChatMessageLongClickListener(
				context, message);
		bubbleLayout.setTag(message.getContent());
		bubbleLayout.setOnLongClickListener(messageListener);
	}
}
