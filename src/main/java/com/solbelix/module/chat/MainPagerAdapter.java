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
	public void destroyItem(View container, int position, Object object) {
		((LimitViewPager) container).removeView(ChatMainActivity.getPageView(activity, position));
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		return activity.pageViews.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = ChatMainActivity.getPageView(activity, position);
		((LimitViewPager) container).addView(view);
		view.setFocusable(true);
		view.requestFocus();
		view.setFocusableInTouchMode(true);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
