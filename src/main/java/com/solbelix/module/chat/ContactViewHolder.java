/*
 * Caches one contact row's views, found once in ContactAdapter.getView. The id, type and icon-URL
 * text views hold the uid, status and avatar path as text.
 */
package com.solbelix.module.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 朋友-适配器-视图-控制器
 */
final class ContactViewHolder {
    final ContactAdapter adapter;
    TextView idView;
    TextView typeView;
    TextView iconUrlView;
    ImageView avatarView;
    TextView nameView;
    ImageView deleteButton;
    LinearLayout addButtonLayout;

    ContactViewHolder(ContactAdapter contactAdapter) {
        adapter = contactAdapter;
    }
}
