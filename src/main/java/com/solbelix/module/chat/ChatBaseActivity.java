/*
 * Base for chat screens. It builds the message list, send bar and notification sound, and loads
 * history on a background task. Sending, resending, removal and loading the stored list are left
 * to subclasses through abstract methods. Messages are kept in one list, ordered by
 * MessageIdComparator and shown by a single ChatMessageAdapter. onMessagesLoaded either replaces
 * that list on the first load or puts older messages in front after a pull. File messages wait in
 * pendingMessages until onUploadResult matches the upload reply to them and hands them to
 * resendMessage. onReceiveMessage carries out the delete and resend choices from the message
 * long-click menu.
 */
package com.solbelix.module.chat;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.solbelix.BaseActivity;
import com.solbelix.MyApplication;
import com.solbelix.R;
import com.solbelix.common.dao.BaseUserInfoDao;
import com.solbelix.common.utils.Log;
import com.solbelix.common.utils.PhotoUtil;
import com.solbelix.common.views.MySendLayout;
import com.solbelix.common.views.pulltorefresh.PullToRefreshBase;
import com.solbelix.common.views.pulltorefresh.PullToRefreshListView;
import com.solbelix.core.TransferManager;
import com.solbelix.module.chat.db.RecentContactDb;
import com.solbelix.module.chat.model.ChatMessage;
import com.solbelix.module.chat.model.MessageIdComparator;
import com.solbelix.protocol.GetUserBaseInfoReq;
import com.solbelix.UserDataHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChatBaseActivity extends BaseActivity {
    protected int pageSize = 300;
    int defaultColor = 0x4c000000;
    protected boolean isLoading = false;
    protected boolean isRefreshing = false;
    /**
     * The adapter is built once over this exact list, so it must be changed in place (clear,
     * addAll) and never reassigned, or the adapter would keep showing the old list.
     */
    protected ArrayList messages = new ArrayList(80);
    protected Comparator comparator = new MessageIdComparator();
    /**
     * Created when the object is initialised so it can be handed to TransferManager on the next
     * line; onUploadResult also posts a message with arg1 2 to it on a failed upload.
     */
    Handler handler = new ChatHandler(this);
    protected TransferManager transferManager = new TransferManager(handler);
    private ImageView backgroundView;
    protected ListView listView;
    protected PullToRefreshListView refreshListView;
    protected ChatMessageAdapter adapter;
    protected MySendLayout sendLayout;
    private View emptyView;
    /**
     * Set to the id of the last message in each loaded batch, taken before the batch is sorted, so
     * it follows the order the loader returned.
     */
    protected int lastMessageId = 0;
    private MediaPlayer mediaPlayer;
    /**
     * Holds messages waiting for an upload reply; onUploadResult matches them by sortOrder.
     */
    Vector pendingMessages = new Vector();

    protected RecentContactDb messageDao;
    protected BaseUserInfoDao userInfoDao;

    protected File photoFile;

    // Handles the upload reply: the pending message with the same req_seq is sent with its
    // uploaded url on success, or marked as failed otherwise.
    static void onUploadResult(ChatBaseActivity activity, String result) {
        try {
            JSONObject json = new JSONObject(result);
            int status = json.optInt("status");
            int reqSeq = Integer.parseInt(json.optString("req_seq"));
            int size = activity.pendingMessages.size();
            if (status == 0) {
                if (size > 0) {
                    // Each url entry goes to the newest pending message whose sortOrder equals
                    // req_seq, scanning from the end. That message is removed first, so the next
                    // url goes to the next older match. Example: two pending messages both with
                    // sortOrder 7 and two urls; the later-added one gets urls[0] and the earlier
                    // one gets urls[1].
                    JSONArray urls = json.optJSONArray("urls");
                    for (int i = 0; i < urls.length(); i++) {
                        JSONObject urlJson = urls.optJSONObject(i);
                        for (int j = activity.pendingMessages.size() - 1; j >= 0; j--) {
                            ChatMessage msg = (ChatMessage) activity.pendingMessages.get(j);
                            if (msg.sortOrder == reqSeq) {
                                activity.pendingMessages.remove(j);
                                // Messages with ackFlag 1 store "thumbnail_url#url"; every other
                                // flag stores the url alone.
                                msg.setContent(msg.getAckFlag() == 1
                                        ? urlJson.optString("thumbnail_url") + "#" + urlJson.optString("url")
                                        : urlJson.optString("url"));
                                activity.resendMessage(msg, true);
                                break;
                            }
                        }
                    }
                    // Success returns here; a success reply with nothing pending falls through and
                    // does nothing more.
                    return;
                }
            } else {
                // On failure only the newest matching message is changed: it gets send state 2,
                // goes to resendMessage with needSave false, and a message with arg1 2 is posted
                // to the handler.
                if (size > 0) {
                    for (int i = size - 1; i >= 0; i--) {
                        ChatMessage msg = (ChatMessage) activity.pendingMessages.get(i);
                        if (msg.sortOrder == reqSeq) {
                            activity.pendingMessages.remove(i);
                            msg.setSendState(Integer.valueOf(2));
                            activity.resendMessage(msg, false);
                            Message message = new Message();
                            message.arg1 = 2;
                            activity.handler.sendMessage(message);
                            break;
                        }
                    }
                }
                json.optInt("error_code");
            }
        } catch (JSONException e) {
            Log.e(e);
        }
    }

    /**
     * True only for a read-write mount; a read-only card (MEDIA_MOUNTED_READ_ONLY) counts as not
     * mounted.
     */
    public static boolean isSdCardMounted() {
        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    protected abstract String getHeadTitle();

    protected abstract void sendMessage(ChatMessage msg);

    protected abstract void resendMessage(ChatMessage msg, boolean needSave);

    protected abstract void sendFileMessage(File f, int type);

    protected abstract void sendTextMessage(String content, boolean needSave);

    /**
     * isRefresh true means an older page from a pull, which is put in front of the current
     * messages; false means a full load that replaces them.
     */
    final void onMessagesLoaded(List source, boolean isRefresh) {
        if (isRefresh) {
            int len = source.size();
            if (len == 0) {
                showToast("无更多消息记录", Toast.LENGTH_SHORT);
            } else {
                showToast("加载了" + len + "条历史消息", Toast.LENGTH_SHORT);

                lastMessageId = ((ChatMessage) source.get((source.size() - 1))).getId();
                Collections.sort(source, comparator);

                messages.addAll(0, source);
                // Selecting row len keeps the message that was on top in view after the insert:
                // with 20 older messages loaded, row 20 is the former first message.
                listView.setSelection(len);
                adapter.notifyDataSetChanged();

            }

            // Runs for empty batches too, so the pull indicator always stops.
            refreshListView.onRefreshComplete();
        } else {
            // Cleared rather than replaced, which keeps the adapter's reference to the list valid.
            messages.clear();

            if (source.size() > 0) {
                lastMessageId = ((ChatMessage) source.get((source.size() - 1))).getId();
                Collections.sort(source, comparator);

                messages.addAll(source);
            }
            // On the first load this creates the adapter; after that it only notifies it.
            refreshAdapter();
            scrollToBottom();
        }


    }

    /**
     * Only ids for which userInfoDao has no stored logo are asked for; if every logo exists, no
     * request is sent. The boxed ids are copied into a long array for the request.
     */
    protected final void requestLogos(long[] remoteUserIds) {
        List requestIds = new ArrayList();
        for (long userId : remoteUserIds) {
            boolean isExist = userInfoDao.checkLogoIsExist(userId);
            if (!isExist) {
                requestIds.add(userId);
            }
        }
        if (requestIds.size() != 0) {
            long[] ids = new long[requestIds.size()];
            int i = 0;
            for (Iterator iterator = requestIds.iterator(); iterator.hasNext(); ) {
                ids[i] = ((Long) iterator.next()).longValue();
                i++;
            }
            GetUserBaseInfoReq req = new GetUserBaseInfoReq();
            req.uid = UserDataHolder.getUserInfo().getUid();
            req.uids = ids;
            app.sendMessage(req, 0x1304);
        }
    }

    protected void initViews() {
        setHeadView(1, "", getHeadTitle(), 0, "");
        // The hideHeadView extra hides the header; without it the header stays visible.
        findViewById(R.id.headId).setVisibility(getIntent().getBooleanExtra("hideHeadView", false) ? View.GONE : View.VISIBLE);
        sendLayout = (MySendLayout) findViewById(R.id.chat_view_action);
        backgroundView = (ImageView) findViewById(R.id.chat_main_bg);

        emptyView = findViewById(R.id.chat_empty_view);
        refreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshView);
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = refreshListView.getRefreshableView();
        registerForContextMenu(listView);
        // The sound player is prepared once from the raw msg resource; if this fails the error is
        // only logged, and the player is released in onDestroy.
        mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(this,
                    Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.msg));
            mediaPlayer.prepare();
        } catch (Exception e) {
            Log.e(e);
        }

        // The location entry in the send bar is hidden when the layout has one.
        LinearLayout gpsLayout = (LinearLayout) sendLayout.findViewById(R.id.layout_send_gps);
        if (gpsLayout != null) {
            gpsLayout.setVisibility(View.GONE);
        }
    }

    protected abstract void removeMessage(ChatMessage msg);

    protected void setListeners() {
        sendLayout.setOnSendListener(new ChatSendListener(this));
        sendLayout.setOnActionListener(new ScrollToBottomListener(this));
        listView.setOnScrollListener(new ListScrollListener(this));
        refreshListView.setOnRefreshListener(new PullRefreshListener(this));
    }

    protected abstract List getMessageList();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches above the send bar hide the soft keyboard when a view has focus. The touch is
        // still dispatched as usual.
        if (ev.getY() < sendLayout.getY() && getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one, normally the UI thread. The scroll runs 300 ms later, and only once an adapter is
     * set.
     */
    public final void scrollToBottom() {
        if(listView!=null){
            if (listView.getAdapter() != null) {
                new Handler().postDelayed(new ScrollToLastRunnable(this), 300L);
            }
        }

    }

    /**
     * The list is sorted only when the adapter is first created; later calls just notify, so
     * anything added afterwards must already be in order, as onMessagesLoaded sorts its batch
     * before adding.
     */
    protected final void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            Collections.sort(messages, comparator);
            adapter = new ChatMessageAdapter(this, messages);
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A photo file shorter than 100 bytes, such as an empty one, is ignored.
                if (photoFile.length() >= 100L) {
                    PhotoUtil.fixPhoto(this, photoFile.getAbsolutePath(),
                            new PhotoFixedOpenListener(this));
                }
                break;
            case 2:
                if (data != null) {
                    // The picked image's Uri is fixed and written to the photoFile path before the
                    // preview listener runs.
                    Uri uri = data.getData();
                    if (uri != null) {
                        PhotoUtil.fixPhoto(this, uri, photoFile.getAbsolutePath(),
                                new PhotoFixedPreviewListener(this));
                    }
                }
                break;
            case 3:
                // photoFile is sent as file type 1 only when the result code is 4.
                if (resultCode == 4) {
                    sendFileMessage(photoFile, 1);
                }
                break;
            case 0x123:

                if (data != null) {
                    // The location is sent as text "LocX#LocY#Addr": LocX 31.2, LocY 121.5 and
                    // Addr "Park" give "31.2#121.5#Park". Missing coordinates become 0.0, and a
                    // missing Addr is appended as "null".
                    StringBuilder sb = new StringBuilder();
                    sb.append(data.getDoubleExtra("LocX", 0d)).append("#")
                            .append(data.getDoubleExtra("LocY", 0d)).append("#")
                            .append(data.getStringExtra("Addr"));
                    this.sendTextMessage(sb.toString(), true);
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_main);
        app = (MyApplication) getApplication();

        // Both DAOs are built from app, so they come after app is set.
        messageDao = new RecentContactDb(app);
        userInfoDao = new BaseUserInfoDao(app);

        // Views must exist before setListeners uses sendLayout and listView, and before the
        // history task's result fills the list.
        initViews();
        setListeners();
        new LoadHistoryTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, false);
        super.clearNotify();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }

    @Override
    public void onReceiveMessage(Intent mainIntent) {
        super.onReceiveMessage(mainIntent);
        // The hide request is handled even while the screen is paused, and it stops any further
        // handling of the intent.
        boolean hideInputAndMenu = mainIntent.getBooleanExtra("hideInputAndMenu", false);
        if (hideInputAndMenu) {
            sendLayout.hideInputAndMenu();
            return;
        }

        // Menu actions are handled only while resumed and only when the action names
        // ChatMessageLongClickListener.
        if (!mainIntent.hasExtra("action") || !getResumed()) {
            return;
        }

        String action = mainIntent.getStringExtra("action");
        if (!ChatMessageLongClickListener.class.getName().equals(action)) {
            return;
        }

        CharSequence label = mainIntent.getCharSequenceExtra("item");


        ChatMessage msg = (ChatMessage) mainIntent.getExtras().get("msg");


        if (ChatMessageLongClickListener.deleteLabel.equals(label)) {

            removeMessage(msg);
            refreshAdapter();
        }

        // Resend also removes the message first; it is then sent again with send state 1 through
        // the subclass path, which puts it back.
        if (ChatMessageLongClickListener.resendLabel.equals(label)) {
            removeMessage(msg);
            refreshAdapter();
            msg.setSendState(1);
            // Flags 0 and 3 are sent again as they are. Flags 1 and 2 are sent as they are when
            // the content already starts with "/uploads"; otherwise the local file is uploaded
            // again. Any other flag is only logged.
            if (msg.getAckFlag() == 0
                    || msg.getAckFlag() == 3) {
                sendMessage(msg);
            } else if(msg.getAckFlag() == 1
                    || msg.getAckFlag() == 2){
                if(msg.getContent().startsWith("/uploads"))
                    sendMessage(msg);
                else
                    sendFileMessage(new File(msg.getFilePath()), msg.getAckFlag());
            }else{
                Log.w("warn!!! unknow msg type:" + msg.getType() + " or contentType:" + msg.getAckFlag());
            }
        }
    }
}
