/*
 * Profile screen for a user whose id, type and friend flag arrive as intent extras. onCreate binds
 * the views, attaches listeners and sends a detail request through app. The reply arrives in
 * onReceiveMessage under uri 0x4801. Its first record is copied into a BaseUserInfo and displayed
 * by setData, which also provides the avatar and real name used by the click handlers. The message
 * button opens ChatSingleActivity only for friends. Tapping the avatar opens
 * CommonViewPagerActivity once an avatar is known.
 */
package com.solbelix.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelix.BaseActivity;
import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.common.cbo.BaseUserInfo;
import com.solbelix.common.utils.ImageLoadUtil;
import com.solbelix.common.utils.ImageLoadUtil.ImageStyle;
import com.solbelix.common.utils.Log;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.common.utils.StringTools;
import com.solbelix.module.chat.ChatSingleActivity;
import com.solbelix.protocol.GetUserDetailInfoReq;
import com.solbelix.protocol.GetUserDetailInfoRes;
import com.solbelix.protocol.UserDetailInfo;

public class ViewPersonInfoActivity extends BaseActivity {
	
	private ImageView ivUserIcon;
	private TextView tvUserName;
	private TextView tvRealName;
	private TextView tvSex;
	private TextView tvUserTel;
	private TextView tvUserMail;
	private ImageView btnSendMessage;
	
	int userId;
	private int userType;
	String strAvatar;
	int isFriend;

	private void getPersonDetailInfoReq() {
		GetUserDetailInfoReq message = new GetUserDetailInfoReq();
		// The operator is the logged-in user and the object is the profile being viewed.
		message.operatorId = UserDataHolder.getUserInfo().getUid();
		message.objectId = userId;
		
		app.sendRequest(message, 0x2004);
	}

	private void initListener() {
		btnSendMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an isFriend value of exactly 1 allows chat; a missing extra defaults to 0.
				if (isFriend != 1) {
					showToast("你们还不是好友哦，无法发起聊天");
				} else {
					Intent intent=new Intent();
					intent.setClass(ViewPersonInfoActivity.this, ChatSingleActivity.class);
					intent.putExtra("to_user_id", userId);
					// Passes whatever real name is currently shown, which stays the layout's text
					// until the reply has been displayed.
					intent.putExtra("title", tvRealName.getText());
					intent.putExtra("icon", strAvatar);
					startActivity(intent);
				}
			}

		});
		
		ivUserIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// strAvatar is set only by a successful reply, so earlier taps, or taps after an
				// empty avatar, do nothing.
				if (strAvatar != null && !"".equals(strAvatar)) {
					CommonViewPagerActivity.launcher(ViewPersonInfoActivity.this, StringTools.urlReplaceThumb(new String[] { strAvatar }),1);
				}
			}
		});

	}

	private void initView() {
		ivUserIcon = (ImageView) findViewById(R.id.ivUserIcon);
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvRealName = (TextView) findViewById(R.id.tvRealName);
		tvSex = (TextView) findViewById(R.id.tvSex);
		tvUserTel = (TextView) findViewById(R.id.tvUserTel);
		tvUserMail = (TextView) findViewById(R.id.tvUserMail);
		btnSendMessage = (ImageView) findViewById(R.id.btnSendMessage);
		
		// Hides the message button on one's own profile; this needs userId, which onCreate reads
		// before calling initView().
		if(userId == UserDataHolder.getUserInfo().getUid()){
			btnSendMessage.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_person_info);
		setHeadView(0x01,"","详细资料",0,"");
	
		
		// A missing extra yields 0, and that id is then sent as the request's objectId.
		userId = getIntent().getIntExtra("user_id", 0);
		userType = getIntent().getIntExtra("user_type", 0);
		isFriend = getIntent().getIntExtra("isFriend", 0);
		// The order matters: the extras must be read before initView() compares userId, and the
		// views must exist before listeners are attached and the request is sent.
		initView();
		initListener();
		initNetSituation();
		getPersonDetailInfoReq();
		
	}

	@Override
	public void onReceiveMessage(Intent intent) {
		super.onReceiveMessage(intent);
		int uri = intent.getIntExtra("uri", 0);
		
		// The status defaults to -1 and is passed to setNetSituation for every message, whatever
		// its uri.
		int status = intent.getIntExtra("status", -1);
		setNetSituation(status);
		
		switch (uri) {		
		case 0x4801:
			// The payload is keyed by the uri in decimal, so 0x4801 is read under "18433".
			GetUserDetailInfoRes response = (GetUserDetailInfoRes) intent.getSerializableExtra(uri+"");
			if (response.statusCode == 0) {
				// Only the first record is used; an empty list leaves the screen unchanged and
				// shows no toast.
				if(response.userInfos.size() > 0){
					UserDetailInfo userInfo = (UserDetailInfo) response.userInfos.get(0);
					BaseUserInfo baseInfo = new BaseUserInfo();
					baseInfo.setUserId(userId);
					baseInfo.setName(userInfo.userName);
					baseInfo.setLogo(userInfo.avatar);
					baseInfo.setMobile(userInfo.contact);
					baseInfo.setEmail(userInfo.mail);
					baseInfo.setSex(userInfo.sex);
					// Cache time is seconds since the epoch, truncated to an int.
					baseInfo.setCacheTime((int) (System.currentTimeMillis() / 1000));

					strAvatar = userInfo.avatar;
					setData(baseInfo);
					// This field shows the note, while the name goes to tvRealName through
					// setData().
					tvUserName.setText(userInfo.note);
				}
			} else {
				showToast("获取个人信息失败");
				Log.w("获取个人信息失败. status_code:" + response.statusCode);
			}
			break;
		}
	
	}

	private void setData(BaseUserInfo baseInfo) {
		// getLogo() is treated as a path and appended to the file server's address.
		ImageLoadUtil.loadImage(ivUserIcon, SharedPreferenceConstants.getFileServer()+baseInfo.getLogo(), ImageStyle.USER_MEMBER);
		tvRealName.setText(baseInfo.getName());
		// 1 shows male, 2 shows female, and any other value shows unknown.
		switch (baseInfo.getSex()) {
		case 1:
			tvSex.setText("男");
			break;
		case 2:
			tvSex.setText("女");
			break;

		default:
			tvSex.setText("未知");
			break;
		}
		
		tvUserTel.setText(baseInfo.getMobile());
		tvUserMail.setText(baseInfo.getEmail());		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
