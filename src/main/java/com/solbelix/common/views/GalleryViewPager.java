/*
 * A ViewPager that lets the current TouchImageView keep drags while it cannot page and hands them
 * to the pager otherwise. Both touch handlers get a drag offset from handleMotionEvent, then defer
 * to ViewPager only when mCurrentView.pagerCanScroll() is true or the image sits at an edge and
 * the drag heads past it. mCurrentView must be set before any touch arrives.
 */
package com.solbelix.common.views;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GalleryViewPager extends ViewPager {
	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must point at the page currently shown; both touch handlers dereference it on every event.
	 */
	public TouchImageView mCurrentView;

	/**
	 * 自定义图库控件
	 * 用于处理图库中对图片的切换、缩放、拖动操作
	 * 一个图片的事件流如下：down--->move--->up
	 * 在图库中通过监控事件流来判断是否对图片进行操作
	 * 在图片放大的时候，ViewPager不需要对事件做处理
	 * 而在图片未放大的时候，ViewPager需要对图片拖动超过两边时调用切换
	 */
	PointF last;	// 用于保存事件流的上一个点触摸的坐标
	// 该方法用于处理事件分发(down、move、up)产生的流事件
	private float[] handleMotionEvent(MotionEvent ev) {
		// Stays null for down, pointer-up and other actions; move and up measure from the point
		// saved at the last down, so down at x=100 then move to x=60 gives offset[0] = -40.
		float[] offset = null;
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Only the first pointer is tracked.
			last = new PointF(ev.getX(0), ev.getY(0));
			break;
		case MotionEvent.ACTION_POINTER_UP:		// 多点触摸的事件处理
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			PointF cur = new PointF(ev.getX(0), ev.getY(0));
			offset = new float[] { cur.x - last.x, cur.y - last.y };
			break;
		default:
			break;
		}
		return offset;
	}

	/**
	 * 处理事件分发
	 * 拦截
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// On up the pager always sees the event, whatever the branches below return, so it can
		// finish a drag it began.
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onInterceptTouchEvent(ev);
		}

		float[] offset = handleMotionEvent(ev);
		// Right edge with a leftward offset, or left edge with a rightward one, goes to the pager
		// so it can turn the page.
		if (mCurrentView.pagerCanScroll())
			return super.onInterceptTouchEvent(ev);
		else if (offset != null && mCurrentView.onRightSide && offset[0] < 0)
			return super.onInterceptTouchEvent(ev);
		else if (offset != null && mCurrentView.onLeftSide && offset[0] > 0)
			return super.onInterceptTouchEvent(ev);
		else if (offset == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide))
			return super.onInterceptTouchEvent(ev);
		else
			return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onTouchEvent(ev);
		}
		float[] offset = handleMotionEvent(ev);

		if (mCurrentView.pagerCanScroll()) {
			return super.onTouchEvent(ev);
		} else if (offset != null && mCurrentView.onRightSide && offset[0] < 0) {
			// 位于右边界且继续往左滑动，交给ViewPager处理
			return super.onTouchEvent(ev);
		} else if (offset != null && mCurrentView.onLeftSide && offset[0] > 0) {
			// 位于左边界且继续往右滑动，交给ViewPager处理
			return super.onTouchEvent(ev);
		} else if (offset == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
			// A null offset still reaches the pager at either edge, so it receives the down that
			// starts a later page turn.
			return super.onTouchEvent(ev);
		} else {
			// Returning false leaves the drag to the image for panning.
			return false;
		}

	}

}
