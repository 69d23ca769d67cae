/*
 * Reuses LoginActivity's checks, request and reply handling and replaces only the layout. The
 * account, name and avatar come from the saved user info, so only the password needs typing.
 * "Switch account" opens the full login screen and finishes this one.
 */
package com.solbelix.common.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.common.cbo.UserInfo;
import com.solbelix.common.utils.ImageLoadUtil;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.common.utils.StringTools;

/**
 * 重新登录页面。显示记住的账号、姓名和头像,只需输入密码;
 * 登录流程与LoginActivity相同,"切换账号"回到LoginActivity。
 */
public class LoginAgainActivity extends LoginActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_login_again);
		UserInfo userInfo = UserDataHolder.getUserInfo();
		accountText = (TextView) findViewById(R.id.login_account);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		accountText.setText(userInfo.getAccout());
		((TextView) findViewById(R.id.login_again_name)).setText(userInfo.getUname());
		// The avatar loads only when a logo path is saved, appended to the file server address.
		// Without a logo, the layout's own image stays.
		if (!StringTools.isEmpty(userInfo.getLogo())) {
			ImageLoadUtil.loadRoundImage((ImageView) findViewById(R.id.login_avatar_iv),
					SharedPreferenceConstants.getFileServer() + userInfo.getLogo(), R.drawable.ic_person_default);
		}
		setOnClickListener(R.id.login_login, R.id.clearPassword, R.id.login_switch_account);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_switch_account:
			startActivity(LoginActivity.class);
			finish();
			break;
		default:
			// Login and clear-password clicks fall through to LoginActivity.onClick. The
			// clearAccount id is not registered here.
			super.onClick(v);
			break;
		}
	}
}
