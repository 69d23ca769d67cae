/*
 * Shows a pull-to-refresh list of parenting articles, first filled from the local article store
 * and then from a request for the newest page. Pulling down sets refresh mode 1 and requests from
 * sequence 0; pulling up sets mode 0 and requests from the oldest shown id. Responses arrive
 * through onReceiveMessage, where bindArticles saves each article locally, records its id as the
 * latest message sequence, then replaces or appends to the shared articles list before the adapter
 * is refreshed. refreshMode is read both when sending and when binding, so it must be set before
 * each request.
 */
package com.solbelix.module.article;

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
import com.solbelix.core.NetworkUtil;
import com.solbelix.common.views.pulltorefresh.PullToRefreshBase;
import com.solbelix.common.views.pulltorefresh.PullToRefreshListView;
import com.solbelix.module.article.dao.ArticleDao;
import com.solbelix.module.article.entity.ArticleEntity;
import com.solbelix.module.catalog.CatalogMainActivity;
import com.solbelix.module.chat.db.UnreadCountDao;
import com.solbelix.protocol.GetParentingInfoRequest;
import com.solbelix.protocol.GetParentingInfoResponse;
import com.solbelix.protocol.ParentingInfo;

import java.util.ArrayList;

public class ArticleMainActivity extends BaseActivity{
	PullToRefreshListView refreshListView;
	private ListView listView;
	private ArticleAdapter adapter;
	/**
	 * 1 for the initial load and pull-down, 0 for pull-up loading older items.
	 */
	int refreshMode = 1;
	int pageSize = 10;
	/**
	 * Set by the pull-up listener to the smallest id currently shown.
	 */
	int oldestId = 0;
	/**
	 * The adapter holds this list's reference, so after updateAdapter first runs it is changed in
	 * place rather than reassigned.
	 */
	ArrayList articles = new ArrayList();
	private ArrayList pageItems = new ArrayList();
	private ArticleDao articleStore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_main);
		setHeadView(1, "", "资讯", 0, "");
		articleStore = new ArticleDao(app);
		refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listView);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = refreshListView.getRefreshableView();
		registerForContextMenu(listView);
		listView.setDividerHeight(1);
		listView.setOnItemClickListener(new ItemClickListener(this));
		refreshListView.setOnRefreshListener(new RefreshListener(this));
		// Assigned before updateAdapter so the adapter is created over the cached list.
		articles = (ArrayList) articleStore.listRecent(pageSize);
		updateAdapter();
		refreshMode = 1;
		requestArticles(0, pageSize);
		initNetSituation();
	}
	
	@Override
	public void onReceiveMessage(Intent intent) {
		super.onReceiveMessage(intent);
		int uri = intent.getIntExtra("uri", 0);
		setNetSituation(intent.getIntExtra("status", -1));
		switch (uri) {
		// Only a zero status code binds data; an empty page on pull-up reports there is nothing
		// older, while an empty page on pull-down just ends the spinner.
		case 19713: {
			GetParentingInfoResponse resp = (GetParentingInfoResponse) intent.getSerializableExtra(uri+"");
			ArrayList uinfos = resp.uinfos;
			if (resp.statusCode == 0){
				if (uinfos.size()>0){
					bindArticles(uinfos);
				}else if (refreshMode == 0){
					showToast("没有更多育儿资讯哦");
				}
			}else{
				showToast("刷新失败");
			}
			finishRefreshing();
			break;
		}
		}
	}

	
	final void requestArticles(int startSeq,int limit){
		if(!NetworkUtil.isNetworkAvailable(this)){
			showToast("无网络，请稍后重试");
			finishRefreshing();
			return;
		}
		GetParentingInfoRequest req = new GetParentingInfoRequest();
		req.startSeq = startSeq;
		req.limit = limit;
		req.uid = UserDataHolder.getUserInfo().getUid();
		req.kidId = UserDataHolder.getUserInfo().getKidId();
		// Pull up (mode 0) sends queryType 1; any other mode sends 0.
		req.queryType = refreshMode == 0 ? 1 : 0 ;
		app.sendRequest(req, 9476);
	}
	
	private void bindArticles(ArrayList uinfos){
		pageItems.clear();
		if (uinfos.size()>0){
			// When the newest returned article's timestamp is at or after the oldest stored time,
			// the whole store is cleared before the new page is saved.
			if (((ParentingInfo)uinfos.get(0)).timestamp >= articleStore.getMinTime()){
				articleStore.clear();
			}
		}
		for(int i=0; i<uinfos.size(); i++){
			ParentingInfo uinfo = (ParentingInfo) uinfos.get(i);
			ArticleEntity aEntity = new ArticleEntity();
			aEntity.setId(uinfo.id);
			aEntity.setUserId(UserDataHolder.getUserInfo().getUid());
			aEntity.setUid(uinfo.authorId);
			aEntity.setTime(uinfo.timestamp);
			aEntity.setTitle(uinfo.title);
			aEntity.setContent(uinfo.content);
			aEntity.setFilePaths("");
			aEntity.setPics(uinfo.thumbnails);
			articleStore.save(aEntity);
			pageItems.add(aEntity);
			UnreadCountDao.getInstance().updateMsgSeq(UserDataHolder.getUserInfo().getUid(), 6, uinfo.id);
		}
		articleStore.trimOld();
		// Pull-up appends the older page; any other mode replaces the list contents.
		if (refreshMode == 0 ){
			articles.addAll(pageItems);
		}else{
			articles.clear();
			articles.addAll(pageItems);
		}
		updateAdapter();
	}
	
	private void updateAdapter(){
		// The first call creates and attaches the adapter; later calls only notify it, since it
		// already shares the articles list.
		if (adapter == null){
			adapter = new ArticleAdapter(this, articles);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		finishRefreshing();
	}
	
	public final void finishRefreshing() {
		// Completion is posted 300 ms later on a Handler bound to the calling thread's looper;
		// nothing is posted if no refresh is in progress.
		if (refreshListView != null && refreshListView.isRefreshing())
			new Handler().postDelayed(new RefreshCompleteTask(this), 300);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		clearNotify();
		Handler handler = CatalogMainActivity.messageHandler;
		handler.sendMessageDelayed(handler.obtainMessage(92,
				0), 0);
	}
	
	@Override
	protected void clearNotify() {
		if (notificationManager == null){
			notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		notificationManager.cancel(931016);
	}
	
}
