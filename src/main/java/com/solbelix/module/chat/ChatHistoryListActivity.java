/*
 * Lists recent chat contacts with their unread counts and a system-message row on top, and opens a
 * one-to-one chat when a row is tapped. loadHistory rebuilds historyList from RecentContactDb:
 * unless AppConfigFlags.appMode is 1 it keeps only contacts of link type 1, stores each peer's
 * unread count as the row status, and puts the latest validate message first. It runs on create,
 * on certain server messages, and through the listeners and the receiver registered for the
 * refreshHistoryChatList action.
 */
package com.solbelix.module.chat;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solbelix.AppConfigFlags;
import com.solbelix.BaseActivity;
import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.common.dao.BaseUserInfoDao;
import com.solbelix.common.views.pulltorefresh.PullToRefreshBase;
import com.solbelix.common.views.pulltorefresh.PullToRefreshListView;
import com.solbelix.module.chat.db.RecentContactDb;
import com.solbelix.module.chat.db.UnreadCountDao;
import com.solbelix.module.chat.db.ValidateMessageDao;
import com.solbelix.module.chat.model.RecentContact;
import com.solbelix.module.chat.model.ValidateMessage;
import com.solbelix.protocol.GetUnreadsByUidRequest;
import com.solbelix.protocol.PushVerifyMsgReq;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChatHistoryListActivity extends BaseActivity {

	private ListView listView;
	private TextView emptyView;
	private ChatHistoryAdapter historyAdapter;

	List historyList = new ArrayList();
	PullToRefreshListView refreshListView;
	RecentContactDb chatDataDao;
	private ValidateMessageDao systemMessageDao;
	private BaseUserInfoDao userInfoDao;
	private HistoryChatReceiver historyReceiver;

	/**
	 * Only ends a refresh that is in progress, and does so 300 ms later on the calling thread's
	 * Looper.
	 */
	public final void onRefreshDone() {
		if ((this.refreshListView != null) && (this.refreshListView.isRefreshing()))
			new Handler().postDelayed(new RefreshCompleteRunnable(this), 300L);
	}

	protected final void openChat(RecentContact bean) {
			Intent chatSingleIntent = new Intent(this, ChatSingleActivity.class);
			chatSingleIntent.putExtra("to_user_id", bean.getLinkUserId());
			chatSingleIntent.putExtra("title", bean.getName());
			chatSingleIntent.putExtra("icon", bean.getLogo());
			startActivity(chatSingleIntent);
	}

	public final void loadHistory(boolean isForced) {
		// historyList is cleared on every call; only the rebuild branch fills it again.
		historyList.clear();

		if ((this.historyAdapter == null) || (isForced)) {

			com.solbelix.module.chat.db.ContactorDb contactorDao = new com.solbelix.module.chat.db.ContactorDb(app);

			List chatHistory = this.chatDataDao.getRecentContacts();
			List chatHistoryClone = new ArrayList();
			// Outside appMode 1, only contacts whose ContactorDb link type is 1 are kept; in
			// appMode 1 the DAO's own list is used without copying.
			if (AppConfigFlags.appMode != 1) {
				for (int i = 0; i < chatHistory.size(); i++) {
					Integer linkUserId = ((RecentContact) chatHistory.get(i)).getLinkUserId();
					int linkUserType = contactorDao.getLinkUserType(linkUserId.intValue());
					if (linkUserType == 1) {
						chatHistoryClone.add(chatHistory.get(i));
					}
				}
			} else {
				chatHistoryClone = chatHistory;
			}

			Iterator i = chatHistoryClone.iterator();
			while (i.hasNext()) {
				RecentContact recentContact = (RecentContact) i.next();
				int cnt = UnreadCountDao.getInstance().getUnreadCountForPeer(UserDataHolder.getUserInfo().getUid(), recentContact.getLinkUserId()
						.intValue());
				// The unread count for this peer is stored through setStatus, not setUnreadCount.
				recentContact.setStatus(cnt);

			}

			this.historyList.addAll(chatHistoryClone);

			RecentContact systemRecentContact = null;

			ValidateMessage systemMessage = this.systemMessageDao.getLatestValidateMessage();
			if (systemMessage != null) {
				systemRecentContact = new RecentContact();
				systemRecentContact.setUserId(Integer.valueOf(UserDataHolder.getUserInfo().getUid()));

				systemRecentContact.setLinkUserId(systemMessage.getLinkUserId());
				systemRecentContact.setContent(systemMessage.getMsg());
				systemRecentContact.setName("系统消息");
				// An unread count of 1 is how onReceiveMessage recognises the system row at index
				// 0.
				systemRecentContact.setUnreadCount(1);
				systemRecentContact.setCreateTime((long) systemMessage.getTime());
			}

			if (systemRecentContact != null) {
				// The system row's status is the unread count stored for peer 10001.
				int cnt = UnreadCountDao.getInstance().getUnreadCountForPeer(UserDataHolder.getUserInfo().getUid(),
						10001);
				systemRecentContact.setStatus(cnt);
				this.historyList.add(0, systemRecentContact);
			}
			this.historyAdapter = new ChatHistoryAdapter(this, this.historyList);
			listView.setAdapter(this.historyAdapter);
		} else {
			this.historyAdapter.notifyDataSetChanged();
		}
		if (this.historyList.size() <= 0)
			this.emptyView.setVisibility(View.VISIBLE);
		else {
			this.emptyView.setVisibility(View.GONE);
		}
		onRefreshDone();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_list);
		this.refreshListView = ((PullToRefreshListView) findViewById(R.id.chatListRefreshView));
		// Pulling from both ends is enabled.
		this.refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		this.listView = this.refreshListView.getRefreshableView();
		registerForContextMenu(listView);
		this.listView.setDividerHeight(1);
		this.emptyView = ((TextView) findViewById(R.id.chat_list_empty_view));

		this.chatDataDao = new RecentContactDb(app);
		this.systemMessageDao = new ValidateMessageDao(app);
		this.userInfoDao = new BaseUserInfoDao(app);

		this.listView.setOnItemClickListener(new HistoryItemClickListener(this));

		this.listView.setOnItemLongClickListener(new HistoryItemLongClickListener(this));
		this.refreshListView.setOnRefreshListener(new HistoryRefreshListener(this));

		// historyAdapter is still null here, so this call always builds the list and its adapter.
		loadHistory(false);

		GetUnreadsByUidRequest req = new GetUnreadsByUidRequest();
		req.uid = UserDataHolder.getUserInfo().getUid();
		// Asks the server for the user's unread counts with message type 1541.
		app.sendMessage(req, 1541);

		this.historyReceiver = new HistoryChatReceiver(this);

		// Registered here and unregistered in onDestroy, so the two calls stay paired with the
		// activity's lifetime.
		registerReceiver(this.historyReceiver, new IntentFilter("com.solbelix.action.refreshHistoryChatList"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(this.historyReceiver);
	}

	@Override
	public void onReceiveMessage(Intent intent) {
		super.onReceiveMessage(intent);
		int modelType = intent.getIntExtra("uri", 0);
		if (modelType == 18177) {
			PushVerifyMsgReq push = (PushVerifyMsgReq) intent.getSerializableExtra(modelType + "");
			RecentContact systemCtt = new RecentContact();
			systemCtt.setUserId(UserDataHolder.getUserInfo().getUid());

			systemCtt.setLinkUserId(Integer.valueOf(push.fromUid));
			systemCtt.setContent(push.msg);
			systemCtt.setName("系统消息");
			systemCtt.setUnreadCount(1);
			systemCtt.setCreateTime((long) push.ts);

			// A row at index 0 with unreadCount 1 is taken to be the old system row and is
			// replaced by the new one.
			if ((this.historyList.size() > 0) && (((RecentContact) this.historyList.get(0)).getUnreadCount() == 1)) {
				this.historyList.remove(0);
			}
			this.historyList.add(0, systemCtt);
			loadHistory(true);
		} else if (modelType == 16385 || modelType == 17921) {
			loadHistory(true);
		}
	}
}
