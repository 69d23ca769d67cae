/*
 * Builds the home screen from local data first and then refreshes it from server replies. onCreate
 * reads the cached unread counts, today's pickup records, and the latest stored notice, homework,
 * trends entry and article, fills the views, and then asks for the user's profile. When the
 * profile reply arrives in onReceiveMessage, the shared UserDataHolder is updated and
 * requestHomeData sends the follow-up requests once, guarded by dataRequested. Each later reply is
 * routed by its uri code to redraw a panel, store counts through UnreadCountDao and pass badge
 * numbers to BossActivity.handler. Pickup replies are applied only when their seqId matches
 * RequestData.latest_pickup_seq.
 */
package com.solbelix.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbelix.AppConfigFlags;
import com.solbelix.BaseActivity;
import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.common.activity.BossActivity;
import com.solbelix.common.cbo.BaseUserInfo;
import com.solbelix.common.dao.BaseUserInfoDao;
import com.solbelix.common.reqprotocol.RequestData;
import com.solbelix.common.utils.ExpressionUtil;
import com.solbelix.common.utils.ImageLoadUtil;
import com.solbelix.common.utils.ImageLoadUtil.ImageStyle;
import com.solbelix.common.utils.Log;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.common.utils.TimeUtil;
import com.solbelix.common.utils.UIHelp;
import com.solbelix.core.NetworkUtil;
import com.solbelix.module.article.dao.ArticleDao;
import com.solbelix.module.article.entity.ArticleEntity;
import com.solbelix.module.chat.db.ContactorDb;
import com.solbelix.module.chat.db.UnreadCountDao;
import com.solbelix.module.chat.db.ValidateMessageDao;
import com.solbelix.module.chat.model.ChatSyncState;
import com.solbelix.module.chat.model.ValidateMessage;
import com.solbelix.module.ferry.FerryDetailActivity;
import com.solbelix.module.ferry.database.FerryOperation;
import com.solbelix.module.ferry.model.FerryItem;
import com.solbelix.module.homework.HomeworkActivity;
import com.solbelix.module.homework.dao.HomeworkDao;
import com.solbelix.module.homework.entity.HomeworkEntity;
import com.solbelix.module.notice.NoticeMainActivity;
import com.solbelix.module.notice.dao.NoticeDao;
import com.solbelix.module.notice.entity.NoticeEntity;
import com.solbelix.module.trends.db.TrendsDao;
import com.solbelix.module.trends.model.Trends;
import com.solbelix.protocol.FriendInfo;
import com.solbelix.protocol.GetFriendListReq;
import com.solbelix.protocol.GetFriendListResponse;
import com.solbelix.protocol.GetKgModuleRequest;
import com.solbelix.protocol.GetLatestCourseRequest;
import com.solbelix.protocol.GetLatestHomeworkResponse;
import com.solbelix.protocol.GetLatestNewsRequest;
import com.solbelix.protocol.GetLatestNewsResponse;
import com.solbelix.protocol.GetLatestNoticeRequest;
import com.solbelix.protocol.GetLatestNoticeResponse;
import com.solbelix.protocol.GetLatestParentingInfoRequest;
import com.solbelix.protocol.GetLatestParentingInfoResponse;
import com.solbelix.protocol.GetMineInfoRequest;
import com.solbelix.protocol.GetMineInfoResponse;
import com.solbelix.protocol.GetPickupRecordByDayRequest;
import com.solbelix.protocol.GetPickupRecordByDayResponse;
import com.solbelix.protocol.GetTempSettingsRequest;
import com.solbelix.protocol.GetUnreadCourseCountResponse;
import com.solbelix.protocol.GetUnreadMsgCountResponse;
import com.solbelix.protocol.GetUnreadRecipeCountResponse;
import com.solbelix.protocol.GetVerifyMsgReq;
import com.solbelix.protocol.GetVerifyMsgRes;
import com.solbelix.protocol.LatestHomeworkInfo;
import com.solbelix.protocol.MineKidInfo;
import com.solbelix.protocol.NewsInfo;
import com.solbelix.protocol.NoticeInfo;
import com.solbelix.protocol.ParentingInfo;
import com.solbelix.protocol.PickupRecord;
import com.solbelix.protocol.PushContentReq;
import com.solbelix.protocol.PushVerifyMsgRes;
import com.solbelix.protocol.VerifyMsgInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class HomeActivity extends BaseActivity {
	/**
	 * The badge, layout and divider views are static, so they point at the views of whichever
	 * instance ran onCreate last; onCreate assigns them through this.
	 */
	static TextView noticeBadge;
    static TextView homeworkBadge;
    static RelativeLayout noticeLayout;
    static RelativeLayout homeworkLayout;
    /**
     * Static like the views above, so these also hold the views from the instance created last.
     */
    private static TextView trendsTitle;
    private static TextView trendsDate;
    private View trendsPanel;
    private View articlePanel;
    private LinearLayout ferryLayout;
    private LinearLayout ferryStatusLayout;
    private TextView timeLabel;
    private TextView timeText;
    private TextView nameText;
    private TextView noticeText;
    private TextView homeworkText;
    private TextView trendsContent;
    private TextView articleTitle;
    private TextView articleDate;
    private TextView articleContent;
    /**
     * Unread notice and homework counts read in onCreate; zero or less hides the matching panel
     * until a reply with items shows it again.
     */
    private int noticeUnread = 0;
    private int homeworkUnread = 0;
    /**
     * Item counts from the latest article and news replies, set only when a reply carries at least
     * one item.
     */
    int articleCount = 0;
    int trendsCount = 0;
    private TextView emptyFerryText;
    static View noticeDivider;
    static View homeworkDivider;
    /**
     * Created in onCreate before any pickup query; loadTodayFerry and the pickup reply branch both
     * rely on it being set.
     */
    private FerryOperation ferryRecordDao;
    /**
     * Rebuilt by showFerryStatus for every non-empty record list; an empty list leaves the
     * previous record in place.
     */
    private FerryItem ferryRecord;
    /**
     * Taken from the latest record when its type is 1 and reset to 0 for types 2 and others; an
     * empty list leaves it unchanged.
     */
    private int temperature = 0;
    /**
     * Set by requestHomeData so that neither the status == 2 path nor the profile reply sends the
     * home requests a second time.
     */
    boolean dataRequested = false;
    private boolean isShowProgress = false;
    /**
     * Set when the profile reply arrives, whatever its status code.
     */
    boolean receivedUser = false;
    /**
     * Becomes true after a successful friend-list reply, after which requestHomeData no longer
     * asks for the friend list.
     */
    private boolean receivedClass = false;
    public static final Handler uiHandler = new HomeHandler();

    
    /**
     * Counts successful replies since the last requestHomeData, which resets it to zero.
     */
    private int successCount = 0;
    
    @Override
    protected void onStop() {
		super.onStop();
	}
    
    /**
     * Wraps the count as the message's obj and queues it on BossActivity.handler with no delay, so
     * it runs on that handler's looper and not inline in the caller.
     */
    static void sendHandlerMessage(int what, int count) {
    	Message message = BossActivity.handler.obtainMessage(what);
		message.obj = count;
		BossActivity.handler.sendMessageDelayed(message, 0);
    }

	/**
	 * Each panel opens its screen only when its AppConfigFlags switch is 1; any other value shows
	 * the service-not-opened toast instead.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		HashMap<String, String> hashMap = new HashMap<String, String>();
        
		Intent intent = null;
		switch (view.getId()) {
		case R.id.home_ferry: //接送单击事件
			if (AppConfigFlags.ferryEnabled == 1) {
				intent = new Intent(HomeActivity.this, FerryDetailActivity.class);
				intent.putExtra("isFromHome", 1);
				startActivity(intent);
			} else {
				showServiceNotOpened();
			}
			break;
		case R.id.home_notice: //通知单击事件
			if (AppConfigFlags.noticeEnabled != 1) {
				showServiceNotOpened();
				break;
			}
			
			// A visible badge means a non-zero count is still stored, so it is reset to 0 under
			// key 4, BossActivity gets message 87 with 0, and the badge is hidden before the
			// screen opens.
			if (noticeBadge.getVisibility() == View.VISIBLE) {
				//保存未读消息
	    		UnreadCountDao.getInstance().updateUnreadCount(UserDataHolder.getUserInfo().getUid(), 4, 0);
	    		sendHandlerMessage(87, 0);
				noticeBadge.setVisibility(View.INVISIBLE);
			}
			// The map passed here is always the empty one built at the top of onClick.
			startActivity(NoticeMainActivity.class, hashMap);
			break;
		case R.id.home_homework: //作业单击事件
			if (AppConfigFlags.homeworkEnabled != 1) {
				showServiceNotOpened();
				break;
			}
			
			// Same reset as for notices, but under key 5 for homework.
			if (homeworkBadge.getVisibility() == View.VISIBLE) {
	    		//保存未读消息
	    		UnreadCountDao.getInstance().updateUnreadCount(UserDataHolder.getUserInfo().getUid(), 5, 0);
	    		sendHandlerMessage(87, 0);
				homeworkBadge.setVisibility(View.INVISIBLE);
			}
			startActivity(HomeworkActivity.class, hashMap);
			break;
		}
	}

	/**
	 * Views and ferryRecordDao must be looked up before showFerryStatus and the load methods run,
	 * and the profile request goes last because its reply triggers the network refresh.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.template_home);
		TextView titleView = (TextView) findViewById(R.id.iv_title_name);
		if (typeFace != null) {
			titleView.setTypeface(typeFace);
		}
		titleView.setText("宝贝窗");
		
		//获取未读的通知和作业消息
		this.noticeUnread = UnreadCountDao.getInstance().getUnreadCount(UserDataHolder.getUserInfo().getUid(), 4);
		// Both counts are read for the current uid, notices under key 4 and homework under key 5,
		// the same keys that onClick and the reply handlers write.
		this.homeworkUnread = UnreadCountDao.getInstance().getUnreadCount(UserDataHolder.getUserInfo().getUid(), 5);
		
		// The header logo is the file server prefix joined with the stored logo path; the profile
		// reply later reloads it with the new avatar.
		String logoUrl = SharedPreferenceConstants.getFileServer() + UserDataHolder.getUserInfo().getLogo();
		ImageView logoView = (ImageView) findViewById(R.id.head_button);
		ImageLoadUtil.loadImage(logoView, logoUrl, ImageStyle.USER_MEMBER);
		this.ferryLayout = ((LinearLayout) findViewById(R.id.home_ferry)); //接送布局
		this.noticeLayout = ((RelativeLayout) findViewById(R.id.home_notice)); //通知布局
		this.homeworkLayout = ((RelativeLayout) findViewById(R.id.home_homework)); //作业布局
		this.ferryStatusLayout = ((LinearLayout) findViewById(R.id.ferry_status)); //接送状态布局
		this.trendsPanel = (findViewById(R.id.trends_outer));
		this.articlePanel = findViewById(R.id.top_layout);
		this.timeLabel = ((TextView) findViewById(R.id.home_time_label));
		this.timeText = ((TextView) findViewById(R.id.home_time));
		this.nameText = ((TextView) findViewById(R.id.home_name));
		this.noticeText = ((TextView) findViewById(R.id.home_notice_content));
		this.homeworkText = ((TextView) findViewById(R.id.home_homework_content));
		this.noticeDivider = findViewById(R.id.notice_divider_lower);
		this.homeworkDivider = findViewById(R.id.homework_divider_lower);
		this.trendsTitle = (TextView) findViewById(R.id.trends_title);
		this.trendsDate = (TextView) findViewById(R.id.trends_date);
		this.trendsContent = ((TextView) findViewById(R.id.trends_content));
		this.articleTitle = (TextView) findViewById(R.id.article_title);
		this.articleDate = (TextView) findViewById(R.id.article_date);
		this.articleContent = (TextView) findViewById(R.id.article_content);
		this.emptyFerryText = (TextView) findViewById(R.id.empty_ferry);
		this.noticeBadge = (TextView) findViewById(R.id.home_notice_count);
		this.homeworkBadge = (TextView) findViewById(R.id.home_homework_count);
		// With no unread items the panel and its lower divider are removed from the layout
		// entirely (GONE), not just made invisible.
		if (this.noticeUnread <= 0) {
			this.noticeLayout.setVisibility(View.GONE);
			this.noticeDivider.setVisibility(View.GONE);
		}
		if (this.homeworkUnread <= 0) {
			this.homeworkLayout.setVisibility(View.GONE);
			this.homeworkDivider.setVisibility(View.GONE);
		}
		
		this.articlePanel.setOnClickListener(new ArticleClickListener(this));
		this.trendsPanel.setOnClickListener(new ChatClickListener(this));
		((ImageView) findViewById(R.id.head_button)).setOnClickListener(new PersonDataClickListener(this));
		// One listener serves both the refresh text and the pull-to-refresh view, so both gestures
		// behave the same.
		RefreshClickListener refreshClickListener = new RefreshClickListener(this);
		((TextView) findViewById(R.id.home_refresh)).setOnClickListener(refreshClickListener);
		((RefreshableView) findViewById(R.id.refreshable_view)).setOnRefreshListener(refreshClickListener);
		this.ferryLayout.setOnClickListener(this);
		this.noticeLayout.setOnClickListener(this);
		this.homeworkLayout.setOnClickListener(this);   
		this.ferryRecordDao = new FerryOperation(app);
		long ferryStart = TimeUtil.getDayStartTimespan();
		// The range ends 24*60*60 - 1 after the day start, so with second-based values it ends at
		// the day's last second, e.g. start 1000 gives end 87399.
		long ferryEnd = ferryStart + 24 * 60 * 60 - 1;
		ArrayList<PickupRecord> pickupList = this.ferryRecordDao.queryByTimeRange(ferryStart, ferryEnd, 2);
		// This draws from type-2 records; loadTodayFerry below queries again with type 1 and
		// redraws the same views, so its result is what stays on screen.
		showFerryStatus(pickupList);
		
		// The latest stored notice title is shown only when unread notices exist; otherwise the
		// panel is already hidden.
		if (this.noticeUnread > 0) {
			NoticeDao noticeDao = new NoticeDao(app);
			NoticeEntity latestNotice = noticeDao.getLatestNotice();
			if (latestNotice != null) {
				this.noticeText.setText(latestNotice.getTitle());
			}
		}
		
		if (this.homeworkUnread > 0) {
			HomeworkDao homeworkDao = new HomeworkDao(app);
			HomeworkEntity latestHomework = homeworkDao.getLatest();
			if (latestHomework != null) {
				String title = latestHomework.getTitle();
				// Titles longer than 12 characters are cut to 12 plus "...", so a 15-character
				// title shows 12 characters and the dots; an empty title leaves the text
				// unchanged.
				if (title.length() > 0) {
					if (title.length() > 12) {
						this.homeworkText.setText(new StringBuilder(String.valueOf(title.substring(0, 12))).append("...").toString());
					} else {
						this.homeworkText.setText(title);
					}
				}
			}
		}
		
		// The local loads fill the screen right away, and the server replies later overwrite it.
		loadTodayFerry();
		loadTrends();
		loadArticles();
		initNetSituation();
		requestUserInfo(UserDataHolder.getUserInfo().getUid());
		ExpressionUtil.FaceInit(this);
	}
	
	/**
	 * Without a network the method only shows a toast and returns, so no profile request or
	 * timeout is queued.
	 */
	void requestUserInfo(int uid) {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("网络连接不可用，请稍后重试");
			return;
		}
		UIHelp.showLoading(this, "正在拉取用户资料...");
		Log.e(String.valueOf(UserDataHolder.getUserInfo().getUid()));
		GetMineInfoRequest mineInfoRequest = new GetMineInfoRequest();
		mineInfoRequest.uid = uid;
		mineInfoRequest.userType = 1;
		// The uid comes from the argument while the log line above prints the holder's uid; the
		// request always uses userType 1.
		app.sendRequest(mineInfoRequest, 4612);
		// UserLoadFailedRunnable runs after 8000 ms on a Handler bound to the calling thread's
		// looper; it is posted on every call, even if the reply comes first.
		new Handler().postDelayed(new UserLoadFailedRunnable(this), 8000L);
	}

	final void showServiceNotOpened() {
		UIHelp.showToastByLength(app, "您尚未开通此项服务，若有需求请联系园区管理员", Toast.LENGTH_SHORT);
	}

	/**
	 * Clears the stored password before broadcasting the quit-account action, with extras asking
	 * the receiver to show a dialog with the given message.
	 */
	void logoutWithDialog(String message) {
		UserDataHolder.getUserInfo().setPassword("");
		Intent intent = new Intent("android.intent.action.p.QUITCURRENTACCOUNT");
		intent.putExtra("Dialog", true);
		intent.putExtra("DialogInfo", message);
		sendBroadcast(intent);
	}

	/**
	 * Each teacher becomes a ChatSyncState keyed by the current user's uid as seqId, with state 1
	 * and the avatar stored in content; an empty list saves an empty batch.
	 */
	private void saveContactors(ArrayList<FriendInfo> teachers) {
		ArrayList<ChatSyncState> contactors = new ArrayList<ChatSyncState>();
		ContactorDb contactorDb = new ContactorDb(app);
		for (FriendInfo friendInfo : teachers) {
			ChatSyncState contactor = new ChatSyncState();
			contactor.setSeqId(Integer.valueOf(UserDataHolder.getUserInfo().getUid()));
			contactor.setUserId(Integer.valueOf(friendInfo.uid));
			contactor.setName(friendInfo.name);
			contactor.setContent(friendInfo.avatar);
			contactor.setState(1);
			contactors.add(contactor);
		}
		contactorDb.saveContactors(contactors);
	}

	/**
	 * Picks the record with the largest timestamp and draws it according to its type; timestamps
	 * are formatted as HH:mm.
	 */
	private void showFerryStatus(ArrayList<PickupRecord> pickupList) {
		if (pickupList.size() > 0) {
			// Only a strictly larger timestamp replaces the pick, so ties keep the earlier entry;
			// for timestamps 100, 300, 200 the record at 300 is chosen.
			PickupRecord lastRecord = pickupList.get(0);
			if (pickupList.size() > 1) {
				for (int i = 1; i < pickupList.size(); i++) {
					PickupRecord curRecord = pickupList.get(i);
					if (curRecord.timestamp > lastRecord.timestamp) {
						lastRecord = pickupList.get(i);
					}
				}
			}
			this.ferryRecord = new FerryItem();
			// Type 1 shows the entry label, fills ferryRecord with time, photo and relationship,
			// keeps the temperature and asks the server for temperature settings.
			if (lastRecord.type == 1) {
				this.ferryStatusLayout.setVisibility(View.VISIBLE);
				this.emptyFerryText.setVisibility(View.GONE);
				this.timeLabel.setText("入园时间:");
				this.timeText.setText(TimeUtil.formateDate(lastRecord.timestamp, "HH:mm"));
				this.nameText.setText(lastRecord.relationship);
				this.ferryRecord.setPickupTime(lastRecord.timestamp);
				this.ferryRecord.setPhoto(lastRecord.photo);
				this.ferryRecord.setPickupPlace(lastRecord.relationship);
				this.temperature = lastRecord.temperature;
				GetTempSettingsRequest tempSettingsRequest = new GetTempSettingsRequest();
				tempSettingsRequest.uid = UserDataHolder.getUserInfo().getUid();
				tempSettingsRequest.kidId = UserDataHolder.getUserInfo().getKidId();
				app.sendRequest(tempSettingsRequest, 12292);
			} else if (lastRecord.type == 2) {
				this.ferryStatusLayout.setVisibility(View.VISIBLE);
				this.emptyFerryText.setVisibility(View.GONE);
				this.timeLabel.setText("出园时间:");
				this.timeText.setText(TimeUtil.formateDate(lastRecord.timestamp, "HH:mm"));
				this.nameText.setText(lastRecord.relationship);
				this.temperature = 0;
			} else {
				this.ferryStatusLayout.setVisibility(View.GONE);
				this.emptyFerryText.setVisibility(View.VISIBLE);
				this.emptyFerryText.setText(lastRecord.remark);
				this.ferryRecord.setDefaultPlace(lastRecord.remark);
				this.temperature = 0;
			}
		} else {
			this.ferryStatusLayout.setVisibility(View.GONE);
			this.emptyFerryText.setText("当天无接送记录");
			this.emptyFerryText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sends the verify-message, pickup, unread and, once, friend-list requests; successCount is
	 * reset first so it counts only replies to this round.
	 */
	void requestHomeData() {
		this.successCount = 0;
		int uid = UserDataHolder.getUserInfo().getUid();
		int kidId = UserDataHolder.getUserInfo().getKidId();
		GetVerifyMsgReq req = new GetVerifyMsgReq();
		req.uid = uid;
		app.sendRequest(req, 1029);
		GetPickupRecordByDayRequest getPickupRecordByDayRequest = new GetPickupRecordByDayRequest();
		getPickupRecordByDayRequest.uid = uid;
		getPickupRecordByDayRequest.kidId = kidId;
		// The pickup request carries the current Unix time in seconds, truncated to int.
		getPickupRecordByDayRequest.timestamp = (int) (new Date().getTime() / 1000L);
		app.sendRequest(getPickupRecordByDayRequest, 6148);
		// The seqId is read back after sending and stored, so the pickup reply branch discards
		// replies to any earlier request.
		RequestData.latest_pickup_seq = getPickupRecordByDayRequest.seqId;
		RequestData.requestUnread(app);
		// After a successful friend-list reply sets receivedClass, later refreshes skip this
		// request.
		if (!this.receivedClass) {
			GetFriendListReq getFriendListReq = new GetFriendListReq();
			getFriendListReq.uid = uid;
			getFriendListReq.kidId = kidId;
			app.sendRequest(getFriendListReq, 7940);
		}
		// Set only after all requests are sent, which blocks repeat calls from the status and
		// profile paths.
		this.dataRequested = true;
	}
	
	/**
	 * Stores each verify message for the current user and then confirms the highest sequence seen;
	 * an empty list stores nothing and sends no confirmation.
	 */
	private void saveValidateMessages(GetVerifyMsgRes response) {
		int max_seq = 0;
		int msgCount = response.msgs.size();
		if (msgCount > 0) {
			ValidateMessageDao validateMessageDao = getValidateMessageDao();
			BaseUserInfoDao baseUserInfoDao = getBaseUserInfoDao();
			for (int i = 0; i < msgCount; i++) {
				VerifyMsgInfo msg = (VerifyMsgInfo) response.msgs.get(i);
				ValidateMessage validateMessage = new ValidateMessage();
				validateMessage.setCheckerUid(UserDataHolder.getUserInfo().getUid());
				validateMessage.setSeq(msg.msgSeq);
				int from_uid;
				// When the user is the receiver the message gets type 1 and links to the sender;
				// when the user is the sender it gets type 2 and links to the receiver.
				if (UserDataHolder.getUserInfo().getUid() == msg.toUid) {
					validateMessage.setType(1);  
					validateMessage.setType2(0);
					from_uid = msg.fromUid;
				} else if (UserDataHolder.getUserInfo().getUid() == msg.fromUid) {
					validateMessage.setType(2);
					validateMessage.setType2(0);
					from_uid = msg.toUid;
				} else {
					from_uid = 0;
				}
				validateMessage.setMsg(msg.attachMsg);
				validateMessage.setTime(msg.msgTs);
				validateMessage.setStatus(0);
				validateMessage.setLinkUserId(from_uid);
				
				// A cached BaseUserInfo supplies name and avatar; on a cache miss getBaseUserInfo
				// is called and the message is saved without them.
				BaseUserInfo baseUserInfo = baseUserInfoDao.query(from_uid);
				if (baseUserInfo == null) {
					getBaseUserInfo(from_uid);
				} else {
					validateMessage.setName(baseUserInfo.getName());
					validateMessage.setAvatar(baseUserInfo.getLogo());
				}
				validateMessageDao.saveValidateMessage(validateMessage);
				// Tracks the largest msgSeq, e.g. sequences 5, 9, 7 leave max_seq at 9.
				max_seq = msg.msgSeq > max_seq ? msg.msgSeq : max_seq;
			}
			if (msgCount > 0) {
				// The largest sequence is sent back in a PushVerifyMsgRes once per batch, not once
				// per message.
				PushVerifyMsgRes request = new PushVerifyMsgRes();
				request.msgSeq = max_seq;
				request.uid = UserDataHolder.getUserInfo().getUid();
				app.sendRequest(request, 2565);
			}
		}
	}
	

	/**
	 * Queries type-1 records from the day start to exactly one day later, then redraws through
	 * showFerryStatus.
	 */
	private void loadTodayFerry() {
		long todayStart = TimeUtil.getDayStartTimespan();
		long todayEnd = todayStart + 24 * 60 * 60;
		ArrayList<PickupRecord> pickupList = this.ferryRecordDao.queryByTimeRange(todayStart, todayEnd, 1);
		showFerryStatus(pickupList);
	}
	
	/**
	 * Shows only the first entry from listUnpublished(1); with no entries the panel keeps its
	 * current text.
	 */
	private void loadTrends() {
		TrendsDao trendsDao = new TrendsDao(app);
		ArrayList<Trends> trends = (ArrayList<Trends>) trendsDao.listUnpublished(1);
		if (trends.size() > 0) {
			Trends latestTrends = trends.get(0);
			this.trendsTitle.setText(latestTrends.getTitle());
			this.trendsDate.setText(TimeUtil.formateDate(latestTrends.getTime(), "yyyy-MM-dd"));
			// Content of 100 or more characters is cut to its first 100 plus "..." before HTML is
			// turned into plain text and expression spans are applied.
			if (latestTrends.getContent().length() >= 100) {
				SpannableString spanText = ExpressionUtil.getExpressionString4TrendsComment(this, Html.fromHtml(new StringBuilder(String.valueOf(latestTrends.getContent().substring(0, 100)))
						.append("...").toString()).toString());
				this.trendsContent.setText(spanText);
			} else if (latestTrends.getContent().length() > 0) {
				SpannableString spanText = ExpressionUtil.getExpressionString4TrendsComment(this, Html.fromHtml(latestTrends.getContent()).toString());
				this.trendsContent.setText(spanText);
			} else {
				// Empty content hides the text view; nothing here makes it visible again for a
				// later entry.
				this.trendsContent.setVisibility(View.GONE);
			}
			GridView gridView = (GridView) findViewById(R.id.trends_photo);
			// Pics is a comma-separated list, so "a.jpg,b.jpg" gives the adapter two entries; null
			// or empty hides the grid.
			if ((latestTrends.getPics() != null) && (latestTrends.getPics().length() > 0)) {
				gridView.setVisibility(View.VISIBLE);
				String[] photoArrays = latestTrends.getPics().split(",");
				PhotoAdapter photoAdapter = new PhotoAdapter(this, photoArrays);
				gridView.setAdapter(photoAdapter);
				gridView.setOnItemClickListener(new ChatEntryClickListener(this));
			} else {
				gridView.setVisibility(View.GONE);
			}
			return;
		}
	}

	/**
	 * Same as loadTrends for the article panel, except the content is shown as plain text without
	 * HTML or expression handling.
	 */
	private void loadArticles() {
		ArticleDao articleDao = new ArticleDao(app);
		ArrayList<ArticleEntity> articles = (ArrayList<ArticleEntity>) articleDao.listRecent(1);
		if (articles.size() > 0) {
			ArticleEntity latestArticle = articles.get(0);
			this.articleTitle.setText(latestArticle.getTitle());
			this.articleDate.setText(TimeUtil.formateDate(latestArticle.getTime(), "yyyy-MM-dd"));
			// Content of 100 or more characters shows its first 100 characters plus "...".
			if (latestArticle.getContent().length() >= 100) {
				this.articleContent.setText(new StringBuilder(String.valueOf(latestArticle.getContent().substring(0, 100)))
						.append("...").toString());
			} else {
				this.articleContent.setText(latestArticle.getContent());
			}
			GridView gridView = (GridView) findViewById(R.id.article_photo);
			if ((latestArticle.getPics() != null) && (latestArticle.getPics().length() > 0)) {
				gridView.setVisibility(View.VISIBLE);
				String[] photoArrays = latestArticle.getPics().split(",");
				PhotoAdapter photoAdapter = new PhotoAdapter(this, photoArrays);
				gridView.setAdapter(photoAdapter);
			} else {
				gridView.setVisibility(View.GONE);
			}
			return;
		}
	}

	/**
	 * Every message first updates the network state; a status of 2 before any home request starts
	 * requestHomeData, and the uri then picks the reply branch.
	 */
	@Override
	public void onReceiveMessage(Intent intent) {
		super.onReceiveMessage(intent);
		int uri = intent.getIntExtra("uri", 0);
		int status = intent.getIntExtra("status", -1);
		setNetSituation(status);
		if (status == 2 && !dataRequested) {
			requestHomeData();
		}
		// The profile reply closes the loading dialog; a non-zero statusCode logs the user out
		// with a dialog.
		if (uri == 12289) {
			this.receivedUser = true;
			UIHelp.closeLoading();
			GetMineInfoResponse getMineInfoResponse = (GetMineInfoResponse) intent.getSerializableExtra(String.valueOf(uri));
			if (getMineInfoResponse.statusCode == 0) {
				ArrayList<MineKidInfo> kidInfos = getMineInfoResponse.uinfos;
				// An empty kid list is treated as a profile error and logs out.
				if (kidInfos.size() <= 0) {
					logoutWithDialog("用户资料错误,请重新登陆");
				} else if (kidInfos.size() == 1) {
					/*-------- 单个宝贝-------*/
					UserDataHolder.getUserInfo().setUname(getMineInfoResponse.name);
					// The holder gets the name, avatar, kid, forum name, relationship, class and
					// kindergarten, and the cached BaseUserInfo gets the new name and logo.
					UserDataHolder.getUserInfo().setLogo(getMineInfoResponse.avatar);
					UserDataHolder.getUserInfo().setKidInfo(kidInfos.get(0));
					UserDataHolder.getUserInfo().setForumName(getMineInfoResponse.forumName);
					UserDataHolder.getUserInfo().setRelationship(getMineInfoResponse.relationship);
					//设置当前选择的班级和幼儿园	
					UserDataHolder.getUserInfo().setKidClassId(kidInfos.get(0).clzId);
					UserDataHolder.getUserInfo().setKindergartenId(kidInfos.get(0).kindergartenId);	
					getBaseUserInfoDao().updateNameAndLogo(UserDataHolder.getUserInfo().getUid(), getMineInfoResponse.name, getMineInfoResponse.avatar);
					
					String loadLogo = SharedPreferenceConstants.getFileServer() + getMineInfoResponse.avatar;
					ImageLoadUtil.loadImage((ImageView) findViewById(R.id.head_button), loadLogo, ImageStyle.USER_MEMBER);
					// The first profile reply starts the home requests unless the status path
					// already did.
					if (!dataRequested) {
						requestHomeData();
					}
				} else {
					// With several kids this branch does exactly what the single-kid branch does,
					// using the first kid in the list.
					UserDataHolder.getUserInfo().setUname(getMineInfoResponse.name);
					UserDataHolder.getUserInfo().setLogo(getMineInfoResponse.avatar);
					UserDataHolder.getUserInfo().setKidInfo(kidInfos.get(0));
					UserDataHolder.getUserInfo().setForumName(getMineInfoResponse.forumName);
					UserDataHolder.getUserInfo().setRelationship(getMineInfoResponse.relationship);
					//设置当前选择的班级和幼儿园	
					UserDataHolder.getUserInfo().setKidClassId(kidInfos.get(0).clzId);
					UserDataHolder.getUserInfo().setKindergartenId(kidInfos.get(0).kindergartenId);
					getBaseUserInfoDao().updateNameAndLogo(UserDataHolder.getUserInfo().getUid(), getMineInfoResponse.name, getMineInfoResponse.avatar);
					
					String loadLogo = SharedPreferenceConstants.getFileServer() + getMineInfoResponse.avatar;
					ImageLoadUtil.loadImage((ImageView) findViewById(R.id.head_button), loadLogo, ImageStyle.USER_MEMBER);
					if (!dataRequested) {
						requestHomeData();
					}
				} 
				// After any successful profile reply the module request is sent with the kid id
				// just stored and the base class uid.
				GetKgModuleRequest getKgModuleRequest = new GetKgModuleRequest();
				getKgModuleRequest.kidId = UserDataHolder.getUserInfo().getKidId();
				getKgModuleRequest.uid = super.uid;
				app.sendRequest(getKgModuleRequest, 14084);
			} else {
				logoutWithDialog("拉取用户资料失败，请重新登陆");
			}
		} else if (uri == 15361) {
			GetFriendListResponse getFriendListResponse = (GetFriendListResponse) intent.getSerializableExtra(String.valueOf(uri));
			if (getFriendListResponse.statusCode == 0) {
				ContactorDb contactorDb = new ContactorDb(app);
				contactorDb.clearContactors();
				saveContactors(getFriendListResponse.infoTeachers);
				this.receivedClass = true;
				successCount++;
			}
		} else if (uri == 12801) { //接收通知
			GetLatestNoticeResponse getLatestNoticeRes = (GetLatestNoticeResponse) intent.getSerializableExtra("12801");
			if (getLatestNoticeRes.statusCode == 0) {
				if (getLatestNoticeRes.uinfos.size() > 0) {
					noticeLayout.setVisibility(View.VISIBLE);
					noticeDivider.setVisibility(View.VISIBLE);
					noticeText.setText(((NoticeInfo) getLatestNoticeRes.uinfos.get(0)).title);
					//未读消息大于0，则显示几条未读消息
					if (getLatestNoticeRes.unreadCount > 0) {
						noticeBadge.setText(String.valueOf(getLatestNoticeRes.unreadCount));
						noticeBadge.setVisibility(View.VISIBLE);
						//保存未读消息
			    		UnreadCountDao.getInstance().saveUnreadCount(this.uid, 4, getLatestNoticeRes.unreadCount);
			    		sendHandlerMessage(87, getLatestNoticeRes.unreadCount);
					}
				} else {
					//保存未读消息
		    		UnreadCountDao.getInstance().saveUnreadCount(this.uid, 4, 0);
					noticeLayout.setVisibility(View.GONE);
					noticeDivider.setVisibility(View.GONE);
				}
				successCount++;
			} 
		} else if (uri == 13057) {
			GetLatestHomeworkResponse getLatestHomeworkRes = (GetLatestHomeworkResponse) intent.getSerializableExtra("13057");
			if (getLatestHomeworkRes.statusCode == 0) {
				if (getLatestHomeworkRes.uinfos.size() > 0) {
					homeworkLayout.setVisibility(View.VISIBLE);
					homeworkDivider.setVisibility(View.VISIBLE);
					String title = ((LatestHomeworkInfo) getLatestHomeworkRes.uinfos.get(0)).title;
					if (title.length() > 0) {
						if (title.length() > 12) {
							homeworkText.setText(new StringBuilder(String.valueOf(title.substring(0, 12))).append("...").toString());
						} else {
							homeworkText.setText(title);
						}
					}
					
					if (getLatestHomeworkRes.unreadCount > 0) {
						homeworkBadge.setText(String.valueOf(getLatestHomeworkRes.unreadCount));
						homeworkBadge.setVisibility(View.VISIBLE);
						//保存未读消息
			    		UnreadCountDao.getInstance().saveUnreadCount(this.uid, 5, getLatestHomeworkRes.unreadCount);
			    		sendHandlerMessage(87, getLatestHomeworkRes.unreadCount);
					}
				} else {
					//保存未读消息
		    		UnreadCountDao.getInstance().saveUnreadCount(this.uid, 5, 0);
					homeworkLayout.setVisibility(View.GONE);
					homeworkDivider.setVisibility(View.GONE);
				}
				successCount++;
			} 
		} else if (uri == 13313) { //接受新闻(公告)
			GetLatestNewsResponse getLatestNewsRes = (GetLatestNewsResponse) intent.getSerializableExtra("13313");
			boolean needLoadTrends = true;
			if (getLatestNewsRes.statusCode == 0) {
				successCount++;
				ArrayList<NewsInfo> newsInfos = getLatestNewsRes.uinfos;
				// Items are drawn only when the server's maxSeq is above the local one, e.g. local
				// 10 and maxSeq 12 with two items show the first and set trendsCount to 2.
				if (getLatestNewsRes.maxSeq > RequestData.localMaxNewsId) {
					if (newsInfos.size() > 0) {
						needLoadTrends = false;
						trendsCount = newsInfos.size();
						NewsInfo firstNews = newsInfos.get(0);
						this.trendsTitle.setText(firstNews.title);
						this.trendsDate.setText(TimeUtil.formateDate(firstNews.timestamp, "yyyy-MM-dd"));
						if (firstNews.content.length() >= 100) {
							SpannableString spanText = ExpressionUtil.getExpressionString4TrendsComment(this, Html.fromHtml(new StringBuilder(String.valueOf(firstNews.content.substring(0, 100)))
									.append("...").toString()).toString());
							this.trendsContent.setText(spanText);
						} else if (firstNews.content.length() > 0) {
							SpannableString spanText = ExpressionUtil.getExpressionString4TrendsComment(this, Html.fromHtml(firstNews.content).toString());
							this.trendsContent.setText(spanText);
						} else {
							this.trendsContent.setVisibility(View.GONE);
						}
						// 新闻图片
						GridView articleTrendsGridView = (GridView) findViewById(R.id.trends_photo);
						if ((firstNews.thumbnails != null) && (firstNews.thumbnails.length() > 0)) {
							articleTrendsGridView.setVisibility(View.VISIBLE);
							String[] photoArrays = firstNews.thumbnails.split(",");
							PhotoAdapter photoAdapter = new PhotoAdapter(this, photoArrays);
							articleTrendsGridView.setAdapter(photoAdapter);
							articleTrendsGridView.setOnItemClickListener(new ChatItemClickListener(this));
						} else {
							articleTrendsGridView.setVisibility(View.GONE);
						}
					}
				} else if (getLatestNewsRes.maxSeq != RequestData.localMaxNewsId) {
					UnreadCountDao.getInstance().saveMaxSeq(this.uid, 3, getLatestNewsRes.maxSeq);
					RequestData.localMaxNewsId = getLatestNewsRes.maxSeq;
				}
				// A positive unread count is stored under key 3 and sent as message 81, separate
				// from the panel logic above.
				if (getLatestNewsRes.unreadCount > 0) {
		    		UnreadCountDao.getInstance().saveUnreadCount(this.uid, 3, getLatestNewsRes.unreadCount);
		    		sendHandlerMessage(81, getLatestNewsRes.unreadCount);
				}
			} 
			// The local trends entry is redrawn whenever no news item was shown, including failed
			// replies and an empty list.
			if (needLoadTrends) {
				loadTrends();
			}
		} else if (uri == 13569) {
			boolean needLoadArticles = true;
			GetLatestParentingInfoResponse getLatestParentingInfoRes = (GetLatestParentingInfoResponse) intent.getSerializableExtra("13569");
			if (getLatestParentingInfoRes.statusCode == 0) {
				successCount++;
				ArrayList<ParentingInfo> parentingInfos = getLatestParentingInfoRes.uinfos;
				if (parentingInfos.size() > 0) {
					this.articleCount = parentingInfos.size();
					ParentingInfo firstPrenting = parentingInfos.get(0);
					articleTitle.setText(firstPrenting.title);
					articleDate.setText(TimeUtil.formateDate(firstPrenting.timestamp, "yyyy-MM-dd"));
					if (firstPrenting.content.length() >= 100) {
						articleContent.setText(new StringBuilder(String.valueOf(firstPrenting.content.substring(0, 100)))
								.append("...").toString());
					} else {
						articleContent.setText(firstPrenting.content);
					}
					GridView gridView = (GridView) findViewById(R.id.article_photo);
					if ((firstPrenting.thumbnails != null) && (firstPrenting.thumbnails.length() > 0)) {
						gridView.setVisibility(View.VISIBLE);
						String[] photoArrays = firstPrenting.thumbnails.split(",");
						PhotoAdapter photoAdapter = new PhotoAdapter(this, photoArrays);
						gridView.setAdapter(photoAdapter);
					} else {
						gridView.setVisibility(View.GONE);
					}
					needLoadArticles = false;
				}
				if (getLatestParentingInfoRes.unreadCount > 0) {
					UnreadCountDao.getInstance().saveUnreadCount(this.uid, 6, getLatestParentingInfoRes.unreadCount);
		    		sendHandlerMessage(87, getLatestParentingInfoRes.unreadCount);
				}
			} 
			if (needLoadArticles)
				loadArticles();
		} else if (uri == 13825) {
			GetUnreadMsgCountResponse getUnreadMsgCountRes = (GetUnreadMsgCountResponse) intent.getSerializableExtra("13825");
			if (getUnreadMsgCountRes.statusCode == 0) {
				successCount++;
				if (getUnreadMsgCountRes.unreadCount > 0) {
	        		UnreadCountDao.getInstance().saveUnreadCount(this.uid, 1, getUnreadMsgCountRes.unreadCount);
	        		sendHandlerMessage(86, getUnreadMsgCountRes.unreadCount);
				}
			} 
		} else if (uri == 15873) {
			GetVerifyMsgRes getVerifyMsgRes = (GetVerifyMsgRes) intent.getSerializableExtra("15873");
			if (getVerifyMsgRes.statusCode == 0) {
				saveValidateMessages(getVerifyMsgRes);
				successCount++;
			} 
		} else if (uri == 19201) {
			GetUnreadRecipeCountResponse getUnreadRecipeCountRes = (GetUnreadRecipeCountResponse) intent.getSerializableExtra("19201");
			if (getUnreadRecipeCountRes.statusCode == 0) {
				successCount++;
				if (getUnreadRecipeCountRes.unreadCount > 0) {
					UnreadCountDao.getInstance().saveUnreadCount(this.uid, 7, getUnreadRecipeCountRes.unreadCount);
					sendHandlerMessage(87, getUnreadRecipeCountRes.unreadCount);
				}
			} 
		} else if (uri == 19969) {
			GetUnreadCourseCountResponse getUnreadCourseCountRes = (GetUnreadCourseCountResponse) intent.getSerializableExtra("19969");
			if (getUnreadCourseCountRes.statusCode == 0) {
				successCount++;
				if (getUnreadCourseCountRes.unreadCount > 0) {
					UnreadCountDao.getInstance().saveUnreadCount(this.uid, 2, getUnreadCourseCountRes.unreadCount);
					sendHandlerMessage(87, getUnreadCourseCountRes.unreadCount);
				}
			} 
		} else if (uri == 45057) {
			int uid = UserDataHolder.getUserInfo().getUid();
			int kidId = UserDataHolder.getUserInfo().getKidId();
			PushContentReq pushContentReq = (PushContentReq) intent.getSerializableExtra(String.valueOf(uri));
			if (pushContentReq.type == 2) { //通知
				GetLatestNoticeRequest getLatestNoticeReq = new GetLatestNoticeRequest();
				getLatestNoticeReq.uid = uid;
				getLatestNoticeReq.kidId = kidId;
				getLatestNoticeReq.maxSeq = UnreadCountDao.getInstance().getMaxSeq(getLatestNoticeReq.uid, 4);
				app.sendRequest(getLatestNoticeReq, 5124);
			} else if (pushContentReq.type == 4) {
				GetLatestCourseRequest getLatestCourseReq = new GetLatestCourseRequest();
				getLatestCourseReq.uid = uid;
				getLatestCourseReq.kidId = kidId;
				getLatestCourseReq.maxSeq = UnreadCountDao.getInstance().getMaxSeq(uid, 5);
				app.sendRequest(getLatestCourseReq, 5380);
			} else if (pushContentReq.type == 1) { //新闻
				GetLatestNewsRequest getLatestNewsReq = new GetLatestNewsRequest();
				getLatestNewsReq.uid = uid;
				getLatestNewsReq.kidId = kidId;
				// For news the stored maxSeq is also copied into RequestData.localMaxNewsId, so
				// the news reply compares against the same value that was sent.
				RequestData.localMaxNewsId = UnreadCountDao.getInstance().getMaxSeq(uid, 3);
				getLatestNewsReq.maxSeq = RequestData.localMaxNewsId;
				app.sendRequest(getLatestNewsReq, 5636);
			} else if (pushContentReq.type == 6) { //育儿文章
				GetLatestParentingInfoRequest getLatestParentingInfoReq = new GetLatestParentingInfoRequest();
				getLatestParentingInfoReq.uid = uid;
				getLatestParentingInfoReq.kidId = kidId;
				getLatestParentingInfoReq.maxSeq = UnreadCountDao.getInstance().getMaxSeq(uid, 6);
				app.sendRequest(getLatestParentingInfoReq, 5892);
			}
		} else if (uri == 14081) {
			GetPickupRecordByDayResponse getPickupRecordByDayRes = (GetPickupRecordByDayResponse) intent.getSerializableExtra("14081");
			if (getPickupRecordByDayRes.seqId == RequestData.latest_pickup_seq) {
				if (getPickupRecordByDayRes.statusCode == 0) {
					if (getPickupRecordByDayRes.uinfos.size() > 0) {
						// Records from the server are drawn and then stored through
						// saveMonthRecords.
						showFerryStatus(getPickupRecordByDayRes.uinfos);
						this.ferryRecordDao.saveMonthRecords(getPickupRecordByDayRes.uinfos);
					} else {
						// An empty successful reply falls back to today's stored type-1 records.
						loadTodayFerry();
					}
				}
				// The loading dialog is closed only when isShowProgress is true, and only for a
				// matching reply.
				if (this.isShowProgress) {
					UIHelp.closeLoading();
				}
			} 
		} else if (uri == 22273) {
			GetPickupRecordByDayRequest getPickupRecordByDayReq = new GetPickupRecordByDayRequest();
			getPickupRecordByDayReq.uid = UserDataHolder.getUserInfo().getUid();
			getPickupRecordByDayReq.kidId = UserDataHolder.getUserInfo().getKidId();
			getPickupRecordByDayReq.timestamp = (int) (new Date().getTime() / 1000L);
			app.sendRequest(getPickupRecordByDayReq, 6148);
			RequestData.latest_pickup_seq = getPickupRecordByDayReq.seqId;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
