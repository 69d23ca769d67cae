/*
 * Binds rows of the validation message list, which come in two kinds: type 1 friend applications
 * with an action button, and type 2 verification notices showing the peer's reply. Views are found
 * once per row and kept in a ValidateViewHolder tag, and the name, avatar and relative time are
 * set for every row. A pending application (status 0) gets an AcceptFriendClickListener on its
 * button, created anew on each bind so it refers to the message the row now shows.
 */
package com.solbelix.module.chat;

import com.solbelix.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelix.common.utils.ImageLoadUtil;
import com.solbelix.common.utils.ImageLoadUtil.ImageStyle;
import com.solbelix.common.utils.StringTools;
import com.solbelix.common.utils.TimeUtil;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.module.chat.model.ValidateMessage;

import java.util.ArrayList;

/**
 * 添加邀请-适配器
 */
public final class ValidateAdapter extends BaseAdapter {
    Context context;
    /**
     * Raw list whose entries getView casts to ValidateMessage.
     */
    private ArrayList items;

    public ValidateAdapter(Context context, ArrayList<ValidateMessage> items) {
        this.context = context;
        this.items = items;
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
        ValidateViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_validate, null);
            holder = new ValidateViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.logo);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.hintView = (TextView) convertView.findViewById(R.id.hint);
            holder.messageView = (TextView) convertView.findViewById(R.id.message);
            holder.actionButton = (TextView) convertView.findViewById(R.id.action_button);
            convertView.setTag(holder);
        } else {
            holder = (ValidateViewHolder) convertView.getTag();
        }

        ValidateMessage message = (ValidateMessage) getItem(position);
        // Friend application: status 0 shows the add icon and an accept listener, status 1 shows
        // the finished icon without one. Any other status hides the button but keeps its space.
        if (message.getType() == 1) {
            // Type 1 rows first make the button visible again, because a recycled row may have
            // hidden it.
            holder.titleView.setText("好友申请");
            holder.actionButton.setVisibility(View.VISIBLE);
            if (message.getStatus() == 0) {
                holder.actionButton.setBackgroundResource(R.drawable.icon_v2_add);
                holder.messageView.setText(message.getMsg());
                holder.actionButton
                        .setOnClickListener(new AcceptFriendClickListener(this, message));
            } else if (message.getStatus() == 1) {
                holder.actionButton.setBackgroundResource(R.drawable.icon_v2_add_finish);
                // The listener is cleared because a recycled row may still carry the accept
                // listener of an earlier pending application.
                holder.actionButton.setOnClickListener(null);
            } else {
                holder.actionButton.setVisibility(View.INVISIBLE);
            }
            holder.hintView.setText("请求添加我为好友");
        } else if (message.getType() == 2) {
            holder.titleView.setText("验证通知");
            holder.actionButton.setVisibility(View.INVISIBLE);
            if (message.getStatus() == 1) {
                if (StringTools.isEmpty(message.getRemark())) {
                    holder.hintView.setText("同意了我的好友申请");
                } else {
                    holder.hintView.setText(message.getRemark());
                }

            } else if (message.getStatus() == 2) {
                if (StringTools.isEmpty(message.getRemark())) {
                    holder.hintView.setText("拒绝了我的好友申请");
                } else {
                    holder.hintView.setText(message.getRemark());
                }
                // Refused notices (status 2) also change the hint's text color.
                holder.hintView.setTextColor(0xff440000);
            }
        }
        holder.nameView.setText(message.getName());
        // The avatar address is the file-server prefix joined directly to the stored path.
        ImageLoadUtil.loadImage(holder.avatarView, SharedPreferenceConstants.getFileServer() + message.getAvatar(),
                ImageStyle.USER_MEMBER);
        holder.timeView.setText(TimeUtil.fromNow(message.getTime()));
        return convertView;
    }
}
