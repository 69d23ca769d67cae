/*
 * Handles messages 88 and 89 by hiding the notice row or the homework row, together with its
 * divider and badge, through static views held on HomeActivity; every other message code is passed
 * straight to the base handler.
 */
package com.solbelix.module.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * The no-argument Handler constructor binds to the looper of the thread that creates it, so it has
 * to be created on the UI thread for these view changes to be allowed.
 */
final class HomeHandler extends Handler {
	@Override
    public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 88: {
			HomeActivity.noticeLayout.setVisibility(View.GONE);
			HomeActivity.noticeDivider.setVisibility(View.GONE);
			HomeActivity.noticeBadge.setVisibility(View.INVISIBLE);
			break;
		}
		case 89: {
			HomeActivity.homeworkLayout.setVisibility(View.GONE);
			HomeActivity.homeworkDivider.setVisibility(View.GONE);
			HomeActivity.homeworkBadge.setVisibility(View.INVISIBLE);
			break;
		}
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
