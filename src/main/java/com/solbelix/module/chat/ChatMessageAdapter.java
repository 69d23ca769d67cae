/*
 * Supplies chat rows to a list view, picking one of eight row layouts for each message from its
 * ack flag and from whether the current user sent it. getItemViewType maps each message to a type.
 * getView inflates the matching layout the first time, pairs it with a holder object stored as the
 * view's tag, and on later calls reuses that holder and only binds the new message. The current
 * user's id is read once in the constructor, so an existing adapter keeps comparing against that
 * id.
 */
package com.solbelix.module.chat;

import com.solbelix.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbelix.UserDataHolder;
import com.solbelix.common.utils.ExpressionUtil;
import com.solbelix.common.utils.TimeUtil;
import com.solbelix.module.chat.model.ChatMessage;

import java.util.ArrayList;

/**
 * 历史-适配器
 */
public final class ChatMessageAdapter extends BaseAdapter {
    /**
     * Cached uid compared with each message's sender to choose between the outgoing ("to") and
     * incoming ("from") layouts.
     */
    private int myUid = 0;
    Context context;
    LayoutInflater inflater = null;
    ArrayList items;

    ChatMessageAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        myUid = UserDataHolder.getUserInfo().getUid();
        ExpressionUtil.FaceInit(context);
    }

    /**
     * Public constructor; the extra byte is ignored and construction is delegated to the
     * package-private constructor.
     */
    public ChatMessageAdapter(Context context, ArrayList items, byte ignored) {
        this(context, items);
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

    /**
     * Returns a value from 0 to 7. For ack flags 0, 1, 2 and 3, the current user's own message
     * gets 7, 5, 6 or 4 and another user's message gets 0, 2, 3 or 1; an unlisted flag falls back
     * to 0. For example, ack flag 2 from someone else yields 3, which getView turns into the
     * incoming voice layout with a VoiceMessageHolder.
     */
    @Override
    public final int getItemViewType(int position) {
        ChatMessage message = (ChatMessage) items.get(position);
        int viewType = 0;
        switch (message.getAckFlag()) {
        // 文本
            case 0:
                viewType = myUid == message.getUserId() ? 7 : 0;
                break;
            case 1:
                viewType = myUid == message.getUserId() ? 5 : 2;
                break;
            case 2:
                viewType = myUid == message.getUserId() ? 6 : 3;
                break;
            case 3:
                viewType = myUid == message.getUserId() ? 4 : 1;
                break;
        }
        return viewType;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        BaseChatHolder holder = null;
        ChatMessage message = (ChatMessage) items.get(position);
        int type = getItemViewType(position);
        // The list view only hands back a recycled view of the same type, so the tag cast in the
        // else branch matches the holder built for that type.
        if (view == null) {
            // Types 0 and 1 share the incoming message layout, and types 4 and 7 share the
            // outgoing one, each pair using the same holder class.
            switch (type) {
                case 0:
                case 1:
                    view = inflater.inflate(R.layout.chat_item_message_from, null);
                    holder = new ExpressionMessageHolder(context, view);
                    holder.initViews();
                    break;
                case 2:
                    view = inflater.inflate(R.layout.chat_item_message_from_image, null);
                    holder = new ChatImageItemView(context, view);
                    holder.initViews();
                    break;
                case 3:
                    view = inflater.inflate(R.layout.chat_item_message_from_voice, null);
                    holder = new VoiceMessageHolder(context, view);
                    holder.initViews();
                    break;
                case 4:
                    view = inflater.inflate(R.layout.chat_item_message_to, null);
                    holder = new ExpressionStatusHolder(context, view);
                    holder.initViews();
                    break;
                case 5:
                    view = inflater.inflate(R.layout.chat_item_message_to_image, null);
                    holder = new ImageMessageHolder(context, view);
                    holder.initViews();
                    break;
                case 6:
                    view = inflater.inflate(R.layout.chat_item_message_to_voice, null);
                    holder = new VoiceStatusHolder(context, view);
                    holder.initViews();
                    break;
                case 7:
                    view = inflater.inflate(R.layout.chat_item_message_to, null);
                    holder = new ExpressionStatusHolder(context, view);
                    holder.initViews();
                    break;
                case 8:
                    view = inflater.inflate(R.layout.chat_item_message_date, null);
                    break;
                default:
                    break;
            }
            view.setTag(holder);
        } else {
            holder = (BaseChatHolder) view.getTag();
        }
        if (type == 8) {
            ((TextView) view.findViewById(R.id.time)).setText(TimeUtil.fromNow(message
                    .getCreateTime()));
            ((TextView) view.findViewById(R.id.dateTv)).setText(message.getContent());
        } else {
            // The holder fills the row from the message, both for a freshly inflated view and for
            // a recycled one.
            holder.bind(message);
        }
        return view;
    }

    /**
     * Must stay greater than every type getItemViewType returns, because the list's view recycling
     * indexes by type.
     */
    @Override
    public final int getViewTypeCount() {
        return 9;
    }
}
