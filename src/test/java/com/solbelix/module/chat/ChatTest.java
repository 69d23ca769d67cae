/*
 * Drives the chat screens end to end under Robolectric against the test server. One side is a
 * logged-in app account and the other is a Peer socket client or rows written straight into the
 * server's state. Helpers open the single chat from the contact page, type into the send bar, wait
 * for the list to settle at a given row count, and have a Peer send a SendMsgReq. Tests then check
 * the rows, the local stores (SingleMessageDb, RecentContactDb, UnreadCountDao) and what the
 * server or the Peer received. The voice tests reach into MySendLayout through reflection to swap
 * its recorder, write its file and run its timer.
 */
package com.solbelix.module.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbelix.R;
import com.solbelix.common.activity.CommonViewPagerActivity;
import com.solbelix.common.activity.PhotoPreActivity;
import com.solbelix.common.dao.BaseUserInfoDao;
import com.solbelix.common.views.MySendLayout;
import com.solbelix.common.views.pulltorefresh.PullToRefreshBase;
import com.solbelix.core.MessageService;
import com.solbelix.host.Host;
import com.solbelix.host.TestApp;
import com.solbelix.module.chat.db.RecentContactDb;
import com.solbelix.module.chat.db.SingleMessageDb;
import com.solbelix.module.chat.db.UnreadCountDao;
import com.solbelix.module.chat.model.ChatMessage;
import com.solbelix.module.chat.model.RecentContact;
import com.solbelix.protocol.PushChatMsg;
import com.solbelix.protocol.SendMsgReq;
import com.solbelix.server.State;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * One-to-one chat between the seeded friends parent1 (1001, A) and parent3 (1003, B).
 * The app is one of them; the other is a socket client (Peer) or the server's state.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/** The chat with the friend, opened from the contact list of the chat tab. */
	static ChatSingleActivity openChat(String account, String password) {
		// Returns a contact page that has its friend list loaded and every group expanded, which
		// the overload below needs for its fixed row index.
		ContactActivity page = ContactTest.contacts(account, password);
		return openChat(page);
	}

	/**
	 * Position 3 is the first friend only while the flat list reads as in the comment below, so a
	 * change to the teachers or to the group order moves the friend to another row.
	 */
	static ChatSingleActivity openChat(ContactActivity page) {
		// flat positions: 老师, 张老师, 好友, the friend ...
		page.groupListView.performItemClick(page.groupListView.getChildAt(3), 3, 0);
		ChatSingleActivity chat = (ChatSingleActivity) Host.follow(page);
		// The result of waitFor is ignored, so a chat that never gets an adapter is still returned
		// and fails later at the caller's assertions.
		Host.waitFor(() -> chat.adapter != null, 10000);
		return chat;
	}

	/**
	 * Sends through the activity's own send path, exactly as a tap on the send button would.
	 */
	static void type(ChatSingleActivity chat, String text) {
		((TextView) chat.findViewById(R.id.tv_message)).setText(text);
		chat.findViewById(R.id.tv_sendmsg).performClick();
	}

	/** The row views of the chat once the list shows count rows. */
	static View row(ChatSingleActivity chat, int count, int index) {
		// Both counts must match: getCount is the adapter's size and getChildCount the rows laid
		// out, so getChildAt(index) only reaches the right row once both equal count. Fails the
		// test if the list does not settle within ten seconds.
		assertTrue(Host.waitFor(() -> chat.listView.getCount() == count && chat.listView.getChildCount() == count, 10000));
		return chat.listView.getChildAt(index);
	}

	static boolean sent(ChatSingleActivity chat, int index) {
		// The tests treat send state 0 as delivered; failedSendShowsFailureAndResends expects 1
		// for a message that is being sent again.
		return ((ChatMessage) chat.messages.get(index)).getSendState() == 0;
	}

	/**
	 * fromUid comes from the peer's own login, and 2053 is the same code the server handler in
	 * failedSendShowsFailureAndResends reads. In these tests type 0 carries text and type 2 a
	 * voice file path.
	 */
	static void say(Peer peer, int to, int type, String content) throws Exception {
		SendMsgReq msg = new SendMsgReq();
		msg.fromUid = peer.uid;
		msg.toUid = to;
		msg.contentType = type;
		msg.strContent = content;
		peer.send(msg, 2053);
	}

	@Test
	public void textWithEmojiReachesOpenChat() throws Exception {
		ChatSingleActivity chat = openChat("parent3", "654321");
		Peer a = Peer.login("parent1", "123456");
		say(a, 1003, 0, "你好[微笑]");

		TextView text = (TextView) row(chat, 1, 0).findViewById(R.id.tv_chat_message_content);
		assertEquals("你好[微笑]", text.getText().toString());
		// The text keeps the bracketed tag, and exactly one ImageSpan over it shows that the tag
		// is drawn as an image.
		assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class).length);
	}

	@Test
	public void recentChatShowsUnreadBadgeUntilOpened() throws Exception {
		Activity boss = Host.login("parent3", "654321");
		// Tab 3 is the chat tab; in its local activity manager page "0" is the recent chats and
		// "1" the contacts, in both test classes.
		ChatMainActivity main = (ChatMainActivity) Host.tab(boss, 3);
		ChatHistoryListActivity history = (ChatHistoryListActivity) main.localActivityManager.getActivity("0");
		Peer a = Peer.login("parent1", "123456");
		say(a, 1003, 0, "在吗?");

		ListView list = history.refreshListView.getRefreshableView();
		// The sender's name, the last text and the unread count 1 must all be in the list at once.
		assertTrue(Host.waitFor(() -> Host.texts(list).containsAll(List.of("王小明妈妈", "在吗?", "1")), 10000));
		TextView tabBadge = (TextView) boss.findViewById(R.id.badge_chat);
		assertTrue(Host.waitFor(() -> tabBadge.getVisibility() == View.VISIBLE, 10000));
		assertEquals("1", tabBadge.getText().toString());
		// The position passed counts the header views, so the first data row sits at
		// getHeaderViewsCount() even though getChildAt(0) is the view clicked.
		list.performItemClick(list.getChildAt(0), list.getHeaderViewsCount(), 0);
		ChatSingleActivity chat = (ChatSingleActivity) Host.follow(history);
		assertEquals(1001, chat.getToUserId());
		// Opening the chat clears the count both in the row and in UnreadCountDao, which is keyed
		// by own uid first and then the peer's.
		assertTrue(Host.waitFor(() -> !Host.texts(list).contains("1"), 10000));
		assertEquals(0, UnreadCountDao.getInstance().getUnreadCountForPeer(1003, 1001));
	}

	@Test
	public void longPressOnRecentChatOnlyAsksToDelete() throws Exception {
		Activity boss = Host.login("parent3", "654321");
		ChatMainActivity main = (ChatMainActivity) Host.tab(boss, 3);
		ChatHistoryListActivity history = (ChatHistoryListActivity) main.localActivityManager.getActivity("0");
		say(Peer.login("parent1", "123456"), 1003, 0, "在吗?");
		ListView list = history.refreshListView.getRefreshableView();
		assertTrue(Host.waitFor(() -> Host.texts(list).contains("在吗?"), 10000));
		View row = list.getChildAt(list.getHeaderViewsCount());
		// The touch lands at the row's vertical centre so it hits the data row and not a header.
		float y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		// Idling for twice the long-press timeout lets the list's pending long-press callback run
		// before the finger lifts, so the UP that follows must not also count as a tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2L * ViewConfiguration.getLongPressTimeout()));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, y, 0));
		// A condition that is never true makes waitFor just let 500 ms pass, so whatever the long
		// press posted gets to run.
		Host.waitFor(() -> false, 500);

		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
				&& "您确定要删除该聊天记录吗?".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))));
		assertFalse(Host.peek(history));
	}

	/** Closing the chat screen destroys its two pages, and the recent chats no longer take the refresh broadcast. */
	@Test
	public void closedChatScreenDestroysItsPages() {
		Activity boss = Host.login("parent3", "654321");
		ChatMainActivity main = (ChatMainActivity) Host.tab(boss, 3);
		Activity history = main.localActivityManager.getActivity("0");
		Activity contacts = main.localActivityManager.getActivity("1");
		((ActivityGroup) boss).getLocalActivityManager().destroyActivity("chat", true);

		assertTrue(history.isDestroyed() && contacts.isDestroyed());
		// The action string is the refresh broadcast the recent chats listen for; once the page is
		// gone no receiver may match it.
		assertFalse(shadowOf(boss.getApplication()).hasReceiverForIntent(new Intent("com.solbelix.action.refreshHistoryChatList")));
	}

	@Test
	public void imageIsUploadedShownAndOpened() throws Exception {
		ChatSingleActivity chat = openChat("parent1", "123456");
		Peer b = Peer.login("parent3", "654321");
		// A real 40×30 PNG is written so the app has a decodable picture to upload.
		File picture = new File(chat.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		chat.findViewById(R.id.btn_attachpic).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivity();
		// The gallery intent started by the attach button is answered with the file's Uri, as a
		// picker would, and the chat then starts the preview.
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// peek leaves the preview intent queued so Host.follow can still take it, while the test
		// keeps it to answer the preview later.
		Intent preview = shadowOf(chat).peekNextStartedActivity();
		PhotoPreActivity pre = (PhotoPreActivity) Host.follow(chat);
		pre.findViewById(R.id.send).performClick();
		// Result code 4 with no data is delivered by hand as the preview's answer after its send
		// button; the chat then uploads and sends the picture.
		shadowOf(chat).receiveResult(preview, 4, null);

		PushChatMsg push = b.await(17153, PushChatMsg.class);
		assertEquals(1, push.contentType);
		// The content has two upload paths joined by '#', a thumbnail first and then the full
		// image; the part after '#' is fetched from the file server to prove the upload landed.
		assertTrue(push.content.matches("/upload/\\d+_thumb.*#/upload/\\d+.*"));
		try (InputStream in = new URL(TestApp.server.fileServer() + push.content.split("#")[1]).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}
		View row = row(chat, 1, 0);
		assertTrue(Host.waitFor(() -> sent(chat, 0), 10000));
		// After the push the chat's own copy must also reach state 0, and its row must show a
		// decoded bitmap.
		assertTrue(((ImageView) row.findViewById(R.id.iv_image)).getDrawable() instanceof BitmapDrawable);
		row.findViewById(R.id.ll_chat_message_content).performClick();
		assertTrue(Host.follow(chat) instanceof CommonViewPagerActivity);
	}

	@Test
	public void voiceIsUploadedAndSent() throws Exception {
		ChatSingleActivity chat = openChat("parent1", "123456");
		Peer b = Peer.login("parent3", "654321");
		// The file gets an AMR header, and ShadowMediaPlayer is told it lasts 3000 ms so the app
		// can read a duration from it.
		File voice = new File(chat.getExternalCacheDir(), "recorded.amr");
		Files.write(voice.toPath(), "#!AMR\n recorded".getBytes("UTF-8"));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		// what MySendLayout does when the recording button is released
		MySendLayout.OnSendListener listener = ReflectionHelpers.getField(chat.sendLayout, "onSendListener");
		// Calling the listener held in the layout's private field skips the recording UI and goes
		// straight to upload and send.
		listener.sendVoice(voice.getAbsolutePath());

		PushChatMsg push = b.await(17153, PushChatMsg.class);
		assertEquals(2, push.contentType);
		// A voice's content is a single path with no '#', and the bytes fetched back must equal
		// those written.
		try (InputStream in = new URL(TestApp.server.fileServer() + push.content).openStream()) {
			assertEquals("#!AMR\n recorded", new String(in.readAllBytes(), "UTF-8"));
		}
		assertTrue(Host.waitFor(() -> sent(chat, 0), 10000));
		// 3000 ms is shown as "3s", so the length is shown in whole seconds.
		assertEquals("3s", ((TextView) row(chat, 1, 0).findViewById(R.id.tv_chat_message_content_description)).getText().toString());
	}

	@Test
	public void receivedVoiceIsDownloadedAndPlayed() throws Exception {
		ChatSingleActivity chat = openChat("parent3", "654321");
		Peer a = Peer.login("parent1", "123456");
		String url = TestApp.server.fileServer() + "/files/seed/voice_news_3012.amr";
		// The media info is keyed by the full file-server URL, the one the app plays from, with a
		// length of 2000 ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 0));
		say(a, 1003, 2, "/files/seed/voice_news_3012.amr");

		View row = row(chat, 1, 0);
		row.findViewById(R.id.ll_chat_message_content).performClick();
		View playing = row.findViewById(R.id.iv_voice_state_playing);
		assertTrue(Host.waitFor(() -> playing.getVisibility() == View.VISIBLE, 10000));
		int id = ((ChatMessage) chat.messages.get(0)).getId();
		// Tapping starts playback, shown by the playing icon; apart from that the file must be
		// downloaded and its path stored on the message row in SingleMessageDb.
		assertTrue(Host.waitFor(() -> downloaded(id), 10000));
	}

	/** The first of two voices is played and deleted; its row then shows the second, whose own length is stored when played. */
	@Test
	public void voicePlayedInReusedRowStoresItsOwnLength() throws Exception {
		ChatSingleActivity chat = openChat("parent3", "654321");
		Peer a = Peer.login("parent1", "123456");
		String files = TestApp.server.fileServer() + "/files/seed/";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(files + "voice_news_3012.amr"), new ShadowMediaPlayer.MediaInfo(2000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(files + "voice_homework_4011.amr"), new ShadowMediaPlayer.MediaInfo(5000, 0));
		say(a, 1003, 2, "/files/seed/voice_news_3012.amr");
		say(a, 1003, 2, "/files/seed/voice_homework_4011.amr");
		// Playing the first voice stores its 2 s on that message.
		row(chat, 2, 0).findViewById(R.id.ll_chat_message_content).performClick();
		// Kept before the delete, which shifts the second message to index 0.
		ChatMessage second = (ChatMessage) chat.messages.get(1);
		assertTrue(Host.waitFor(() -> ((ChatMessage) chat.messages.get(0)).getDuration() == 2, 10000));
		row(chat, 2, 0).findViewById(R.id.ll_chat_message_content).performLongClick();
		// On a voice row the first menu item deletes the message, as the test's own comment says.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);

		// The one row left reuses the view that held the first voice; playing it must store 5 on
		// the second message, not the 2 the row showed before.
		row(chat, 1, 0).findViewById(R.id.ll_chat_message_content).performClick();
		assertTrue(Host.waitFor(() -> second.getDuration() == 5, 10000));
	}

	static boolean downloaded(int id) {
		// Scans the stored conversation between 1003 and 1001 and is true once the message with
		// this id has a path that exists as a regular file.
		for (Object o : SingleMessageDb.getInstance().getMessages(1003, 1001, 0)) {
			ChatMessage m = (ChatMessage) o;
			if (m.getId() == id && m.getFilePath() != null && new File(m.getFilePath()).isFile())
				return true;
		}
		return false;
	}

	@Test
	public void messageSentWhileOfflineArrivesAfterLogin() throws Exception {
		// parent1 sent it while parent3 was not logged in: the server keeps it undelivered
		TestApp.server.state.insert("messages", new State.Row().set("from", 1001).set("to", 1003).set("seq", 1)
				.set("ts", (int) (System.currentTimeMillis() / 1000)).set("type", 0).set("content", "明天见").set("acked", 0));
		// the service reads the server's answer to its unread-count request (1541) and asks for the
		// unknown sender's name before the main looper runs the login screen's receiver, which stores the uid
		BaseUserInfoDao names = new BaseUserInfoDao(RuntimeEnvironment.getApplication());
		// The extra condition holds the login until the name store knows 1001, so the recent row
		// can show the sender's name.
		Activity boss = Host.login("parent3", "654321", () -> names.query(1001) != null);
		ChatHistoryListActivity history = (ChatHistoryListActivity) ((ChatMainActivity) Host.tab(boss, 3)).localActivityManager
				.getActivity("0");
		ListView list = history.refreshListView.getRefreshableView();
		assertTrue(Host.waitFor(() -> Host.texts(list).containsAll(List.of("王小明妈妈", "明天见", "1")), 10000));
		// the chat reads its stored history before the server's answer to its request comes in, as the
		// quicker local read does on a device
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		list.performItemClick(list.getChildAt(0), list.getHeaderViewsCount(), 0);
		ChatSingleActivity chat = (ChatSingleActivity) Host.follow(history);

		TextView text = (TextView) row(chat, 1, 0).findViewById(R.id.tv_chat_message_content);
		assertEquals("明天见", text.getText().toString());
		// Showing the message in the chat makes the app acknowledge it, which the server records
		// by setting the row's acked column to 1.
		assertTrue(Host.waitFor(() -> TestApp.server.state.where("messages", "acked", 1).size() == 1, 10000));
	}

	/** A received message and an own one: copy, then deleting each keeps the store and the recent chat right. */
	@Test
	public void longPressCopiesAndDeletes() throws Exception {
		ChatSingleActivity chat = openChat("parent1", "123456");
		say(Peer.login("parent3", "654321"), 1001, 0, "你好");
		// Waiting for the received row first puts the typed message at index 1.
		row(chat, 1, 0);
		type(chat, "复制我");
		row(chat, 2, 1).findViewById(R.id.ll_chat_message_content).performLongClick();
		// On a text row, item 0 of the long-press menu copies and item 1 deletes.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("复制我", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		row(chat, 2, 1).findViewById(R.id.ll_chat_message_content).performLongClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		row(chat, 1, 0);
		List<?> recent = new RecentContactDb(chat.getApplication()).getRecentContacts();
		assertEquals(1, recent.size());
		assertEquals(1003, (int) ((RecentContact) recent.get(0)).getLinkUserId());
		// Once the own message is deleted, the recent contact falls back to the message still
		// left, not the deleted one.
		assertEquals("你好", ((RecentContact) recent.get(0)).getContent());

		row(chat, 1, 0).findViewById(R.id.ll_chat_message_content).performLongClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		assertTrue(Host.waitFor(() -> chat.messages.isEmpty(), 10000));
		assertEquals(0, SingleMessageDb.getInstance().getMessages(1001, 1003, 0).size());
		// Deleting the last message empties both the message store and the recent chats.
		assertEquals(0, new RecentContactDb(chat.getApplication()).getRecentContacts().size());
	}

	@Test
	public void failedSendShowsFailureAndResends() {
		ChatSingleActivity chat = openChat("parent1", "123456");
		MessageService service = ((TestApp) RuntimeEnvironment.getApplication()).service();
		// the connection is lost
		ReflectionHelpers.callInstanceMethod(service, "disconnect", ClassParameter.from(boolean.class, false),
				ClassParameter.from(boolean.class, true));
		type(chat, "收到请回复");
		View row = row(chat, 1, 0);
		// The status icon turns visible on the message that failed.
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_chat_message_status).getVisibility());

		// the network comes back
		chat.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The connectivity broadcast makes the service reconnect; the test waits on its private
		// loggedIn field.
		assertTrue(Host.waitFor(() -> ReflectionHelpers.<Boolean>getField(service, "loggedIn"), 10000));
		ChatMessage failed = (ChatMessage) chat.messages.get(0);
		int failedId = failed.getId();
		// the server takes the resent message and has not answered yet
		List<String> received = new CopyOnWriteArrayList<String>();
		// The handler reads three u32 fields and a u8, then records the text. It sends no reply,
		// so the resent message has to stay in state 1.
		TestApp.server.on(2053, r -> {
			r.u32();
			r.u32();
			r.u32();
			r.u8();
			received.add(r.str());
		});
		row.findViewById(R.id.ll_chat_message_content).performLongClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		// A resend gives the message a new id, so the test waits for that as well as for the
		// server's copy.
		assertTrue(Host.waitFor(() -> received.size() == 1 && failed.getId() != failedId, 10000));
		assertEquals("收到请回复", received.get(0));
		// the resend shows it as sending, no longer as failed
		assertEquals(1, (int) failed.getSendState());
	}

	@Test
	public void touchAboveSendBarWithNothingFocused() {
		ChatSingleActivity chat = openChat("parent1", "123456");
		// Nothing has focus right after opening. The test passes if dispatching a DOWN near the
		// top-left corner does not throw, since no assertion follows.
		assertNull(chat.getCurrentFocus());
		chat.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	@Test
	public void olderHistoryLoadsWhenPulled() {
		ContactActivity page = ContactTest.contacts("parent1", "123456");
		// The same contact page is used both times, so the second open goes through the same row.
		ChatSingleActivity chat = openChat(page);
		for (int i = 1; i <= 9; i++)
			type(chat, "第" + i + "条");
		Host.waitFor(() -> chat.messages.size() == 9, 10000);
		chat.finish();

		ChatSingleActivity again = openChat(page);
		// Reopening shows only the newest 7 of the 9 messages. The pull listener, taken from the
		// refresh view's private field, loads the older 2, putting "第1条" first and reporting 2 in
		// the toast.
		assertEquals(7, again.messages.size());
		PullToRefreshBase.OnRefreshListener2 pull = ReflectionHelpers.getField(again.refreshListView, "refreshListener");
		pull.onPullDownToRefresh(again.refreshListView);
		assertTrue(Host.waitFor(() -> again.messages.size() == 9, 10000));
		assertEquals("第1条", ((ChatMessage) again.messages.get(0)).getContent());
		assertEquals("加载了2条历史消息", ShadowToast.getTextOfLatestToast());
	}

	/** A recorder whose stop() throws, as a device's does when no audio came in yet. */
	public static MediaRecorder stopFails() {
		// Only stop is overridden, so the Robolectric shadow still tracks state for
		// shadowOf(recorder).getState() in the test below.
		return new MediaRecorder() {
			@Override
			public void stop() {
				throw new RuntimeException("stop failed.");
			}
		};
	}

	public static void touch(View view, int action) {
		// A single event at (10, 10) with both the down time and the event time at 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
	}

	/** Where the talk button records: the file is made as the recorder would. */
	static void recorded() throws IOException {
		// Reads the static path MySendLayout records to, so a file exists when the layout tries to
		// send it.
		String path = ReflectionHelpers.getStaticField(MySendLayout.class, "mFileName");
		Files.write(new File(path).toPath(), "#!AMR\n recorded".getBytes("UTF-8"));
	}

	@Test
	public void talkButtonLetsTheRecorderGoAfterABriefTapOrATakenOverPress() {
		ChatSingleActivity chat = openChat("parent1", "123456");
		View talk = chat.findViewById(R.id.tv_sendvoice);
		touch(talk, MotionEvent.ACTION_DOWN);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		MediaRecorder recorder = stopFails();
		// The failing recorder is swapped in after DOWN. The release must still free it and
		// dismiss the dialog even though stop throws, and the toast reports a recording that is
		// too short.
		ReflectionHelpers.setField(chat.sendLayout, "mRecorder", recorder);
		touch(talk, MotionEvent.ACTION_UP);
		assertFalse(dialog.isShowing());
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());

		touch(talk, MotionEvent.ACTION_DOWN);
		Dialog second = ShadowDialog.getLatestDialog();
		// A CANCEL must also dismiss the second dialog and send nothing.
		touch(talk, MotionEvent.ACTION_CANCEL);
		assertFalse(second.isShowing());
		assertTrue(chat.messages.isEmpty());
	}

	@Test
	public void recordingIsSentWhenItReachesSixtySeconds() throws Exception {
		ChatSingleActivity chat = openChat("parent1", "123456");
		View talk = chat.findViewById(R.id.tv_sendvoice);
		touch(talk, MotionEvent.ACTION_DOWN);
		recorded();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// a minute passes (the layout times the recording by the wall clock), and the recording's
		// timer, which checks once a second from 50 s on, runs
		ReflectionHelpers.setStaticField(MySendLayout.class, "recordStartTime", System.currentTimeMillis() - 60000);
		TimerTask check = ReflectionHelpers.getField(chat.sendLayout, "task");
		// Runs the layout's private timer task directly on the test thread.
		check.run();
		assertFalse(dialog.isShowing());
		assertEquals(1, chat.messages.size());
		assertEquals(2, ((ChatMessage) chat.messages.get(0)).getAckFlag());
		// The UP after the automatic send must not send a second message.
		touch(talk, MotionEvent.ACTION_UP);
		assertEquals(1, chat.messages.size());
	}

	/** A microphone that another app holds: while busy is set, the recorder fails to prepare. */
	@Implements(MediaRecorder.class)
	public static class BusyMicrophone extends ShadowMediaRecorder {
		public static boolean busy;

		@Implementation
		@Override
		protected void prepare() {
			// Fails only while busy and otherwise falls through to the usual shadow.
			if (busy)
				throw new IllegalStateException("prepare failed.");
			super.prepare();
		}
	}

	@Test
	@Config(shadows = BusyMicrophone.class)
	public void pressWhileTheMicrophoneIsBusySendsNothing() throws Exception {
		ChatSingleActivity chat = openChat("parent1", "123456");
		View talk = chat.findViewById(R.id.tv_sendvoice);
		BusyMicrophone.busy = true;
		touch(talk, MotionEvent.ACTION_DOWN);
		touch(talk, MotionEvent.ACTION_MOVE);
		// A whole press while prepare fails must neither crash nor send.
		touch(talk, MotionEvent.ACTION_UP);
		// a recording of a second, then a press while the microphone is busy again
		BusyMicrophone.busy = false;
		touch(talk, MotionEvent.ACTION_DOWN);
		recorded();
		// The layout times recordings by the wall clock, so sleeping over a second makes this one
		// long enough to send.
		Thread.sleep(1100);
		touch(talk, MotionEvent.ACTION_UP);
		assertEquals(1, chat.messages.size());
		BusyMicrophone.busy = true;
		touch(talk, MotionEvent.ACTION_DOWN);
		touch(talk, MotionEvent.ACTION_UP);
		// A press while the microphone is busy again adds nothing to the one message sent.
		assertEquals(1, chat.messages.size());
	}
}
