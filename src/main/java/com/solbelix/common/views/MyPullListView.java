package com.solbelix.common.views;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * to pull to refresh
 *
 */
public class MyPullListView extends ListView {

	private boolean loadOnce;

	private boolean ableToPull;

	private ListView listView;

	private PullToRefreshListener mListener;

	View header;

	int baseHeight;

	private float yDown;

	private int touchSlop;

	private int maxHeight;

	private int triggerHeight;

	private double PULL_SPEED = 0.5;
	
	int SCROLL_SPEED = -20;

	private double baseSize = 0.6f;

	private double triggerSize = 0.97f;

	public static final int STATUS_PULL_TO_REFRESH = 0;

	public static final int STATUS_RELEASE_TO_REFRESH = 1;

	public static final int STATUS_REFRESHING = 2;

	public static final int STATUS_REFRESH_FINISHED = 3;

	int currentStatus = STATUS_REFRESH_FINISHED;

	AbsListView.LayoutParams headerLayoutParams;

	/**
	 * use in constructor to get ListView and HeaderView informations touchSlop
	 * is the min length to pull
	 */
	public MyPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = this;
		header = listView.getChildAt(0);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * decide whether the list can be pulled
	 * 
	 * @param event
	 */
	private void setIsAbleToPull(MotionEvent event) {
		View firstChild = listView.getChildAt(0);
		if (firstChild != null) {
			int firstVisiblePosition = listView.getFirstVisiblePosition();
			// Pulling is allowed only while item 0 is flush with the top. yDown is reset on the
			// step into this state, so the pull distance counts from where the list reached the
			// top, not from the first press.
			if (firstVisiblePosition == 0 && firstChild.getTop() == 0) {
				if (!ableToPull) {
					yDown = event.getRawY();
				}
				// can be used to refresh
				ableToPull = true;
			} else {
				if (headerLayoutParams.height != baseHeight) {
					// reset header layout parameter
					headerLayoutParams.height = baseHeight;
					header.setLayoutParams(headerLayoutParams);
				}
				// can not used to refresh
				ableToPull = false;
			}
		} else {
			// With no child, e.g. an empty adapter, the list counts as pullable.
			ableToPull = true;
		}
	}

	/**
	 * make the thread sleep
	 */
	final void sleep(int millis) {
		// An interrupt is logged and swallowed, so the header animation goes on.
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Status stays REFRESHING until finishRefreshing is called; meanwhile drags do not resize the
	 * header and touches go to the list.
	 */
	public void Refresh() {
		currentStatus = STATUS_REFRESHING;
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	/**
	 * marks the refresh as finished
	 * 
	 */
	public void finishRefreshing() {
		currentStatus = STATUS_REFRESH_FINISHED;
	}

	/**
	 * measures the header once, on the first changed layout
	 * 
	 * @param changed
	 *            status change?
	 * @param l
	 *            left
	 * @param t
	 *            top
	 * @param r
	 *            right
	 * @param b
	 *            bottom
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs once. The header is fetched again if the constructor found no child. Example: a 100
		// px header gives triggerHeight 97 and baseHeight 60.
		if (changed && !loadOnce) {
			if (header == null) {
				header = listView.getChildAt(0);
			}
			maxHeight = header.getHeight();
			triggerHeight = (int) (maxHeight * triggerSize);
			baseHeight = (int) (maxHeight * baseSize);
			headerLayoutParams = (LayoutParams) header.getLayoutParams();
			headerLayoutParams.height = baseHeight;
			loadOnce = true;
		}
	}

	/**
	 * judge the event
	 * 
	 * @param event
	 *            the touch event
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		setIsAbleToPull(event);
		if (!ableToPull) {
			return super.onTouchEvent(event);
		}
		boolean handled = true;
		switch (event.getAction()) {
		// finger press on the screen
		case MotionEvent.ACTION_DOWN:
			yDown = event.getRawY();
			break;
		// finger moves on the screen
		case MotionEvent.ACTION_MOVE:
			int distance = (int) (event.getRawY() - yDown);
			// Ignores upward drags at rest height, drags shorter than touchSlop, and further
			// growth once the header is within 2 px of its full height.
			if ((distance <= 0 && headerLayoutParams.height <= baseHeight)
					|| distance < touchSlop
					|| headerLayoutParams.height >= maxHeight - 2) {
				break;
			}
			if (currentStatus != STATUS_REFRESHING) {
				if (distance * PULL_SPEED + baseHeight >= triggerHeight) {
					currentStatus = STATUS_RELEASE_TO_REFRESH;
				} else {
					currentStatus = STATUS_PULL_TO_REFRESH;
				}
				// Example: baseHeight 60 and distance 50 give 50 * 0.5 + 60 = 85 px. Status is
				// judged from the height this update sets, as later moves stop near full height.
				headerLayoutParams.height = (int) (distance * PULL_SPEED + baseHeight);
				header.setLayoutParams(headerLayoutParams);
			}
			break;
		// Any other action, such as up or cancel, ends the pull.
		default:
			if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
				// 松手时如果是释放立即刷新状态，就去调用listener的onRefresh()方法去执行刷新
				new RefreshTask(this).execute();
			} else if (currentStatus == STATUS_PULL_TO_REFRESH) {
				// 松手时如果还是下拉状态，就去调用隐藏下拉刷新的布局
				new HideHeaderTask(this).execute();
			}
			break;
		}
		// While pulling, the event is consumed here and never reaches ListView, so the list does
		// not scroll.
		if (currentStatus == STATUS_PULL_TO_REFRESH
				|| currentStatus == STATUS_RELEASE_TO_REFRESH) {
			// while pulling, the list itself takes no press or focus
			listView.setPressed(false);
			listView.setFocusable(false);
			listView.setFocusableInTouchMode(false);
			handled = true;
		} else {
			// the pull is over: the list takes focus again
			listView.setFocusable(true);
			listView.setFocusableInTouchMode(true);
			handled = super.onTouchEvent(event);
		}
		return handled;

	}

	/**
	 * you should set this listener the ListView (pull to refresh)
	 * 
	 * @param listener
	 *            PullToRefreshListener
	 */
	public void setOnRefreshListener(PullToRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * doInBackground only computes heights; the header is changed on the UI thread in the progress
	 * and post callbacks.
	 */
	static class HideHeaderTask extends AsyncTask<Void, Integer, Integer> {

		final MyPullListView pullListView;

		HideHeaderTask(MyPullListView pullListView) {
			this.pullListView = pullListView;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			int height = pullListView.headerLayoutParams.height;
			while (true) {
				// Steps 20 px every 10 ms. Example: from 85 it publishes 65, then 45 falls below
				// 60, so it stops at 60.
				height = height + pullListView.SCROLL_SPEED;
				if (height <= pullListView.baseHeight) {
					height = pullListView.baseHeight;
					break;
				} else {
					publishProgress(height);
					pullListView.sleep(10);
				}
			}
			return height;
		}

		@Override
		protected void onProgressUpdate(Integer... height) {
			pullListView.headerLayoutParams.height = height[0];
			pullListView.header.setLayoutParams(pullListView.headerLayoutParams);
		}

		@Override
		protected void onPostExecute(Integer height) {
			pullListView.headerLayoutParams.height = height;
			pullListView.header.setLayoutParams(pullListView.headerLayoutParams);
			pullListView.currentStatus = MyPullListView.STATUS_REFRESH_FINISHED;
		}
	}

	public interface PullToRefreshListener {
		/**
		 * 刷新时回调 注意在这里融入自己的刷新过程代码 有网络访问请使用异步加载
		 */
		void onRefresh();

	}

	static class RefreshTask extends AsyncTask<Void, Integer, Integer> {

		final MyPullListView pullListView;

		RefreshTask(MyPullListView pullListView) {
			this.pullListView = pullListView;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			int height = pullListView.headerLayoutParams.height;
			while (true) {
				height = height + pullListView.SCROLL_SPEED;
				if (height <= pullListView.baseHeight) {
					height = pullListView.baseHeight;
					break;
				} else {
					publishProgress(height);
					pullListView.sleep(10);
				}
			}
			return height;
		}

		@Override
		protected void onProgressUpdate(Integer... height) {
			pullListView.headerLayoutParams.height = height[0];
			pullListView.header.setLayoutParams(pullListView.headerLayoutParams);
		}

		@Override
		protected void onPostExecute(Integer height) {
			pullListView.headerLayoutParams.height = height;
			pullListView.header.setLayoutParams(pullListView.headerLayoutParams);
			// Reset before Refresh, which sets REFRESHING and calls the listener.
			pullListView.currentStatus = MyPullListView.STATUS_REFRESH_FINISHED;
			pullListView.Refresh();
		}

	}

}
