/*
 * Notice screen that shows cached notices at once, then asks the server for fresh ones and merges
 * each reply into the list behind a NoticeAdapter. Pull-down sets refreshMode to 1 and requests
 * from sequence 0. Pull-up sets it to 0 and passes the smallest loaded id as the start sequence.
 * onReceiveMessage picks the reply by its uri code, and handleNotices rewrites the NoticeDao cache
 * and appends or replaces entries. Each path ends in finishRefresh.
 */
package com.solbelix.module.notice;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;

import com.solbelix.BaseActivity;
import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.common.activity.BossActivity;
import com.solbelix.common.utils.ExpressionUtil;
import com.solbelix.common.views.pulltorefresh.PullToRefreshBase.Mode;
import com.solbelix.common.views.pulltorefresh.PullToRefreshListView;
import com.solbelix.core.NetworkUtil;
import com.solbelix.module.catalog.CatalogMainActivity;
import com.solbelix.module.chat.db.UnreadCountDao;
import com.solbelix.module.home.HomeActivity;
import com.solbelix.module.notice.dao.NoticeDao;
import com.solbelix.module.notice.entity.NoticeEntity;
import com.solbelix.protocol.GetNoticesRequest;
import com.solbelix.protocol.GetNoticesResponse;
import com.solbelix.protocol.NoticeInfo;

import java.util.ArrayList;

/**
 * 通知 主界面
 *
 */
public class NoticeMainActivity extends BaseActivity {

	private NoticeAdapter adapter;
	PullToRefreshListView refreshListView;//刷新界面
	private ListView listView;
	private NoticeDao noticeCache;
	/**
	 * Read by requestNotices for the query type and by handleNotices to choose between append and
	 * replace, so it must be set before each request.
	 */
	int refreshMode = 1; // 0:上滑加载以前的老数据, 1:下拉刷新
	int pageSize = 10; // 请求数据时一次请求的数量
	int minId = 0;// 已加载通知中最小的id
	/**
	 * This exact list object is handed to NoticeAdapter; once the adapter exists the list is only
	 * cleared and refilled, never reassigned, because the adapter would otherwise keep showing the
	 * old list.
	 */
	ArrayList notices = new ArrayList();
	/**
	 * Scratch list reused by handleNotices and cleared at the start of each reply.
	 */
	private ArrayList newNotices = new ArrayList();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_main);
		setHeadView(1, "", "通知", 0, "");
		// 初始化数据库对象
		this.noticeCache = new NoticeDao(app);
		refreshListView = (PullToRefreshListView) findViewById(R.id.appInfoList);
		refreshListView.setMode(Mode.BOTH);// 设置上下都可刷新
		listView = refreshListView.getRefreshableView();
		// 让列表支持显示上下文菜单
		registerForContextMenu(listView);
		listView.setDividerHeight(1);// 设置list控件item之间的分隔线的高度为1
		// 清空未读消息数
		UnreadCountDao.getInstance().updateUnreadCount(UserDataHolder.getUserInfo().getUid(), 4, 0);
		// BossActivity.handler and HomeActivity.uiHandler are static and are used without null
		// checks, so both must already be set when this screen is created.
		Handler handler = BossActivity.handler;
		Message msg = handler.obtainMessage(87);
		msg.obj = 0;
		handler.sendMessageDelayed(msg, 0);
		handler = HomeActivity.uiHandler;
		msg = handler.obtainMessage(88);
		handler.sendMessageDelayed(msg, 0);
		listView.setOnItemClickListener(new ListItemClickListener(this));
		refreshListView.setOnRefreshListener(new RefreshListener(this));//下拉刷新监听	
		// 从缓存加载通知
		notices = (ArrayList) this.noticeCache.getRecentNotices(pageSize);
		refreshAdapter();	
		refreshMode=1;
		requestNotices(0, pageSize);
		initNetSituation();
		ExpressionUtil.FaceInit(this);
		Log.i(toString(), getTheme().toString());
	}
	
	final void requestNotices(int startseq,int limitSize) {
		if (NetworkUtil.isNetworkAvailable(NoticeMainActivity.this)){
			GetNoticesRequest req = new GetNoticesRequest();
			req.startSeq=startseq;
			req.limit=limitSize;
			req.uid = UserDataHolder.getUserInfo().getUid();
			req.kidId=UserDataHolder.getUserInfo().getKidId();
			// Pull-up (refreshMode 0) sends query type 1, and anything else sends 0.
			req.queryType=(refreshMode == 0)?1:0;
			app.sendRequest(req, 7428);
		} else {
			showToast("无网络，请稍后重试");
			this.finishRefresh();
		}	
	}

	/**
	 * 处理获取通知的数据
	 * @param uinfos
	 */
	private void handleNotices(ArrayList uinfos) {
		this.newNotices.clear();
		// 返回的数据不比缓存旧时清空缓存
		if (uinfos.size() > 0 && ((NoticeInfo) uinfos.get(0)).timestamp >= this.noticeCache.getMinTime()) {
			this.noticeCache.clearNotices();
		}
		for (int i = 0; i < uinfos.size(); i++) {
			NoticeInfo noticeInfo = (NoticeInfo) uinfos.get(i);
			NoticeEntity item = new NoticeEntity();
			item.setId(noticeInfo.id);
			item.setUserId(UserDataHolder.getUserInfo().getUid());
			item.setUid(noticeInfo.authorId);
			item.setTime(noticeInfo.timestamp);
			item.setTitle(noticeInfo.title);
			item.setContent(noticeInfo.content);
			item.setFilePaths("");
			item.setPics(noticeInfo.thumbnails);
			this.noticeCache.saveNotice(item);
			this.newNotices.add(item);
			// Runs once per item; the stored sequence keeps the newest id of the reply.
			UnreadCountDao.getInstance().updateMsgSeq(UserDataHolder.getUserInfo().getUid(), 4, noticeInfo.id);
		}
		this.noticeCache.trimOldNotices();
		if (this.refreshMode == 0) { // 加载以前的通知，追加到末尾
			this.notices.addAll(this.newNotices);
		} else { // 刷新，替换现有通知
			this.notices.clear();
			this.notices.addAll(this.newNotices);
		}
		refreshAdapter();
	}
	
	private void refreshAdapter() {	
		if (adapter == null) {
			adapter = new NoticeAdapter(NoticeMainActivity.this, notices);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		finishRefresh();
	}

	/**
	 * 完成刷新
	 */
	public final void finishRefresh() {
		if (this.refreshListView != null && this.refreshListView.isRefreshing()) {
			// Completion is posted 300 ms later through RefreshCompleteTask, and only while the
			// list is refreshing, so a call with no pull in progress does nothing.
			new Handler().postDelayed(new RefreshCompleteTask(this), 300);
		}
	}

	protected void clearNotify() {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		notificationManager.cancel(931010);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 刷新首界面的未读消息数
		clearNotify();
		Handler messageHandler = CatalogMainActivity.messageHandler;
		Message msg = messageHandler.obtainMessage(88);
		msg.obj = 0;
		messageHandler.sendMessageDelayed(msg, 0);
	}

	@Override
	public void onReceiveMessage(Intent intent) {
		super.onReceiveMessage(intent);	
		int uri = intent.getIntExtra("uri", 0);
		int status = intent.getIntExtra("status", -1);
		setNetSituation(status);
		if (uri == 17409) {
			GetNoticesResponse response = (GetNoticesResponse) intent
					.getSerializableExtra(uri + "");
			ArrayList uinfos = response.uinfos;		
			// A zero status with an empty list ends a pull-up with a toast and a pull-down
			// silently; any other status shows a failure toast, and finishRefresh runs in every
			// case.
			if (response.statusCode == 0) {
				if (uinfos.size() > 0) {
					this.handleNotices(uinfos);
				} else {
					if (this.refreshMode == 0)
						showToast("没有更多通知哦");
				}
			} else {
				showToast("刷新失败");
			}
			this.finishRefresh();
		}
	}
}
