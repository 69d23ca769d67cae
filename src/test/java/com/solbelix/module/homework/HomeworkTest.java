/*
 * Drives the homework list opened from home as parent1 through Robolectric and checks the list
 * against the test server's rows. open() waits until the first page of ten items, newest 4012, is
 * loaded. Because items are ordered newest first, row 2 is homework 4010, which is where most
 * replies are sent. Replies go through the screen's send layout, and the tests check both the list
 * row and the server's homeworkReplies rows. Private listeners are reached by reflection to stand
 * in for a finished recording and for pull gestures.
 */
package com.solbelix.module.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solbelix.R;
import com.solbelix.common.views.MySendLayoutSimple;
import com.solbelix.common.views.MyTrendVoiceComment;
import com.solbelix.common.views.pulltorefresh.PullToRefreshBase;
import com.solbelix.host.Host;
import com.solbelix.host.TestApp;
import com.solbelix.server.State;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Homework opened from home's homework row, against the seeded homework of class 101. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

	/** parent1's homework, opened from home's row, with the newest page (4012 … 4003) listed. */
	private static HomeworkActivity open() {
		Activity home = Host.tab(Host.login("parent1", "123456"), 0);
		View row = home.findViewById(R.id.home_homework);
		// The row stays hidden until home has data, so clicking earlier would not open the screen.
		assertTrue(Host.waitFor(() -> row.getVisibility() == View.VISIBLE, 10000));
		row.performClick();
		HomeworkActivity homework = (HomeworkActivity) Host.follow(home);
		assertTrue(Host.waitFor(() -> homework.items.size() == 10 && homework.items.get(0).getId() == 4012, 10000));
		return homework;
	}

	/** The list row as the list view builds it. */
	private static View row(HomeworkActivity homework, int position) {
		ListView list = homework.refreshListView.getRefreshableView();
		// A null convertView makes the adapter build the row from the current items every time.
		return list.getAdapter().getView(position, null, list);
	}

	private static LinearLayout replies(View row) {
		return (LinearLayout) row.findViewById(R.id.ll_comment_homework);
	}

	private static List<State.Row> stored(int homeworkId) {
		return TestApp.server.state.where("homeworkReplies", "homework", homeworkId);
	}

	@Test
	public void listShowsEachItemWithPicturesAndReplies() {
		HomeworkActivity homework = open();
		View first = row(homework, 0);
		assertTrue(Host.texts(first).toString(), Host.texts(first).containsAll(Arrays.asList("亲子阅读", "张老师", "已经读完了")));
		assertEquals(View.VISIBLE, first.findViewById(R.id.iv_pic).getVisibility());
		View second = row(homework, 1);
		// The second item carries two thumbnails, so its grid adapter holds two.
		assertEquals(2, ((GridView) second.findViewById(R.id.gv_thumbnail)).getAdapter().getCount());
		assertTrue(replies(second).getChildAt(0) instanceof MyTrendVoiceComment);
	}

	@Test
	public void textReplyAppearsUnderItsItem() {
		HomeworkActivity homework = open();
		// Items are newest first (4012, 4011, 4010), so row 2 is homework 4010.
		row(homework, 2).findViewById(R.id.ibtn_edit).performClick();
		assertEquals(View.VISIBLE, homework.sendLayout.getVisibility());
		homework.sendLayout.getmTextEdit().setText("我们做完了");
		homework.sendLayout.findViewById(R.id.send_msg_text).performClick();
		assertTrue(Host.waitFor(() -> Host.texts(replies(row(homework, 2))).contains("我们做完了"), 10000));
		// The text must also be stored on the server under homework 4010.
		assertEquals("我们做完了", stored(4010).get(0).s("content"));
	}

	@Test
	public void voiceReplyIsUploadedAndAppearsAsVoice() throws Exception {
		HomeworkActivity homework = open();
		row(homework, 2).findViewById(R.id.ibtn_edit).performClick();
		// what the send layout hands over when a recording ends: the path of the recorded .amr file
		File recorded = new File(homework.getExternalCacheDir(), System.currentTimeMillis() + ".amr");
		try (FileOutputStream out = new FileOutputStream(recorded)) {
			// Only the AMR header is written, which is enough for an upload.
			out.write("#!AMR\n".getBytes("US-ASCII"));
		}
		// The private listener is read by reflection so the test can call it as the send layout
		// does.
		MySendLayoutSimple.OnSendListener listener = ReflectionHelpers.getField(homework.sendLayout, "onSendListener");
		listener.sendVoice(recorded.getPath());

		assertTrue(Host.waitFor(() -> replies(row(homework, 2)).getChildCount() == 1, 10000));
		String url = stored(4010).get(0).s("content");
		// The server stores the upload's path, /upload/ followed by digits and .amr.
		assertTrue(url, url.matches("/upload/\\d+\\.amr"));
		View reply = replies(row(homework, 2)).getChildAt(0);
		assertTrue(reply instanceof MyTrendVoiceComment);
		// The voice view plays the stored path prefixed with the file server.
		assertEquals(TestApp.server.fileServer() + url, ((MyTrendVoiceComment) reply).getFilePath());
	}

	@Test
	public void replyOver500CharactersIsRefused() {
		HomeworkActivity homework = open();
		row(homework, 2).findViewById(R.id.ibtn_edit).performClick();
		// 501 characters is one over the limit the alert names.
		char[] text = new char[501];
		Arrays.fill(text, '好');
		homework.sendLayout.getmTextEdit().setText(new String(text));
		homework.sendLayout.findViewById(R.id.send_msg_text).performClick();
		assertEquals("评论字数不能超过500字", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// waitFor on a condition that is never true always waits the full 500 ms, which gives a
		// send time to reach the server before it is checked.
		Host.waitFor(() -> false, 500);
		assertTrue(stored(4010).isEmpty());
	}

	@Test
	public void olderHomeworkLoadsWhenPulledUp() {
		HomeworkActivity homework = open();
		PullToRefreshBase.OnRefreshListener2 pull = ReflectionHelpers.getField(homework.refreshListView, "refreshListener");
		pull.onPullUpToRefresh(homework.refreshListView);
		// One pull up adds 4002 and 4001, giving 12 items with 4001 last.
		assertTrue(Host.waitFor(() -> homework.items.size() == 12, 10000));
		assertEquals(4001, homework.items.get(11).getId());

		pull.onPullUpToRefresh(homework.refreshListView);
		assertTrue(Host.waitFor(() -> "没有更多亲子功课哦".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// The second pull finds nothing older, so a toast appears and the list keeps its 12 items.
		assertEquals(12, homework.items.size());
	}

	@Test
	public void aUsersOwnHomeworkShowsTheirName() {
		Activity boss = Host.login("parent1", "123456");
		// Launched directly with currentUId 1001 instead of from home, so the screen shows one
		// user's own homework.
		Activity mine = Host.launch(new Intent(boss, HomeworkActivity.class).putExtra("currentUId", 1001));
		assertEquals("我的动态", ((TextView) mine.findViewById(R.id.tv_profession)).getText().toString());
		assertEquals("王小明妈妈", ((TextView) mine.findViewById(R.id.user_name)).getText().toString());
	}

	@Test
	public void aReplyGoesToTheItemItWasSentForWhenARefreshMovedIt() {
		HomeworkActivity homework = open();
		row(homework, 2).findViewById(R.id.ibtn_edit).performClick();
		// Item 4013 is newer than every seeded one, so the refresh puts it first and shifts the
		// others down a row.
		TestApp.server.state.insert("homework", new State.Row().set("id", 4013).set("class", 101).set("author", 2001)
				.set("title", "周末作业").set("content", "和孩子一起做早餐").set("timestamp", 1717300000));
		PullToRefreshBase.OnRefreshListener2 pull = ReflectionHelpers.getField(homework.refreshListView, "refreshListener");
		// The editor was already opened for row 2, homework 4010, before the refresh starts.
		pull.onPullDownToRefresh(homework.refreshListView);
		homework.sendLayout.getmTextEdit().setText("我们做完了");
		homework.sendLayout.findViewById(R.id.send_msg_text).performClick();
		// the refresh lands first and moves homework 4010 from row 2 to row 3
		assertTrue(Host.waitFor(() -> Host.texts(replies(row(homework, 3))).contains("我们做完了"), 10000));
		assertEquals(4010, homework.items.get(3).getId());
		assertFalse(Host.texts(replies(row(homework, 2))).contains("我们做完了"));
	}
}
