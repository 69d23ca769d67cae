/*
 * Hosts the chat history and contact screens as two pages of a LimitViewPager. Each page is the
 * decor view of an activity started inside a LocalActivityManager. The tabs switch the page and
 * swap the tab bar background; choosing the contact tab also sends a friend-list request.
 * Lifecycle callbacks are passed on to the LocalActivityManager, so the embedded activities are
 * resumed, paused, stopped and destroyed along with this one.
 */
package com.solbelix.module.chat;

import android.app.LocalActivityManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbelix.BaseActivity;
import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.common.views.LimitViewPager;
import com.solbelix.protocol.GetFriendListReq;

import java.util.ArrayList;

public class ChatMainActivity extends BaseActivity {
	LocalActivityManager localActivityManager = null;
	private View historyView = null;
	private View contactView = null;
	private TextView historyTab;
	private TextView contactTab;
	private LimitViewPager pager;
	LinearLayout tabBar;
	ArrayList pageViews;
	int screenWidth;
	int currentPage = 0;
	int previousPage = 0;
	/**
	 * The index matches the page position: 0 is the history list, 1 the contacts.
	 */
	Class[] tabActivities = { ChatHistoryListActivity.class,
			ContactActivity.class };

	// Returns the page view, starting the tab's activity when no view is cached
	static View getPageView(ChatMainActivity activity, int position) {
		View view = (View) activity.pageViews.get(position);
		if (view == null) {
			Intent intent = new Intent(activity, activity.tabActivities[position]);
			view = activity.localActivityManager.startActivity(String.valueOf(position), intent).getDecorView();
		}
		return view;
	}

	@Override
	protected void clearNotify() {
		// The notification manager is fetched on first use; only notification id 931011 is
		// cancelled.
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		notificationManager.cancel(931011);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tab_history:
			// Broadcasts the action that ChatHistoryListActivity registers its receiver for, so
			// the history list can refresh before it is shown.
			this.sendBroadcast(new Intent(
					"com.solbelix.action.refreshHistoryChatList"));
			pager.setCurrentItem(0);
			tabBar.setBackgroundResource(R.drawable.bg_mid_left_select);
			break;
		case R.id.tab_contact:
			pager.setCurrentItem(1);
			tabBar.setBackgroundResource(R.drawable.bg_mid_right_select);
			// The friend-list request, with the user's uid and kid id, is sent every time the
			// contact tab is chosen.
			GetFriendListReq req = new GetFriendListReq();
			req.uid = UserDataHolder.getUserInfo().getUid();
			req.kidId = UserDataHolder.getUserInfo().getKidId();
			app.sendMessage(req, 0x1F04);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_chat);

		// The manager is created and given the saved state before any page activity is started in
		// it.
		localActivityManager = new LocalActivityManager(this, true);
		localActivityManager.dispatchCreate(savedInstanceState);
		tabBar = (LinearLayout) findViewById(R.id.tabBar);
		historyTab = (TextView) findViewById(R.id.tab_history);
		contactTab = (TextView) findViewById(R.id.tab_contact);
		pager = (LimitViewPager) findViewById(R.id.viewpager);
		historyTab.setOnClickListener(this);
		contactTab.setOnClickListener(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		pageViews = new ArrayList();
		// Both views are still null here, so each list entry starts null and getPageView starts
		// the tab's activity when the page is first needed.
		pageViews.add(historyView);
		pageViews.add(contactView);
		pager.setAdapter(new MainPagerAdapter(this));
		pager.setOnPageChangeListener(new MainPageChangeListener(this));
		initNetSituation();
	}

	@Override
	public void onReceiveMessage(Intent intent) {
		super.onReceiveMessage(intent);
		int type = intent.getIntExtra("uri", 0);
		int status = intent.getIntExtra("status", -1);
		setNetSituation(status);
		// These three uri values send the pager back to the history page and its tab background.
		if (type == 0x4301 || type == 0x4701 || type == 0x4901) {
			pager.setCurrentItem(0);
			tabBar.setBackgroundResource(R.drawable.bg_mid_left_select);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		localActivityManager.dispatchResume();
		// Runs on every resume, so the notification is removed each time the screen comes back.
		clearNotify();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing() tells the embedded activities whether this pause is part of the host
		// finishing.
		localActivityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		localActivityManager.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		localActivityManager.dispatchDestroy(isFinishing());
	}

}
