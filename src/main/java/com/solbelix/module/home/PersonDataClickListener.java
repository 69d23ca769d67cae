/*
 * Opens ChangePersondataActivity from the home screen with no extras; the clicked view is not
 * used.
 */
package com.solbelix.module.home;

import android.content.Intent;
import android.view.View;

import com.solbelix.module.setting.ChangePersondataActivity;

final class PersonDataClickListener implements View.OnClickListener {
	
	final HomeActivity activity;
	
	PersonDataClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, ChangePersondataActivity.class);
		activity.startActivity(intent);
	}
}
