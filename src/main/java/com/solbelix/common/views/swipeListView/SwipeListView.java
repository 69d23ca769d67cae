/*
 * Extends ListView to sort each touch gesture into a horizontal swipe, a vertical scroll, or a tap
 * on one enabled row, and reports it to a SwipeListViewLisener. On press, onTouchEvent records the
 * start point and finds the row under the finger. During moves, checkInMoving changes touchState
 * once motion passes the paging touch slop. On release, the distance from the press and the fling
 * velocity decide which callback fires. An inner scroll listener reports the first touch scroll
 * and resets touchState when the list settles, so touch handling and scroll callbacks share that
 * state.
 */
package com.solbelix.common.views.swipeListView;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

public class SwipeListView extends ListView {

	/**
	 * Obtained lazily on the first event of a gesture, then recycled and nulled on ACTION_UP, so
	 * each gesture after a release starts with a fresh tracker.
	 */
	private VelocityTracker tracker;
	private Rect rect = new Rect();
	private View itemView;
	/**
	 * Adapter position of the enabled row hit on press; -1 means no row was hit, which suppresses
	 * onItemClick on release.
	 */
	private int itemPosition = -1;
	/**
	 * Pixels per second. A release this fast counts as a swipe even inside the slop; for example
	 * xVelocity -600 gives -600 + 500 < 0, a left swipe.
	 */
	private static final int MIN_FLING_VEL = 500;
	private int maxVelocity;
	SwipeListViewLisener swipeLisener;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING_X = 1;
	private static final int TOUCH_STATE_SCROLLING_Y = 2;
	private float lastMotionY;
	private float lastMotionX;
	private float downMotionX;
	private int touchSlop;
	/**
	 * Set by checkInMoving during moves and read on ACTION_UP. It returns to REST on up, on
	 * cancel, or when the list scroll settles.
	 */
	int touchState = TOUCH_STATE_REST;

	/**
	 * Last scroll state seen by SwipeScrollListener, so onFirstScrolling fires once per touch
	 * scroll rather than on every state change.
	 */
	int state = OnScrollListener.SCROLL_STATE_IDLE;

	public SwipeListView(Context context) {
		super(context);
		init(context);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SwipeListViewLisener getSwipeLisener() {
		return swipeLisener;
	}

	private void init(Context context) {
		final ViewConfiguration configuration = ViewConfiguration
				.get(context);
		// Paging slop is the distance in pixels that motion must exceed before a move counts as
		// horizontal or vertical.
		touchSlop = ViewConfigurationCompat
				.getScaledPagingTouchSlop(configuration);
		maxVelocity = configuration.getScaledMaximumFlingVelocity();
		// This listener is what resets touchState after scrolling; replacing it with another
		// setOnScrollListener call would drop that reset.
		this.setOnScrollListener(new SwipeScrollListener(this));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (tracker == null) {
			tracker = VelocityTracker.obtain();
		}
		tracker.addMovement(ev);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			downMotionX = lastMotionX;
			lastMotionY = ev.getY();

			// Converts the raw screen point into list coordinates, then tests each visible child's
			// hit rect. Rows the adapter reports as disabled, or with a negative view type, are
			// skipped.
			int count = getChildCount();
			int[] listViewCoords = new int[2];
			getLocationOnScreen(listViewCoords);
			int x = (int) ev.getRawX() - listViewCoords[0];
			int y = (int) ev.getRawY() - listViewCoords[1];
			View child;
			for (int i = 0; i < count; i++) {
				child = getChildAt(i);
				child.getHitRect(rect);
				int childPosition = this.getPositionForView(child);
				boolean isItemEnabled = getAdapter().isEnabled(childPosition)
						&& (getAdapter().getItemViewType(childPosition) >= 0);

				if (isItemEnabled) {

					// If several rects held the point, the last one wins. When nothing is hit,
					// itemView keeps its old value and only itemPosition guards the click.
					if (rect.contains(x, y)) {
						itemView = child;
						itemPosition = childPosition;
					}
				}
			}

			break;
		case MotionEvent.ACTION_UP:


			// checkInMoving moves lastMotionX along, so the swipe is measured from the press
			float dx = ev.getX() - downMotionX;
			float dy = ev.getY() - lastMotionY;
			// Units of 1000 give pixels per second, capped at the system maximum fling velocity.
			tracker.computeCurrentVelocity(1000, maxVelocity);
			float xVelocity = tracker.getXVelocity();

			// Released before the branches run, so the next ACTION_DOWN obtains a new tracker.
			tracker.recycle();
			tracker = null;
			// Swipes need SCROLLING_X, meaning the last move that crossed the slop was horizontal.
			// Left is tested first, so with slop 16 a dx of -40 fires onLeftSliding even when
			// velocity is positive.
			if ((dx < -touchSlop || xVelocity + MIN_FLING_VEL < 0)
					&& touchState == TOUCH_STATE_SCROLLING_X) {
				touchState = TOUCH_STATE_SCROLLING_X;
				if (swipeLisener != null) {
					swipeLisener.onLeftSliding(itemPosition, itemView);
				}
			} else if ((dx > touchSlop || xVelocity - MIN_FLING_VEL > 0)
					&& touchState == TOUCH_STATE_SCROLLING_X) {
				touchState = TOUCH_STATE_SCROLLING_X;
				if (swipeLisener != null) {
					swipeLisener.onRightSliding(itemPosition, itemView);
				}
			} else if (touchState == TOUCH_STATE_REST) {
				if (swipeLisener != null && itemPosition != -1) {
					swipeLisener.onItemClick(itemPosition, itemView);
				}
			}

			// Clearing itemPosition here means a later release with no row hit on its own press
			// cannot fire onItemClick for this row.
			touchState = TOUCH_STATE_REST;
			itemPosition = -1;

			break;
		case MotionEvent.ACTION_MOVE:
			checkInMoving(ev.getX(), ev.getY());
			// Horizontal and undecided moves are consumed without reaching ListView, so the list
			// does not scroll during a swipe. Only vertical moves go to the superclass.
			if (touchState == TOUCH_STATE_SCROLLING_Y) {
				return super.onTouchEvent(ev);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			touchState = TOUCH_STATE_REST;
			itemPosition = -1;
			break;
		}

		return super.onTouchEvent(ev);
	}

	/**
	 * Measures from the last anchor, not from the press. When an axis passes the slop, it sets
	 * touchState and moves the anchor here. If both axes pass in one event, the vertical check
	 * runs second and wins; with slop 16, moves of 20 in x and 30 in y give SCROLLING_Y.
	 */
	private void checkInMoving(float x, float y) {
		int xDiff = (int) Math.abs(x - lastMotionX);
		int yDiff = (int) Math.abs(y - lastMotionY);
		boolean xMoved = xDiff > touchSlop;
		boolean yMoved = yDiff > touchSlop;

		if (xMoved) {
			touchState = TOUCH_STATE_SCROLLING_X;
			lastMotionX = x;
			lastMotionY = y;
		}

		if (yMoved) {
			touchState = TOUCH_STATE_SCROLLING_Y;
			lastMotionX = x;
			lastMotionY = y;
		}
	}

	private void setItemPosition(int itemPosition) {
		this.itemPosition = itemPosition;
	}

	private void setItemView(View itemView) {
		this.itemView = itemView;
	}

	public void setSwipeLisener(SwipeListViewLisener swipeLisener) {
		this.swipeLisener = swipeLisener;
	}

	/**
	 * Entering a touch scroll fires onFirstScrolling once. Any state other than touch scroll or
	 * fling returns both state and touchState to rest.
	 */
	class SwipeScrollListener implements OnScrollListener {
		final SwipeListView swipeListView;

		SwipeScrollListener(SwipeListView owner) {
			swipeListView = owner;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
					&& swipeListView.state != OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				swipeListView.state = OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
				if (swipeLisener != null) {
					swipeLisener.onFirstScrolling();
				}
			}

			if (scrollState != OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
					&& scrollState != OnScrollListener.SCROLL_STATE_FLING) {
				swipeListView.state = OnScrollListener.SCROLL_STATE_IDLE;
				swipeListView.touchState = TOUCH_STATE_REST;
			}
		}

	}

}
