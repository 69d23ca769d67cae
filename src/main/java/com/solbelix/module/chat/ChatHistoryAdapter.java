package com.solbelix.module.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelix.R;
import com.solbelix.common.utils.ImageLoadUtil;
import com.solbelix.common.utils.TimeUtil;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.common.views.BadgeView;
import com.solbelix.module.chat.model.RecentContact;

import java.util.List;

/**
 * 聊天列表适配器
 */
public final class ChatHistoryAdapter extends BaseAdapter {

	private Context context;
	private List items;

	/**
	 * 构造函数
	 */
	public ChatHistoryAdapter(Context context, List items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ChatHistoryViewHolder holder = null;
		if (view == null) {
			view = View.inflate(context, R.layout.solbelix_widget_chat_msg_history_list_item, null);
			holder = new ChatHistoryViewHolder();
			FrameLayout mFrameLayout = (FrameLayout) view.findViewById(R.id.tip_rl);
			holder.badge = new BadgeView(context, mFrameLayout);
			holder.icon = (ImageView) view.findViewById(R.id.avatar);
			holder.title = (TextView) view.findViewById(R.id.name);
			holder.subtitle = (TextView) view.findViewById(R.id.last_msg);
			holder.date = (TextView) view.findViewById(R.id.time);
			view.setTag(holder);

		} else {
			holder = (ChatHistoryViewHolder) view.getTag();
		}
		RecentContact info = (RecentContact) getItem(position);

		if (info.getUnreadCount() == 1) {
			holder.icon.setBackgroundResource(R.drawable.ico_remind);
		} else {
			ImageLoadUtil.loadImage(holder.icon, SharedPreferenceConstants.getFileServer() + info.getLogo(), ImageLoadUtil.ImageStyle.USER_MEMBER);
		}
		if (info.getStatus() > 0) {
			holder.badge.setText(info.getStatus() + "");
			holder.badge.show();
		} else {
			holder.badge.hide();
		}
		holder.title.setText(info.getName());
		holder.subtitle.setText(info.getContent());
		holder.date.setText(TimeUtil.formateDate(info.getCreateTime(), "yyyy-MM-dd"));

		return view;
	}

}
