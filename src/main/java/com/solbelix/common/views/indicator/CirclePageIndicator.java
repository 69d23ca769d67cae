/*
 * Draws one dot per ViewPager page with the current page filled, and watches the pager's scroll
 * events to detect a drag at the last page that never moves back. setViewPager must be called
 * before anything is drawn, because it registers this view as the pager's page-change listener and
 * sets currentPage. onPageSelected then keeps the filled dot in step.
 */
package com.solbelix.common.views.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 的圆点指示器；在最后一页继续向后滑动时通知 LastPageSlidingListener
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	/**
	 * 在最后一页继续滑动的回调
	 */
	public interface LastPageSlidingListener {
		void onLastPageSlidding();
	}

	private ViewPager viewPager;
	private LastPageSlidingListener lastPageSlidingListener;
	private int currentPage;
	private int scrollState = ViewPager.SCROLL_STATE_IDLE;
	/** 本次拖动是否离开了最后一页 */
	private boolean leftLastPage;
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * context.getResources().getDisplayMetrics().density;
		pagePaint.setColor(Color.LTGRAY);
		fillPaint.setColor(Color.DKGRAY);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// setOnPageChangeListener holds a single listener, so this replaces any listener set
		// earlier on the pager.
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	public void setLastPageSlidingListener(LastPageSlidingListener listener) {
		lastPageSlidingListener = listener;
	}

	private int getPageCount() {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return 0;
		}
		return viewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 1);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		float gap = radius * 3;
		// Centers the row of dots. With width 200, radius 4 (gap 12) and 4 pages, left is (200 -
		// 36) / 2 = 82, giving centers 82, 94, 106 and 118.
		float left = (getWidth() - gap * (count - 1)) / 2f;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * gap, cy, radius, i == currentPage ? fillPaint : pagePaint);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// A new drag resets the flag. The callback fires only when IDLE directly follows DRAGGING,
		// so a drag that goes through SETTLING to another page never counts.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			leftLastPage = false;
		} else if (state == ViewPager.SCROLL_STATE_IDLE
				&& scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
			// 从最后一页拖动后又停在最后一页：是在向后滑
			if (!leftLastPage && currentPage == getPageCount() - 1
					&& lastPageSlidingListener != null) {
				lastPageSlidingListener.onLastPageSlidding();
			}
		}
		scrollState = state;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Any offset reported for a page before the last one marks the drag as having left it. At
		// the last page, position equals count - 1, so pulling further keeps leftLastPage false.
		if (position < getPageCount() - 1) {
			leftLastPage = true;
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}
}
