package com.solbelix.module.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.solbelix.common.views.BadgeView;

/**
 * 聊天列表中用户信息
 */
final class ChatHistoryViewHolder {

	ImageView icon;
	TextView title;
	TextView date;
	TextView subtitle;
	BadgeView badge;
}
