/*
 * Shows a friend-request screen for the user named by the user_id extra. onCreate fills the
 * message box with a greeting built from the logged-in user's kid name and relationship, wires the
 * send and back buttons, and asks the server for the target user's details. Replies arrive through
 * onReceiveMessage and are told apart by the uri extra. A GetUserDetailInfoRes fills in the name,
 * note and avatar. An AddFriendResponse either closes the screen or makes the send button
 * clickable again.
 */
package com.solbelix.module.chat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelix.BaseActivity;
import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.common.utils.ImageLoadUtil;
import com.solbelix.common.utils.ImageLoadUtil.ImageStyle;
import com.solbelix.common.utils.UIHelp;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.protocol.AddFriendResponse;
import com.solbelix.protocol.GetUserDetailInfoReq;
import com.solbelix.protocol.GetUserDetailInfoRes;
import com.solbelix.protocol.UserDetailInfo;

public class ApplyAddFriendActivity extends BaseActivity {
	/**
	 * Package-private, unlike the other views, so classes in this package can reach the send
	 * button and the message box.
	 */
	ImageView sendButton;
	private ImageView backButton;
	private TextView nameView;
	EditText messageEdit;
	private ImageView avatarView;
	private TextView relationView;
	int userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applyaddfriend);
		setHeadView(1, "", "申请验证", 0, "");

		// A missing user_id extra leaves userId at 0, and that 0 is sent as objectId.
		userId = getIntent().getIntExtra("user_id", 0);

		sendButton = (ImageView) findViewById(R.id.apply_sendButton);
		backButton = (ImageView) findViewById(R.id.apply_backButton);

		nameView = (TextView) findViewById(R.id.apply_nameValue);
		messageEdit = (EditText) findViewById(R.id.apply_messageEd);
		avatarView = (ImageView) findViewById(R.id.apply_avatarValue);
		relationView = (TextView) findViewById(R.id.apply_relationValue);

		messageEdit.setText("你好，我是" + UserDataHolder.getUserInfo().getKidName()
				+ "的" + UserDataHolder.getUserInfo().getRelationship()+",请求加你为好友!");
		sendButton.setOnClickListener(new ApplyAddFriendClickListener(this));
		backButton.setOnClickListener(new CloseActivityClickListener(this));

		// The operator is the logged-in user and the object is the user being asked; the reply
		// only comes later through onReceiveMessage, so the name, note and avatar views stay empty
		// until then.
		GetUserDetailInfoReq req = new GetUserDetailInfoReq();
		req.operatorId = UserDataHolder.getUserInfo().getUid();
		req.objectId = userId;

		app.sendMessage(req, 0x2004);
	}

	@Override
	public void onReceiveMessage(Intent intent) {
		super.onReceiveMessage(intent);

		int uri = intent.getIntExtra("uri", 0);
		int status = intent.getIntExtra("status", -1);
		// status falls back to -1 when the intent has none; every incoming message updates the
		// network indicator, whatever its uri.
		setNetSituation(status);

		if (uri == 0x3d01) {
			UIHelp.closeLoading();
			AddFriendResponse response = (AddFriendResponse) intent
					.getSerializableExtra(String.valueOf(uri));
			// On failure the send button becomes clickable again, so the request can be sent once
			// more; on success the screen finishes.
			if (response.statusCode == 0) {
				showToast("验证消息发送成功!");
				this.finish();
			} else {
				sendButton.setClickable(true);
				showToast("验证消息发送失败!");
			}
		} else if (uri == 0x4801) {
			GetUserDetailInfoRes response = (GetUserDetailInfoRes) intent
					.getSerializableExtra(String.valueOf(uri));
			if (response.statusCode == 0) {
				// Only the first entry of userInfos is shown; an empty list with status 0 leaves
				// the views unchanged and shows no toast.
				if (response.userInfos.size() > 0) {
					UserDetailInfo userDetailInfo = (UserDetailInfo) response.userInfos.get(0);
					nameView.setText(userDetailInfo.userName);
					relationView.setText(userDetailInfo.note);
					// avatar holds a path that is appended to the file-server base from
					// SharedPreferenceConstants to form the image address.
					ImageLoadUtil.loadImage(avatarView, SharedPreferenceConstants.getFileServer() + userDetailInfo.avatar
							, ImageLoadUtil.ImageStyle.USER_MEMBER);
				}
			}else{
				showToast("获取个人信息失败");
			}
		}

	}
}
