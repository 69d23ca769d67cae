/*
 * A ScrollView with a pull-down refresh header. All content goes into one vertical LinearLayout
 * whose first child is the header, hidden by a top padding equal to minus its measured height.
 * Downward drags at the top of the scroll shrink that negative padding with damping and switch
 * between pull and release states. On release, a fully shown header calls headerUpdating, which
 * animates the padding to 0 and notifies the listener; otherwise the header slides back. The
 * caller must then call setHeaderUpdatingComplete to hide the header again and stamp the refresh
 * time. The Scroller animates the header padding through computeScroll, not the scroll position.
 */
package com.solbelix.common.views;

import com.solbelix.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.Calendar;

/**  
 * 拉动刷新控件
 */  
public class PullRefreshView extends ScrollView {

	
	/**
	 * Called from headerUpdating(true) on a release with the header fully shown.
	 */
	public interface OnUpdatingListener {

		/**
		 * Header View更新时被回调
		 * @param view
		 */
		public void onHeaderUpdating(PullRefreshView view);
	}
	
	private RotateAnimation animationRotateRelease, animationRotatePull;
	private ImageView imgHeaderArrow;
	private TextView txtUpdatingHeader, txtTimeHeader;
	private ProgressBar progressBarHeader;
	LayoutInflater inflater;
	LinearLayout layoutInner;
	private int heightHeaderView;
	private Scroller scroller;
	private Context context;

	/**
	 * Becomes true on the first downward-capable move at the top edge; ACTION_UP clears it.
	 */
	boolean isUpEdge = false;
	int lastY = 0;
	int motionY = 0;
	int heightInner = 0;
	int heightScroll = 0;
	
	OnUpdatingListener listener = null;
	
	/**
	 * Header states: idle, refreshing, pulled but not far enough, and pulled far enough to refresh
	 * on release.
	 */
	final int NULL_STATE = 0;
	final int HEADER_UPDATING = 1;
	final int HEADER_PULL_UPDATE = 2;
	final int HEADER_RELEASE_UPDATE = 3;
	
	int currentState = NULL_STATE;

	private View viewHeader = null;
	
	public PullRefreshView(Context context) {
		super(context, null);
		init(context);
	}

	public PullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Padding is -heightHeaderView + scrollOffset*0.5. With a 100px header, an offset of 150 gives
	 * -25 (pull state), and an offset of 200 gives 0 (release state). The arrow animates only when
	 * the state changes, and never on the first entry from idle.
	 */
	private void headerPrepareToUpdating(int scrollOffset) {
		float scale = 0.5f;//阻尼系数
		float padding = -heightHeaderView + scrollOffset * scale;
		
		viewHeader.setPadding(0, (int)padding, 0, 0);
		if (padding >= 0 && currentState != HEADER_RELEASE_UPDATE) {
			currentState = HEADER_RELEASE_UPDATE;
			imgHeaderArrow.clearAnimation();
			imgHeaderArrow.startAnimation(animationRotateRelease);
			txtUpdatingHeader.setText(R.string.release_to_updating);
		} else if (padding < 0 && currentState != HEADER_PULL_UPDATE) {
			if (currentState != NULL_STATE) {
				imgHeaderArrow.clearAnimation();
				imgHeaderArrow.startAnimation(animationRotatePull);
			}
			currentState = HEADER_PULL_UPDATE;
			txtUpdatingHeader.setText(R.string.pull_update);
		}
	}

	private void init(Context context) {
		this.context = context;
		scroller = new Scroller(context);
		// layoutInner is attached to the ScrollView only when an addView override runs.
		layoutInner = new LinearLayout(context);
		
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT);
		layoutInner.setLayoutParams(params);
		layoutInner.setOrientation(LinearLayout.VERTICAL);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initAnimation();
		initHeaderView();
		
	}

	/**
	 * Both rotations turn about the arrow's centre over 250 ms; fillAfter keeps the arrow in its
	 * final orientation between drags.
	 */
	private void initAnimation() {
		// 动画
		animationRotateRelease = new RotateAnimation(0, -180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animationRotateRelease.setInterpolator(new LinearInterpolator());
		animationRotateRelease.setDuration(250);
		animationRotateRelease.setFillAfter(true);

		animationRotatePull = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animationRotatePull.setInterpolator(new LinearInterpolator());
		animationRotatePull.setDuration(250);
		animationRotatePull.setFillAfter(true);
	}

	private void initHeaderView() {
		viewHeader = inflater.inflate(R.layout.view_pull_refresh_header, null);
		imgHeaderArrow = (ImageView) viewHeader.findViewById(R.id.imgHeaderArrow);
		progressBarHeader = (ProgressBar) viewHeader.findViewById(R.id.progressBarHeader);
		txtUpdatingHeader = (TextView) viewHeader.findViewById(R.id.txtUpdatingHeader);
		txtTimeHeader = (TextView) viewHeader.findViewById(R.id.txtTimeHeader);
		

		// 测量尺寸
		measureView(viewHeader);
		// The header is measured before it is attached, so hiding it depends on this height
		// matching its laid-out height.
		heightHeaderView = viewHeader.getMeasuredHeight();
		setHeaderPaddingTop(- heightHeaderView);
		layoutInner.addView(viewHeader, 0);
	}

	/**
	 * 计算view的高度
	 * 
	 * @param child
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// A zero parent spec leaves the width unbounded; only the height is needed here.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly; otherwise the height is unbounded, so the
		// view reports its natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Minutes and seconds are zero-padded but hours are not, e.g. 9:05:07 is shown as the
	 * R.string.hour text followed by 9:05:07.
	 */
	private void setCurrentTime(TextView txtView) {
		txtView.setVisibility(VISIBLE);
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		String sHour = context.getResources().getString(R.string.hour);
		String sMinute = minute >= 10 ? minute + "" : "0" + minute;
		String sSecond = second >= 10 ? second + "" : "0" + second;
		
		String time = sHour + hour + ":" + sMinute + ":" + sSecond;
		txtView.setText(time);
	}

	private void setHeaderPaddingTop(int paddingTop) {
		viewHeader.setPadding(0, paddingTop, 0, 0);
	}

	/**
	 * Adds below any existing children of layoutInner, so content stays under the header at index
	 * 0.
	 */
	public void addChild(View view) {
		layoutInner.addView(view);
	}

	public void addChild(View view, int index) {
		layoutInner.addView(view, index);
	}

	/**
	 * The child goes into layoutInner, and layoutInner is what the ScrollView itself hosts.
	 */
	@Override
	public void addView(View child) {
		layoutInner.addView(child);
		super.addView(layoutInner);
	}

	@Override
	public void addView(View child, int index) {
		layoutInner.addView(child, index);
		super.addView(layoutInner, index);
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// The same index and params are applied to the child and to layoutInner.
		layoutInner.addView(child, index, params);
		super.addView(layoutInner, index, params);
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, its current Y is used as the header's top padding, not as a
		// scroll offset.
		if (scroller.computeScrollOffset()) {
			int scrollY = scroller.getCurrY();
			viewHeader.setPadding(0, scrollY, 0, 0);
			invalidate();
		} else {
			super.computeScroll();
		}
	}

	/**
	 * Animates the padding from its current value to 0 (Scroller default duration) and swaps the
	 * arrow for the spinner. Passing false shows the refreshing header without calling the
	 * listener.
	 */
	public void headerUpdating(boolean needCallback) {
		
		currentState = HEADER_UPDATING;
		scroller.startScroll(0, viewHeader.getPaddingTop(), 0,
				0 - viewHeader.getPaddingTop());
		invalidate();

		imgHeaderArrow.clearAnimation();
		imgHeaderArrow.setImageDrawable(null);

		progressBarHeader.setVisibility(VISIBLE);
		txtUpdatingHeader.setText(R.string.header_updating);
		
		if(this.listener != null && needCallback)
			this.listener.onHeaderUpdating(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		
		case MotionEvent.ACTION_DOWN:
			lastY = (int) ev.getY();
			motionY = lastY;
			break;
		case MotionEvent.ACTION_UP:
			isUpEdge = false;
			// Only a drag that reached the pull or release state is handled here; a plain tap or
			// scroll falls through to the ScrollView.
			if (currentState == HEADER_PULL_UPDATE || currentState == HEADER_RELEASE_UPDATE) {
				//HeaderView全部显示
				int paddingTop = viewHeader.getPaddingTop();
				if (paddingTop >= 0) {
					headerUpdating(true);
					return true;
				} else {
					//部分显示，还原
					scroller.startScroll(0, paddingTop, 0, (- heightHeaderView) - paddingTop);
					invalidate();
					currentState = NULL_STATE;
					return true;
				}
			}
			currentState = NULL_STATE; //正常
			break;
		case MotionEvent.ACTION_MOVE:
			//responseHeader判断是否响应Header
			if (currentState == HEADER_UPDATING || getScrollY() > 0) {
				
			} else {
				float moveY = ev.getY();
				// lastY is reset on the first move at the edge, so the pull distance counts from
				// there rather than from ACTION_DOWN.
				if (!isUpEdge) {
					isUpEdge = true;
					lastY = (int) moveY;
				}
				float yOffset = moveY - lastY;
				if (yOffset > 0 && isUpEdge) {
					headerPrepareToUpdating((int) yOffset);
					// Consuming the move stops the ScrollView from scrolling while the header is
					// being pulled.
					return true;
				} 
				currentState = NULL_STATE; //正常
			} 
			
			break;
		}

		return super.onTouchEvent(ev);
	}

	public void setHeaderUpdatingComplete() {

		// Scrolls from 0 to -heightHeaderView over 300 ms, so it assumes the header is fully shown
		// at padding 0.
		scroller.startScroll(0, 0, 0, (- heightHeaderView), 300);
		invalidate();

		progressBarHeader.setVisibility(View.GONE);
		// Restores the arrow image that headerUpdating cleared.
		imgHeaderArrow.setImageResource(R.drawable.header_arrow);
		imgHeaderArrow.setVisibility(VISIBLE);
		setCurrentTime(txtTimeHeader);
		txtUpdatingHeader.setText(R.string.pull_update);
		currentState = NULL_STATE;
		
	}

	public void setOnUpdatingListener(OnUpdatingListener listener) {
		this.listener = listener;
	}
	
}
