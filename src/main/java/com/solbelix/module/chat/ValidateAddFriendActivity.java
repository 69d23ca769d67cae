/*
 * Handles one incoming friend-verification message passed in the "validateMessage" extra: onCreate
 * shows its avatar, name and note and wires the accept and reject buttons, sendProcessVerify sends
 * the verify request, and onReceiveMessage applies the reply. The accepting flag, set through
 * markAccepting, decides whether a successful reply is stored and broadcast as status 1 or status
 * 2. On success the activity finishes; on failure it stays open.
 */
package com.solbelix.module.chat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelix.BaseActivity;
import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.common.utils.ImageLoadUtil;
import com.solbelix.common.utils.ImageLoadUtil.ImageStyle;
import com.solbelix.common.utils.UIHelp;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.module.chat.db.ValidateMessageDao;
import com.solbelix.module.chat.model.ValidateMessage;
import com.solbelix.protocol.ProcessVerifyReq;
import com.solbelix.protocol.ProcessVerifyRes;

public class ValidateAddFriendActivity extends BaseActivity {
	private ImageView avatarView;
	private ImageView rejectButton;
	private TextView nameText;
	private TextView messageText;
	/**
	 * Must be present in the launching intent, since onCreate and every reply path dereference it.
	 */
	ValidateMessage validateMessage;
	private ValidateMessageDao validateDao;
	/**
	 * While false, a successful reply is recorded as status 2; it is reset to false after a failed
	 * reply.
	 */
	boolean accepting = false;
	ImageView acceptButton;

	// Sends the verify result for the current validate message
	static void sendProcessVerify(ValidateAddFriendActivity activity, int result) {
		ProcessVerifyReq processReq = new ProcessVerifyReq();
		// The current user goes out as uid, the requester as fromUid and the message seq as
		// verifyId.
		processReq.uid = UserDataHolder.getUserInfo().getUid();
		processReq.fromUid = activity.validateMessage.getLinkUserId();
		processReq.verifyId = activity.validateMessage.getSeq();
		// Result is passed through as given; ValidateListActivity sends 1 for an accept.
		processReq.result = result;
		activity.app.sendMessage(processReq, 1285);
	}

	static void markAccepting(ValidateAddFriendActivity activity) {
		// Sets the flag onReceiveMessage reads when the reply arrives, so it must run before that
		// reply comes back.
		activity.accepting = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_validate_add_friend);
		setHeadView(1, "", "验证信息", 0, "");
		validateDao = new ValidateMessageDao(app);
		acceptButton = (ImageView) findViewById(R.id.accept);
		rejectButton = (ImageView) findViewById(R.id.reject);
		avatarView = (ImageView) findViewById(R.id.avatar);
		nameText = (TextView) findViewById(R.id.name);
		messageText = (TextView) findViewById(R.id.message);
		validateMessage = (ValidateMessage) getIntent().getSerializableExtra(
				"validateMessage");
		ImageLoadUtil.loadImage(avatarView, SharedPreferenceConstants.getFileServer()
				+ validateMessage.getAvatar(), ImageLoadUtil.ImageStyle.USER_MEMBER);
		nameText.setText(validateMessage.getName());
		messageText.setText(validateMessage.getMsg());
		initNetSituation();
		acceptButton.setOnClickListener(new SendValidateClickListener(this));
		rejectButton.setOnClickListener(new ValidateActionClickListener(this));
	}

	@Override
	public void onReceiveMessage(Intent intent) {
		super.onReceiveMessage(intent);
		// Every received message updates the network state, not only verify replies; uri defaults
		// to 0 and status to -1 when absent.
		int uri = intent.getIntExtra("uri", 0);
		int netSituation = intent.getIntExtra("status", -1);
		setNetSituation(netSituation);
		ProcessVerifyRes processVerifyRes = (ProcessVerifyRes) intent
				.getSerializableExtra("16129");

		// Only the reply with uri 16129 is handled; its payload is the extra keyed by the same
		// number as a string.
		if (uri == 16129) {
			// Cancel progress dialog
			UIHelp.closeLoading();

			// Process response
			if (processVerifyRes.statusCode == 0) {

				if (accepting) {
					// Accept path stores status 1, refreshes the contact list, and tells the
					// validate list which seq changed and to what, through the action
					// ValidateListActivity's receiver is registered for.
					validateDao.updateStatus(validateMessage.getSeq(), 1);
					sendBroadcast(new Intent("com.solbelix.action.refreshContactList"));
					Intent validateIntent = new Intent("com.solbelix.action.refreshValidateList");
					validateIntent.putExtra("validate_current_seq",
							validateMessage.getSeq());
					validateIntent.putExtra("validate_current_status", 1);
					sendBroadcast(validateIntent);
				} else {
					// Non-accept path stores status 2 and only refreshes the validate list; the
					// contact list is left alone.
					validateDao.updateStatus(validateMessage.getSeq(), 2);
					Intent validateIntent = new Intent("com.solbelix.action.refreshValidateList");
					validateIntent.putExtra("validate_current_seq",
							validateMessage.getSeq());
					validateIntent.putExtra("validate_current_status", 2);
					sendBroadcast(validateIntent);
				}
				showToast("验证消息处理成功!");
				finish();

			} else {
				// Restores the accept button so another attempt can be made; the screen stays
				// open, and a later reject is stored as a reject.
				acceptButton.setClickable(true);
				accepting = false;
				showToast("验证消息处理失败!");
			}
		}
	}
}
