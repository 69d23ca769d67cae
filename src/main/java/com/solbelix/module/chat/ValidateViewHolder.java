/*
 * Caches one validation row's views, found once in ValidateAdapter.getView. actionButton is a
 * TextView shown through its background icon and given click listeners row by row.
 */
package com.solbelix.module.chat;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 添加邀请-适配器-视图-控制器
 */
final class ValidateViewHolder {
    final ValidateAdapter adapter;
    TextView titleView;
    TextView timeView;
    ImageView avatarView;
    TextView nameView;
    TextView hintView;
    TextView messageView;
    TextView actionButton;

    ValidateViewHolder(ValidateAdapter validateAdapter) {
        adapter = validateAdapter;
    }
}
