/*
 * Turns a ViewPager into a carousel that advances every five seconds between showAuto and
 * stopAuto. A background executor computes the next index into currentItem and posts a message,
 * and the handler then calls setCurrentItem on the thread that built the view.
 */
package com.solbelix.common.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * @Description:广告页滚动栏
 */
public class ScrollViewPage extends ViewPager {
	private ScheduledExecutorService executor;
	// 图片索引
	int currentItem = 0;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setCurrentItem(currentItem);
		}
	};

	public ScrollViewPage(Context context) {
		super(context);
	}

	public ScrollViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			((ViewGroup)getParent()).requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			((ViewGroup)getParent()).requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.onTouchEvent(event);
	}

	public void showAuto() {
		executor = Executors.newSingleThreadScheduledExecutor();
		executor.scheduleWithFixedDelay(new ShowTask(), 5, 5, TimeUnit.SECONDS);
	}

	public void stopAuto() {
		if (executor != null) {
			executor.shutdown();
		}
	}

	// 定时切换到下一页
	class ShowTask implements Runnable {

		@Override
		public void run() {
			if (getAdapter() != null) {
				// Wraps to the first page: with 3 pages on index 2, (2 + 1) % 3 gives 0.
				currentItem = (getCurrentItem() + 1) % getAdapter().getCount();
				handler.obtainMessage().sendToTarget();
			}
		}
	}
}
