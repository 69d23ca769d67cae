/*
 * Robolectric tests of the class news tab, reached as tab 2 after parent1 logs in: the banner, the
 * newest page, paging, refresh, likes, text and voice comments, the picture viewer, and the voice
 * button's press handling. open() is the shared entry point. It waits for the first page with 3012
 * on top and then pauses, so assertions don't race the screen's second first-page request. Rows
 * are built through the adapter and pulls are fired through the view's stored OnRefreshListener2.
 * Effects are read from trendsList and from the server tables news, newsPraises and newsReplies.
 * The touch helper and the recorder helpers come from ChatTest.
 */
package com.solbelix.module.trends;

import static com.solbelix.module.chat.ChatTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solbelix.R;
import com.solbelix.common.activity.CommonViewPagerActivity;
import com.solbelix.common.dao.GroupCommentDao;
import com.solbelix.common.views.MySendLayoutSimple;
import com.solbelix.common.views.MyTrendVoiceComment;
import com.solbelix.common.views.pulltorefresh.PullToRefreshBase;
import com.solbelix.host.Host;
import com.solbelix.host.TestApp;
import com.solbelix.module.chat.ChatTest;
import com.solbelix.module.homework.HomeworkActivity;
import com.solbelix.module.trends.model.Trends;
import com.solbelix.server.State;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The class news tab against the replacement server's seeded news of class 101. */
@RunWith(RobolectricTestRunner.class)
public class TrendsTest {

	/** parent1's trends tab, with the newest page (news 3012 … 3003) listed. */
	private static TrendsListActivity open() {
		Activity boss = Host.login("parent1", "123456");
		TrendsListActivity trends = (TrendsListActivity) Host.tab(boss, 2);
		// Ten items with 3012 first marks the newest page as loaded.
		assertTrue(Host.waitFor(() -> trends.trendsList.size() == 10 && id(trends, 0) == 3012, 10000));
		// the screen asks for the first page twice (onCreate and onResume): let the second one land too
		Host.waitFor(() -> false, 500);
		return trends;
	}

	private static int id(TrendsListActivity trends, int position) {
		// Throws ClassCastException if the entry isn't a Trends.
		return ((Trends) trends.trendsList.get(position)).getId();
	}

	/** The list row as the list view builds it. */
	private static View row(TrendsListActivity trends, int position) {
		ListView list = trends.pullToRefreshView.getRefreshableView();
		// A null convertView makes the adapter build a fresh row from the current trendsList.
		return list.getAdapter().getView(position, null, list);
	}

	private static LinearLayout comments(View row) {
		return (LinearLayout) row.findViewById(R.id.common_trend_list_item_commentlist);
	}

	private static PullToRefreshBase.OnRefreshListener2 pull(TrendsListActivity trends) {
		// Reads the listener the view keeps privately, so a pull can be fired without a gesture.
		return ReflectionHelpers.getField(trends.pullToRefreshView, "refreshListener");
	}

	private static State state() {
		return TestApp.server.state;
	}

	@Test
	public void feedShowsBannerAndNewestItemsWithPhotosAndComments() {
		TrendsListActivity trends = open();
		String banner = TestApp.server.fileServer() + "/files/seed/banner_101.png";
		// The image loader's memory cache keys start with the image URL, so a matching prefix
		// shows the banner was loaded.
		assertTrue(Host.waitFor(() -> ImageLoader.getInstance().getMemoryCache().keys().stream()
				.anyMatch(k -> k.startsWith(banner)), 10000));
		assertEquals("快乐成长每一天", ((TextView) trends.findViewById(R.id.headlineView)).getText().toString());

		View first = row(trends, 0);
		List<String> texts = Host.texts(first);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("春游通知", "王小明的爸爸", "欢迎家长一起参加")));
		assertEquals(View.VISIBLE, first.findViewById(R.id.common_trend_list_item_photo).getVisibility());
		// The first item has two comments, and the second of them is a voice comment.
		assertEquals(2, comments(first).getChildCount());
		assertTrue(comments(first).getChildAt(1) instanceof MyTrendVoiceComment);
		View second = row(trends, 1);
		assertEquals(View.VISIBLE, second.findViewById(R.id.common_trend_list_item_photolist).getVisibility());
		assertEquals(3, ((GridView) second.findViewById(R.id.common_trend_list_item_photolist))
				.getAdapter().getCount());
	}

	@Test
	public void pullUpLoadsOlderItemsAndSaysWhenThereAreNone() {
		TrendsListActivity trends = open();
		pull(trends).onPullUpToRefresh(trends.pullToRefreshView);
		// The second page adds only two older items, ending at 3001. The next pull finds none,
		// shows the toast and keeps 12.
		assertTrue(Host.waitFor(() -> trends.trendsList.size() == 12, 10000));
		assertEquals(3001, id(trends, 11));

		pull(trends).onPullUpToRefresh(trends.pullToRefreshView);
		assertTrue(Host.waitFor(() -> "没有更多动态哦".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(12, trends.trendsList.size());
	}

	@Test
	public void pullDownRefreshesTheNewestPage() {
		TrendsListActivity trends = open();
		State.Row news = new State.Row().set("id", 3013).set("class", 101).set("author", 2001).set("title", "新的一周")
				.set("content", "新的一周开始了").set("timestamp", 1717300000);
		// After a pull-down, 3013 is on top while the size stays 10, so the refresh replaces the
		// list with the newest page instead of prepending to it.
		state().insert("news", news);
		pull(trends).onPullDownToRefresh(trends.pullToRefreshView);
		assertTrue(Host.waitFor(() -> id(trends, 0) == 3013, 10000));
		assertEquals(10, trends.trendsList.size());
	}

	@Test
	public void likeAddsTheParentsLikeOnce() {
		TrendsListActivity trends = open();
		row(trends, 0).findViewById(R.id.common_trend_list_item_favorite).performClick();
		// Praised turns 1, and the line under the item lists both parents who liked it.
		assertTrue(Host.waitFor(() -> ((Trends) trends.trendsList.get(0)).getPraised() == 1, 10000));
		assertEquals("王小明的妈妈,王小明的爸爸", ((TextView) row(trends, 0).findViewById(R.id.common_trend_list_item_extra))
				.getText().toString());

		row(trends, 0).findViewById(R.id.common_trend_list_item_favorite).performClick();
		// The second tap is refused on the device with a toast. After the pause the server still
		// holds exactly two praises for 3012.
		assertEquals("您已经赞过哦", ShadowToast.getTextOfLatestToast());
		Host.waitFor(() -> false, 500);
		assertEquals(2, state().where("newsPraises", "news", 3012).size());
		assertEquals(2, ((Trends) trends.trendsList.get(0)).getPraiseCount());
	}

	@Test
	public void textCommentAppearsUnderItsItem() {
		TrendsListActivity trends = open();
		// Row 2 is news 3010, because the page runs 3012, 3011, 3010 and so on.
		row(trends, 2).findViewById(R.id.common_trend_list_item_comment_btn).performClick();
		assertEquals(View.VISIBLE, trends.sendLayout.getVisibility());
		trends.sendLayout.getmTextEdit().setText("谢谢老师");
		trends.sendLayout.findViewById(R.id.send_msg_text).performClick();
		assertTrue(Host.waitFor(() -> Host.texts(comments(row(trends, 2))).contains("谢谢老师"), 10000));
		// Sending hides the send layout again and stores the text as a reply to 3010.
		assertEquals(View.GONE, trends.sendLayout.getVisibility());
		assertEquals("谢谢老师", state().where("newsReplies", "news", 3010).get(0).s("content"));
	}

	@Test
	public void voiceCommentIsUploadedSentAsItsUrlAndShownAsVoice() throws Exception {
		TrendsListActivity trends = open();
		row(trends, 2).findViewById(R.id.common_trend_list_item_comment_btn).performClick();
		// what the send layout hands over when a recording ends: the path of the recorded .amr file
		File recorded = new File(trends.getExternalCacheDir(), System.currentTimeMillis() + ".amr");
		try (FileOutputStream out = new FileOutputStream(recorded)) {
			out.write("#!AMR\n".getBytes("US-ASCII"));
		}
		// Calling the listener directly skips the recording and passes the file's path as a
		// finished recording would.
		MySendLayoutSimple.OnSendListener listener = ReflectionHelpers.getField(trends.sendLayout, "onSendListener");
		listener.sendVoice(recorded.getPath());

		assertTrue(Host.waitFor(() -> comments(row(trends, 2)).getChildCount() == 1, 10000));
		State.Row reply = state().where("newsReplies", "news", 3010).get(0);
		// The reply is stored with contentType 2 and an upload path such as /upload/<digits>.amr
		// as its content.
		assertEquals(2, reply.i("contentType"));
		assertTrue(reply.s("content"), reply.s("content").matches("/upload/\\d+\\.amr"));
		View comment = comments(row(trends, 2)).getChildAt(0);
		assertTrue(comment instanceof MyTrendVoiceComment);
		// The voice comment plays from the file server's address followed by the stored path.
		assertEquals(TestApp.server.fileServer() + reply.s("content"), ((MyTrendVoiceComment) comment).getFilePath());
	}

	@Test
	public void photoOpensTheImageViewer() {
		TrendsListActivity trends = open();
		row(trends, 0).findViewById(R.id.common_trend_list_item_photo).performClick();
		Intent viewer = shadowOf(trends).getNextStartedActivity();
		assertEquals(CommonViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(Arrays.asList(TestApp.server.fileServer() + "/files/seed/news_3012_1.png"),
				viewer.getStringArrayListExtra("urls"));
		assertFalse(Host.launch(viewer).isFinishing());
	}

	@Test
	public void commentOver500CharactersIsRefused() {
		TrendsListActivity trends = open();
		row(trends, 2).findViewById(R.id.common_trend_list_item_comment_btn).performClick();
		// 501 characters, one over the limit. The alert is checked with no wait, and nothing may
		// reach newsReplies.
		char[] text = new char[501];
		Arrays.fill(text, '好');
		trends.sendLayout.getmTextEdit().setText(new String(text));
		trends.sendLayout.findViewById(R.id.send_msg_text).performClick();
		assertEquals("评论字数不能超过500字", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Host.waitFor(() -> false, 500);
		assertTrue(state().where("newsReplies", "news", 3010).isEmpty());
	}

	@Test
	public void aReplyGoesToTheItemItWasSentForWhenARefreshMovedIt() {
		TrendsListActivity trends = open();
		// The comment button is pressed while 3010 is row 2, and the text is sent after the
		// refresh has started.
		row(trends, 2).findViewById(R.id.common_trend_list_item_comment_btn).performClick();
		state().insert("news", new State.Row().set("id", 3013).set("class", 101).set("author", 2001)
				.set("title", "新的一周").set("content", "新的一周开始了").set("timestamp", 1717300000));
		pull(trends).onPullDownToRefresh(trends.pullToRefreshView);
		trends.sendLayout.getmTextEdit().setText("谢谢老师");
		trends.sendLayout.findViewById(R.id.send_msg_text).performClick();
		// the refresh lands first and moves news 3010 from row 2 to row 3
		assertTrue(Host.waitFor(() -> Host.texts(comments(row(trends, 3))).contains("谢谢老师"), 10000));
		assertEquals(3010, id(trends, 3));
		// Row 2, now 3011, stays without comments, so the reply follows the item and not the row
		// position.
		assertEquals(0, comments(row(trends, 2)).getChildCount());
	}

	@Test
	public void aUsersOwnTrendsShowTheirName() {
		Activity boss = Host.login("parent1", "123456");
		// The currentUId extra 1001 opens parent1's own trends with the matching title and name.
		Activity mine = Host.launch(new Intent(boss, TrendsListActivity.class).putExtra("currentUId", 1001));
		assertEquals("我的动态", ((TextView) mine.findViewById(R.id.headTitle)).getText().toString());
		assertEquals("王小明妈妈", ((TextView) mine.findViewById(R.id.user_name)).getText().toString());
	}

	@Test
	public void refreshingTheFeedKeepsTheHomeworkReplies() {
		Activity boss = Host.login("parent1", "123456");
		// The boss is an ActivityGroup, and its current activity right after login is home.
		Activity home = ((ActivityGroup) boss).getCurrentActivity();
		View homeworkRow = home.findViewById(R.id.home_homework);
		assertTrue(Host.waitFor(() -> homeworkRow.getVisibility() == View.VISIBLE, 10000));
		homeworkRow.performClick();
		HomeworkActivity homework = (HomeworkActivity) Host.follow(home);
		GroupCommentDao comments = new GroupCommentDao(homework.getApplication());
		// Opening the homework stores one comment under (4012, 4).
		assertTrue(Host.waitFor(() -> comments.queryList(4012, 4).size() == 1, 10000));

		TrendsListActivity trends = (TrendsListActivity) Host.tab(boss, 2);
		assertTrue(Host.waitFor(() -> trends.trendsList.size() == 10, 10000));
		// After the news list loads, item 3012 has two comments under key 2, and the homework
		// comment under key 4 is still there.
		assertEquals(2, comments.queryList(3012, 2).size());
		assertEquals(1, comments.queryList(4012, 4).size());
	}

	@Test
	public void voiceButtonLetsTheRecorderGoAfterAQuickTapOrATakenOverPress() {
		TrendsListActivity trends = open();
		row(trends, 2).findViewById(R.id.common_trend_list_item_comment_btn).performClick();
		View voice = trends.sendLayout.findViewById(R.id.send_round_voice_button);
		// The press shows the recording dialog. The recorder from ChatTest.stopFails then goes
		// into mRecorder.
		touch(voice, MotionEvent.ACTION_DOWN);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		MediaRecorder recorder = ChatTest.stopFails();
		ReflectionHelpers.setField(trends.sendLayout, "mRecorder", recorder);
		touch(voice, MotionEvent.ACTION_UP);
		// Releasing the press must close the dialog and leave the recorder released.
		assertFalse(dialog.isShowing());
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());

		// the list takes the press over: the recording ends, and the next press starts one
		touch(voice, MotionEvent.ACTION_DOWN);
		Dialog second = ShadowDialog.getLatestDialog();
		// A cancel closes the second dialog just as a release does.
		touch(voice, MotionEvent.ACTION_CANCEL);
		assertFalse(second.isShowing());
		touch(voice, MotionEvent.ACTION_DOWN);
		// The next press opens a new dialog, not the one the cancel closed.
		assertTrue(ShadowDialog.getLatestDialog() != second && ShadowDialog.getLatestDialog().isShowing());
		touch(voice, MotionEvent.ACTION_UP);
	}

	@Test
	@Config(shadows = ChatTest.BusyMicrophone.class)
	public void voicePressWhileTheMicrophoneIsBusyIsDropped() {
		TrendsListActivity trends = open();
		row(trends, 2).findViewById(R.id.common_trend_list_item_comment_btn).performClick();
		View voice = trends.sendLayout.findViewById(R.id.send_round_voice_button);
		// The flag is set only around the first press and cleared before the second one. The
		// second press must still open a showing dialog.
		ChatTest.BusyMicrophone.busy = true;
		touch(voice, MotionEvent.ACTION_DOWN);
		touch(voice, MotionEvent.ACTION_MOVE);
		touch(voice, MotionEvent.ACTION_UP);
		ChatTest.BusyMicrophone.busy = false;
		touch(voice, MotionEvent.ACTION_DOWN);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		touch(voice, MotionEvent.ACTION_UP);
	}
}
