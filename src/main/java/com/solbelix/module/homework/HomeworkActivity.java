/*
 * Shows a pull-to-refresh list of homework entries. It first fills the list from local HomeworkDao
 * rows, then from server pages requested by requestPage. Page responses arrive in onReceiveMessage
 * and are turned into HomeworkEntity objects with their replies, stored locally and merged into
 * items. pullDirection must be set before requestPage, because both the request's queryType and
 * the later merge read it. Replies go through sendComment, which saves the text and target id
 * until the reply response arrives. Voice replies are uploaded by voiceUploader first and reach
 * sendComment through HomeworkHandler.
 */
package com.solbelix.module.homework;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.solbelix.common.views.pulltorefresh.PullToRefreshBase.Mode;
import com.solbelix.common.views.pulltorefresh.PullToRefreshListView;
import com.solbelix.core.FilePost;
import com.solbelix.core.NetworkUtil;
import com.solbelix.core.TransferManager;
import com.solbelix.module.catalog.CatalogMainActivity;
import com.solbelix.module.chat.db.UnreadCountDao;
import com.solbelix.module.home.HomeActivity;
import com.solbelix.module.homework.dao.HomeworkDao;
import com.solbelix.module.homework.entity.HomeworkEntity;
import com.solbelix.protocol.AddHomeworkReplyReq;
import com.solbelix.protocol.AddHomeworkReplyRes;
import com.solbelix.protocol.GetHomeworkRequest;
import com.solbelix.protocol.GetHomeworkResponse;
import com.solbelix.protocol.HomeworkInfo;
import com.solbelix.protocol.HomeworkReply;

import java.io.File;
import java.util.ArrayList;

public class HomeworkActivity extends BaseActivity {
	/**
	 * Taken from the "currentUId" extra, defaulting to 0. Zero means the user's own feed, the only
	 * case where server pages are applied. Any other value shows that user's locally stored
	 * entries.
	 */
	private int viewUserId = 0;
	/**
	 * 1 (first load, pull down) makes a page replace items. 0 (pull up) appends the page and sends
	 * queryType 1.
	 */
	int pullDirection = 1;
	int pageSize = 10;
	int offset = 0;
	/**
	 * The adapter holds this same list object. Once the first refreshAdapter has created the
	 * adapter, change this list in place rather than reassigning it, or the adapter keeps showing
	 * the old list.
	 */
	ArrayList<HomeworkEntity> items = new ArrayList<HomeworkEntity>();
	private ArrayList<HomeworkEntity> newItems = new ArrayList<HomeworkEntity>();
	/**
	 * Local rows from listPublished plus entries created on this screen. refreshAdapter keeps them
	 * at the top of items in the own feed.
	 */
	private ArrayList<HomeworkEntity> cachedItems = new ArrayList<HomeworkEntity>();
	private HomeworkAdapter adapter;
	PullToRefreshListView refreshListView;
	private HomeworkDao homeworkDao;
	private GroupCommentDao commentDao;
	public MySendLayoutSimple sendLayout;
	Handler handler = new HomeworkHandler(this);
	/**
	 * Reports upload results on handler, where HomeworkHandler turns a successful upload into a
	 * reply.
	 */
	TransferManager voiceUploader = new TransferManager(handler);
	public int selectedIndex;
	/**
	 * Saved by sendComment and read when the 20225 reply response arrives.
	 */
	private String pendingText;
	private int pendingHomeworkId;
	/**
	 * Id of the entry the comment box replies to. SendListener and HomeworkHandler pass it to
	 * sendComment.
	 */
	public int trendId;
	private ListView listView;
	private ImageView avatarView;
	private TextView nameView;

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		default:
			break;
		}
	}

	/**
	 * Own feed: removeAll then addAll(0) puts each cached entry at the top exactly once, even
	 * after a page cleared or appended items. For example, items [A,B] with cachedItems [C,A]
	 * become [B], then [C,A,B]. The first call creates the adapter over the current items list.
	 * Later calls only notify it.
	 */
	private void refreshAdapter() {
		if (viewUserId == 0) {
			items.removeAll(cachedItems);
			items.addAll(0, cachedItems);
		}
		if (adapter == null) {
			adapter = new HomeworkAdapter(this, items, viewUserId);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		stopRefreshing();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_homework);
		setHeadView(1, "", "亲子功课", 0, "");

		homeworkDao = new HomeworkDao(app);
		commentDao = new GroupCommentDao(app);

		Intent intent = getIntent();
		viewUserId = intent.getIntExtra("currentUId", 0);

		sendLayout = (MySendLayoutSimple) findViewById(R.id.send_layout_simple);
		refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_lv_homework);
		avatarView = (ImageView) findViewById(R.id.user_avatar);
		nameView = (TextView) findViewById(R.id.user_name);
		// BOTH enables pull down and pull up, which RefreshListener handles.
		refreshListView.setMode(Mode.BOTH);
		listView = refreshListView.getRefreshableView();
		registerForContextMenu(listView);
		listView.setDividerHeight(1);

		// Sets the current user's unread count of kind 5 to 0, then messages the static
		// BossActivity and HomeActivity handlers. Both must already exist, because a null handler
		// throws here.
		UnreadCountDao.getInstance().updateUnreadCount(UserDataHolder.getUserInfo().getUid(), 5, 0);
		Handler bossHandler = BossActivity.handler;
		Message msg = bossHandler.obtainMessage(87);
		msg.obj = 0;
		bossHandler.sendMessageDelayed(msg, 0);
		Handler homeHandler = HomeActivity.uiHandler;
		homeHandler.sendMessageDelayed(homeHandler.obtainMessage(89), 0);

		listView.setOnItemClickListener(new ItemClickListener(this));

		refreshListView.setOnRefreshListener(new RefreshListener(this));

		refreshListView.setOnScrollListener(new ScrollListener(this));

		// Hides the photo button, so the comment box sends only text and voice.
		ImageView sendImg = (ImageView) sendLayout.findViewById(R.id.iv_photo);
		if (sendImg != null) {
			sendImg.setVisibility(View.GONE);
		}
		sendLayout.setOnSendListener(new SendListener(this));
		// Own feed starts from local rows: listUnpublished fills items and listPublished fills
		// cachedItems, which refreshAdapter then moves to the top.
		if (viewUserId == 0) {
			items = (ArrayList<HomeworkEntity>) homeworkDao.listUnpublished(pageSize);
		}
		if (viewUserId == 0) {
			cachedItems = homeworkDao.listPublished();
			refreshAdapter();
		}
		if (viewUserId == 0) {
			refreshAdapter();
		} else {
			// Another user's feed: the header shows their avatar and name. The label reads "我的动态"
			// when that user is the signed-in one.
			BaseUserInfo toUserInfo = new BaseUserInfoDao(app).query(viewUserId);
			if (toUserInfo != null) {
				ImageLoadUtil.loadCircleImage(avatarView, SharedPreferenceConstants.getFileServer() + toUserInfo.getLogo(), getResources().getColor(R.color.gray_ad));
				nameView.setText(toUserInfo.getName());
				TextView v = (TextView) findViewById(R.id.tv_profession);
				v.setText(toUserInfo.getUserId() == UserDataHolder.getUserInfo().getUid() ? "我的动态" : toUserInfo.getName() + "的动态");
			}
			items = (ArrayList<HomeworkEntity>) homeworkDao.listByUid(viewUserId, pageSize);
			refreshAdapter();
		}

		// The first server page uses offset 0 and direction 1, so it replaces the locally loaded
		// items.
		pullDirection = 1;
		requestPage(0, pageSize);
		initNetSituation();
		ExpressionUtil.FaceInit(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 returns a newly created entry in the "newTrends" extra. It is stored and shown
		// before any upload finishes.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					HomeworkEntity newTrends = (HomeworkEntity) data.getSerializableExtra("newTrends");
					// 用发布时间作为本地ID
					newTrends.setId((int) newTrends.getTime());
					// State 2 is the same state retryVoice sets before uploading again. The
					// adapter shows the reply count only for state 1.
					newTrends.setPublished(2);
					homeworkDao.insert(newTrends);
					homeworkDao.deleteOldest();
					// Added to cachedItems rather than items, so refreshAdapter places it first.
					cachedItems.add(0, newTrends);
					refreshAdapter();
					if (!StringTools.isEmpty(newTrends.getFilePaths())) {
						uploadVoiceFile(newTrends);
					}
				}
			}
		}
	}

	/**
	 * With no network it shows a toast and stops the refresh indicator without sending. offset
	 * becomes startSeq. queryType is 1 only for pull up (pullDirection 0).
	 */
	void requestPage(int offset, int pageSize) {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("无网络，请稍后重试");
			stopRefreshing();
			return;
		}
		GetHomeworkRequest req = new GetHomeworkRequest();
		req.startSeq = offset;
		req.limit = pageSize;
		req.uid = UserDataHolder.getUserInfo().getUid();
		req.kidId = UserDataHolder.getUserInfo().getKidId();
		req.queryType = (pullDirection == 0) ? 1 : 0;
		app.sendRequest(req, 10500);
	}

	@Override
	public void onReceiveMessage(Intent intent) {
		super.onReceiveMessage(intent);
		int uri = intent.getIntExtra("uri", 0);
		// The status defaults to -1 and goes to setNetSituation for every message, whatever its
		// uri.
		int status = intent.getIntExtra("status", -1);
		setNetSituation(status);
		// Page responses are applied only in the own feed.
		if (uri == 20737 && viewUserId == 0) {
			GetHomeworkResponse response = (GetHomeworkResponse) intent.getSerializableExtra(uri + "");
			ArrayList<HomeworkInfo> trends = response.uinfos;
			if (response.statusCode == 0) {
				// An empty page changes nothing. Only a pull up tells the user there is no more.
				if (trends.size() > 0) {
					onPageLoaded(trends);
				} else {
					if (pullDirection == 0)
						showToast("没有更多亲子功课哦");
				}
			} else {
				showToast("刷新失败");
			}
			// Runs on success and failure alike, so the pull indicator always ends.
			stopRefreshing();
		} else if (uri == 20225) {
			AddHomeworkReplyRes response = (AddHomeworkReplyRes) intent.getSerializableExtra(uri + "");
			// The reply is attached to the entry whose id and text sendComment saved, wherever that
			// entry now sits in items. Create time is stored in seconds.
			if (response.statusCode == 0) {
				GroupComment comment = new GroupComment();
				comment.setCommentType(4);
				comment.setId(response.replyId);
				comment.setForeignId(pendingHomeworkId);
				comment.setContent(pendingText);
				// A voice reply is sent as the url of the uploaded ".amr" file.
				comment.setContentType(pendingText.endsWith(".amr") ? 2 : 0);
				comment.setCreateTime(System.currentTimeMillis() / 1000);
				comment.setCreateUserId(UserDataHolder.getUserInfo().getUid());
				comment.setCreateUserLogo(UserDataHolder.getUserInfo().getLogo());
				comment.setCreateUserName(UserDataHolder.getUserInfo().getKidName() + "的" + UserDataHolder.getUserInfo().getRelationship());
				// In the own feed, refreshAdapter has already merged cachedItems into items, so
				// their entries are found here too. Only the first entry with a matching id gets
				// the reply.
				for (HomeworkEntity item : items) {
					if (item.getId() == pendingHomeworkId) {
						item.getComments().add(comment);
						break;
					}
				}
				commentDao.addOrUpdate(comment);
				setCommentBoxVisible(false);
				refreshAdapter();
				showToast("发送评论成功");
			} else {
				showToast("发送评论失败，请稍后重试");
			}
		}
	}

	/**
	 * When the page's first timestamp is at least queryMinTime, the local table is cleared before
	 * the page is inserted. For example, a local minimum of 1000 and a first entry at 1200 clears
	 * it, while a first entry at 900 keeps the local rows. Each entry and its replies are saved,
	 * the table is trimmed, and the page replaces items (direction 1) or is appended to them
	 * (direction 0).
	 */
	private void onPageLoaded(ArrayList<HomeworkInfo> trends) {
		newItems.clear();
		if (trends.size() > 0) {
			if (trends.get(0).timestamp >= homeworkDao.queryMinTime()) {
				homeworkDao.clearAll();
			}
		}
		for (int i = 0; i < trends.size(); i++) {
			HomeworkInfo trendInfo = trends.get(i);
			HomeworkEntity trend = new HomeworkEntity();
			trend.setId(trendInfo.id);
			// userId records the viewing user; uid is the author, which AvatarClickListener opens.
			trend.setUserId(UserDataHolder.getUserInfo().getUid());
			trend.setUid(trendInfo.authorId);
			trend.setName(trendInfo.name);
			trend.setAvatar(trendInfo.avatar);
			trend.setTime(trendInfo.timestamp);
			trend.setTitle(trendInfo.title);
			trend.setContent(trendInfo.content);
			trend.setPublished(0);
			// Server entries have no local voice files. An empty string splits to [""], which the
			// adapter treats as no voice.
			trend.setFilePaths("");
			trend.setPics(trendInfo.thumbnails);
			ArrayList<GroupComment> comments = new ArrayList<GroupComment>();
			for (int j = 0; j < trendInfo.infoReply.size(); j++) {
				// Each reply becomes a type-4 comment keyed to this entry by foreignId. It is
				// saved so it stays stored locally.
				HomeworkReply replyInfo = (HomeworkReply) trendInfo.infoReply.get(j);
				GroupComment comment = new GroupComment();
				comment.setId(replyInfo.replyId);
				comment.setCommentType(4);
				comment.setForeignId(trend.getId());
				comment.setCreateUserId(replyInfo.authorId);
				comment.setCreateUserName(replyInfo.name);
				comment.setCreateUserLogo(replyInfo.avatar);
				comment.setCreateTime(replyInfo.timestamp);
				// Replies carry no content type: a voice reply's content is its ".amr" url.
				comment.setContentType(replyInfo.content.endsWith(".amr") ? 2 : 0);
				comment.setContent(replyInfo.content);
				comments.add(comment);
				commentDao.addOrUpdate(comment);
			}
			trend.setComments(comments);

			homeworkDao.insert(trend);
			newItems.add(trend);
			// Called once per entry, so after the loop the stored sequence is the last entry's id.
			UnreadCountDao.getInstance().updateMsgSeq(UserDataHolder.getUserInfo().getUid(), 5, trendInfo.id);
		}

		homeworkDao.deleteOldest();
		if (pullDirection == 0) {
			items.addAll(newItems);
		} else {
			items.clear();
			items.addAll(newItems);
		}
		refreshAdapter();
	}

	/**
	 * Acts only while the indicator is spinning. RefreshCompleteTask ends it 300 ms later on the
	 * calling thread's looper.
	 */
	final void stopRefreshing() {
		if (refreshListView != null && refreshListView.isRefreshing()) {
			new Handler().postDelayed(new RefreshCompleteTask(this), 300);
		}
	}

	@Override
	protected void clearNotify() {
		// The manager is fetched once and reused. Only notification id 931012 is cancelled.
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		notificationManager.cancel(931012);
	}

	public final void setCommentBoxVisible(boolean visible) {
		if (visible) {
			sendLayout.setVisibility(View.VISIBLE);
			// Scrolls one past selectedIndex, the same offset scrollToItem uses, then focuses the
			// text box and opens the keyboard.
			listView.setSelection(selectedIndex + 1);
			sendLayout.getmTextEdit().requestFocus();
			manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			sendLayout.setVisibility(View.GONE);
			UIHelp.hideSoftInputFromWindow(sendLayout.getmTextEdit());
		}
	}

	/**
	 * pendingText and pendingHomeworkId are overwritten by each send, so a successful reply always
	 * carries the latest text and goes to the latest commented entry.
	 */
	void sendComment(int trendId, String content) {
		AddHomeworkReplyReq req = new AddHomeworkReplyReq();
		req.uid = UserDataHolder.getUserInfo().getUid();
		req.kidId = UserDataHolder.getUserInfo().getKidId();
		req.homeworkId = trendId;
		req.content = content;
		// content is either typed text or the url of an uploaded voice file.
		app.sendRequest(req, 9988);
		pendingText = content;
		pendingHomeworkId = trendId;
	}

	/**
	 * Splits the comma-separated paths into one FilePost per path. For example, "a.amr,b.amr"
	 * gives two, each with file type 1 and thumbnail 2.
	 */
	private static void uploadVoiceFile(HomeworkEntity trends) {
		String filepaths[] = trends.getFilePaths().split(",");
		ArrayList<FilePost> files = new ArrayList<FilePost>();
		for (String path : filepaths) {
			FilePost file = new FilePost();
			file.setFile(new File(path));
			file.setThumbnail(2);
			file.setFileType(1);
			files.add(file);
		}
	}

	public final void scrollToItem(int position) {
		listView.setSelection(position + 1);
	}

	/**
	 * Searches only cachedItems and stops at the first id match. It resets the entry to state 2,
	 * persists that, redraws, and uploads again when file paths exist.
	 */
	public final void retryVoice(int trendId) {
		for (HomeworkEntity trend : cachedItems) {
			if (trendId == trend.getId()) {
				trend.setPublished(2);
				homeworkDao.updatePublished(trend);
				refreshAdapter();
				if (!StringTools.isEmpty(trend.getFilePaths())) {
					uploadVoiceFile(trend);
				}
				break;
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Clears this screen's notification each time it returns to the foreground, then sends message
	 * 89 with obj 0 to CatalogMainActivity's handler.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		clearNotify();
		Handler catalogHandler = CatalogMainActivity.messageHandler;
		Message msg = catalogHandler.obtainMessage(89);
		msg.obj = 0;
		catalogHandler.sendMessageDelayed(msg, 0);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Lets the shared media player react to the screen going out of view.
		MediaPlayerSingleton.onActivityStop();
	}
}
