/*
 * Checks the typed account and password, sends a login request, and waits for the matching reply
 * in onReceiveMessage. The account and plain password are kept from login until the reply, so they
 * can be stored on success; a null loginAccount means no login is pending. On success it replaces
 * the saved user if the account changed, stores the uid, account, password and key, asks for the
 * basic user info, and opens the main tabs.
 */
package com.solbelix.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solbelix.BaseActivity;
import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.common.cbo.UserInfo;
import com.solbelix.common.utils.StringTools;
import com.solbelix.common.utils.UIHelp;
import com.solbelix.protocol.LoginReq;
import com.solbelix.protocol.LoginRsp;

/**
 * 登录页面。账号和密码都填写后发送LoginReq(密码两次md5),
 * 登录返回769且result为0时保存用户信息并进入BossActivity。
 */
public class LoginActivity extends BaseActivity {
	protected TextView accountText;
	protected EditText passwordEdit;
	/** 已发送登录请求的账号和明文密码,收到登录返回时保存 */
	private String loginAccount;
	private String loginPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initNetSituationLogin();
		// 被踢下线或资料错误退出时,显示原因
		if (getIntent().getBooleanExtra("Dialog", false)) {
			String info = getIntent().getStringExtra("DialogInfo");
			showDialog(StringTools.isEmpty(info) ? "您已在别处登录" : info);
		}
	}

	protected void initView() {
		setContentView(R.layout.activity_login);
		// The field is cast to EditText but stored as a TextView, so a subclass can bind a plain
		// TextView to the same field.
		accountText = (EditText) findViewById(R.id.login_account);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		accountText.setText(UserDataHolder.getUserInfo().getAccout());
		setOnClickListener(R.id.login_login, R.id.clearAccount, R.id.clearPassword);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_login:
			String account = accountText.getText().toString().trim();
			// Both fields are trimmed, so spaces around the password are neither hashed nor saved.
			String password = passwordEdit.getText().toString().trim();
			if (StringTools.isEmpty(account)) {
				showToast("请输入账号");
				break;
			}
			if (StringTools.isEmpty(password)) {
				showToast("请输入密码");
				break;
			}
			login(account, password);
			break;
		case R.id.clearAccount:
			accountText.setText("");
			break;
		case R.id.clearPassword:
			passwordEdit.setText("");
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	private void login(String account, String password) {
		hideSoftInput();
		loginAccount = account;
		loginPassword = password;
		LoginReq req = new LoginReq();
		req.account = account;
		// The request carries the MD5 of the MD5 of the trimmed password. The plain value stays
		// only in loginPassword until the reply arrives.
		req.password = StringTools.md5(StringTools.md5(password));
		req.version = app.getVersionName();
		UIHelp.showLoading(this, "正在登录...");
		app.sendLogin(req);
	}

	@Override
	public void onReceiveMessage(Intent intent) {
		super.onReceiveMessage(intent);
		int uri = intent.getIntExtra("uri", 0);
		// 只处理本页面发出的登录
		if (uri == 769 && loginAccount != null) {
			UIHelp.closeLoading();
			LoginRsp rsp = (LoginRsp) intent.getSerializableExtra(uri + "");
			if (rsp.result == 0) {
				// 换了账号时,清除上一个账号的资料
				if (!loginAccount.equals(UserDataHolder.getUserInfo().getAccout())) {
					UserDataHolder.clearUserInfo();
				}
				UserInfo userInfo = UserDataHolder.getUserInfo();
				// rsp.uid is cast to int, both here and for getBaseUserInfo.
				userInfo.setUid((int) rsp.uid);
				userInfo.setAccout(loginAccount);
				userInfo.setPassword(loginPassword);
				userInfo.setKey(rsp.cookie);
				// 用户名和头像由消息服务收到17921时保存
				getBaseUserInfo((int) rsp.uid);
				startActivityToBossActivity();
				finish();
			} else {
				// Clearing the pending account makes later 769 replies be ignored until the user
				// tries again.
				loginAccount = null;
				showToast("登录失败,账号或密码错误");
			}
		}
	}
}
