/*
 * Lists all stored verification messages: onCreate marks them all read in the DAO, loads and sorts
 * them with ValidateComparator, shows them through ValidateAdapter, and registers a receiver for
 * the validate-list refresh action that onDestroy unregisters. acceptValidate sends an accept for
 * one message, and onReceiveMessage applies the reply to the DAO, the in-memory list and the
 * contact list.
 */
package com.solbelix.module.chat;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.solbelix.BaseActivity;
import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.module.chat.db.ValidateMessageDao;
import com.solbelix.module.chat.model.ValidateMessage;
import com.solbelix.protocol.ProcessVerifyReq;
import com.solbelix.protocol.ProcessVerifyRes;

import java.util.ArrayList;
import java.util.Collections;

public class ValidateListActivity extends BaseActivity {

	private ListView listView;
	private ValidateAdapter adapter;
	/**
	 * Raw list holding ValidateMessage objects, cast back on each read in updateStatus.
	 */
	ArrayList validateList;
	private ValidateMessageDao validateDao;
	private ValidateListReceiver receiver;
	ValidateMessage selectedMessage;
	/**
	 * Static, so its value is shared by every instance of this activity; replies are ignored while
	 * it is false.
	 */
	static boolean pendingAccept = false;
	private boolean resultPending = false;

	final void updateStatus(int seq, int status) {
		// Sets the status on every entry with the matching seq, duplicates included; no match
		// changes nothing but still notifies the adapter.
		for (int i = 0; i < validateList.size(); i++) {
			if (((ValidateMessage) validateList.get(i)).getSeq() == seq)
				((ValidateMessage) validateList.get(i)).setStatus(status);
		}
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	public final void acceptValidate(ValidateMessage validateMessage) {
		// Kept so the reply handler knows which message to update.
		selectedMessage = validateMessage;
		ProcessVerifyReq processReq = new ProcessVerifyReq();
		processReq.uid = UserDataHolder.getUserInfo().getUid();
		processReq.result = 1;
		processReq.verifyId = validateMessage.getSeq();
		processReq.fromUid = validateMessage.getLinkUserId();
		app.sendMessage(processReq, 1285);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_view_list);
		setHeadView(1, "", "验证信息", 0, "");

		listView = (ListView) findViewById(R.id.list_view);
		listView.setOnItemClickListener(new ValidateItemClickListener(this));

		validateDao = new ValidateMessageDao(app);

		validateDao.markAllRead();

		validateList = validateDao.getValidateMessages();

		Collections.sort(validateList, new ValidateComparator(this));

		adapter = new ValidateAdapter(this, validateList);
		listView.setAdapter(adapter);

		receiver = new ValidateListReceiver(this);
		registerReceiver(receiver, new IntentFilter(
				"com.solbelix.action.refreshValidateList"));

		Handler validateReadHandler = new Handler();

		validateReadHandler.postDelayed(new MarkValidateReadRunnable(this), 300);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onReceiveMessage(Intent intent) {
		super.onReceiveMessage(intent);
		int uri = intent.getIntExtra("uri", 0);

		// selectedMessage is dereferenced below, so acceptValidate must have run first.
		if ((uri == 16129) && pendingAccept) {
			ProcessVerifyRes response = (ProcessVerifyRes) intent
					.getSerializableExtra("" + uri);
			if (response.statusCode == 0) {
				showToast("验证消息处理成功");
				validateDao.updateStatus(selectedMessage.getSeq(), 1);
				updateStatus(selectedMessage.getSeq(), 1);
				sendBroadcast(new Intent("com.solbelix.action.refreshContactList"));
			} else {
				showToast("验证信息处理失败");
			}
			// Cleared on both success and failure, so a second reply is ignored until the flag is
			// set again.
			pendingAccept = false;
		}
	}
}
