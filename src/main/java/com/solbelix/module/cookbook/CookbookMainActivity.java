/*
 * Screen that shows a paged cookbook list. On create it shows up to pageSize rows cached in
 * CookbookDao, then asks the server for the newest page. Pull-down through RefreshListener sets
 * requestMode 1 and requests from 0; pull-up sets requestMode 0 and requests from the smallest id
 * in the list. Replies reach onReceiveMessage, where appendItems stores each item, updates the
 * unread sequence for catalog type 7, and then replaces or extends cookbookItems, the list shared
 * with CookbookAdapter. requestMode must be set before requestPage is called and is read again
 * when the reply arrives.
 */
package com.solbelix.module.cookbook;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.solbelix.BaseActivity;
import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.common.views.pulltorefresh.PullToRefreshBase.Mode;
import com.solbelix.common.views.pulltorefresh.PullToRefreshListView;
import com.solbelix.core.NetworkUtil;
import com.solbelix.module.catalog.CatalogMainActivity;
import com.solbelix.module.chat.db.UnreadCountDao;
import com.solbelix.module.cookbook.dao.CookbookDao;
import com.solbelix.module.cookbook.entity.CookbookEntity;
import com.solbelix.protocol.CookBookItem;
import com.solbelix.protocol.GetCookBookListReq;
import com.solbelix.protocol.GetCookBookListRes;

import java.util.ArrayList;

/**
 * CookbookMainActivity - 食谱列表主界面
 * 
 * 功能：
 *   1. 显示食谱列表（支持下拉刷新和上拉加载）
 *   2. 从服务器获取食谱数据并缓存到本地数据库
 *   3. 支持网络请求和本地缓存
 */
public class CookbookMainActivity extends BaseActivity {

	/**
	 * Package-private so that RefreshListener and RefreshCompleteRunnable can reach it from
	 * outside the activity.
	 */
	PullToRefreshListView refreshList;
	/** 食谱列表 */
	private ListView listView;

	/** 分页大小，默认每页10条 */
	int pageSize = 10;

	/** 请求模式：0=上拉加载更多，1=下拉刷新 */
	int requestMode = 1;

	/** 记录列表中最小的食谱ID */
	int minId = 0;

	/** 数据库操作对象 */
	private CookbookDao cookbookStore;

	/** 本次收到的食谱列表 */
	private ArrayList pendingItems = new ArrayList();

	/** 食谱适配器 */
	private CookbookAdapter adapter;

	/** 食谱数据列表 */
	ArrayList cookbookItems = new ArrayList();

	/**
	 * 清除通知
	 */
	@Override
	protected void clearNotify() {
		// The manager is fetched lazily the first time it is needed and kept in the inherited
		// field.
		if (notificationManager == null)
			notificationManager = (NotificationManager) CookbookMainActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is removed only if it was posted with this same id.
		notificationManager.cancel(931013);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById call below, or the list view lookup finds
		// nothing.
		setContentView(R.layout.cookbook_main);
		setHeadView(1, "", "食谱", 0, "");

		// 初始化数据库操作对象
		cookbookStore = new CookbookDao(app);

		// 初始化下拉刷新列表
		refreshList = (PullToRefreshListView) findViewById(R.id.mPullRefreshListView);
		// BOTH enables the pull-down and pull-up callbacks in RefreshListener.
		refreshList.setMode(Mode.BOTH);  // 支持下拉刷新和上拉加载
		listView = refreshList.getRefreshableView();
		registerForContextMenu(listView);
		listView.setDividerHeight(1);
		listView.setOnItemClickListener(new CookbookItemClickListener(this));
		refreshList.setOnRefreshListener(new RefreshListener(this));

		// 从本地数据库加载食谱数据
		cookbookItems = (ArrayList) cookbookStore.queryLatest(pageSize);
		// Shows cached rows before any network reply arrives. This first call creates the adapter
		// around cookbookItems, so that field must not be reassigned to a different list
		// afterwards.
		refreshAdapter();

		// 从服务器请求最新食谱
		requestMode = 1;
		// Requests the newest page with startSeq 0. The requestMode of 1 set just above makes
		// requestPage send queryType 0 and makes appendItems replace the list rather than extend
		// it.
		requestPage(0, pageSize);

		initNetSituation();
	}

	/**
	 * 请求分页数据
	 * 
	 * @param startSeq 起始ID（下拉刷新时为0）
	 * @param limit 每页数量
	 */
    final void requestPage(int startSeq, int limit) {
		// Without a network connection, no request is sent and finishRefresh runs so a pull
		// gesture's spinner still stops.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("无网络，请稍后重试");
			finishRefresh();
		} else {
			GetCookBookListReq params = new GetCookBookListReq();
			params.startSeq = startSeq;
			params.limit = limit;
			params.uid = UserDataHolder.getUserInfo().getUid();
			params.kidId = UserDataHolder.getUserInfo().getKidId();

			// requestMode 0 (pull-up) maps to queryType 1, and any other mode maps to queryType 0.
			if (requestMode == 0) {
				params.queryType = 1;  // 上拉加载更多
			} else {
				params.queryType = 0;  // 下拉刷新
			}
			// The reply is not returned here; the cookbook list response is handled later in
			// onReceiveMessage under uri 17665.
			app.sendRequest(params, 7684);
		}
	}

	/**
	 * 插入食谱数据到本地数据库
	 * 
	 * @param itemList 食谱列表
	 */
	private void appendItems(ArrayList itemList) {
		// Holds only the current batch, so the append or replace step below uses just the items
		// from this reply.
		pendingItems.clear();

		// 检查最新数据的时间戳
		if (itemList.size() > 0 && ((CookBookItem) itemList.get(0)).timestamp >= cookbookStore.getMinTime()) {
			// When the first returned item's timestamp is at least the value from getMinTime(),
			// clearAll runs before this batch is inserted.
			cookbookStore.clearAll();
		}

		// 将服务器数据存储到本地数据库
		for (int i = 0; i < itemList.size(); i++) {
			// Every element of the server list must be a CookBookItem, or this cast throws.
			CookBookItem item = (CookBookItem) itemList.get(i);
			CookbookEntity entity = new CookbookEntity();
			
			entity.setId(item.id);
			// userId records the logged-in user who cached the entry, while uid takes the item's
			// authorId.
			entity.setUserId(UserDataHolder.getUserInfo().getUid());
			entity.setUid(item.authorId);
			entity.setTime(item.timestamp);
			entity.setTitle(item.strTitle);
			entity.setContent(item.strContent);
			// An empty string, so code reading filePaths gets an empty value rather than null.
			entity.setFilePaths("");// 文件路径
			entity.setPics(item.thumbnails);  // 食谱图片信息

			// 存储到数据库
			cookbookStore.insertEntry(entity);

			// Kept alongside the database insert so the visible list can be updated without
			// querying the DAO again.
			pendingItems.add(entity);
			
			// 更新未读记录（catalogType=7）
			UnreadCountDao.getInstance().updateMsgSeq(UserDataHolder.getUserInfo().getUid(), 7, item.id);
		}
		
		// Runs once after every item in the batch has been inserted.
		cookbookStore.trimToLatest();

		// 更新列表显示
		if (requestMode == 0) {
			// 上拉加载更多：将新数据追加到现有列表
			cookbookItems.addAll(pendingItems);
		} else {
			// 下拉刷新：使用新数据替换现有列表
			cookbookItems.clear();
			// Clearing and refilling keeps the list object the adapter holds. Example: with 10
			// rows shown, a pull-up returning 10 gives 20 rows, while a pull-down returning 10
			// gives 10.
			cookbookItems.addAll(pendingItems);
		}
		// notifyDataSetChanged redraws from the mutated shared list, and finishRefresh then ends
		// the spinner.
		refreshAdapter();
	}

	/**
	 * 刷新适配器，更新列表显示
	 */
	private void refreshAdapter() {
		// The adapter is created once, around cookbookItems; later calls only signal that the list
		// changed.
		if (adapter == null) {
			adapter = new CookbookAdapter(CookbookMainActivity.this, cookbookItems);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		// 完成刷新
		finishRefresh();
	}

	/**
	 * 完成下拉刷新，延迟300ms执行
	 */
	public final void finishRefresh() {
		// Does nothing unless a refresh is in progress. new Handler() binds to the calling
		// thread's Looper, and the runnable ends the refresh 300 ms later.
		if ((this.refreshList != null) && (this.refreshList.isRefreshing())) {
			new Handler().postDelayed(new RefreshCompleteRunnable(this), 300L);
		}
	}

	/**
	 * 接收消息广播
	 * 
	 * 处理从服务器返回的食谱列表响应
	 */
	@Override
	public void onReceiveMessage(Intent intent) {
		super.onReceiveMessage(intent);

		// A missing uri defaults to 0 and a missing status to -1; the status is passed on to the
		// network indicator before the uri is checked.
		int uri = intent.getIntExtra("uri", 0);
		int status = intent.getIntExtra("status", -1);
		setNetSituation(status);

		switch (uri) {
		case 17665:
			// 获取食谱列表响应
			GetCookBookListRes response = (GetCookBookListRes) intent.getSerializableExtra(uri + "");
			// The response object is read from the extra whose key is the uri as a string, here
			// "17665".
			ArrayList cookBookList = response.uinfos;
			
			// A statusCode of 0 with an empty list leaves the current rows untouched. A pull-down
			// shows nothing, while a pull-up tells the user there is nothing more.
			if (response.statusCode == 0) {
				// 请求成功
				if (cookBookList.size() > 0) {
					// 有数据，添加到列表
					appendItems(cookBookList);
				} else if (requestMode == 0) {
					// 上拉加载时没有更多数据
					showToast("没有更多食谱哦");
				}
			} else {
				showToast("刷新失败");
			}
			// Also covers the empty and failure paths, where appendItems and its refreshAdapter
			// call are not reached.
			finishRefresh();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the cookbook notification each time the screen returns to the foreground, not
		// only on first launch.
		clearNotify();

		// CatalogMainActivity's static handler is used directly, so it must be non-null when this
		// screen resumes. A zero delay still queues the message instead of handling it inline.
		Message msg = CatalogMainActivity.messageHandler.obtainMessage(0x005a);
		msg.obj = 0;
		CatalogMainActivity.messageHandler.sendMessageDelayed(msg, 0);
	}
}
