/*
 * When run, it checks whether the activity has received the user's data; if not, it closes the
 * loading indicator, shows a long toast asking for a refresh and logs out with a dialog asking to
 * log in again. It does nothing once receivedUser is true.
 */
package com.solbelix.module.home;

import android.widget.Toast;

import com.solbelix.common.utils.UIHelp;

final class UserLoadFailedRunnable implements Runnable {
	
	final HomeActivity activity;
	
	UserLoadFailedRunnable(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		if (activity.receivedUser == false) {
			UIHelp.closeLoading();
			Toast.makeText(activity, "拉取用户资料失败，请重新刷新", Toast.LENGTH_LONG).show();
			activity.logoutWithDialog("拉取用户资料失败，请重新登陆");
		}
	}
}
