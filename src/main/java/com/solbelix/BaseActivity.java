/*
 * Superclass for the app's activities. onCreate pushes the activity onto ActivityStack unless the
 * launching intent sets the DONOT_ADD_TO_APPMANAGER extra. It also hides the title bar, caches the
 * current user's uid and kid, creates the DAOs, loads the shared typeface and registers a local
 * broadcast receiver; onDestroy unregisters that receiver and removes the activity from the stack.
 * Broadcasts arrive on the UI thread through NetworkBroadcastReceiver and ReceiveTask and end in
 * onReceiveMessage or onErroMessage, which subclasses override. Helpers build the shared header
 * bar, the network banner, toasts, popups and tab switching, and bResumed tracks whether the
 * activity is between onResume and onPause.
 */
package com.solbelix;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbelix.common.activity.BossActivity;
import com.solbelix.common.callback.BroadcastCallBack;
import com.solbelix.common.dao.BaseUserInfoDao;
import com.solbelix.common.utils.ImageLoadUtil;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.common.utils.UIHelp;
import com.solbelix.common.views.MyspinnerAdapter;
import com.solbelix.core.NetworkUtil;
import com.solbelix.module.chat.IndexPair;
import com.solbelix.module.chat.db.RecentContactDb;
import com.solbelix.module.chat.db.SingleMessageDb;
import com.solbelix.module.chat.db.ValidateMessageDao;
import com.solbelix.protocol.GetUserBaseInfoReq;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class BaseActivity extends Activity implements OnClickListener,
		BroadcastCallBack {
	/**
	 * Boolean intent extra key. When true, onCreate skips ActivityStack.push, although onDestroy
	 * still calls ActivityStack.remove for the activity.
	 */
	public static final String _DONOT_ADD_TO_APPMANAGER_ = "DONOT_ADD_TO_APPMANAGER";

	/**
	 * Read once from UserDataHolder in onCreate and not refreshed afterwards.
	 */
	protected int uid;
	protected int kid;
	public NotificationManager notificationManager;
	public MyApplication app;
	public InputMethodManager manager;
	/**
	 * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy, so it lives
	 * exactly as long as the activity.
	 */
	private NetworkBroadcastReceiver broadcastReceiver;
	/**
	 * The DAOs are filled in onCreate through the lazy getters at the end of the class, so each is
	 * built at most once per activity.
	 */
	private BaseUserInfoDao baseUserInfoDao;
	private RecentContactDb recentContactDao;
	private ValidateMessageDao messageDao;

	/**
	 * 是否界面资源完全加载，并且显示在屏幕上
	 */
	private boolean bResumed = false;
	/**
	 * Package-visible alias of this activity; VerticalMenuListener passes it to
	 * ActivityStack.exitAll.
	 */
	Context mContext = this;
	/**
	 * Loaded from assets in every onCreate and also published to the static
	 * MyApplication.typeface. setHeadView applies it to the title.
	 */
	protected Typeface typeFace = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra defaults to false, so an activity is tracked unless its launcher opts out.
		// ActivityStack.prepare is called before every stack access in these files.
		if (!getIntent().getBooleanExtra(_DONOT_ADD_TO_APPMANAGER_, false)){
			ActivityStack.prepare();
			ActivityStack.push(this);
		}
		// requestWindowFeature only works before a content view is set, so subclasses must call
		// setContentView after super.onCreate.
		setFullScreen();
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		app = (MyApplication) getApplication();
		initBroadcastReceive();
		baseUserInfoDao = getBaseUserInfoDao();
		recentContactDao = getRecentContactDao();
		messageDao = getValidateMessageDao();
		// UserDataHolder.getUserInfo() must not return null here, or onCreate throws.
		uid = UserDataHolder.getUserInfo().getUid();
		kid = UserDataHolder.getUserInfo().getKidId();
		// createFromAsset throws if the font asset is missing, which would abort onCreate.
		typeFace = Typeface.createFromAsset(this.getAssets(),
				"fonts/FZMWFont.ttf");
		MyApplication.typeface = typeFace;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// bResumed is set only in onResume or through setResumed. It is cleared in onPause, onStop
		// and onDestroy.
		bResumed = false;
	}

	// 初始化广播，用于接收消息服务发送过来的广播消息。
	private void initBroadcastReceive() {
		// The byte argument only selects the package-visible constructor; its value is ignored.
		broadcastReceiver = new NetworkBroadcastReceiver(this, (byte) 0);
		LocalBroadcastManager broadcastManager;
		broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter filter = new IntentFilter();
		// Only these two actions reach the receiver, and LocalBroadcastManager delivers only
		// broadcasts sent within this process.
		filter.addAction("com.solbelix.messageservice");
		filter.addAction("com.solbelix.action.netSituationChange");
		broadcastManager.registerReceiver(broadcastReceiver, filter);
	}

	protected void onRestart() {
		super.onRestart();
	};

	@Override
	protected void onResume() {
		super.onResume();
		bResumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		bResumed = false;
	}

	/**
	 * Default click handler: the header's left image finishes the activity and other ids are
	 * ignored. A subclass that overrides onClick must call super to keep this back behaviour.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_img:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 设置无标题
	 */
	protected void setFullScreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 获取当前设备的屏幕方向
	 * 
	 * @return 横屏Configuration.ORIENTATION_LANDSCAPE 竖屏
	 *         Configuration.ORIENTATION_PORTRAIT
	 */
	protected int getScreenMode() {
		return getResources().getConfiguration().orientation;
	}

	/**
	 * 显示普通消息
	 * 
	 */
	public void showToast(String toast) {
		showToast(toast, Toast.LENGTH_LONG);
	}

	private Toast toast = null;

	/**
	 * One Toast is reused per activity, so a rapid call replaces the text instead of queuing
	 * another toast. After the first call, duration is ignored because setText keeps the original
	 * duration.
	 */
	protected void showToast(String text, int duration) {
		if (toast == null) {
			toast = Toast.makeText(this, text, duration);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	/**
	 * 设置公共头部，只设置背景
	 * 
	 * @param bg
	 */
	public void setHeadView(int bg) {
		// Passes 0 for both buttons to hide them and a blank title, then sets the background.
		// layout_header must be a RelativeLayout for this cast.
		setHeadView(
				findViewById(R.id.layout_header),
				0, "", "",
				0,"", this, this);
		((RelativeLayout)findViewById(R.id.layout_header)).setBackgroundResource(bg);
	}

	/**
	 * 设置公共头部
	 * 
	 * @param leftBg
	 * @param leftEvent
	 * @param title
	 * @param rightBg
	 * @param rightEvent
	 */
	public void setHeadView(int leftBg, String leftEvent, String title,
			int rightBg, String rightEvent) {
		// Null listeners make both buttons fall back to this activity's onClick.
		setHeadView(findViewById(R.id.layout_header), leftBg, leftEvent, title, rightBg, rightEvent,
				null, null);
	}

	/**
	 * 设置公共头部
	 * 
	 * @param leftBg
	 * @param leftEvent
	 * @param title
	 * @param rightBg
	 * @param rightEvent
	 * @param lOnclick
	 * @param rOnclick
	 */

	public void setHeadView(int leftBg, String leftEvent, String title,
			int rightBg, String rightEvent, OnClickListener lOnclick,
			OnClickListener rOnclick) {
		setHeadView(findViewById(R.id.layout_header), leftBg, leftEvent, title, rightBg, rightEvent,
				lOnclick, rOnclick);
	}

	/**
	 * 设置公共头部
	 * 
	 * @param headView
	 * @param leftBg
	 * @param leftEvent
	 * @param title
	 * @param rightBg
	 * @param rightEvent
	 * @param lOnclick
	 * @param rOnclick
	 */

	public void setHeadView(View headView, int leftBg, String leftEvent,
			String title, int rightBg, String rightEvent,
			OnClickListener lOnclick, OnClickListener rOnclick) {
		// leftBg and rightBg use two sentinels: 0 hides the button, 1 shows it with its layout
		// background unchanged, and any other value is applied as a drawable resource. For
		// example, leftBg=1 shows the left image with its default art, and a click then reaches
		// onClick, which finishes the activity.
		if (headView != null) {

			if (leftBg != 0) {
				headView.findViewById(R.id.head_left_img).setVisibility(
						View.VISIBLE);
				if (leftBg != 1) {
					headView.findViewById(R.id.head_left_img)
							.setBackgroundResource(leftBg);
				}
				headView.findViewById(R.id.head_left_img).setOnClickListener(
						lOnclick != null ? lOnclick : this);
			} else {
				headView.findViewById(R.id.head_left_img).setVisibility(
						View.GONE);
			}
			if (rightBg != 0) {
				// head_right_img must be a TextView or a subclass of it, because its text is set
				// to rightEvent.
				headView.findViewById(R.id.head_right_img).setVisibility(
						View.VISIBLE);
				((TextView) headView.findViewById(R.id.head_right_img))
						.setText(rightEvent);

				if (rightBg != 1) {
					headView.findViewById(R.id.head_right_img)
							.setBackgroundResource(rightBg);
				}
				headView.findViewById(R.id.head_right_img).setOnClickListener(
						rOnclick != null ? rOnclick : this);
			} else {
				headView.findViewById(R.id.head_right_img).setVisibility(
						View.GONE);
			}
			TextView titleView = (TextView) headView
					.findViewById(R.id.head_title_txt);
			// The title uses the asset font when it has been loaded.
			if (typeFace != null)
				titleView.setTypeface(typeFace);
			titleView.setText(title);
		}
	}

	public void setHeadView(String title) {
		setHeadView(
				findViewById(R.id.layout_header),
				0, "", title,
				0,"", this, this);
	}

	/**
	 * Same as setHeadView(String), plus the given resource becomes the header background rather
	 * than a button image.
	 */
	public void setHeadView(int icon, String title) {
		setHeadView(
				findViewById(R.id.layout_header),
				0, "", title,
				0,"", this, this);
		((RelativeLayout)findViewById(R.id.layout_header)).setBackgroundResource(icon);
	}



	/**
	 * hide is unboxed, so it must not be null. avatar is appended to the file server base to form
	 * the image address.
	 */
	public void setHeadView(String avatar,Boolean hide) {
		RelativeLayout headLayout=(RelativeLayout)findViewById(R.id.layout_header);
		if(hide){
			headLayout.findViewById(R.id.head_right_img).setVisibility(View.GONE);
		}
		ImageView headImg=(ImageView)headLayout.findViewById(R.id.iv_head);
		// The avatar view is shown before the load starts; ic_person_default is passed to
		// ImageLoadUtil along with the full URL.
		headLayout.findViewById(R.id.iv_head).setVisibility(View.VISIBLE);
		ImageLoadUtil.loadRoundImage(headImg, SharedPreferenceConstants.getFileServer()+avatar, R.drawable.ic_person_default);
	}

	/**
	 * 初始化网络状态
	 */
	public void initNetSituation() {
		// Status codes follow setNetSituation. No network gives 3, network up with the message
		// service connected gives 2, and network up with the service not connected gives 4.
		if (!NetworkUtil.isNetworkAvailable(this))
			setNetSituation(3);
		else if (app.isOnline())
			setNetSituation(2);
		else
			setNetSituation(4);
	}

	/**
	 * 初始化网络状态-登陆页面
	 */
	public void initNetSituationLogin() {
		// Unlike initNetSituation, this never consults app.isOnline(), so any available network
		// hides the banner.
		if (!NetworkUtil.isNetworkAvailable(this))
			setNetSituation(3);
		else
			setNetSituation(2);
	}

	/**
	 * The layout must contain tv_netSituation, or this throws NullPointerException. 2 hides the
	 * banner, 3 shows the no-network text, 1 and 4 show the service-unavailable text, and any
	 * other value leaves the banner as it was.
	 */
	public void setNetSituation(int status) {
		TextView tv_netsituation = (TextView) findViewById(R.id.tv_netSituation);
		if (status == 2) {
			tv_netsituation.setVisibility(View.GONE);
		} else if (status == 3) {
			tv_netsituation.setVisibility(View.VISIBLE);
			tv_netsituation.setText("网络不可用，请检查手机网络设置");
		} else if (status == 4
				|| status == 1) {
			tv_netsituation.setVisibility(View.VISIBLE);
			tv_netsituation.setText("暂时无法提供服务，请稍后再试");
		}
	}

	public void showDialog(String content) {
		UIHelp.showAlertDialog(this, content);
	}

	protected void clearNotify() {
		// The NotificationManager is fetched lazily. cancelAll removes every notification this app
		// has posted.
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		notificationManager.cancelAll();
	}

	protected void startActivity(Class cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}

	public void startActivity(Class cls, Map<String, String> map) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		// Each entry becomes a String extra, so map must not be null.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			intent.putExtra(entry.getKey(), entry.getValue());
		}
		startActivity(intent);
	}

	// 切换主界面Tab并置亮当前选中项
	public void changeTab(int tabIndex, boolean isBossActivity) {
		// When called from another activity, BossActivity is launched first. The TabHost and icons
		// below are static state in MyApplication and can be null before BossActivity sets them.
		if (!isBossActivity) {
			Intent intent = new Intent();
			intent.setClass(this, BossActivity.class);
			startActivity(intent);
		}

		if (MyApplication.tabHost != null) {
			MyApplication.tabHost.setCurrentTab(tabIndex);
		}
		// Every icon is deselected, then the one at tabIndex is selected if it exists. An index
		// past the end leaves no icon selected.
		List<ImageView> tabIcons = MyApplication.tabIcons;
		if (tabIcons != null) {
			for (ImageView tabIcon : tabIcons) {
				tabIcon.setSelected(false);
			}
			if (tabIndex < tabIcons.size()) {
				tabIcons.get(tabIndex).setSelected(true);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only sees touches no view consumed, so tapping blank space hides
		// the keyboard of the focused view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null) {
				if (getCurrentFocus().getWindowToken() != null) {
					manager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
		return super.onTouchEvent(event);
	}

	// 隐藏软键盘
	public void hideSoftInput() {
		if (getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				// Passes 0 instead of HIDE_NOT_ALWAYS, the flag onTouchEvent uses.
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), 0);
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keycode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keycode) {
			default:
				break;
			}
		}
		// A MENU key press opens a menu whose first item exits the app through
		// VerticalMenuListener. Returning true consumes the event, so the system menu does not
		// also open.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			// 显示菜单
			UIHelp.showVerticalMenuDialog(this, "", "退出应用", "",
					new VerticalMenuListener(this));
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops broadcasts from reaching a destroyed activity. The activity is also
		// removed from ActivityStack even if it was never pushed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				broadcastReceiver);
		bResumed = false;
		ActivityStack.prepare();
		ActivityStack.remove(this);
	}

	protected void getBaseUserInfo(int uid) {
		// The request carries the logged-in uid as the requester and the parameter as its only
		// target. It is sent with uri 4868, and the boolean result is dropped.
		GetUserBaseInfoReq getUserBaseInfoReq = new GetUserBaseInfoReq();
		getUserBaseInfoReq.uid = UserDataHolder.getUserInfo().getUid();
		getUserBaseInfoReq.uids = new long[] { uid };
		app.sendMessage(getUserBaseInfoReq, 4868);
	}

	public void setOnClickListener(int... ids) {
		// Each id must exist in the current layout, or findViewById returns null and the loop
		// throws.
		findViewOnClick(this, this, ids);
	}

	public void setOnClickListener(OnClickListener listener, int... ids) {
		findViewOnClick(this, listener, ids);
	}

	public void findViewOnClick(Activity act, OnClickListener listener,
			int... ids) {
		for (int id : ids) {
			act.findViewById(id).setOnClickListener(listener);
		}
	}

	public String getTopActivity() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Scans up to 128 running tasks for this activity's task id. It returns the class name of
		// that task's top activity, or null when the task is not listed.
		List<RunningTaskInfo> list = am.getRunningTasks(128);
		int currentTaskId = getTaskId();
		RunningTaskInfo current = null;
		RunningTaskInfo task = null;
		for (ListIterator<RunningTaskInfo> it = list.listIterator(); it
				.hasNext();) {
			task = it.next();
			if (task.id == currentTaskId) {
				current = task;
				break;
			}
		}
		if (current == null)
			return null;
		return current.topActivity.getClassName();
	}

	public boolean getResumed() {
		return bResumed;
	}

	protected void setResumed(boolean bResumed) {
		this.bResumed = bResumed;
	}

	@Override
	public void onReceiveMessage(Intent intent) {
		// Activity中需要的事件，可以重写改方法
	}

	@Override
	public void onErroMessage(int uri, long status) {
		// Only the activity at the top of ActivityStack acts, so one error broadcast is not
		// handled by every live activity. For uri 2053, status is used as the request id key from
		// addPendingMessage; the pair is removed and the message at index.end is marked as failed.
		ActivityStack.prepare();
		if (ActivityStack.current() == this) {
			//If the error message come from send message
			if (uri == 2053) {
				// Get global pending message.
				IndexPair index = MyApplication.removePendingMessage((int) status);
				if (index != null) {
					SingleMessageDb.getInstance().markSendFailed(index.end);
				} else {
					Log.w("ChatBaseActivity",
							"can not find a pending request for this PCS_SendMsgRes error response");
				}
			}
		}
	}

	// 显示弹出框
	protected void showMyPopWindow(final Context context,
			final View parentView, final TextView textView, final ArrayList lists) {
		// Shows lists as a drop-down below parentView, shifted left by textView's width. Picking
		// an item writes it into textView, so the items must be CharSequence values.
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		LinearLayout popWindowLayout = (LinearLayout) layoutInflater.inflate(
				R.layout.layout_popup, null);
		ListView spinnerLv = (ListView) popWindowLayout
				.findViewById(R.id.lv_spinner);
		spinnerLv.setAdapter(new MyspinnerAdapter(context, lists));
		PopupWindow popupWindow = new PopupWindow(parentView);
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// Setting a non-null background is what lets setOutsideTouchable dismiss the popup on
		// outside touches on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(popWindowLayout);
		popupWindow.showAsDropDown(parentView, -textView.getWidth(), 0);
		spinnerLv.setOnItemClickListener(new PopupItemClickListener(this,
				textView, lists, popupWindow));
	}

	public void showProgressBar(boolean isNeed) {
		View progressBarView = findViewById(R.id.rl_progress_circle);

		// When this layout lacks the view, the lookup falls back to the parent activity's layout.
		// That branch needs an embedded activity whose getParent() is set.
		if (progressBarView == null) {
			progressBarView = getParent().findViewById(
					R.id.rl_progress_circle);
		} else {
			progressBarView = findViewById(R.id.rl_progress_circle);
		}
		if (progressBarView != null) {
			progressBarView
					.setVisibility(isNeed ? View.VISIBLE : View.INVISIBLE);
		}

	}

	/**
	 * The lazy getters build each DAO once, on the Application context rather than on this
	 * activity.
	 */
	public BaseUserInfoDao getBaseUserInfoDao() {
		if (this.baseUserInfoDao == null) {
			this.baseUserInfoDao = new BaseUserInfoDao(getApplication());
		}
		return this.baseUserInfoDao;
	}
	public RecentContactDb getRecentContactDao() {
		if (this.recentContactDao == null) {
			this.recentContactDao = new RecentContactDb(getApplication());
		}
		return this.recentContactDao;
	}

	protected void startActivityToBossActivity() {
		Intent intent = new Intent();
		intent.setClass(this, BossActivity.class);
		// NEW_TASK together with CLEAR_TASK finishes every activity in the task before
		// BossActivity starts.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	public ValidateMessageDao getValidateMessageDao() {
		if (this.messageDao == null) {
			this.messageDao = new ValidateMessageDao(getApplication());
		}
		return this.messageDao;
	}


}
