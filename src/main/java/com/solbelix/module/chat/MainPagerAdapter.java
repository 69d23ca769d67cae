package com.solbelix.module.chat;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.solbelix.common.views.LimitViewPager;

final class MainPagerAdapter extends PagerAdapter {
	final ChatMainActivity activity;

	MainPagerAdapter(ChatMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((LimitViewPager) arg0).removeView(ChatMainActivity.getPageView(activity, arg1));
	}

	@Override
	public void finishUpdate(View arg0) {

	}

	@Override
	public int getCount() {
		return activity.pageViews.size();
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		View view = ChatMainActivity.getPageView(activity, arg1);
		((LimitViewPager) arg0).addView(view);
		view.setFocusable(true);
		view.requestFocus();
		view.setFocusableInTouchMode(true);
		return view;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}
}
