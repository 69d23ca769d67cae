package com.solbelix.module.home;

import android.view.View;

import com.solbelix.UserDataHolder;

/**
 * The refresh button and the pull on the home scroll view both reload the home data. The pull
 * arrives on RefreshTask's worker thread, so it is passed on to the UI thread.
 */
final class RefreshClickListener implements View.OnClickListener, RefreshListener {
	
	final HomeActivity activity;
	
	RefreshClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.requestHomeData();
		activity.requestUserInfo(UserDataHolder.getUserInfo()
				.getUid());
	}

	@Override
	public final void onRefresh() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onClick(null);
			}
		});
	}
}
