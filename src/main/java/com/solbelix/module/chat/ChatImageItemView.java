package com.solbelix.module.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.solbelix.R;
import com.solbelix.common.utils.ImageLoadUtil;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.module.chat.model.ChatMessage;

/**
 * 图片View
 */
public final class ChatImageItemView extends BaseChatHolder {


	public ImageView imageView;// 图片


	/**
	 * 构造函数
	 */
	public ChatImageItemView(Context context, View view) {
		super(context, view);
	}

	/**
	 * 绑定控件
	 */
	@Override
	public void initViews() {
		super.initViews();
		/* 绑定图片 */
		imageView = (ImageView) itemView.findViewById(R.id.chat_item_content_image);
	}

	/**
	 * 刷新
	 */
	@Override
	public void bind(ChatMessage chatMessage) {
		super.bind(chatMessage);
		String content = SharedPreferenceConstants.getFileServer() + chatMessage.getContent().split("#")[0];  // 该消息的内容
		ImageLoadUtil.loadImage(imageView, content, R.drawable.icon_failed_bg);
		this.bubbleLayout.setTag(content);
		this.bubbleLayout.setOnClickListener(new ThumbImageClickListener(this,content));
	}

}
