/*
 * Shows a list of trends: the whole feed when the currentUId extra is 0, otherwise one user's
 * trends read from TrendsDao. onCreate shows stored trends at once and asks the server for a page.
 * onReceiveMessage dispatches replies by their uri extra to appendTrends, the like and comment
 * updates, and the class banner. Like and comment requests remember their trend id so the reply
 * can find that trend again. Trends returned through onActivityResult live in cachedTrends, which
 * refreshAdapter keeps at the top of the feed, and their files go out through uploadQueue.
 */
package com.solbelix.module.trends;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbelix.BaseActivity;
import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.common.activity.BossActivity;
import com.solbelix.common.cbo.BaseUserInfo;
import com.solbelix.common.cbo.GroupComment;
import com.solbelix.common.dao.BaseUserInfoDao;
import com.solbelix.common.dao.GroupCommentDao;
import com.solbelix.common.utils.ExpressionUtil;
import com.solbelix.common.utils.ImageLoadUtil;
import com.solbelix.common.utils.MediaPlayerSingleton;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.common.utils.StringTools;
import com.solbelix.common.utils.UIHelp;
import com.solbelix.common.views.MySendLayoutSimple;
import com.solbelix.common.views.pulltorefresh.PullToRefreshBase;
import com.solbelix.common.views.pulltorefresh.PullToRefreshListView;
import com.solbelix.core.FilePost;
import com.solbelix.core.NetworkUtil;
import com.solbelix.core.TransferManager;
import com.solbelix.module.trends.db.TrendsDao;
import com.solbelix.module.trends.model.Trends;
import com.solbelix.protocol.AddNewsReplyReq;
import com.solbelix.protocol.AddNewsReplyRes;
import com.solbelix.protocol.AddPraiseReq;
import com.solbelix.protocol.AddPraiseRes;
import com.solbelix.protocol.ClassInfo;
import com.solbelix.protocol.GetClassInfoReq;
import com.solbelix.protocol.GetClassInfoRes;
import com.solbelix.protocol.GetNewsRequest;
import com.solbelix.protocol.GetNewsResponse;
import com.solbelix.protocol.NewsDetail;
import com.solbelix.protocol.NewsReply;
import com.solbelix.protocol.NewsSummary;

import java.io.File;
import java.util.ArrayList;

public class TrendsListActivity extends BaseActivity {

	/**
	 * Comment input box, shown and hidden by toggleCommentBox; its visibility decides whether Back
	 * closes it.
	 */
	public MySendLayoutSimple sendLayout;
	/**
	 * Row that toggleCommentBox scrolls to, as selectedPosition + 1, when the box opens.
	 */
	public int selectedPosition;
	/**
	 * Trend id that typed text comments and uploaded voice comments are posted to.
	 */
	public int commentTargetId;
	PullToRefreshListView pullToRefreshView;
	/**
	 * 0 means the feed. Any other value is the user id from the currentUId extra; that page is
	 * filled from the local store, because requestPage sends nothing for it.
	 */
	int targetUserId = 0;
	/**
	 * 1 for a first-page load (open, resume, pull-down) and 0 for pull-up. It picks queryType in
	 * requestPage, decides whether appendTrends clears loadedTrends, and gates the empty-page
	 * toast.
	 */
	int loadMode = 1;
	int pageSize = 10;
	int loadOffset = 0;
	/**
	 * Rows the adapter shows. onCreate replaces this list with a store query before refreshAdapter
	 * first builds the adapter; later code clears and refills it in place.
	 */
	ArrayList trendsList = new ArrayList();
	private ListView listView;
	private TrendsAdapter adapter;
	private ImageView avatarView;
	private TextView nameView;
	private ImageView logoView;
	private TextView headlineView;
	/**
	 * Trends converted from server pages. Cleared on loadMode 1 and kept across pull-ups, so each
	 * older page adds to it.
	 */
	private ArrayList loadedTrends = new ArrayList();
	/**
	 * Trends returned from posting, with the most recently added at index 0.
	 */
	private ArrayList cachedTrends = new ArrayList();
	private int kidClassId = 0;
	private TrendsDao trendsStore;
	private GroupCommentDao commentDao;
	/**
	 * Content of the last comment sent. The success reply rebuilds the local comment from it,
	 * using a .amr suffix to tell voice from text.
	 */
	private String pendingCommentText;
	/**
	 * Trend ids of the last comment and like sent. Their responses go to the trend with that id,
	 * wherever it now sits in trendsList.
	 */
	private int pendingCommentId;
	private int pendingLikeId;
	Handler messageHandler = new TrendsHandler(this);
	TransferManager uploadQueue = new TransferManager(messageHandler); // 使用Handler通知上传结果

	/**
	 * Puts trendsList on screen: it builds the adapter on the first call, later only notifies it,
	 * and ends any running refresh. On the feed, cached trends are first removed and then
	 * reinserted at index 0, so each appears once at the top. For example, [a, c1, b] with
	 * cachedTrends [c1, c2] becomes [c1, c2, a, b].
	 */
	private void refreshAdapter() {
		if (targetUserId == 0) {
			trendsList.removeAll(cachedTrends);
			trendsList.addAll(0, cachedTrends);
			//activity提交生成动态的Trends，此处给予立即显示
		}
		if (adapter == null) {
			adapter = new TrendsAdapter(this, trendsList, targetUserId);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		stopRefreshing();
	}

	/**
	 * Asks for up to listSize trends starting at offsetId, but only for the feed (userId 0) and
	 * only when online. Offline it just ends the refresh. Pull-up (loadMode 0) sends queryType 1,
	 * and every other load sends 0.
	 */
	void requestPage(int userId, int offsetId, int listSize) {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			stopRefreshing();
		} else {
			if (userId == 0) {
				GetNewsRequest request = new GetNewsRequest();
				request.startSeq = offsetId;
				request.limit = listSize;
				request.uid = UserDataHolder.getUserInfo().getUid();
				request.kidId = UserDataHolder.getUserInfo().getKidId();
				request.queryType = loadMode == 0 ? 1 : 0;
				app.sendRequest(request, 6660);
			}
		}
	}

	/**
	 * Sends the comment, then records its text and trend id for the success reply. Only the latest
	 * send is remembered.
	 */
	void sendCommentRequest(int newsId, int contentType, String content) {
		AddNewsReplyReq request = new AddNewsReplyReq();
		request.uid = UserDataHolder.getUserInfo().getUid();
		request.kidId = UserDataHolder.getUserInfo().getKidId();
		request.newsId = newsId;
		request.contentType = contentType;//0文本，2语音
		request.strContent = content;
		app.sendRequest(request, 7172);
		pendingCommentText = content;
		pendingCommentId = newsId;
	}
	
	/**
	 * Turns the comma-separated file paths into one FilePost each and queues all of them with the
	 * trend in a single uploadItems call, so "x,y" gives two posts. Callers invoke it only when
	 * getFilePaths() is not empty.
	 */
	private void uploadVoiceFiles(Trends trend) {
		String[] filePaths = trend.getFilePaths().split(",");
		ArrayList queue = new ArrayList();
			for(String path: filePaths) {
				FilePost post = new FilePost();
				post.setFile(new File(path));
				post.setThumbnail(2);
				post.setFileType(1);
				queue.add(post);
			}
			uploadQueue.uploadItems(queue, trend);
	}

	private void appendTrends(ArrayList trends) {
		// When the first entry is not older than trendsStore.minTime(), the stored trends and
		// their comments (type 2) are wiped before the page is written.
		if (trends.size() > 0 && ((NewsDetail) trends.get(0)).timestamp >= trendsStore.minTime()) {
			trendsStore.deleteAll();
			commentDao.clean(2);
		}
		// A first-page load starts loadedTrends afresh; a pull-up page is added after the pages
		// already loaded.
		if (loadMode == 1) {
			loadedTrends.clear();
		}
		for (int index = 0; index < trends.size(); index++) {
			NewsDetail trendsInfo = (NewsDetail) trends.get(index);
			Trends trend = new Trends();
			trend.setId(trendsInfo.id);
			trend.setUserId(UserDataHolder.getUserInfo().getUid());
			trend.setUid(trendsInfo.authorId);
			trend.setName(trendsInfo.name);
			trend.setAvatar(trendsInfo.avatar);
			trend.setTime(trendsInfo.timestamp);
			// A server count wins when it is positive; otherwise the length of the attached list
			// is used. For example, replies 0 with 3 replyInfos gives 3.
			trend.setCommentCount(trendsInfo.replies > 0 ? trendsInfo.replies : trendsInfo.replyInfos.size());
			trend.setPraiseCount(trendsInfo.praises > 0 ? trendsInfo.praises : trendsInfo.praiseInfos.size());
			trend.setPraised(trendsInfo.isPraised);
			trend.setTitle(trendsInfo.title);
			trend.setContent(trendsInfo.content);
			StringBuffer stringBuffer = new StringBuffer();
			// Joins praiser names with commas and no trailing comma: A, B, C gives "A,B,C", and no
			// praisers gives an empty string.
			for(int i = 0; i < trendsInfo.praiseInfos.size(); i++) {
				stringBuffer.append(i == trendsInfo.praiseInfos.size() - 1 ? 
						((NewsSummary) trendsInfo.praiseInfos.get(i)).name : 
							((NewsSummary) trendsInfo.praiseInfos.get(i)).name + ",");
			}
			trend.setPraises(stringBuffer.toString());
			// Server trends get published 0 and no file paths, so no upload is ever started for
			// them. Trends posted here use published 2 instead.
			trend.setPublished(0);
			trend.setFilePaths("");
			trend.setPics(trendsInfo.thumbnails);
			ArrayList comments = new ArrayList();
			for (int i = 0; i < trendsInfo.replyInfos.size(); i++) {
				NewsReply replyInfo = (NewsReply)trendsInfo.replyInfos.get(i);
				GroupComment comment = new GroupComment();
				comment.setId(replyInfo.replyId);
				comment.setCommentType(2);
				comment.setForeignId(trend.getId());//trends.id
				comment.setCreateUserId(replyInfo.authorId);
				comment.setCreateUserName(replyInfo.name);
				comment.setCreateUserLogo(replyInfo.avatar);
				comment.setCreateTime(replyInfo.timestamp);
				comment.setContentType(replyInfo.contentType);
				comment.setContent(replyInfo.content);
				comments.add(comment);
				// Each reply is also stored as a type 2 comment keyed to the trend id, the same
				// type the wipe above clears.
				commentDao.addOrUpdate(comment);
			}
			trend.setComments(comments);
			trendsStore.replace(trend);
			loadedTrends.add(trend);
			com.solbelix.module.chat.db.UnreadCountDao.getInstance().updateMsgSeq(UserDataHolder.getUserInfo().getUid(), 3, trendsInfo.id);
		}
		trendsStore.trimOld();
		// trendsList becomes exactly loadedTrends, so after pull-ups it holds every page since the
		// last first-page load. refreshAdapter then puts cached trends back on top.
		if (loadMode == 0) {
			trendsList.clear();
			trendsList.addAll(loadedTrends);
		} else {
			trendsList.clear();
			trendsList.addAll(loadedTrends);
		}
		refreshAdapter();
	}

	/**
	 * Acts only while the pull view is refreshing. The finish is posted 300 ms later on a Handler
	 * tied to the calling thread's Looper.
	 */
	final void stopRefreshing() {
		if (pullToRefreshView == null || !pullToRefreshView.isRefreshing()) {
			return;
		}
		new Handler().postDelayed(new TrendsRefreshCompleteRunnable(this), 300L);
	}

	/**
	 * Marks the matching cached trend as published 2 in memory and in the store, redraws, and
	 * uploads its files if it lists any. Ids not in cachedTrends change nothing, and only the
	 * first match is handled.
	 */
	public final void onTrendUpdated(int trendId) {
		for (Trends trends : (ArrayList<Trends>) cachedTrends) {
			if (trendId != trends.getId()) {
				continue;
			}
			trends.setPublished(2);
			trendsStore.updatePublished(trends);
			refreshAdapter();
			if (!StringTools.isEmpty(trends.getFilePaths())) {
				uploadVoiceFiles(trends);
			}
			break;
		}

	}

	/**
	 * An already liked trend gets only a toast and no request. Otherwise the id is kept in
	 * pendingLikeId for the reply.
	 */
	public final void likeTrends(int newsId, boolean alreadyLiked) {
		if (alreadyLiked) {
			showToast("您已经赞过哦");
			return;
		}
		AddPraiseReq request = new AddPraiseReq();
		request.uid = UserDataHolder.getUserInfo().getUid();
		request.kidId = UserDataHolder.getUserInfo().getKidId();
		request.newsId = newsId;
		app.sendRequest(request, 6916);
		pendingLikeId = newsId;
	}

	/**
	 * Showing makes the box visible, scrolls to selectedPosition + 1, focuses its edit text and
	 * forces the soft keyboard open. Hiding removes the box from layout and closes the keyboard.
	 */
	public final void toggleCommentBox(boolean show) {
		if (show) {
			sendLayout.setVisibility(View.VISIBLE);
			listView.setSelection(selectedPosition + 1);
			sendLayout.getmTextEdit().requestFocus();
			this.manager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_IMPLICIT_ONLY);
		} else {
			sendLayout.setVisibility(View.GONE);
			UIHelp.hideSoftInputFromWindow(sendLayout.getmTextEdit());
		}
	}

	/**
	 * The listed trend with this id, or null once it is no longer in trendsList.
	 */
	private Trends findTrend(int id) {
		for (Object trend : trendsList) {
			if (((Trends) trend).getId() == id) {
				return (Trends) trend;
			}
		}
		return null;
	}

	public final void scrollToPosition(final int pos) {
		listView.setSelection(pos + 1);
	}

	/**
	 * Gets the NotificationManager on first use, then cancels the notification with id 931014.
	 */
	@Override
	protected void clearNotify() {
		if (this.notificationManager == null) {
			this.notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
		}
		this.notificationManager.cancel(931014);
	}

	/**
	 * 捕获返回键取消
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Pressing Back while the comment box is showing only closes the box; the event is
		// consumed, so the activity stays open.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK && sendLayout.getVisibility() == View.VISIBLE) {
			toggleCommentBox(false);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK and non-null data is handled. The new trend's id
		// becomes its getTime() narrowed to int, which is the id onTrendUpdated later matches. The
		// trend is stored with published 2, put first in cachedTrends and shown, and its files are
		// uploaded when it has any.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Trends newTrends = (Trends) data.getSerializableExtra("newTrends");
					newTrends.setId((int) newTrends.getTime());
					newTrends.setPublished(2);
					trendsStore.replace(newTrends);
					trendsStore.trimOld();
					cachedTrends.add(0, newTrends);
					refreshAdapter();
					if(!StringTools.isEmpty(newTrends.getFilePaths())) {
						uploadVoiceFiles(newTrends);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trends_list);
		trendsStore = new TrendsDao(app);
		commentDao = new GroupCommentDao(app);
		targetUserId = getIntent().getIntExtra("currentUId", 0);
		sendLayout = (MySendLayoutSimple) findViewById(R.id.sendmessage_layout);
		pullToRefreshView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		// BOTH enables pull-down refresh and pull-up loading of older trends.
		pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = pullToRefreshView.getRefreshableView();
		registerForContextMenu(listView);
		listView.setDividerHeight(1);
		logoView = (ImageView) findViewById(R.id.news_logo);
		headlineView = (TextView) findViewById(R.id.headlineView);
		avatarView = (ImageView) findViewById(R.id.user_avatar);
		nameView = (TextView) findViewById(R.id.user_name);
		if (typeFace != null) {
			headlineView.setTypeface(typeFace);
		}
		listView.setOnItemClickListener(new TrendsItemClickListener(this));
		pullToRefreshView.setOnRefreshListener(new TrendsRefreshListener(this));
		pullToRefreshView.setOnScrollListener(new TrendsScrollListener(this));
		sendLayout.setOnSendListener(new TrendsSendListener(this));
		// Stored trends are shown before any network reply. The feed comes from listUnpublished. A
		// user page comes from listTrends with that user's header, and its title uses 我的 for the
		// signed-in user.
		if (targetUserId == 0) {
			trendsList = (ArrayList) trendsStore.listUnpublished(pageSize);
			refreshAdapter();
		} else {
			BaseUserInfoDao dao = new BaseUserInfoDao(app);
			BaseUserInfo userInfo = dao.query(targetUserId);
			if (userInfo != null) {
				ImageLoadUtil.loadCircleImage(avatarView, SharedPreferenceConstants.getFileServer()
						+ userInfo.getLogo(), getResources().getColor(R.color.head_bg));
				nameView.setText(userInfo.getName());
				((TextView) findViewById(R.id.headTitle)).setText((userInfo.getUserId() == UserDataHolder
						.getUserInfo().getUid() ? "我的" : userInfo.getName() + "的") + "动态");
			}
			trendsList = (ArrayList) trendsStore.listTrends(targetUserId, pageSize);
			refreshAdapter();
		}
		// onResume sends this same first-page request again, including right after onCreate.
		loadMode = 1;
		requestPage(targetUserId, 0, pageSize);
		kidClassId = UserDataHolder.getUserInfo().getKidClassId();
		// The GetClassInfoRes branch of onReceiveMessage applies the answer to this request.
		if (NetworkUtil.isNetworkAvailable(this)) {
			GetClassInfoReq req = new GetClassInfoReq();
			req.uid = UserDataHolder.getUserInfo().getUid();
			req.classId = kidClassId;
			app.sendRequest(req, 12036);
		}
		initNetSituation();
		ExpressionUtil.FaceInit(this);//初始化可用的表情
	}

	@Override
	public void onReceiveMessage(Intent intent) {
		super.onReceiveMessage(intent);
		// The uri extra is compared as a string. Every message, whatever its uri, passes its
		// status extra to setNetSituation.
		String uriStr = String.valueOf(intent.getIntExtra("uri", 0));
		int status = intent.getIntExtra("status", -1);
		setNetSituation(status);
		// Page replies are used only on the feed. A non-empty page goes to appendTrends, an empty
		// pull-up page gives a no-more-trends toast, and a failed status gives a refresh-failed
		// toast; the refresh ends in every case.
		if (uriStr.equals("14593") && targetUserId == 0) {
			GetNewsResponse response = (GetNewsResponse) intent.getSerializableExtra(uriStr);
			ArrayList trends = response.uinfos;
			if (response.statusCode == 0) {
				if (trends.size() > 0) {
					appendTrends(trends);
				} else if (loadMode == 0) {
					showToast("没有更多动态哦");
				}
			} else {
				showToast("刷新失败");
			}
			stopRefreshing();
		} else if (uriStr.equals("14849")) {
			AddPraiseRes praiseResponse = (AddPraiseRes) intent
					.getSerializableExtra(uriStr);
			if (praiseResponse.statusCode == 0) {
				// The trend liked is looked up by the id likeTrends sent. One no longer listed
				// shows the like with the next page.
				Trends trend = findTrend(pendingLikeId);
				if (trend == null) {
					return;
				}
				trend.setPraised(1);
				String praises = trend.getPraises();
				String praiserName = UserDataHolder.getUserInfo().getKidName() + "的" + UserDataHolder.getUserInfo().getRelationship();
				String praiseUsers; 
				// 获取是否是首个赞的  根据点赞人数 ,否则是已经点了赞再添加
				if(trend.getPraiseCount() == 0) {
					praiseUsers = praiserName;
				} else {
					// For example, praises "A,B" with count 2 becomes "Me,A,B" with count 3, where
					// Me is the kid name + 的 + relationship.
					praiseUsers = praiserName + "," + praises;
				}
				trend.setPraiseCount(trend.getPraiseCount() + 1);
				trend.setPraises(praiseUsers);
				refreshAdapter();
			} else {
				showToast("赞失败，请稍后重试");
			}
		} else if (uriStr.equals("15105")) {
			AddNewsReplyRes replyResponse = (AddNewsReplyRes) intent
					.getSerializableExtra(uriStr);
			// On success the comment is built locally rather than reloaded; createTime is in
			// seconds.
			if (replyResponse.statusCode == 0) {
				GroupComment comment = new GroupComment();
				comment.setCommentType(2);
				comment.setId(replyResponse.replyId);//服务器会进行分配
				comment.setForeignId(pendingCommentId);
				comment.setContent(pendingCommentText);
				comment.setContentType(pendingCommentText.endsWith(".amr") ? 2 : 0);//0文本，2语音
				comment.setCreateTime(System.currentTimeMillis() / 1000L);
				comment.setCreateUserId(UserDataHolder.getUserInfo().getUid());
				comment.setCreateUserLogo(UserDataHolder.getUserInfo().getLogo());
				comment.setCreateUserName(UserDataHolder.getUserInfo().getKidName() + "的" + UserDataHolder.getUserInfo().getRelationship());
				// A trend that is no longer listed still gets the comment saved to commentDao;
				// only the on-screen list and count skip it.
				Trends trend = findTrend(pendingCommentId);
				if (trend != null) {
					trend.getComments().add(comment);
					trend.setCommentCount(trend.getCommentCount() + 1);
				}
				commentDao.addOrUpdate(comment);
				// The box closes only on success, so a failed send leaves it open.
				toggleCommentBox(false);
				refreshAdapter();
				showToast("发送评论成功");
			} else {
				showToast("发送评论失败，请稍后重试");
			}
		} else if (uriStr.equals("5633")) {
			GetClassInfoRes response = (GetClassInfoRes) intent
					.getSerializableExtra(uriStr);
			// Only the first class in the reply is used, and only if it is the kid's class. The
			// banner image loads only when its path is non-empty.
			if (response.statusCode == 0) {
				if (response.uinfos.size() > 0) {
					ClassInfo classInfo = (ClassInfo) response.uinfos.get(0);
					if (classInfo.classId == kidClassId) {
						headlineView.setText(classInfo.slogan);
						if (!classInfo.banner.isEmpty()) {
							ImageLoadUtil.loadImage(
									logoView,
									SharedPreferenceConstants.getFileServer() + classInfo.banner,
									ImageLoadUtil.ImageStyle.PHOTO);
						}
					}
				}
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		clearNotify();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Handler handler = BossActivity.handler;
		Message message = handler.obtainMessage(81);
		message.obj = 0;
		handler.sendMessageDelayed(message, 0L);
		// Every resume reloads the first page as a pull-down would; offline it only ends any
		// running refresh.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			stopRefreshing();
		} else {
			loadMode = 1;
			requestPage(targetUserId, 0, pageSize);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		MediaPlayerSingleton.onActivityStop();
	}
}
