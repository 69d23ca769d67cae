package com.solbelix.module.home;

import android.view.View;

import com.solbelix.UserDataHolder;

final class RefreshClickListener implements View.OnClickListener {
	
	final HomeActivity activity;
	
	RefreshClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		HomeActivity.requestHomeData(activity);
		HomeActivity.requestPickupRecord(activity, UserDataHolder.getUserInfo()
				.getUid());
	}
}
