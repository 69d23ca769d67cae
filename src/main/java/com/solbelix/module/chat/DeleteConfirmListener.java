package com.solbelix.module.chat;

import com.solbelix.common.utils.UIHelp;
import com.solbelix.module.chat.model.RecentContact;

final class DeleteConfirmListener implements UIHelp.OnConfirmDialogClickListener {
	final HistoryItemLongClickListener listener;
	private final RecentContact item;

	DeleteConfirmListener(HistoryItemLongClickListener listener, RecentContact item) {
		this.listener = listener;
		this.item = item;
	}

	@Override
	public void onCancelClick() {

	}

	@Override
	public void onOkClick() {
		listener.activity.chatDataDao.deleteRecentContact(item.getLinkUserId().intValue());
		listener.activity.loadHistory(true);
	}
}
