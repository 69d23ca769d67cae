/*
 * Pull-to-refresh container that puts a header view above its content. On first layout it hides
 * the header with a negative topMargin equal to the header's height and becomes the touch listener
 * of home_scrollview. While that scroll view sits at its top, onTouch moves the header by half the
 * drag distance and switches status between pull-to-refresh and release-to-refresh. On release it
 * starts RefreshTask or ScrollBackTask, which share status, layoutParams, hiddenMargin and
 * headerView with this class. A later touch ends a refresh through completeRefresh, which saves
 * the time for updateTimeText to show as elapsed time.
 */
package com.solbelix.module.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solbelix.R;

public class RefreshableView extends LinearLayout implements
		android.view.View.OnTouchListener {

	/*正常*/
	final static int STATUS_NORMAL = 3;

	/*准备刷新*/
	final static int STATUS_PULLTOREFRESH = 0;

	/*正提交数据*/
	final static int STATUS_REFRESHING = 2;

	/*弹起就刷新*/
	final static int STATUS_RELEASETOREFRESH = 1;

	/**
	 * Never changed in the code here, so the preference key is always "updated_at-1".
	 */
	private int accountId;
	private ProgressBar progressBar;
	private SharedPreferences prefs;
	RefreshListener refreshListener;
	/**
	 * Minimum drag in pixels before the header starts to follow the finger.
	 */
	private int touchSlop;

	/*当前按照状态*/
	int status;
	private boolean initialized;
	private TextView timeText;
	
	/*用于更新*/
	private long updatedAt;
	/*状态头部*/
	private TextView statusText;
	private ImageView arrowView;
	/*头部移动*/
	ViewGroup.MarginLayoutParams layoutParams;
	/**
	 * Negative header height: topMargin equal to this hides the header, and 0 shows all of it.
	 */
	int hiddenMargin;
	View headerView;
	/**
	 * Whether the scroll view was at its top on the previous touch event; a change from false to
	 * true resets downY.
	 */
	private boolean atTop;
	private float downY;
	private ScrollView scrollView;
	/**
	 * The status last drawn by updateHeader; updateHeader compares against it to skip redraws.
	 */
	private int lastStatus;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.accountId = -1;

		
		/*状态控制*/
		this.status = STATUS_NORMAL;
		
		this.lastStatus = status;
		
		/*位置*/
		this.atTop=true;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
		this.headerView = LayoutInflater.from(context).inflate(
				R.layout.refresh_view_heading, null, true);
		
		/*进度条*/
		this.progressBar = ((ProgressBar) this.headerView
				.findViewById(R.id.progress_bar));
		/*动画*/
		this.arrowView = ((ImageView) this.headerView
				.findViewById(R.id.arrow));
		
		this.statusText = ((TextView) this.headerView
				.findViewById(R.id.status_text));
		this.timeText = ((TextView) this.headerView
				.findViewById(R.id.time_text));
		
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		
		updateTimeText();
		
		setOrientation(VERTICAL);
		// Index 0 places the header above the scroll view in this vertical layout.
		addView(this.headerView, 0);
	}

	/*设置刷新回调，下拉松开后调用*/
	public void setOnRefreshListener(RefreshListener listener) {
		this.refreshListener = listener;
	}

	/*动画每一步之间的停顿*/
	static void sleep(long millis) {
		// Called from the tasks' worker threads; an interrupt is printed and only shortens that
		// pause.
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the current time with commit, which writes before returning, so the next
	 * updateTimeText sees it; ScrollBackTask then hides the header and sets NORMAL again.
	 */
	private void completeRefresh() {
		this.status = STATUS_NORMAL;
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putLong("updated_at" + this.accountId, System.currentTimeMillis()).commit();
		new ScrollBackTask(this).execute(new Void[] { });
	}

	/**
	 * Redraws only when status differs from lastStatus; callers must set lastStatus afterwards.
	 */
	final void updateHeader() {
		// When status has become NORMAL, no branch matches, but the time text is still refreshed.
		if(lastStatus != status){
			if (status == RefreshableView.STATUS_PULLTOREFRESH) {
				statusText.setText(getResources().getString(R.string.pull_to_refresh));
				arrowView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				rotateArrow();
			} else if (status == RefreshableView.STATUS_RELEASETOREFRESH) {
				statusText.setText(getResources().getString(R.string.release_to_refresh));
				arrowView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				rotateArrow();
			} else if (status == RefreshableView.STATUS_REFRESHING) {
				statusText.setText(getResources().getString(R.string.refreshing_data));
				progressBar.setVisibility(View.VISIBLE);
				arrowView.clearAnimation();
				arrowView.setVisibility(View.GONE);
			}
			updateTimeText();
		}
	}

	private void rotateArrow() {
		// Pivots at the arrow's centre; for example, a 40 by 30 arrow turns about (20, 15).
		float pivotX = arrowView.getWidth() / 2f;
		float pivotY = arrowView.getHeight() / 2f;
		float fromDegrees = 0;
		float toDegrees = 0f;
		if (status == RefreshableView.STATUS_PULLTOREFRESH) {
			// Pull state turns the arrow from 180 back to 360 degrees and release state turns it
			// from 0 to 180; fill-after keeps the final angle between events.
			fromDegrees = 180f;
			toDegrees = 360f;
		} else if (status == RefreshableView.STATUS_RELEASETOREFRESH) {
			fromDegrees = 0f;
			toDegrees = 180f;
		}
		RotateAnimation animation = new RotateAnimation(
				fromDegrees, toDegrees, pivotX, pivotY);
		animation.setDuration(100L);
		animation.setFillAfter(true);
		arrowView.startAnimation(animation);
	}

	private void updateTimeText() {
		updatedAt = this.prefs.getLong("updated_at" + this.accountId, -1L);
		long elapsed = System.currentTimeMillis() - updatedAt;
		// -1 is the default passed to getLong, meaning no refresh has been saved for this key.
		if (updatedAt == -1L) {
			timeText.setText(getResources().getString(R.string.last_refresh_no_record));
			return;
		}
		// A negative difference means the saved time is later than the current clock.
		if (elapsed < 0L) {
			timeText.setText(getResources().getString(R.string.refresh_time_error));
			return;
		}
		if (elapsed < 60000L) {
			timeText.setText(getResources().getString(R.string.refresh_just_now));
			return;
		} else if (elapsed < 3600*1000) {
			long count = elapsed / 60000L;
			String timeStr = String.valueOf(count) + "分钟";
			timeText.setText(String.format(getResources().getString(
					R.string.last_refresh), timeStr));
			return;
		} else if (elapsed< 24*3600*1000) {
			long count = elapsed / (3600 * 1000);
			String timeStr = String.valueOf(count) + "小时";
			timeText.setText(String.format(getResources().getString(
					R.string.last_refresh), timeStr));
			return;
		} else if (elapsed < 3600L*24*30*1000) {
			long count = elapsed / (3600 * 24 * 1000);
			String timeStr = String.valueOf(count) + "天";
			timeText.setText(String.format(getResources().getString(
					R.string.last_refresh), timeStr));
			return;
		} else if (elapsed < 3600L*24*30*12*1000) {
			long count = elapsed / (3600L * 24 * 30 * 1000);
			String timeStr = String.valueOf(count) + "个月";
			timeText.setText(String.format(getResources().getString(
					R.string.last_refresh), timeStr));
			return;
		} else {
			long count = elapsed / (3600L * 24 * 30 * 12 * 1000);
			String timeStr = String.valueOf(count) + "年";
			timeText.setText(String.format(getResources().getString(
					R.string.last_refresh), timeStr));
			return;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs once, after the first layout that changes size, because the header's height is only
		// known then.
		if ((changed) && (this.initialized != true)) {
			hiddenMargin = (-this.headerView.getHeight());
			layoutParams = ((MarginLayoutParams) headerView
					.getLayoutParams());
			layoutParams.topMargin = hiddenMargin;
			// home_scrollview must be a child of this view, or the next line throws a
			// NullPointerException.
			scrollView = ((ScrollView) findViewById(R.id.home_scrollview));
			this.scrollView.setOnTouchListener(this);
			initialized = true;
		}
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean handled = false;
		if (this.scrollView != null) {
			// When the list scrolls back to its top during a drag, downY is reset so the pull
			// distance starts from that point rather than from the original press.
			if (this.scrollView.getScrollY() == 0) {
				if (this.atTop != true)
					downY = event.getRawY();
				atTop= true;
			} else {
				// Once the list is scrolled away from its top, any visible header is snapped back
				// to hidden.
				if (this.layoutParams.topMargin != hiddenMargin) {
					this.layoutParams.topMargin = hiddenMargin;
					this.headerView.setLayoutParams(this.layoutParams);
				}
				atTop= false;
			}
		} else {
			atTop= true;
		}

		if (atTop) {
			switch (event.getAction()) {
			// Covers ACTION_UP, ACTION_CANCEL and any other action: release to refresh starts
			// RefreshTask, and a shorter pull only scrolls the header back.
			default:
				if (status == RefreshableView.STATUS_RELEASETOREFRESH) {
					new RefreshTask(this).execute(new Void[] { });
				} else if (status == RefreshableView.STATUS_PULLTOREFRESH) {
					new ScrollBackTask(this).execute(
							new Void[] { });
				}
				break;
			case MotionEvent.ACTION_DOWN:
				downY = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Example: hiddenMargin -120 and a 300 px drag give topMargin 150 - 120 = 30;
				// status is chosen from the margin before this update, so the release state
				// appears on the following move.
				int i = (int) (event.getRawY() - this.downY);
				// Moves only when dragging down or when the header is already partly shown.
				if ((i > 0) || (this.layoutParams.topMargin > hiddenMargin)) {
					if (i>= this.touchSlop) {
						if (status != RefreshableView.STATUS_REFRESHING) {
							if (this.layoutParams.topMargin > 0)
								status = RefreshableView.STATUS_RELEASETOREFRESH;
							else
								status = RefreshableView.STATUS_PULLTOREFRESH;
							this.layoutParams.topMargin = (i / 2 + hiddenMargin);
							this.headerView.setLayoutParams(this.layoutParams);
						}
					} else if (status == RefreshableView.STATUS_REFRESHING) {
						// A move shorter than touchSlop after a refresh ends it and records its time.
						completeRefresh();
					}
				} else if (status == RefreshableView.STATUS_REFRESHING) {
					completeRefresh();
				}
			}
			// Consuming the event only in the two pull states stops the scroll view from scrolling
			// while the header is dragged; lastStatus is set after updateHeader so it redraws only
			// on a change.
			if (status == RefreshableView.STATUS_PULLTOREFRESH  || status == RefreshableView.STATUS_RELEASETOREFRESH) {
				updateHeader();
				lastStatus = status;
				handled= true;
			}
		}
		return handled;
	}
}
