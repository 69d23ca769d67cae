/*
 * Subclasses ViewPager only to switch off its touch handling; both constructors forward unchanged.
 */
package com.solbelix.common.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能滑动翻页的 ViewPager，只由代码切换页面
 */
public class LimitViewPager extends ViewPager {

	public LimitViewPager(Context context) {
		super(context);
	}

	public LimitViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returning false from both hooks means a swipe never starts a drag, while touches still reach
	 * the child pages normally.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
