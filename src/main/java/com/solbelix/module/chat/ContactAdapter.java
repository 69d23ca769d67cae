/*
 * Binds contact rows, showing a delete button for friends (status 2) and an add button for
 * applications (status 3). Each row's views are found once and kept in a ContactViewHolder stored
 * as the view's tag. Text fields in the row also carry the uid, status and avatar path, and
 * AddFriendClickListener reads the uid back from them. Click listeners are created anew on each
 * bind, so they refer to the item a recycled row now shows.
 */
package com.solbelix.module.chat;

import com.solbelix.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbelix.common.utils.ImageLoadUtil;
import com.solbelix.common.utils.ImageLoadUtil.ImageStyle;
import com.solbelix.common.utils.SharedPreferenceConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人适配器
 */
public final class ContactAdapter extends BaseAdapter {
    Context context;
    /**
     * Raw list holding ContactItem objects; getView casts each entry, so any other type fails
     * there.
     */
    private List items;

    public ContactAdapter(Context context, List<ContactItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the list reference rather than copying into it, then notifies the list view so the
     * rows are bound again.
     */
    public final void setItems(ArrayList<ContactItem> items) {
        this.items = items;
        notifyDataSetChanged();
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
        ContactViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_contact, null);
            holder = new ContactViewHolder(this);
            holder.idView = (TextView) convertView.findViewById(R.id.id);
            holder.typeView = (TextView) convertView.findViewById(R.id.type);
            holder.iconUrlView = (TextView) convertView.findViewById(R.id.userIconUrl);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete_button);
            holder.addButtonLayout = (LinearLayout) convertView.findViewById(R.id.add_button);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        ContactItem friend = (ContactItem) getItem(position);
        // Every branch sets both buttons explicitly, because a recycled row may still show the
        // other button from its previous item.
        if (friend.status == 2) { // 我的朋友
            holder.addButtonLayout.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new DeleteFriendClickListener(this, holder, friend));
        } else if (friend.status == 3) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.addButtonLayout.setVisibility(View.VISIBLE);
            holder.addButtonLayout.setOnClickListener(new AddFriendClickListener(this, holder));
        } else {
            holder.addButtonLayout.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
        }
        // The uid is written as decimal text so AddFriendClickListener can parse it back.
        holder.idView.setText(String.valueOf(friend.user.uid));
        holder.typeView.setText(String.valueOf(friend.status));
        holder.iconUrlView.setText(friend.user.avatar);
        holder.nameView.setText(friend.user.name);
        // The avatar address is the configured file-server prefix joined directly to the stored
        // avatar path, with no separator added.
        ImageLoadUtil.loadImage(holder.avatarView, SharedPreferenceConstants.getFileServer() + friend.user.avatar,
                ImageStyle.USER_MEMBER);
        return convertView;
    }
}
