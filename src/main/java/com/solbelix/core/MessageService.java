/*
 * Keeps one long-lived TCP connection to the chat server inside an Android Service, and turns the
 * framed packets it receives into database writes, notifications and broadcasts. connect starts a
 * sender and a reader thread, and connectSocket opens the socket and queues either a
 * session-resume request or a password login. Bytes collected in inputBuffer are split into frames
 * by parsePackets, decoded by dispatchResponse, and routed by dispatchIntent, which ends by
 * rebroadcasting every intent locally to the UI. Requests that wait for a reply are tracked by
 * sequence number in pendingRequests, which can be aged out or failed as a group. Fields such as
 * running, loggedIn, reconnecting and autoReconnect are shared by the network threads, the
 * connectivity receiver and the handler, and together they decide how the next connect behaves.
 */
package com.solbelix.core;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.solbelix.ActivityStack;
import com.solbelix.AppConfigFlags;
import com.solbelix.MyApplication;
import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.common.activity.BossActivity;
import com.solbelix.common.activity.LoginAgainActivity;
import com.solbelix.common.cbo.BaseUserInfo;
import com.solbelix.common.cbo.DelayEntity;
import com.solbelix.common.dao.BaseUserInfoDao;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.common.utils.StringTools;
import com.solbelix.common.utils.TimeUtil;
import com.solbelix.module.chat.ChatMainActivity;
import com.solbelix.module.chat.ChatSingleActivity;
import com.solbelix.module.chat.IndexPair;
import com.solbelix.module.chat.db.ContactorDb;
import com.solbelix.module.chat.db.RecentContactDb;
import com.solbelix.module.chat.db.SingleMessageDb;
import com.solbelix.module.chat.db.UnreadCountDao;
import com.solbelix.module.chat.db.ValidateMessageDao;
import com.solbelix.module.chat.model.ChatSyncState;
import com.solbelix.module.chat.model.RecentContact;
import com.solbelix.module.chat.model.ValidateMessage;
import com.solbelix.module.notice.NoticeMainActivity;
import com.solbelix.protocol.AddFriendResponse;
import com.solbelix.protocol.AddHomeworkReplyRes;
import com.solbelix.protocol.AddNewsReplyRes;
import com.solbelix.protocol.AddPraiseRes;
import com.solbelix.protocol.DeleteFriendRes;
import com.solbelix.protocol.EditPasswordRes;
import com.solbelix.protocol.EditPersonInfoRes;
import com.solbelix.protocol.FeedbackRes;
import com.solbelix.protocol.GetClassInfoRes;
import com.solbelix.protocol.GetClassInfoResponse;
import com.solbelix.protocol.GetCookBookListRes;
import com.solbelix.protocol.GetCoursesRes;
import com.solbelix.protocol.GetFriendListResponse;
import com.solbelix.protocol.GetHomeworkResponse;
import com.solbelix.protocol.GetLatestHomeworkResponse;
import com.solbelix.protocol.GetLatestNewsResponse;
import com.solbelix.protocol.GetLatestNoticeResponse;
import com.solbelix.protocol.GetLatestParentingInfoResponse;
import com.solbelix.protocol.GetMineInfoResponse;
import com.solbelix.protocol.GetNewsResponse;
import com.solbelix.protocol.GetNoticesResponse;
import com.solbelix.protocol.GetParentingInfoResponse;
import com.solbelix.protocol.GetPickupRecordByDayResponse;
import com.solbelix.protocol.GetPickupRecordByMonthResponse;
import com.solbelix.protocol.GetTempSettingsResponse;
import com.solbelix.protocol.GetUnreadCourseCountResponse;
import com.solbelix.protocol.GetUnreadMsgByUidResponse;
import com.solbelix.protocol.GetUnreadMsgCountResponse;
import com.solbelix.protocol.GetUnreadRecipeCountResponse;
import com.solbelix.protocol.GetUnreadsByUidRequest;
import com.solbelix.protocol.GetUnreadsByUidRes;
import com.solbelix.protocol.GetUserBaseInfoReq;
import com.solbelix.protocol.GetUserBaseInfoRsp;
import com.solbelix.protocol.GetUserDetailInfoRes;
import com.solbelix.protocol.GetVerifyMsgReq;
import com.solbelix.protocol.GetVerifyMsgRes;
import com.solbelix.protocol.Kicked;
import com.solbelix.protocol.LoginReq;
import com.solbelix.protocol.LoginRsp;
import com.solbelix.protocol.OneToOneAckReq;
import com.solbelix.protocol.ProcessVerifyRes;
import com.solbelix.protocol.PushChatMsg;
import com.solbelix.protocol.PushContentReq;
import com.solbelix.protocol.PushPickupMsg;
import com.solbelix.protocol.PushVerifyMsgReq;
import com.solbelix.protocol.PushVerifyMsgRes;
import com.solbelix.protocol.PushVerifyResultReq;
import com.solbelix.protocol.ReConnectionReq;
import com.solbelix.protocol.ReConnectionRsp;
import com.solbelix.protocol.RefreshCookieRsp;
import com.solbelix.protocol.SearchFriendRes;
import com.solbelix.protocol.SendMsgRes;
import com.solbelix.protocol.UnreadMessage;
import com.solbelix.protocol.UnreadMsgInfo;
import com.solbelix.protocol.UserBaseInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 直接通过Tcp方式连接服务器的消息服务
 */
public class MessageService extends Service
{

  public static final String logTag = MessageService.class.getName();

  public Vibrator vibrator;
  /**
   * Static, so every instance of the service shares one player; playRingtone recreates it lazily
   * if it is ever null.
   */
  private static MediaPlayer ringtonePlayer = new MediaPlayer();

  /* 协议相关变量 */
  String serverHost;
  /**
   * Both values are read again from shared preferences on every connectSocket call, so a changed
   * host or port takes effect at the next connect.
   */
  int serverPort;

  /**
   * A new Socket is created on every connectSocket call after the previous one is closed;
   * sendBytes always writes to whichever socket is current.
   */
  Socket socket;
  MessageLooperThread sendThread;
  private ReaderThread receiveThread;
  /**
   * Moves from NOT_CONNECT to CONNECT_PENDING to CONNECT_OK inside connectSocket, and back to
   * NOT_CONNECT on a failed connect or on disconnect; isConnected reports only this state, not
   * whether login succeeded.
   */
  ConnectState connectionState = ConnectState.NOT_CONNECT;
  /**
   * Set from the LoginRsp result or the ReConnectionRsp status, and cleared on every new socket,
   * on disconnect and when a Kicked packet arrives.
   */
  boolean loggedIn = false;
  /**
   * When true, connectSocket sends a ReConnectionReq carrying sessionToken and sessionId and skips
   * the password login; it is set by a successful login and cleared by a failed reconnect or a
   * kick.
   */
  boolean reconnecting = false;
  /**
   * sessionId and sessionToken are filled from a successful LoginRsp (its uid and cookie); the
   * token is also replaced by a successful cookie refresh (uri 12033), and sessionId is sent as
   * the requester uid in several outgoing requests.
   */
  int sessionId = 0;
  String sessionToken = "";

  /* Configure parameters */
  private final int pingIntervalSeconds = 30;
  /**
   * 30 * 40 = 1200 seconds.
   */
  private final int maxIdleSeconds = pingIntervalSeconds * 40;
  private final int protocolVersion = 2;
  /**
   * Set when a cookie refresh returns a non-zero status; nothing in this class clears it again.
   */
  boolean authFailed = false;
  /**
   * collectStaleRequests reports a pending request once it has waited this many seconds or more.
   */
  private final int staleRequestSeconds = 20;

  /* 协议常量 */
  private final byte headerFirstByte = (byte) 0x5D;
  /**
   * Every frame starts with these two bytes in this order; parsePackets throws away input until it
   * finds the pair.
   */
  private final byte headerSecondByte = (byte) 0x4F;
  /**
   * The two states of parsePackets, kept in parseState: looking for the frame header, or waiting
   * for a complete body.
   */
  private final int stateWaitHeader = 1;
  private final int stateWaitBody = 2;

  /* 运行时缓存 */
  int parseState = stateWaitHeader;

  /* Service binding */
  private final IBinder binder = new ServiceBinder(this);

  /*
   * Connection parameters
   */
  byte[] readBuffer = new byte[8192];
  /**
   * Counts consecutive failed socket connects; reset on success, and also reset when it reaches
   * maxConnectFailures while the network is still available.
   */
  int connectFailures = 0;
  /**
   * Reset to 0 by a ping response (uri 513), a successful login and a successful reconnect.
   */
  int pingMisses = 0;
  private final int maxConnectFailures = 10;
  final int maxPingMisses = 5;
  /**
   * Passed to connect as the retry flag; turned off by a failed login, and by a request with uri
   * 4610 that is sent while the service is not running.
   */
  boolean autoReconnect = false;
  /**
   * True from connect until disconnect; it keeps a second pair of threads from being started and
   * decides whether sendMessage can hand requests to sendThread.
   */
  boolean running = false;
  private boolean initialized = false;
  /**
   * Set only by markNetworkDown; the connectivity receiver reads it as one of the reasons to
   * reconnect when the network returns.
   */
  boolean networkDown = false;
  /**
   * A login request held while the connection is still being opened; connectSocket sends it once
   * the socket is up and then clears it.
   */
  LoginReq pendingLogin = null;
  /**
   * Held in connectSocket while the login requests are queued on sendThread.
   */
  ReentrantLock sendLock = new ReentrantLock();

  private ServiceHandler handler = new ServiceHandler(this, (byte) 0);
  private BroadcastReceiver connectionReceiver = new ConnectionChangeReceiver(this);
  /**
   * Reset on every new socket, so bytes left over from an old connection never reach the parser.
   */
  PacketReader inputBuffer = new PacketReader(new byte[1024]);

  /**
   * The last connection status that was recorded. It starts at 3, the same value the connectivity
   * receiver sends when no network is available. Statuses 0 and 1 never overwrite it, so a change
   * from 3 to 1 and then to 2 still counts as a new arrival at 2.
   */
  int lastStatus = 3;
  
  /* Collections */
  SparseArray pendingRequests = new SparseArray();

  /* 数据库 */
  private ValidateMessageDao chatRelationStore;
  private BaseUserInfoDao userInfoDao;
  private RecentContactDb chatMessageStore;
  
  /**
   * Called with a response's seqId, sometimes twice for the same response by dispatchResponse; on
   * a SparseArray, removing a missing key has no effect.
   */
  void removePendingRequest(int sequence)
  {
    synchronized (pendingRequests)
    {
      pendingRequests.remove(sequence);
    }
    return;
  }

  // 记录等待应答的请求
  void addPendingRequest(int sequence, int uri)
  {
    // The time is stored in whole epoch seconds, the same clock collectStaleRequests uses to
    // measure age against staleRequestSeconds.
    DelayEntity entity = new DelayEntity();
    entity.sequence = sequence;
    entity.uri = uri;
    entity.time = (int) (System.currentTimeMillis() / 1000);
    synchronized (pendingRequests)
    {
      pendingRequests.append(sequence, entity);
    }
  }

  // 路由规则
  void dispatchIntent(Intent intent)
  {
    // The "uri" extra picks how the intent is handled; it is 0 when absent, as on
    // connection-status intents, which match no case and are only rebroadcast at the end.
    int proto = intent.getIntExtra("uri", 0);

    boolean isAppInBackground = MyApplication.isAppInBackground();
    
    // The kick handling runs before the switch and on its own. The notification is shown only when
    // the app is in the background and notices are enabled, but the quit-account broadcast is
    // always sent.
    if (proto == 2561)
    {
      if (isAppInBackground && UserDataHolder.getUserSetting().isNotice())
      {
        NotificationCompat.Builder builder =
            new NotificationCompat.Builder(MessageService.this).setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("新消息").setTicker("您已在别处登录").setContentText("您已在别处登录").setAutoCancel(true);

        Intent loginAgainIntent = new Intent(this, LoginAgainActivity.class);
        loginAgainIntent.putExtra("Dialog", true);

        TaskStackBuilder stackBuilder = TaskStackBuilder.from(this);
        stackBuilder.addParentStack(ChatMainActivity.class);
        stackBuilder.addNextIntent(loginAgainIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        builder.setContentIntent(resultPendingIntent);
        NotificationManager notificationManager =
            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears any earlier chat or notice notifications, so only the kick notice stays on
        // screen.
        notificationManager.cancelAll();
        Notification notify = builder.getNotification();
        notificationManager.notify(342577, inChannel(notify));

        if (UserDataHolder.getUserSetting().isShake())
        {
          vibrateAlert();
        }
        if (UserDataHolder.getUserSetting().isMusic())
        {
          playRingtone();
        }
      }
      Intent quitIntent = new Intent("android.intent.action.p.QUITCURRENTACCOUNT");
      quitIntent.putExtra("Dialog", true);
      quitIntent.putExtra("DialogInfo", "您已在别处登录");
      sendBroadcast(quitIntent);
    }

    switch (proto)
    {
      case 15873:
      {
        // The value read here is thrown away; receivers of the local broadcast at the end of the
        // method read the payload themselves.
        intent.getSerializableExtra(proto + "");
        break;
      }
      case 16385: //未读消息信息
      {
        // Saves the unread summary first, then writes one recent-contact row for each peer; image
        // and voice content types get placeholder text instead of the raw content.
        GetUnreadsByUidRes rsp = (GetUnreadsByUidRes) intent.getSerializableExtra(proto + "");
        UnreadCountDao.getInstance().saveUnreadInfos(rsp.userInfos);
        for (UnreadMsgInfo info : (ArrayList<UnreadMsgInfo>) rsp.userInfos)
        {
          RecentContact rc = new RecentContact();
          rc.setUserId(UserDataHolder.getUserInfo().getUid());
          rc.setLinkUserId(info.uid);
          rc.setCreateTime(info.msgTs);
          rc.setStatus(0);
          rc.setContent(info.content);
          if (info.contentType == 1)
          {
            rc.setContent("[图片信息]");
          }
          else if (info.contentType == 2)
          {
            rc.setContent("[语音信息]");
          }
          else
          {
            rc.setContent(info.content);
          }

          // When the peer's name and logo are not cached, the row is saved without them and
          // requestUserInfo asks the server; a later GetUserBaseInfoRsp goes through
          // handleUserInfoUpdate, which fills them into the recent contacts.
          BaseUserInfo baseUserInfo = userInfoDao.query(info.uid);
          if (null == baseUserInfo)
          { // 不在缓存中，去后台获取
            requestUserInfo(info.uid);
          }
          else
          {
            rc.setLogo(baseUserInfo.getLogo());
            rc.setName(baseUserInfo.getName());
          }
          chatMessageStore.saveRecentContact(rc);
        }
        break;
      }
      case 16641: //离线聊天消息
        handleChatBatch((GetUnreadMsgByUidResponse) intent.getSerializableExtra("16641"));
        break;
      case 16897: //发送消息结果
      {
        SendMsgRes rsp = (SendMsgRes) intent.getSerializableExtra(proto + "");
        // The seqId is matched against the app's own table of outgoing messages, and pair.end
        // identifies the local message row. A status above 0 marks that row as failed; otherwise
        // the row takes the server's msgSeq. If nothing matches, only a warning is logged.
        IndexPair pair = MyApplication.removePendingMessage(rsp.seqId);
        if (pair != null)
        {
          if (rsp.statusCode > 0)
          {
            SingleMessageDb.getInstance().markSendFailed(pair.end);
            break;
          }
          SingleMessageDb.getInstance().resetSendStatus(pair.end, rsp.msgSeq);
          break;
        }
        Log.w(logTag, "can not find a pending request for this PCS_SendMsgRes response");
        break;
      }
      case 17153: //一对一聊天消息推送
      {
        PushChatMsg rsp = (PushChatMsg) intent.getSerializableExtra(proto + "");

        // Messages whose sender is the current user are neither stored nor notified, but they are
        // still acknowledged below.
        if (rsp.fromUid != UserDataHolder.getUserInfo().getUid())
        {
          // For sender 10001 the flag is set, and after the message is saved it goes to
          // showFriendRequestNotification instead of the chat-notification path.
          if (rsp.fromUid == 10001)
          {
            SharedPreferenceConstants.setIsShowSystemMsg4List(UserDataHolder.getUserInfo().getUid(), true);
          }
          // saveReceivedMessage returns -1 on failure. The failure is only logged, so the
          // recent-contact update, the notification and the acknowledgement still happen.
          long messageId = SingleMessageDb.getInstance().saveReceivedMessage(rsp);
          if (messageId == -1)
          {
            com.solbelix.common.utils.Log.e("1对1插入失败：" + "fromId:" + rsp.fromUid + "||" + "toId:" + rsp.toUid
                + "||" + "msq:" + rsp.msgSeq + "||" + "content:" + rsp.content);
          }
          RecentContact rc = new RecentContact();
          rc.setLinkUserId(rsp.fromUid);
          rc.setUserId(UserDataHolder.getUserInfo().getUid());
          rc.setContent(rsp.content);
          rc.setCreateTime(rsp.msgTs);
          if (rsp.contentType == 1)
          {
            rc.setContent("[图片信息]");
          }
          else if (rsp.contentType == 2)
          {
            rc.setContent("[语音信息]");
          }
          else if (rsp.contentType == 3)
          {
            rc.setContent("[地图]");
          }

          BaseUserInfo baseUserInfo = userInfoDao.query(rsp.fromUid);
          if (null == baseUserInfo)
          { // 不在缓存中，去后台获取
            requestUserInfo(rsp.fromUid);
          }
          else
          {
            rc.setLogo(baseUserInfo.getLogo());
            rc.setName(baseUserInfo.getName());
          }

          chatMessageStore.saveRecentContact(rc);
          
          if(rsp.fromUid == 10001 )
          {
        	  showFriendRequestNotification(rsp.content);
          }
          else
          {
              Log.e(logTag, "￥rsp.msg_seq:" + rsp.msgSeq + " rsp.from_uid:" + rsp.fromUid + " rsp.to_uid"
                      + rsp.toUid + "  rsp.content:" + rsp.content + " rsp.msg_ts" + rsp.msgTs);

              int uid = rsp.fromUid;
              // 判断是否已经存在通讯录内
              ContactorDb contactorDb = new ContactorDb(getApplication());
              ChatSyncState contactor = contactorDb.getContactor(rsp.fromUid);

              // The stored total plus one counts the message being handled now, because the stored
              // counters are only increased later, in the notification branch.
              int totalUnreadCount =
                  UnreadCountDao.getInstance().getTotalUnread(UserDataHolder.getUserInfo().getUid()) + 1;
              
              // count is the number of unread rows, one for each peer, and it grows by one if this
              // sender has none yet. Example: two peers already have unread messages (4 in total)
              // and a new sender writes, so count is 3 and the total is 5, which gives
              // "有3个人给你发了5条聊天信息". Only when count is 1 and the sender is found in the contact
              // table is the title built from their name.
              int count = UnreadCountDao.getInstance().getRowCount();

              String content = rsp.content;
              switch (rsp.contentType)
              {
                // Builds the ticker preview. Text longer than 20 characters is cut to 20 and "..."
                // is added, so a 26-character text keeps its first 20. Media types get
                // placeholders. Type 5 shows fixed wording when isNoticeWithContent is set and is
                // otherwise cut like text. Any other type gives an empty preview.
                case 0:
                  if (content.length() > 20)
                  {
                    content = content.substring(0, 20) + "...";
                  }
                  break;
                case 1:
                  content = "[图片信息]";
                  break;
                case 2:
                  content = "[语音信息]";
                  break;
                case 3:
                  content = "[地图]";
                  break;
                case 5:
                  if (UserDataHolder.getUserSetting().isNoticeWithContent())
                  {
                    content = "您收到了一条来自宝贝窗的信息";
                  }
                  else if (content.length() > 20)
                  {
                    content = content.substring(0, 20) + "...";
                  }
                  break;
                default:
                  content = "";
              }

              if (!UnreadCountDao.getInstance().hasUnreadForPeer(rsp.fromUid))
              {
                count++;
              }
              String contactName = null;
              String contentTitle = null;
              if (count == 1)
              {
                if (contactor != null)
                {
                  contactName = contactor.getName();
                  contentTitle = contactName + "给你发了" + totalUnreadCount + "条聊天信息";
                }
                else
                {
                  contentTitle = "有1个人给你发了" + totalUnreadCount + "条聊天信息";
                }
              }
              else
              {
                contentTitle = "有" + count + "个人给你发了" + totalUnreadCount + "条聊天信息";
              }
              String ticker = null;
              if (contactName == null || "".equals(contactName))
              {
                ticker = "消息内容:" + content;
              }
              else
              {
                ticker = contactName + ":" + content;
              }
              boolean hasNotification = false;
              // The notification is skipped only when the app is in the foreground and the current
              // activity is a ChatSingleActivity talking to this same sender; then the phone only
              // vibrates, if vibration is enabled.
              if (!MyApplication.isAppInBackground())
              {
                ActivityStack.getInstance();
                Activity activity = ActivityStack.currentActivity();
                if (activity instanceof ChatSingleActivity)
                {
                  if (((ChatSingleActivity) activity).getToUserId() != uid)
                  {
                    hasNotification = true;
                  }
                }
                else
                {
                  hasNotification = true;
                }
              }
              else
              {
                hasNotification = true;
              }

              if (hasNotification)
              {
                Intent chatIntent = new Intent();
                chatIntent.setClass(this, BossActivity.class);
                chatIntent.putExtra("to_user_id", uid);
                chatIntent.putExtra("action", ChatSingleActivity.class.getName());
                PendingIntent pendingIntent =
                    PendingIntent.getActivity(this, 0, chatIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                // Uses a fixed id, so each new chat message replaces the previous chat
                // notification instead of stacking.
                showNotificationWithId(contentTitle, ticker, pendingIntent, 931011);
                if (UserDataHolder.getUserSetting().isShake())
                {
                  vibrateAlert();
                }
                if (UserDataHolder.getUserSetting().isMusic())
                {
                  playRingtone();
                }
                // 自身未读记录+1
                UnreadCountDao.getInstance().increaseUnreadForPeer(UserDataHolder.getUserInfo().getUid(),
                    rsp.fromUid);
                // 未读消息总数相应更新
                int unreadCount =
                    UnreadCountDao.getInstance().getTotalUnread(UserDataHolder.getUserInfo().getUid());
                // The unread counters only grow on this notification path, so a message read live
                // in an open chat with the sender is never counted. The new total is stored and
                // then sent to BossActivity.handler as message 86, with the count in obj.
                UnreadCountDao.getInstance().updateUnreadCount(UserDataHolder.getUserInfo().getUid(), 1,
                    unreadCount);

                Handler handler = BossActivity.handler;
                Message msgUnread = handler.obtainMessage(86);
                msgUnread.obj = unreadCount;
                handler.sendMessageDelayed(msgUnread, 0);
              } // if (hasNotification)
              else
              {
                if (UserDataHolder.getUserSetting().isShake())
                {
                  vibrateAlert();
                }
              }
          }//if(rsp.fromUid == 10001
          
          // Sent for every message from another user, whether or not a notification was shown.
          this.sendBroadcast(new Intent("com.solbelix.action.refreshHistoryChatList"));
        }

        // 确认信息送达
        OneToOneAckReq req = new OneToOneAckReq();
        // Every pushed chat message is acknowledged with uri 2309, including messages sent by the
        // current user, using the sender and msgSeq from the push.
        req.toUid = UserDataHolder.getUserInfo().getUid();
        req.fromUid = rsp.fromUid;
        req.msgSeq = rsp.msgSeq;
        sendMessage(req, 2309);

        break;
      }
      case 17921:
        handleUserInfoUpdate((GetUserBaseInfoRsp) intent.getSerializableExtra(proto + ""));
        break;
      case 18177: //验证消息推送
      {
        // Stored as a ValidateMessage of type 1 with type2 0, and the push is answered with a
        // PushVerifyMsgRes (uri 2565) that echoes its msgSeq.
        PushVerifyMsgReq rsp = (PushVerifyMsgReq) intent.getSerializableExtra(proto + "");

        ValidateMessage relation = new ValidateMessage();
        relation.setCheckerUid(UserDataHolder.getUserInfo().getUid());
        relation.setSeq(rsp.msgSeq);
        relation.setType(1);
        relation.setType2(0);
        relation.setMsg(rsp.msg);
        relation.setTime(rsp.ts);
        relation.setExtra("0");
        relation.setLinkUserId(rsp.fromUid);

        BaseUserInfo baseInfo = userInfoDao.query(rsp.fromUid);
        if (null == baseInfo)
        {
          requestUserInfo(rsp.fromUid);
        }
        else
        {
          relation.setName(baseInfo.getName());
          relation.setAvatar(baseInfo.getLogo());
        }
        chatRelationStore.saveValidateMessage(relation);
        PushVerifyMsgRes res = new PushVerifyMsgRes();
        res.msgSeq = rsp.msgSeq;
        res.uid = UserDataHolder.getUserInfo().getUid();
        sendMessage(res, 2565);

        showFriendRequestNotification(rsp.msg); // 显示添加好友的通知

        this.sendBroadcast(new Intent("com.solbelix.action.refreshHistoryChatList"));
        break;
      }
      case 18689: //验证消息应答推送
      {
        PushVerifyResultReq rsp = (PushVerifyResultReq) intent.getSerializableExtra(proto + "");

        // A result of 3 is ignored completely. Any other result is stored as type 2 with the
        // result in type2. The seq comes from MyApplication.nextSequence rather than from the
        // push. A result of 1 also triggers a contact-list refresh.
        if (rsp.result != 3)
        {
          ValidateMessage relation = new ValidateMessage();
          relation.setCheckerUid(UserDataHolder.getUserInfo().getUid());
          relation.setSeq(MyApplication.nextSequence());
          relation.setType(2);
          relation.setType2(rsp.result);
          relation.setMsg(rsp.msg);
          relation.setTime(rsp.ts);
          relation.setExtra("0");
          relation.setLinkUserId(rsp.toUid);

          BaseUserInfo baseInfo = userInfoDao.query(rsp.toUid);
          if (null == baseInfo)
          {
            requestUserInfo(rsp.toUid);
          }
          else
          {
            relation.setName(baseInfo.getName());
            relation.setAvatar(baseInfo.getLogo());
          }
          chatRelationStore.saveValidateMessage(relation);

          showFriendRequestNotification(rsp.msg); // 显示添加好友的通知

          this.sendBroadcast(new Intent("com.solbelix.action.refreshHistoryChatList"));

          if (rsp.result == 1)
          {
            sendBroadcast(new Intent("com.solbelix.action.refreshContactList"));
          }
        }
        break;
      }
      case 22273:
        PushPickupMsg rsp;
        {
          // A type of 1 picks the drop-off wording, and any other value picks the pick-up wording.
          // The notification shows a fixed title, and the full sentence travels in the
          // "pickupInfo" extra to BossActivity.
          rsp = (PushPickupMsg) intent.getSerializableExtra(proto + "");
          String title = "您的小孩:" + rsp.kidName + ", 已于" + 
              TimeUtil.formateDate(rsp.timestamp, "yyyy-MM-dd HH:mm:ss") + "由[" + rsp.pickerName;
          if(rsp.type == 1)
          {
            title += "]送入幼儿园";
          }
          else
          {
            title += "]从幼儿园接回家";
          }

          Intent chatIntent = new Intent();
          chatIntent.setClass(this, BossActivity.class);
          chatIntent.putExtra("action", "PCS_PushPickupMsg");
          chatIntent.putExtra("pickupInfo", title);
          PendingIntent pendingIntent =
              PendingIntent.getActivity(this, 0, chatIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
          showNotification("您收到一条来自幼儿园的接送信息", pendingIntent);

          if (UserDataHolder.getUserSetting().isShake())
          {
            vibrateAlert();
          }
          if (UserDataHolder.getUserSetting().isMusic())
          {
            playRingtone();
          }
          break;
        }

      case 45057:// 接收到服务器推送信息
      {

        PushContentReq pushReq = (PushContentReq) intent.getSerializableExtra(proto + "");
        // Only type 2 does anything here; every other type is still rebroadcast at the end of
        // dispatchIntent.
        if (pushReq.type == 1)
        {

        }
        else if (pushReq.type == 2)
        {
          // When noticeMode is 1, the notice unread count always grows by one, but a notification
          // with ringtone is shown only in the background; this path never vibrates.
          if (AppConfigFlags.noticeMode == 1)
          {
            String title = pushReq.newsTitle;
            // 通知的未读消息加1;
            UnreadCountDao.getInstance().incrementUnreadCount(UserDataHolder.getUserInfo().getUid());
            if (isAppInBackground)
            {
              Intent chatIntent = new Intent();
              chatIntent.setClass(this, BossActivity.class);
              chatIntent.putExtra("action", NoticeMainActivity.class.getName());
              String ticker = "幼儿园有新的通知，快去看看";
              PendingIntent pendingIntent =
                  PendingIntent.getActivity(this, 0, chatIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
              showNotificationWithId(ticker, title, pendingIntent, 931010);
              if (UserDataHolder.getUserSetting().isMusic())
              {
                playRingtone();
              }
            }
          }
        }
        else if (pushReq.type == 3)
        {

        }
        else if (pushReq.type == 4)
        {
        }
        else if (pushReq.type == 5)
        {

        }
      }
        break;

    }
    // Every intent reaches local receivers after the service has handled it, including error
    // results, kick notices and connection-status updates.
    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
  }

  //处理聊天离线消息
  private void handleChatBatch(GetUnreadMsgByUidResponse rsp)
  {
    // Stores each offline message as if it had been pushed, then sends one acknowledgement for the
    // whole batch.
    int lastFromUid = 0;
    int lastMsgSeq = 0;

    Iterator<UnreadMessage> ite = rsp.uinfos.iterator();
    while (ite.hasNext())
    {
      UnreadMessage unreadMsg = ite.next();
      PushChatMsg chatMsg = new PushChatMsg();
      chatMsg.fromUid = unreadMsg.fromUid;
      chatMsg.toUid = unreadMsg.toUid;
      chatMsg.content = unreadMsg.content;
      chatMsg.contentType = unreadMsg.contentType;
      chatMsg.msgTs = unreadMsg.timestamp;
      chatMsg.msgSeq = unreadMsg.msgSeq;

      SingleMessageDb.getInstance().saveReceivedMessage(chatMsg);

      // lastMsgSeq keeps the highest seq seen, while lastFromUid is the sender of the last
      // element. For seqs 7, 12 and 9 the acknowledgement carries msgSeq 12. An empty batch, or
      // one whose seqs are all 0 or less, sends no acknowledgement.
      if (unreadMsg.msgSeq > lastMsgSeq)
      {
        lastMsgSeq = unreadMsg.msgSeq;
      }
      lastFromUid = unreadMsg.fromUid;
    }

    if (lastMsgSeq > 0)
    {// 确认信息送达
     OneToOneAckReq req = new OneToOneAckReq();
     req.toUid = UserDataHolder.getUserInfo().getUid();
     req.fromUid = lastFromUid;
     req.msgSeq = lastMsgSeq;
     sendMessage(req, 2309);
    }
  }

  private void handleUserInfoUpdate(GetUserBaseInfoRsp rsp)
  {
    // Any non-zero status drops the whole reply without updating anything.
    if (0 != rsp.statusCode)
    {
      return;
    }
    Iterator<UserBaseInfo> ite = rsp.userInfos.iterator();
    while (ite.hasNext())
    {
      UserBaseInfo userInfo = ite.next();
      // The same name and avatar are written to the user cache, the recent contacts and the
      // validate messages, so rows saved earlier without a name get one now.
      userInfoDao.updateNameAndLogo(userInfo.uid, userInfo.userName, userInfo.avatar);
      chatMessageStore.updateContactInfo(userInfo.uid, userInfo.userName, userInfo.avatar);
      chatRelationStore.updateLinkUserInfo(userInfo.uid, userInfo.userName, userInfo.avatar);

      //记录自身的信息
      if (userInfo.uid == UserDataHolder.getUserInfo().getUid())
      {
        UserDataHolder.getUserInfo().setUname(userInfo.userName);
        UserDataHolder.getUserInfo().setLogo(userInfo.avatar);
      }
    }
  }

  private void dispatchResponse(PacketSerializable response, String action, int uri)
  {
    int result = 0;
    try
    {
      // read consumes the body from inputBuffer. A RuntimeException is turned into result -4 and
      // sent as an intent with NET_OP_ID 0 and no payload. In that case the pending entry is not
      // removed, so it can later turn up in collectStaleRequests.
      response.read(inputBuffer);
    }
    catch (RuntimeException e)
    {
      e.printStackTrace();
      result = -4;
    }
    if (result != 0)
    {
      Intent intent = new Intent("com.solbelix.messageservice");
      intent.putExtra("uri", uri);
      intent.putExtra("NET_OP_ID", 0);
      intent.putExtra("NET_OP_RESULT", result);
      dispatchIntent(intent);
    }
    else
    {
      // These casts clear the pending entry for the listed replies. The reflective lookup below
      // covers every other reply with a public seqId field; push packets have no such field, and
      // the exception this throws is ignored.
      switch (uri)
      {
        case 20993:
        {
          int seqId = ((EditPersonInfoRes) response).seqId;
          removePendingRequest(seqId);
          break;
        }
        case 5121:
        {
          int seqId = ((EditPasswordRes) response).seqId;
          removePendingRequest(seqId);
          break;
        }
        case 15105:
        {
          int seqId = ((AddNewsReplyRes) response).seqId;
          removePendingRequest(seqId);
          break;
        }
        case 14849:
        {
          int seqId = ((AddPraiseRes) response).seqId;
          removePendingRequest(seqId);
          break;
        }
        case 14593:
        {
          int seqId = ((GetNewsResponse) response).seqId;
          removePendingRequest(seqId);
          break;
        }
        case 16897: //发送消息结果
        {
          int seqId = ((SendMsgRes) response).seqId;
          removePendingRequest(seqId);
          break;
        }
        case 17921:
        {
          int seqId = ((GetUserBaseInfoRsp) response).seqId;
          removePendingRequest(seqId);
          break;
        }
        case 769: //登录返回消息
        {
          removePendingRequest(((LoginRsp) response).seqId);
          break;
        }
        case 1025: //重连返回消息
        {
          removePendingRequest(((ReConnectionRsp) response).seqId);
          break;
        }
      }
      // 其余应答同样按 seqId 移除等待记录（推送消息没有 seqId）
      try
      {
        removePendingRequest(((Number) response.getClass().getField("seqId").get(response)).intValue());
      }
      catch (Exception e)
      {
      }
      if (uri == 769)
      {
        // A successful login also sets reconnecting, so the next connectSocket resumes the session
        // with the cookie instead of sending the password again. A failed login turns off
        // autoReconnect.
        loggedIn = ((LoginRsp) response).result == 0;
        reconnecting = loggedIn;
        if (loggedIn)
        {
          sessionId = (int) ((LoginRsp) response).uid;
          sessionToken = ((LoginRsp) response).cookie;
          UserDataHolder.getUserInfo().setKey(sessionToken);
          pingMisses = 0;
        }
        else
        {
          autoReconnect = false;
        }
      }
      if (uri == 1025)
      {
        // After a successful resume, verification messages are fetched right away (uri 1029) using
        // sessionId.
        if (((ReConnectionRsp) response).statusCode == 0)
        {
          loggedIn = true;
          pingMisses = 0;

          GetVerifyMsgReq req = new GetVerifyMsgReq();
          req.uid = sessionId;
          sendMessage(req, 1029);
        }
        else
        {
          loggedIn = false;
          reconnecting = false;
        }
        Log.d(logTag, "protocol reconnect response: result: " + ((ReConnectionRsp) response).statusCode);
      }
      if (uri == 2561)
      {
        // After a kick the session is dropped, and a reconnect with both flags false is posted to
        // the handler.
        loggedIn = false;
        reconnecting = false;
        reconnect(false, false);
      }
      // The payload is stored under the uri written as a string, for example "769", which is the
      // key dispatchIntent reads with getSerializableExtra(proto + "").
      Intent intent = new Intent(action);
      intent.putExtra("uri", uri);
      intent.putExtra("NET_OP_RESULT", result);
      Bundle bundle = new Bundle();
      bundle.putSerializable(uri + "", response);
      intent.putExtras(bundle);
      dispatchIntent(intent);
      Log.i(getClass().getName(), "<<<<<< uri:" + uri + ";" + response.toString());
    }
  }

  // 显示好友通知
  private void showFriendRequestNotification(String msg)
  {
    // Shows a notice for friend-request traffic. When isNoticeWithContent is set the ticker is
    // fixed text; otherwise it is the part of msg before the first '#', so "abc#def" shows "abc".
    // Unread counts grow under peer 10001, and the new total goes to BossActivity.handler as
    // message 86.
    boolean isAppInBackground = MyApplication.isAppInBackground();
    String ticker;
    if (UserDataHolder.getUserSetting().isNoticeWithContent())
    {
      ticker = "您收到了一条好友请求信息";
    }
    else
    {
      String[] arr = msg.split("#");
      ticker = arr[0];
    }

    Intent chatIntent = new Intent();
    chatIntent.setClass(this, BossActivity.class);
    chatIntent.putExtra("action", ChatSingleActivity.class.getName());
    PendingIntent pendingIntent =
        PendingIntent.getActivity(this, 0, chatIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    showNotification(ticker, pendingIntent);

    if (UserDataHolder.getUserSetting().isShake())
    {
      vibrateAlert();
    }
    if (UserDataHolder.getUserSetting().isMusic())
    {
      playRingtone();
    }
    // 自身未读记录+1
    UnreadCountDao.getInstance().increaseUnreadForPeer(UserDataHolder.getUserInfo().getUid(), 10001);
    // 未读消息总数相应更新
    int unreadCount = UnreadCountDao.getInstance().getTotalUnread(UserDataHolder.getUserInfo().getUid());
    UnreadCountDao.getInstance().updateUnreadCount(UserDataHolder.getUserInfo().getUid(), 1, unreadCount);

    Handler handler = BossActivity.handler;
    Message msgUnread = handler.obtainMessage(86);
    msgUnread.obj = unreadCount;
    handler.sendMessageDelayed(msgUnread, 0);
  }

  /**
   * Always uses id 342576, so each generic notice replaces the one before it.
   */
  private void showNotification(String ticker, PendingIntent intent)
  {
    NotificationManager notificationManager =
        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(MessageService.this).setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle("宝贝窗").setTicker(ticker).setContentText(ticker).setAutoCancel(true);

    builder.setContentIntent(intent);
    Notification notify = builder.getNotification();
    notificationManager.notify(342576, inChannel(notify));
  }

  /**
   * The caller picks the id: 931011 for chat and 931010 for notices. Each new notification
   * replaces the last one with the same id.
   */
  private void showNotificationWithId(String contentTitle, String ticker, PendingIntent intent, int id)
  {
    NotificationManager notificationManager =
        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(MessageService.this).setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(contentTitle).setTicker(ticker).setContentText(ticker).setAutoCancel(true);

    builder.setContentIntent(intent);
    Notification notify = builder.getNotification();
    notificationManager.notify(id, inChannel(notify));
  }

  // Android 8.0 起通知须属于一个通知渠道；声音和振动仍按用户设置由本服务发出
  private Notification inChannel(Notification notify)
  {
    // Below API 26 the notification is returned unchanged, because channels do not exist there.
    if (android.os.Build.VERSION.SDK_INT < 26)
    {
      return notify;
    }
    // Creating a channel with an id that already exists is allowed on every call. recoverBuilder
    // rebuilds the compat-built notification so the channel id can be attached.
    NotificationChannel channel = new NotificationChannel("message", "新消息", NotificationManager.IMPORTANCE_DEFAULT);
    channel.setSound(null, null);
    ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
    return Notification.Builder.recoverBuilder(this, notify).setChannelId("message").build();
  }

  /**
   * Does nothing unless running. It stops both threads, closes the socket, and then keeps retry
   * and keepAlive in autoReconnect and reconnecting, which the connectivity receiver later passes
   * back to connect.
   */
  synchronized void disconnect(boolean retry, boolean keepAlive)
  {
    if (running)
    {
      if (sendThread != null)
      {
        sendThread.quit();
      }
      if (receiveThread != null)
      {
        receiveThread.shutdown();
      }
      if (socket != null)
      {
        try
        {
          if (socket != null)
          {
            socket.close();
          }
        }
        catch (IOException ex)
        {
        }
      }
      connectionState = ConnectState.NOT_CONNECT;
      loggedIn = false;
      reconnecting = keepAlive;
      connectFailures = 0;
      autoReconnect = retry;
      running = false;
    }
  }

  private synchronized void connect(boolean retry, boolean keepAlive, boolean connect)
  {
    // Starts only when no threads are running and the caller asks to connect, so repeated calls
    // cannot create a second sender or reader. The flags are reset before the threads start, so
    // the threads see the new values.
    if (running == false && connect)
    {
      connectionState = ConnectState.NOT_CONNECT;
      loggedIn = false;
      reconnecting = keepAlive;
      connectFailures = 0;
      autoReconnect = retry;
      pingMisses = 0;

      sendThread = new MessageLooperThread(this, (byte) 0);
      sendThread.start();

      receiveThread = new ReaderThread(this, (byte) 0);
      receiveThread.start();

      running = true;
    }
  }

  /**
   * Writes the given range to the current socket. An IOException only returns false; the socket is
   * neither closed nor reconnected here.
   */
  boolean sendBytes(byte[] sendBytes, int sendLength)
  {
    try
    {
      socket.getOutputStream().write(sendBytes, 0, sendLength);
    }
    catch (IOException ex)
    {
      Log.e(logTag, "***_sendbytes error: IOException: " + ex.getMessage());
      return false;
    }
    return true;
  }

  private void requestUserInfo(int uid)
  {
    GetUserBaseInfoReq req = new GetUserBaseInfoReq();
    // Requests one user's base info, with sessionId as the requester and a single-element uids
    // array, sent as uri 4868.
    req.uid = sessionId;

    req.uids = new long[1];
    req.uids[0] = uid;

    sendMessage(req, 4868);
  }

  public static class ConnectionChangeReceiver extends BroadcastReceiver
  {
    final MessageService service;

    public ConnectionChangeReceiver(MessageService service)
    {
      this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
      // When the network is available, status 4 is broadcast, and a stopped service reconnects
      // only if autoReconnect, reconnecting or networkDown is set; connect ignores the call
      // otherwise. When there is no network, only status 3 is broadcast.
      if (NetworkUtil.isNetworkAvailable(context))
      {
        service.notifyConnectionStatus(4);

        if (!service.running)
        {
          service.connect(service.autoReconnect, service.reconnecting, (service.autoReconnect || service.reconnecting
              || service.networkDown));
        }
      }
      else
      {
        service.notifyConnectionStatus(3);
      }
    }
  }

  // 广播连接状态
  void notifyConnectionStatus(int status)
  {
    Intent intent = new Intent("com.solbelix.messageservice");
    intent.putExtra("connection_status", "connection_status");
    intent.putExtra("status", status);
    // Unread summaries (uri 1541) are requested only on a change into status 2, not when status 2
    // is reported again.
    if (status == 2 && lastStatus != 2)
    {
      GetUnreadsByUidRequest unreadsReq = new GetUnreadsByUidRequest();
      unreadsReq.uid = sessionId;
      sendMessage(unreadsReq, 1541);
    }

    // 状态0和1不记录为上次状态
    if (status != 0 && status != 1)
    {
      lastStatus = status;
    }

    dispatchIntent(intent);
  }

  final void reconnect(boolean retry, boolean keepAlive)
  {
    // Runs on the service's handler instead of the caller's thread, with both flags passed to
    // ServiceRunnable.
    handler.post(new ServiceRunnable(this, retry, keepAlive));
  }

  private long lastVibrateTime = 0;
  private long lastRingtoneTime = 0;
  private final long alertIntervalMillis = 5000;

  private void vibrateAlert()
  {
    long now = System.currentTimeMillis();
    // Allows at most one vibration every 5000 ms: after one at t=10000, a call at t=14000 is
    // skipped and one at t=15001 vibrates. The pattern waits 500 ms, vibrates 50, pauses 50,
    // vibrates 1000, pauses 50, and repeat -1 plays it once.
    if (now > lastVibrateTime + alertIntervalMillis)
    {
      lastVibrateTime = now;
      if (vibrator == null)
      {
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
      }
      vibrator.vibrate(new long[] { 500, 50, 50, 1000, 50 }, -1);
    }
  }

  private void playRingtone()
  {
    long now = System.currentTimeMillis();
    // Uses the same 5000 ms limit as vibration, tracked separately. A sound that is still playing
    // is left alone. The player is stopped, reset and prepared with the default notification sound
    // before each start, and if any step fails it returns without starting.
    if (now > lastRingtoneTime + alertIntervalMillis)
    {
      lastRingtoneTime = now;
      if (ringtonePlayer == null)
      {
        ringtonePlayer = new MediaPlayer();
      }
      if (!ringtonePlayer.isPlaying())
      {
        try
        {
          Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

          ringtonePlayer.stop();
          ringtonePlayer.reset();
          ringtonePlayer.setDataSource(this, alert);
          ringtonePlayer.prepare();
        }
        catch (Exception ex)
        {
          Log.e(logTag, ex.toString());
          return;
        }
        ringtonePlayer.start();
      }
    }
  }

  // 所有等待应答的请求以失败结果返回
  void failAllPendingRequests()
  {
    // Reports every pending request to its listeners with NET_OP_RESULT -2, its own sequence and
    // its uri, and then empties the table.
    if (pendingRequests.size() > 0)
    {
      int size = pendingRequests.size();
      for (int i = 0; i < size; i++)
      {
        DelayEntity entity = (DelayEntity) pendingRequests.valueAt(i);
        Intent intent = new Intent("com.solbelix.messageservice");
        intent.putExtra("uri", entity.uri);
        intent.putExtra("NET_OP_ID", entity.sequence);
        intent.putExtra("NET_OP_RESULT", -2);
        dispatchIntent(intent);
      }
      pendingRequests.clear();
      return;
    }
  }

  void restartConnection()
  {
    // Same as a kick: both flags are false.
    reconnect(false, false);
  }

  void enableAutoReconnect()
  {
    autoReconnect = true;
  }

  // 建立TCP连接，成功后发送重连或登录请求
  void connectSocket()
  {
    Log.d(logTag, "TCP connect ......");
    // The old socket is closed first, and the buffer and parser are reset before the new connect,
    // so no bytes from the old connection can be parsed as part of a new frame.
    if (socket != null)
    {
      try
      {
        socket.close();
      }
      catch (Exception ex)
      {
      }
    }
    loggedIn = false;
    inputBuffer.reset();
    socket = new Socket();
    connectionState = ConnectState.CONNECT_PENDING;
    parseState = stateWaitHeader;
    try
    {
      serverHost = SharedPreferenceConstants.getServerHost();
      serverPort = SharedPreferenceConstants.getServerPort();
      // Host and port come from preferences on each attempt. Any IOException from connect leaves
      // the state at NOT_CONNECT and counts as a failure below.
      socket.connect(new InetSocketAddress(serverHost, serverPort));
      connectionState = ConnectState.CONNECT_OK;
    }
    catch (IOException ex)
    {
      connectionState = ConnectState.NOT_CONNECT;
    }
    if (connectionState == ConnectState.CONNECT_OK)
    {
      connectFailures = 0;
      // A session with a cookie is resumed with uri 3842 instead of a password login;
      // ReConnectionRsp then decides whether loggedIn becomes true.
      if (reconnecting)
      {
        Log.d(logTag, "protocol reconnet request to server ......");
        ReConnectionReq reconnectReq = new ReConnectionReq();
        reconnectReq.cookie = sessionToken;
        reconnectReq.uid = sessionId;
        if (sendThread != null)
        {
          sendThread.dispatch(reconnectReq, 3842);
        }
      }
      sendLock.lock();
      // A password login is queued only when not logged in, not resuming, and a stored password is
      // non-empty; the password is hashed twice with MD5 before it is sent.
      if (!loggedIn && !"".equals(UserDataHolder.getUserInfo().getPassword()) && !reconnecting)
      {
        LoginReq loginReq = new LoginReq();
        loginReq.account = UserDataHolder.getUserInfo().getAccout();
        loginReq.password = StringTools.md5(StringTools.md5(UserDataHolder.getUserInfo().getPassword()));
        loginReq.version = "P1.0.0";
        sendThread.dispatch(loginReq, 2818);
      }
      // A login that was handed to sendMessage while disconnected is sent here. It is independent
      // of the stored-password login above, so both can be queued.
      if (pendingLogin != null)
      {
        sendThread.dispatch(pendingLogin, 2818);
        pendingLogin = null;
      }
      sendLock.unlock();
    }
    else
    {
      connectFailures++;
      // On the 10th straight failure the counter starts again if the network is up; otherwise a
      // reconnect with the current flags is posted.
      if (connectFailures >= maxConnectFailures)
      {
        if (NetworkUtil.isNetworkAvailable(this))
        {
          connectFailures = 0;
        }
        else
        {
          reconnect(autoReconnect, reconnecting);
        }
      }
    }
  }

  // 从接收缓冲区中解析数据包并分发
  void parsePackets()
  {
    // Runs until the buffer no longer holds a complete frame, so one call can dispatch several
    // frames.
    while (true)
    {
      if (parseState == stateWaitHeader)
      {
        if (inputBuffer.available() < 2)
        {
          return;
        }
        try
        {
          // Reads pairs of bytes until one matches the header. If the buffer runs out mid-scan,
          // the PacketException ends the call with parseState still waiting for a header, so
          // scanning starts again on the next call.
          while (inputBuffer.readByte() != headerFirstByte || inputBuffer.readByte() != headerSecondByte)
          {
          }
          parseState = stateWaitBody;
        }
        catch (PacketException e)
        {
          e.printStackTrace();
          return;
        }
      }
      if (parseState != stateWaitBody)
      {
        continue;
      }
      // The body needs more than 4 bytes, the size of the length field, before the length can be
      // read.
      if (inputBuffer.available() <= 4)
      {
        return;
      }
      try
      {
        // The length is only peeked, and compared with the bytes available from the length field
        // onward. The field and the 4-byte uri are consumed only once the whole frame is buffered;
        // until then the call returns in body state, so the header is not scanned again.
        long length = inputBuffer.peekUInt();
        if (inputBuffer.available() >= length)
        {
          inputBuffer.skip(4);
          switch ((int) inputBuffer.readUInt())
          {
            case 513:
            {
              // A ping reply only resets the miss counter and is not broadcast.
              pingMisses = 0;
              Log.d(logTag, "--- PING RESP ---");
              break;
            }
            case 769:
              dispatchResponse(new LoginRsp(), "com.solbelix.messageservice", 769);
              break;
            case 1025:
              dispatchResponse(new ReConnectionRsp(), "com.solbelix.messageservice", 1025);
              break;
            case 2561:
            {
              Log.d(logTag, "--- KICKED OUT BY OTHER ---");
              dispatchResponse(new Kicked(), "com.solbelix.messageservice", 2561);
              break;
            }
            case 5121:
              dispatchResponse(new EditPasswordRes(), "com.solbelix.messageservice", 5121);
              break;
            case 5377:
              dispatchResponse(new FeedbackRes(), "com.solbelix.messageservice", 5377);
              break;
            case 5633:
              dispatchResponse(new GetClassInfoRes(), "com.solbelix.messageservice", 5633);
              break;
            case 12033:
            {
              // A cookie refresh is handled here without dispatchResponse: success replaces the
              // session token in this class and in the user info; failure sets authFailed.
              RefreshCookieRsp cookieRsp = new RefreshCookieRsp();
              cookieRsp.read(inputBuffer);
              if (cookieRsp.statusCode == 0)
              {
                sessionToken = cookieRsp.cookie;
                UserDataHolder.getUserInfo().setKey(cookieRsp.cookie);
                break;
              }
              authFailed = true;
              break;
            }
            case 12289:
              dispatchResponse(new GetMineInfoResponse(), "com.solbelix.messageservice", 12289);
              break;
            case 12801:
              dispatchResponse(new GetLatestNoticeResponse(), "com.solbelix.messageservice", 12801);
              break;
            case 13057:
              dispatchResponse(new GetLatestHomeworkResponse(), "com.solbelix.messageservice", 13057);
              break;
            case 13313:
              dispatchResponse(new GetLatestNewsResponse(), "com.solbelix.messageservice", 13313);
              break;
            case 13569:
              dispatchResponse(new GetLatestParentingInfoResponse(), "com.solbelix.messageservice", 13569);
              break;
            case 13825:
              dispatchResponse(new GetUnreadMsgCountResponse(), "com.solbelix.messageservice", 13825);
              break;
            case 14081:
              dispatchResponse(new GetPickupRecordByDayResponse(), "com.solbelix.messageservice", 14081);
              break;
            case 14337:
              dispatchResponse(new GetPickupRecordByMonthResponse(), "com.solbelix.messageservice", 14337);
              break;
            case 14593:
              dispatchResponse(new GetNewsResponse(), "com.solbelix.messageservice", 14593);
              break;
            case 14849:
              dispatchResponse(new AddPraiseRes(), "com.solbelix.messageservice", 14849);
              break;
            case 15105:
              dispatchResponse(new AddNewsReplyRes(), "com.solbelix.messageservice", 15105);
              break;
            case 15361:
              dispatchResponse(new GetFriendListResponse(), "com.solbelix.messageservice", 15361);
              break;
            case 15617:
              dispatchResponse(new AddFriendResponse(), "com.solbelix.messageservice", 15617);
              break;
            case 15873:
              dispatchResponse(new GetVerifyMsgRes(), "com.solbelix.messageservice", 15873);
              break;
            case 16129:
              dispatchResponse(new ProcessVerifyRes(), "com.solbelix.messageservice", 16129);
              break;
            case 16385:
              dispatchResponse(new GetUnreadsByUidRes(), "com.solbelix.messageservice", 16385);
              break;
            case 16641:
              dispatchResponse(new GetUnreadMsgByUidResponse(), "com.solbelix.messageservice", 16641);
              break;
            case 16897:
              dispatchResponse(new SendMsgRes(), "com.solbelix.messageservice", 16897);
              break;
            case 17153:
              dispatchResponse(new PushChatMsg(), "com.solbelix.messageservice", 17153);
              break;
            case 17409:
              dispatchResponse(new GetNoticesResponse(), "com.solbelix.messageservice", 17409);
              break;
            case 17665:
              dispatchResponse(new GetCookBookListRes(), "com.solbelix.messageservice", 17665);
              break;
            case 17921:
              dispatchResponse(new GetUserBaseInfoRsp(), "com.solbelix.messageservice", 17921);
              break;
            case 18177:
              dispatchResponse(new PushVerifyMsgReq(), "com.solbelix.messageservice", 18177);
              break;
            case 18433:
              dispatchResponse(new GetUserDetailInfoRes(), "com.solbelix.messageservice", 18433);
              break;
            case 18689:
              dispatchResponse(new PushVerifyResultReq(), "com.solbelix.messageservice", 18689);
              break;
            case 18945:
              dispatchResponse(new DeleteFriendRes(), "com.solbelix.messageservice", 18945);
              break;
            case 19201:
              dispatchResponse(new GetUnreadRecipeCountResponse(), "com.solbelix.messageservice", 19201);
              break;
            case 19457:
              dispatchResponse(new GetCoursesRes(), "com.solbelix.messageservice", 19457);
              break;
            case 19713:
              dispatchResponse(new GetParentingInfoResponse(), "com.solbelix.messageservice", 19713);
              break;
            case 19969:
              dispatchResponse(new GetUnreadCourseCountResponse(), "com.solbelix.messageservice", 19969);
              break;
            case 20225:
              dispatchResponse(new AddHomeworkReplyRes(), "com.solbelix.messageservice", 20225);
              break;
            case 20737:
              dispatchResponse(new GetHomeworkResponse(), "com.solbelix.messageservice", 20737);
              break;
            case 20993:
              dispatchResponse(new EditPersonInfoRes(), "com.solbelix.messageservice", 20993);
              break;
            case 22017:
              dispatchResponse(new GetTempSettingsResponse(), "com.solbelix.messageservice", 22017);
              break;
            case 22273:
              dispatchResponse(new PushPickupMsg(), "com.solbelix.messageservice", 22273);
              break;
            case 24321:
              dispatchResponse(new GetClassInfoResponse(), "com.solbelix.messageservice", 24321);
              break;
            case 45057:
              dispatchResponse(new PushContentReq(), "com.solbelix.messageservice", 45057);
              break;
            case 45825:
              dispatchResponse(new SearchFriendRes(), "com.solbelix.messageservice", 45825);
              break;
            default:
              break;
          }
          // Back to header search, to look for the next frame in the same buffer.
          parseState = stateWaitHeader;
          continue;
        }
      }
      catch (PacketException e)
      {
        // A decode error ends the call in its current state; the next call picks up from there.
        e.printStackTrace();
      }
      return;
    }
  }

  void markNetworkDown()
  {
    // Only sets the flag; the connectivity receiver acts on it when the network comes back.
    networkDown = true;
  }

  final ArrayList collectStaleRequests()
  {
    // Entries are only collected, not removed. Example: an entry stamped at 100 s is stale at 120
    // s, because 120 - 100 >= 20.
    int currentTimeSeconds = (int) (System.currentTimeMillis() / 1000);
    ArrayList qualifiedEntities = new ArrayList<DelayEntity>();
    synchronized (pendingRequests)
    {
      int len = pendingRequests.size();
      for (int i = 0; i < len; i++)
      {
        DelayEntity entity = (DelayEntity) pendingRequests.valueAt(i);
        if (currentTimeSeconds - entity.time >= staleRequestSeconds)
        {
          qualifiedEntities.add(entity);
        }
      }
    }
    return qualifiedEntities;
  }

  // 不持有服务的锁：disconnect 持锁等待读线程结束，而读线程处理推送时也在此发送确认
  public final boolean sendMessage(Object request, int uri)
  {
    boolean resultOk = false;
    // While running, the request goes to sendThread and its dispatch result is returned.
    if (running)
    {
      resultOk = sendThread.dispatch(request, uri);
    }
    else
    {
      // While stopped, a login (uri 2818) is kept as pendingLogin and a connection is started, or
      // a toast is shown when there is no network. uri 4610 only turns off autoReconnect and
      // reports success. Any other request returns false.
      if (uri == 2818)
      {
          if( NetworkUtil.isNetworkAvailable(this) )
          {
            pendingLogin = (LoginReq) request;
            connect(true, false, true);
            resultOk = true;
          }
          else
          {
            Toast.makeText(this, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
          }
      }
      if (uri == 4610)
      {
        autoReconnect = false;
        resultOk = true;
      }
    }
    Log.i(getClass().getName(), ">>>>>>" + " uri:" + uri + ";" + request.toString());
    return resultOk;
  }

  public final boolean isConnected()
  {
    // True once the socket connects, even before login or session resume succeeds.
    return connectionState == ConnectState.CONNECT_OK;
  }

  /* Service functionality */
  @Override
  public IBinder onBind(Intent intent)
  {
    return binder;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    Log.d(logTag, "***MessageService::onCreate()***");
    IntentFilter networkFilter = new IntentFilter();
    networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    MessageService.this.registerReceiver(connectionReceiver, networkFilter);
    // The data stores are created before connect starts the threads, because packet handling
    // writes to them as soon as replies arrive.
    chatRelationStore = new ValidateMessageDao(getApplication());
    userInfoDao = new BaseUserInfoDao(getApplication());
    chatMessageStore = new RecentContactDb(getApplication());
    connect(false, false, true);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // The receiver is unregistered before disconnect, so a connectivity change cannot start new
    // threads during teardown.
    MessageService.this.unregisterReceiver(connectionReceiver);
    disconnect(false, false);
    Log.d(logTag, "***MessageService::onDestroy()***");
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    // START_STICKY asks the system to recreate the service after it is killed, and onCreate then
    // reconnects.
    return START_STICKY;
  }

}
