package com.solbelix.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.solbelix.BaseActivity;
import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.common.utils.SharedPreferenceUtil;
import com.solbelix.common.utils.UIHelp;

/**
 * 设置：个人资料、新消息声音和振动、修改密码、退出登录
 *
 */
public class SettingActivity extends BaseActivity {

	private CheckBox voiceCheck;
	private CheckBox shakeCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setHeadView(1, "返回", "设置", 0, "");

		// 声音和振动开关显示 UserSetting 中保存的状态
		voiceCheck = (CheckBox) findViewById(R.id.setting_voice_notifi);
		shakeCheck = (CheckBox) findViewById(R.id.setting_shake_notifi);
		voiceCheck.setChecked(UserDataHolder.getUserSetting().isMusic());
		shakeCheck.setChecked(UserDataHolder.getUserSetting().isShake());

		setOnClickListener(R.id.setting_information, R.id.setting_voice_notifi,
				R.id.setting_shake_notifi, R.id.setting_password, R.id.setting_exit);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.setting_information:
			// 个人资料
			startActivity(ChangePersondataActivity.class);
			break;
		case R.id.setting_voice_notifi:
			// 新消息声音，保存在 UserSetting 读取的键下
			SharedPreferenceUtil.getInstance(app).putBoolean(
					SharedPreferenceConstants.SETTING_VOICE_NOTIFI, voiceCheck.isChecked());
			break;
		case R.id.setting_shake_notifi:
			// 新消息振动
			SharedPreferenceUtil.getInstance(app).putBoolean(
					SharedPreferenceConstants.SETTING_SHAKE_NOTIFI, shakeCheck.isChecked());
			break;
		case R.id.setting_password:
			// 修改密码
			startActivity(ChangePasswordActivity.class);
			break;
		case R.id.setting_exit:
			// 退出登录
			UIHelp.showConfirmDialog(this, "确定要退出当前账号吗？", new LogoutConfirmListener(this));
			break;
		default:
			break;
		}
	}
}
