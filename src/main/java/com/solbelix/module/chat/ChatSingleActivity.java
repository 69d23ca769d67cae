/*
 * Runs a one-to-one chat screen with the peer given by the "to_user_id" extra. Outgoing text and
 * file messages are saved through SingleMessageDb, appended to the inherited messages list and
 * sent with app.sendMessage or transferManager. Server intents reach onReceiveMessage, which
 * updates send states, adds pushed messages and merges the unread backlog. Text messages are
 * matched to their acks by sortOrder, which holds the request seqId, and MyApplication's pending
 * map links that seqId to the local row id. Sends and deletes refresh the recent contact, then
 * broadcast refreshHistoryChatList.
 */
package com.solbelix.module.chat;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.solbelix.MyApplication;
import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.common.cbo.BaseUserInfo;
import com.solbelix.common.utils.Log;
import com.solbelix.common.utils.MediaPlayerSingleton;
import com.solbelix.common.utils.StringTools;
import com.solbelix.core.FilePost;
import com.solbelix.module.chat.db.SingleMessageDb;
import com.solbelix.module.chat.model.ChatMessage;
import com.solbelix.module.chat.model.RecentContact;
import com.solbelix.protocol.GetUnreadMsgByUidRequest;
import com.solbelix.protocol.GetUnreadMsgByUidResponse;
import com.solbelix.protocol.PushChatMsg;
import com.solbelix.protocol.SendMsgReq;
import com.solbelix.protocol.SendMsgRes;
import com.solbelix.protocol.UnreadMessage;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * 聊天Activity
 */
public class ChatSingleActivity extends ChatBaseActivity {
    int toUserId = 0; // 聊天对方用户Id
    /**
     * Last connection status taken from an incoming intent; only 2, 3 and 4 are stored, and
     * starting at 3 means the first status 2 seen triggers a sync.
     */
    private int chatStatus = 3;

    private String title = ""; // 聊天对象的昵称

    /**
     * 设置聊天标题
     *
     * @return 聊天标题
     */
    @Override
    protected final String getHeadTitle() {
        // The title is resolved lazily. A name from the extra or an earlier lookup wins, then the
        // local user table. When neither has it, requestLogos is called for the peer and the
        // still-empty title is returned for now.
        if (StringTools.isEmpty(title)) {
            BaseUserInfo baseUserInfo = userInfoDao.query(toUserId);
            if (baseUserInfo != null) {
                title = baseUserInfo.getName();
            } else {
                requestLogos(new long[]{toUserId});
            }
        }
        return title;
    }

    private String iconUrl = ""; // 头像

    /**
     * 发送消息
     */
    @Override
    protected final void sendMessage(ChatMessage msg) {
        // The row is saved first so its local id exists, and the pending pair is filed before the
        // network send, so an ack or error for this seqId can be mapped back to that row.
        SendMsgReq req = new SendMsgReq(); // 组成发送消息请求
        req.fromUid = msg.getUserId();
        req.toUid = msg.getToUserId();
        req.contentType = msg.getAckFlag();
        req.strContent = msg.getContent();
        SingleMessageDb db = SingleMessageDb.getInstance();
        int msgId = db.saveSendMessage(msg); // 存储发送的消息
        msg.setId(msgId); // 更新id
        // sortOrder carries the request's seqId; onReceiveMessage and onErroMessage find the
        // bubble by comparing it with the ack's seqId or the error param.
        msg.sortOrder = req.seqId; // 设置消息的id

        IndexPair index = new IndexPair();
        index.start = req.seqId;
        index.end = msgId;
        MyApplication.addPendingMessage(index.start, index);
        // A false return means the 2053 request was not handed on, so the pending entry is dropped
        // and the row is marked failed (state 2) at once.
        if (!app.sendMessage(req, 2053)) {
            msg.setSendState(2); // 设置为发送失败
            MyApplication.removePendingMessage(req.seqId);
            db.markSendFailed(msgId);
        }

        // The message is shown even when sending failed, so the failed bubble appears and can be
        // resent.
        messages.add(msg);    // 添加消息
        refreshAdapter();    // 刷新消息列表
        scrollToBottom();    // 滚动到底部
        recordHistory(msg); // 存储发送的消息
        sendBroadcast(new Intent(
                "com.solbelix.action.refreshHistoryChatList"));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Extras are read before super.onCreate, so toUserId, title and iconUrl already hold their
        // values during the base setup; a missing id leaves 0.
        toUserId = getIntent().getIntExtra("to_user_id", 0);
        title = getIntent().getStringExtra("title");
        iconUrl = getIntent().getStringExtra("icon");
        super.onCreate(savedInstanceState);
        // 1:标记消息为已读
        SingleMessageDb.getInstance().markPeerRead(
                UserDataHolder.getUserInfo().getUid(), toUserId);
        // A second read-marking runs 300 ms later through MarkReadRunnable, after the immediate
        // markPeerRead above.
        new Handler().postDelayed(new MarkReadRunnable(this), 300);
        requestChatSync();
    }

    @Override
    protected final void setListeners() { // 设置监听器
        super.setListeners();
        sendLayout.setOnMenuIntentListener(new MenuIntentListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so returning to the screen marks the peer's
        // messages read again.
        SingleMessageDb.getInstance().markPeerRead(
                UserDataHolder.getUserInfo().getUid(), toUserId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The static currentChatUserId names this peer only while the screen is started; onStop
        // resets it to 0.
        MyApplication.currentChatUserId = toUserId;
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyApplication.currentChatUserId = 0;
        MediaPlayerSingleton.onActivityStop();
    }

    @Override
    protected final void resendMessage(ChatMessage msg, boolean sendToServer) {
        // With sendToServer the message goes out again under its original seqId and local id, so
        // the existing bubble and row are reused; without it the message is only marked failed
        // locally.
        if (sendToServer) {
            SendMsgReq req = new SendMsgReq(); // 组成发送消息请求
            req.seqId = msg.sortOrder; // 使用原来的id
            req.fromUid = UserDataHolder.getUserInfo().getUid();
            req.toUid = toUserId;
            req.contentType = msg.getAckFlag();
            req.strContent = msg.getContent();

            // 存数据库
            SingleMessageDb.getInstance().updateContent(msg.getId(),
                    msg.getContent());

            IndexPair index = new IndexPair();
            index.start = req.seqId;
            index.end = msg.getId();
            MyApplication.addPendingMessage(index.start, index);

            if (!MyApplication.getInstance().sendMessage(req, 2053)) {
                msg.setSendState(2); // 设置状态为失败
                refreshAdapter();       // 刷新消息Adapter
                scrollToBottom();        // 滚动到底部
                MyApplication.removePendingMessage(req.seqId);
            }
        } else {
            SingleMessageDb.getInstance().markSendFailed(msg.getId());
            msg.setSendState(2);
            refreshAdapter();
            scrollToBottom();
        }
    }

    /**
     * 解析message,生成ChatMessage对象
     */

    @Override
    public void onReceiveMessage(Intent data) {
        super.onReceiveMessage(data);
        int uri = data.getIntExtra("uri", 0);

        // A change into status 2 from any other stored status requests the unread backlog again;
        // repeated status 2 intents do not.
        int centerStatus = data.getIntExtra("status", -1);
        if(centerStatus == 2
                && chatStatus != 2) {
            requestChatSync();
        }
        if(centerStatus == 3
                || centerStatus == 4
                || centerStatus == 2) {
            chatStatus = centerStatus;
        }

        // 1. 处理发送消息
        if (uri == 16897) {
            // 16897 is the send ack. The newest message is checked first; if its sortOrder
            // differs, the list is scanned from the end. With an empty list only the broadcast
            // runs.
            if (messages.size() > 0) {
                SendMsgRes res = (SendMsgRes) data
                        .getSerializableExtra(uri + "");
                // 1. 查找到相应的消息, 更新状态码
                ChatMessage sentMessage = null;
                ChatMessage chatMessage = (ChatMessage) messages.get(messages.size() - 1);
                if (chatMessage.sortOrder == res.seqId) {
                    chatMessage.setSendState(res.statusCode);
                } else {
                    for (int i = messages.size() - 1; i >= 0; i--) {
                        ChatMessage msg = (ChatMessage) messages.get(i);
                        if (msg.sortOrder == res.seqId) {
                            msg.setSendState(res.statusCode);
                            sentMessage = msg;
                            break;
                        }
                    }
                }

                // msgSeq goes to the message found by the scan, or to the newest message when that
                // one matched. An ack that matches nothing changes no msgSeq.
                if (sentMessage != null) {
                    sentMessage.setMsgSeq(res.msgSeq);
                } else if (chatMessage.sortOrder == res.seqId) {
                    chatMessage.setMsgSeq(res.msgSeq);
                }
                refreshAdapter();
            }

            sendBroadcast(new Intent(
                    "com.solbelix.action.refreshHistoryChatList"));
        } else if (uri == 17153) { // 消息推送
            PushChatMsg msg = (PushChatMsg) data.getSerializableExtra(uri + "");
            // Pushes from other peers are not shown here, but they still trigger the history
            // broadcast.
            if (toUserId == msg.fromUid) {

                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setUserId(msg.fromUid);
                chatMessage.setToUserId(UserDataHolder.getUserInfo().getUid());

                chatMessage.setContent(msg.content);
                chatMessage.setDuration(0);
                chatMessage.setType(0);
                chatMessage.setAckFlag(msg.contentType);
                chatMessage.setIsRead(0);
                chatMessage.setSendState(0);
                chatMessage.setMsgSeq(msg.msgSeq);
                // A pushed message takes the local id of the row MessageService stored for it.
                // markRead below is keyed by that id.
                chatMessage.setId(SingleMessageDb.getInstance().getMessageId(msg.fromUid,
                        msg.toUid, msg.msgSeq));

                // localPath and thumbUrl carry the peer's title and icon, which recordHistory
                // copies into the recent contact's name and logo.
                chatMessage.setLocalPath(title);
                chatMessage.setThumbUrl(iconUrl);

                chatMessage.setCreateTime(msg.msgTs);
                messages.add(chatMessage);
                SingleMessageDb.getInstance()
                        .markRead(chatMessage.getId());
                refreshAdapter(); // 添加完消息，刷新
                scrollToBottom();
            }
            sendBroadcast(new Intent(
                    "com.solbelix.action.refreshHistoryChatList"));

        } else if (uri == 16641) { // 离线消息列表

            // 16641 returns the unread backlog. Every entry is appended as read, with no local id
            // and no check of fromUid against toUserId.
            GetUnreadMsgByUidResponse msg = (GetUnreadMsgByUidResponse) data.
                    getSerializableExtra(uri + "");
            List<UnreadMessage> array = msg.uinfos;
            for (UnreadMessage unreadMessage : array) {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setUserId(unreadMessage.fromUid);
                chatMessage.setToUserId(UserDataHolder.getUserInfo().getUid());

                chatMessage.setContent(unreadMessage.content);
                chatMessage.setDuration(0);
                chatMessage.setType(0);
                chatMessage.setAckFlag(unreadMessage.contentType);
                chatMessage.setIsRead(1);
                chatMessage.setSendState(0);
                chatMessage.setMsgSeq(unreadMessage.msgSeq);
                chatMessage.setLocalPath(title);
                chatMessage.setThumbUrl(iconUrl);
                chatMessage.setCreateTime(unreadMessage.timestamp);
                messages.add(chatMessage);
            }
            refreshAdapter(); // 添加完消息，刷新
            scrollToBottom();
            return;
        }
    }

    /**
     * 错误消息处理
     */
    @Override
    public void onErroMessage(int uri, long param) {
        super.onErroMessage(uri, param);
        // For 2053 the param is the failed request's seqId. The scan runs from the newest message
        // and stops at the first positive sortOrder below param, relying on sortOrder rising with
        // list position. Example: with sortOrders 5, 7, 9 and param 8, 9 is passed over, 7 ends
        // the scan and nothing is marked. Messages with sortOrder 0 are passed over.
        if (uri == 2053 && messages.size() > 0) {
            ChatMessage failedMessage = null;
            for (int i = messages.size() - 1; i >= 0; i--) {
                ChatMessage msg = (ChatMessage) messages.get(i);
                if (msg.sortOrder == param) {
                    failedMessage = msg;
                    break;
                } else if (msg.sortOrder > 0 && msg.sortOrder < param) {
                    break;
                }
            }
            if (failedMessage != null) {
                failedMessage.setSendState(2);
            }
            refreshAdapter();
        }
    }

    /**
     * 请求离线消息
     */
    private void requestChatSync() {
        // Asks the server (command 1797) for unread messages from toUserId to the current user;
        // the reply arrives as uri 16641.
        GetUnreadMsgByUidRequest req = new GetUnreadMsgByUidRequest();
        req.uid = UserDataHolder.getUserInfo().getUid();
        req.fromUid = toUserId;
        app.sendMessage(req, 1797);
    }

    @Override
    protected final void sendTextMessage(String text, boolean voice) {
        ChatMessage message = new ChatMessage();
        message.setUserId(UserDataHolder.getUserInfo().getUid());
        message.setToUserId(toUserId);
        // Voice-recognised text is sent with ack flag 3 and typed text with 0; recordHistory keeps
        // both as plain content.
        message.setAckFlag(voice ? 3
                : 0);
        message.setType(0);
        message.setContent(text);
        message.setDuration(0);
        message.setSendState(1);
        message.setIsRead(0);
        message.setMsgSeq(0);
        // Creation time is stored in whole seconds since the epoch.
        message.setCreateTime(new Date().getTime() / 1000);

        message.setLocalPath(this.title);
        message.setThumbUrl(this.iconUrl);
        sendMessage(message);
    }

    @Override
    protected final void sendFileMessage(File file, int type) {
        int duration = 0;

        // For type 2 (voice) the length comes from preparing a MediaPlayer. 1500 ms gives 1 s, and
        // anything under 1000 ms is raised to 1, so a prepared recording never shows 0 s. If
        // preparing throws, duration stays 0, and the player is released in either case.
        if (type == 2) {
            MediaPlayer mp = new MediaPlayer();
            try {
                mp.setDataSource(file.getAbsolutePath());
                mp.prepare();
                duration = mp.getDuration() / 1000;
                if (duration == 0) {
                    duration = 1;
                }
            } catch (Exception e) {
                Log.e(e);
            } finally {
                mp.release();
            }
        }

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setUserId(UserDataHolder.getUserInfo().getUid());
        chatMessage.setToUserId(toUserId);
        chatMessage.setType(0);
        chatMessage.setAckFlag(type);
        chatMessage.setContent(file.getAbsolutePath());
        chatMessage.setFilePath(file.getAbsolutePath());
        chatMessage.setDuration(duration);
        chatMessage.setCreateTime(new Date().getTime() / 1000);
        chatMessage.setSendState(1);
        chatMessage.setIsRead(0);

        chatMessage.setLocalPath(this.title);
        chatMessage.setThumbUrl(this.iconUrl);

        // File messages take their sequence from MyApplication.nextSequence, not from a
        // SendMsgReq. The same value is passed to sendFileWithSeq, and the message is kept in
        // pendingMessages.
        chatMessage.sortOrder = MyApplication.nextSequence();
        messages.add(chatMessage);
        refreshAdapter();
        scrollToBottom();

        FilePost filePost = new FilePost();
        filePost.setFile(file);
        // Type 2 uploads as file type 0, and type 1 as file type 1 with a thumbnail; other types
        // keep FilePost's defaults.
        if (type == 2) { // 录音
            filePost.setFileType(0);
        } else if (type == 1) { // 照片
            filePost.setFileType(1);
            filePost.setThumbnail(1);
        }

        transferManager.sendFileWithSeq(filePost, type, chatMessage.sortOrder);
        pendingMessages.add(chatMessage);

        // Unlike sendMessage, the row is saved only after the upload has been started.
        int msgId = SingleMessageDb.getInstance().saveSendMessage(chatMessage);

        chatMessage.setId(msgId);
        recordHistory(chatMessage); // 存储发送的消息
        sendBroadcast(new Intent(
                "com.solbelix.action.refreshHistoryChatList"));
    }

    @Override
    protected final List getMessageList() {
        // The third argument is the negated lastMessageId, or 0 when there is none; both branches
        // give the same value.
        return SingleMessageDb.getInstance().getMessages(
                UserDataHolder.getUserInfo().getUid(),
                toUserId,
                lastMessageId == 0 ? 0 : 0 - lastMessageId);
    }

    @Override
    protected final void removeMessage(ChatMessage msg) {
        int userId = UserDataHolder.getUserInfo().getUid();
        // Deletes the row and removes the matching bubble by local id. It then rebuilds the
        // recent-contact summary from the first message getMessages returns, or deletes the recent
        // contact when the conversation is empty.
        SingleMessageDb.getInstance().deleteMessage(msg.getId());

        for (int i = messages.size() - 1; i >= 0; i--) {
            ChatMessage message = (ChatMessage) messages.get(i);
            if (msg.getId().equals(message.getId())) {
                messages.remove(i);
                break;
            }
        }

        List msgs = SingleMessageDb.getInstance().getMessages(userId,
                toUserId, 0);
        if (msgs.size() > 0) {
            ChatMessage message = (ChatMessage) msgs.get(0);
            recordHistory(message);
        } else {
            messageDao.deleteRecentContact(toUserId);
        }
        sendBroadcast(new Intent(
                "com.solbelix.action.refreshHistoryChatList"));
    }

    @Override
    protected final void initViews() {
        super.initViews();
        // Peer 10000 gets no visible right button, though the click listener is still attached.
        if (toUserId == 10000) {
            findViewById(R.id.button_right).setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.button_right).setOnClickListener(new EmptyClickListener(this));
    }

    /**
     * 存储发送的消息
     *
     * @param msg 发送的消息
     */
    private void recordHistory(ChatMessage msg) {
        // Builds the conversation summary for toUserId. Name and logo come from the message's
        // localPath and thumbUrl, and the time is now in seconds. Images (ack flag 1) and voice
        // files (ack flag 2) show a placeholder instead of their file path.
        RecentContact rc = new RecentContact();
        rc.setLinkUserId(toUserId);
        rc.setUserId(UserDataHolder.getUserInfo().getUid());
        rc.setContent(msg.getContent());
        rc.setCreateTime(System.currentTimeMillis() / 1000);
        rc.setName(msg.getLocalPath());
        rc.setLogo(msg.getThumbUrl());
        if (msg.getAckFlag() == 1) {
            rc.setContent("[图片信息]");
        } else if (msg.getAckFlag() == 2) {
            rc.setContent("[语音信息]");
        }
        messageDao.saveRecentContact(rc);
    }

    final public int getToUserId() {
        return toUserId;
    }

}
