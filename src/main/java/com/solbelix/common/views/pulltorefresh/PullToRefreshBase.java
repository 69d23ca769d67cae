/*
 * Stacks a header TextView, the refreshable child and a footer TextView vertically, with both bars
 * at zero height until a pull. onInterceptTouchEvent uses the finger's vertical travel and the
 * subclass's edge checks to decide whether a pull has started. onTouchEvent then grows the
 * matching bar and starts a refresh on release past the threshold. onRefreshComplete must be
 * called to collapse the bars and accept new pulls.
 */
package com.solbelix.common.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉/上拉刷新的容器：上方、下方各一个提示栏，中间是可刷新的 View
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * 可刷新的方向
	 */
	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean showHeader() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooter() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/**
	 * 下拉、上拉刷新的回调
	 */
	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * 提示栏的文字
	 */
	public static interface ILoadingLayout {
		void setLastUpdatedLabel(CharSequence label);
	}

	/**
	 * Bar height grows at half the finger's travel.
	 */
	private static final float FRICTION = 2.0f;

	private T refreshableView;
	private TextView headerView;
	private TextView footerView;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> refreshListener;
	private boolean refreshing = false;
	private CharSequence lastUpdatedLabel;

	private final int touchSlop;
	private final int refreshHeight;
	private float initialY;
	private boolean beingDragged = false;
	/** 本次拖动是否从顶部下拉 */
	private boolean pullFromStart = true;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Pull distance, after friction, that triggers a refresh: 60 density-independent pixels,
		// for example 120 px at density 2.
		refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

		headerView = createLoadingView(context);
		addView(headerView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0));
		// Called from the constructor, so subclass implementations run before the subclass's own
		// fields are initialized.
		refreshableView = createRefreshableView(context, attrs);
		// Weight 1 with height 0 gives the child all the space the bars do not use.
		addView(refreshableView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1.0f));
		footerView = createLoadingView(context);
		addView(footerView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0));
	}

	private TextView createLoadingView(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		return view;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新的 View 是否已在顶部 */
	protected abstract boolean isReadyForPullStart();

	/** 可刷新的 View 是否已在底部 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		refreshListener = listener;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		// Each call returns a new proxy, but all of them write the same lastUpdatedLabel, which
		// startRefresh appends below the loading text.
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				lastUpdatedLabel = label;
			}
		};
	}

	/**
	 * 刷新结束，收起提示栏
	 */
	public final void onRefreshComplete() {
		refreshing = false;
		setLoadingHeight(headerView, 0);
		setLoadingHeight(footerView, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While refreshing, or in DISABLED mode, touches pass straight to the child.
		if (refreshing || (!mode.showHeader() && !mode.showFooter())) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - initialY;
			// A downward move beyond touchSlop counts only if the header is allowed and the child
			// is at its top; the mirror case handles upward pulls at the bottom. Once set,
			// beingDragged stays true until the gesture ends, so the child receives ACTION_CANCEL
			// and later events come to onTouchEvent.
			if (dy > touchSlop && mode.showHeader() && isReadyForPullStart()) {
				beingDragged = true;
				pullFromStart = true;
			} else if (dy < -touchSlop && mode.showFooter() && isReadyForPullEnd()) {
				beingDragged = true;
				pullFromStart = false;
			}
			break;
		default:
			break;
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!beingDragged) {
			return false;
		}
		// Example at density 2: refreshHeight is 120, so a finger 250 px from initialY gives
		// distance 125. The bar shows the release text, and lifting the finger starts a refresh.
		int distance = (int) (Math.abs(event.getY() - initialY) / FRICTION);
		TextView view = pullFromStart ? headerView : footerView;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			setLoadingHeight(view, distance);
			view.setText(distance >= refreshHeight ? "松开刷新" : (pullFromStart ? "下拉刷新" : "上拉加载更多"));
			return true;
		case MotionEvent.ACTION_UP:
		// A cancel is handled like a release, so a cancelled gesture past the threshold still
		// refreshes.
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			if (distance >= refreshHeight) {
				startRefresh(view);
			} else {
				setLoadingHeight(view, 0);
			}
			return true;
		default:
			return true;
		}
	}

	private void startRefresh(TextView view) {
		// Setting refreshing first stops onInterceptTouchEvent from starting another pull until
		// onRefreshComplete clears it.
		refreshing = true;
		setLoadingHeight(view, refreshHeight);
		view.setText(lastUpdatedLabel != null ? "正在加载...\n" + lastUpdatedLabel : "正在加载...");
		if (refreshListener != null) {
			if (pullFromStart) {
				refreshListener.onPullDownToRefresh(this);
			} else {
				refreshListener.onPullUpToRefresh(this);
			}
		}
	}

	private void setLoadingHeight(View view, int height) {
		// Assumes LinearLayout params, which the constructor gave both bars.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		lp.height = height;
		view.setLayoutParams(lp);
	}
}
