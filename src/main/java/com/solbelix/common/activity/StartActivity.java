/*
 * Splash screen. Each launch clears the held user's key. If the activity is not its task's root,
 * it closes at once. Otherwise decide() picks a destination and a 3-second fade-in plays. When the
 * animation ends, start() opens that destination. On first use, decide() marks the flag and jumps
 * straight to GuideActivity, returning -1 so that start() does nothing.
 */
package com.solbelix.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.widget.Toast;

import com.solbelix.BaseActivity;
import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.common.cbo.UserInfo;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.common.utils.StringTools;
import com.solbelix.core.NetworkUtil;

public class StartActivity extends BaseActivity {
	private String strAccount;
	private String strPassword;
	private String strUsername;
	private String uid;
	private int startActivityCode;

	/**
	 * Codes: -1 means the guide was already launched; 1 means account and password are present
	 * (BossActivity); 2 means account, uid and username are present without a password
	 * (LoginAgainActivity); 0 covers everything else (LoginActivity). For example, account "x"
	 * with an empty password and username "y" yields 2.
	 */
	private int decide() {
		int result = 0;
		if (SharedPreferenceConstants.getFristUse()) {
			// The flag is cleared before launching, so the guide appears only once.
			SharedPreferenceConstants.setFristUse(false);
			startActivity(GuideActivity.class);
			finish();
			result = -1;
		} else {
			UserInfo userInfo = UserDataHolder.getUserInfo();
			uid = String.valueOf(userInfo.getUid());
			strUsername = userInfo.getUname();
			strAccount = userInfo.getAccout();
			strPassword = userInfo.getPassword();
			if (!StringTools.isEmpty(strAccount)
					&& !StringTools.isEmpty(strPassword)) {
				result = 1;
			} else if (!StringTools.isEmpty(strAccount)
					&& !StringTools.isEmpty(uid)&& !StringTools.isEmpty(strUsername)) {
				result = 2;
			} else {
				result = 0;
			}
		}
		return result;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_start);
		// Runs before the task-root check, so the key is cleared even when this activity exits
		// immediately.
		UserDataHolder.getUserInfo().setKey("");
		// When started on top of an existing task, the activity closes without deciding or
		// navigating.
		if (!isTaskRoot()) {
			finish();
			return;
		} else {
			startActivityCode = decide();
			// Fades from half to full opacity over 3000 ms; the end of this animation triggers
			// start().
			AlphaAnimation animation = new AlphaAnimation(0.5F, 1F);
			animation.setDuration(3000);
			findViewById(R.id.activity_start_root).startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					start();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
		}
	}

	/**
	 * 启动由decide()判断的Activity,配合decide()
	 */
	public void start() {
		// On -1, decide() already started the guide and finished this activity.
		if (startActivityCode != -1) {
			// The network check only warns; the chosen screen still opens.
			if (!NetworkUtil.isNetworkAvailable(this)) {
				Toast.makeText(getApplicationContext(), "网络异常,请检查网络",
						Toast.LENGTH_LONG).show();
			}
			
			Intent intent = new Intent();
			switch (startActivityCode) {
			case 0:
				intent.setClass(this, LoginActivity.class);
				break;
			case 1:
				intent.setClass(this, BossActivity.class);
				break;
			case 2:
				intent.setClass(this, LoginAgainActivity.class);
				break;

			default:
				break;
			}

			startActivity(intent);
			finish();
		}
	}

}
