/*
 * Drives the contact page and the friend request flow of the chat tab under Robolectric against
 * the test server. contacts() logs in, switches to the contact page and expands every group, and
 * search() types a key and waits for the results to be laid out. The friend request tests log
 * parent4 in on the app and use parent1 as a Peer. validationList stores both in fields that the
 * tests read afterwards, so it, or receiveRequest, must run first. Results are checked in the
 * rows, in the local daos, in the server's state through ChatHandlers.friendship and in the pushes
 * the Peer awaits.
 */
package com.solbelix.module.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.solbelix.R;
import com.solbelix.common.activity.ViewPersonInfoActivity;
import com.solbelix.host.Host;
import com.solbelix.host.TestApp;
import com.solbelix.module.chat.db.ContactorDb;
import com.solbelix.module.chat.db.ValidateMessageDao;
import com.solbelix.module.chat.model.ValidateMessage;
import com.solbelix.protocol.AddFriendRequest;
import com.solbelix.protocol.FriendInfo;
import com.solbelix.protocol.GetFriendListReq;
import com.solbelix.protocol.GetFriendListResponse;
import com.solbelix.protocol.PushVerifyMsgReq;
import com.solbelix.protocol.PushVerifyResultReq;
import com.solbelix.server.ChatHandlers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * From the chat tab: contact groups, search, friend requests and their validation,
 * deleting a friend, person info. parent1 (1001) and parent3 (1003) are friends; parent4 (1004)
 * is a parent of the same class and nobody's friend.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

	/** parent4's chat tab and parent1 as the socket client, in the friend-request tests. */
	private ChatMainActivity chat;
	/**
	 * Set only by validationList together with chat, and null in tests that do not call it.
	 */
	private Peer a;

	/** The chat tab's contact page of the logged-in parent, its friend list loaded and every group open. */
	static ContactActivity contacts(String account, String password) {
		Activity boss = Host.login(account, password);
		ChatMainActivity chat = (ChatMainActivity) Host.tab(boss, 3);
		ContactActivity page = (ContactActivity) chat.localActivityManager.getActivity("1");
		// The adapter is captured before the tab click, so the wait ends once the friend list
		// reply has set a new one.
		Object before = page.groupListView.getExpandableListAdapter();
		chat.findViewById(R.id.tab_contact).performClick();
		Host.waitFor(() -> page.groupListView.getExpandableListAdapter() != before, 10000);
		ExpandableListView groups = page.groupListView;
		for (int i = 0; i < groups.getExpandableListAdapter().getGroupCount(); i++)
			groups.expandGroup(i);
		// Ends once more rows than group headers are laid out, meaning at least one child is
		// shown; the result is ignored.
		Host.waitFor(() -> groups.getChildCount() > groups.getExpandableListAdapter().getGroupCount(), 2000);
		return page;
	}

	/** Types the key and taps the search icon; the result list is shown when the reply comes. */
	static void search(ContactActivity page, String key) {
		page.searchInput.setText(key);
		page.findViewById(R.id.search_icon).performClick();
		Host.waitFor(() -> page.searchListView.getVisibility() == View.VISIBLE, 10000);
		// The second wait ensures the laid-out rows match searchResults, so callers can index them
		// with getChildAt.
		Host.waitFor(() -> page.searchListView.getChildCount() == page.searchResults.size(), 2000);
	}

	static List<Integer> uids(List<?> infos) {
		List<Integer> out = new ArrayList<Integer>();
		// Every element is cast to FriendInfo, so any other type throws ClassCastException.
		for (Object info : infos)
			out.add(((FriendInfo) info).uid);
		return out;
	}

	@Test
	public void groupsShowTeachersFriendsAndClassParents() {
		ContactActivity page = contacts("parent1", "123456");
		// Group headers and their members in one flat list, in group order.
		assertEquals(List.of("老师", "张老师", "好友", "王小明爸爸", "同班家长", "王小明爸爸", "陈晨妈妈"),
				Host.texts(page.groupListView));
	}

	/** A friend list that the server refuses leaves the groups shown and the stored teachers. */
	@Test
	public void refusedFriendListKeepsTheContacts() {
		ContactActivity page = contacts("parent1", "123456");
		GetFriendListResponse refused = new GetFriendListResponse();
		refused.statusCode = 1;
		// Built like the service's broadcast: "uri" names the extra that holds the response, and
		// status 1 is a refusal. The page must keep its groups, and teacher 2001 must stay in
		// ContactorDb.
		page.onReceiveMessage(new Intent().putExtra("uri", 15361).putExtra("15361", refused));
		assertEquals(List.of("老师", "张老师", "好友", "王小明爸爸", "同班家长", "王小明爸爸", "陈晨妈妈"),
				Host.texts(page.groupListView));
		assertTrue(new ContactorDb(page.getApplication()).getContactor(2001) != null);
	}

	@Test
	public void searchByNameAndSendFriendRequest() throws Exception {
		ContactActivity page = contacts("parent1", "123456");
		Peer b = Peer.login("parent4", "123456");
		search(page, "陈晨");
		View row = page.searchListView.getChildAt(0);
		assertTrue(Host.texts(row).contains("陈晨妈妈"));
		row.findViewById(R.id.add_button).performClick();
		ApplyAddFriendActivity apply = (ApplyAddFriendActivity) Host.follow(page);
		// The apply screen loads the target's name before the message is typed.
		Host.waitFor(() -> Host.texts(apply).contains("陈晨妈妈"), 10000);
		apply.messageEdit.setText("你好，我是王小明的妈妈");
		apply.sendButton.performClick();

		// The request reaches parent4's Peer with parent1's uid and the typed text, and the apply
		// screen then finishes with a success toast.
		PushVerifyMsgReq push = b.await(18177, PushVerifyMsgReq.class);
		assertEquals(1001, push.fromUid);
		assertEquals("你好，我是王小明的妈妈", push.msg);
		assertTrue(Host.waitFor(apply::isFinishing, 10000));
		assertEquals("验证消息发送成功!", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * parent1 (a socket client) asks parent4, who is logged in on the chat tab: the system row of
	 * the recent chats leads to the validation list, whose row opens the request.
	 */
	private ValidateListActivity validationList() throws Exception {
		Activity boss = Host.login("parent4", "123456");
		chat = (ChatMainActivity) Host.tab(boss, 3);
		ChatHistoryListActivity history = (ChatHistoryListActivity) chat.localActivityManager.getActivity("0");
		// The app logs in first so it is online to take the request the Peer sends with 773.
		a = Peer.login("parent1", "123456");
		AddFriendRequest req = new AddFriendRequest();
		req.uid = a.uid;
		req.toUid = 1004;
		req.attachMsg = "我是王小明妈妈";
		a.send(req, 773);
		ListView list = history.refreshListView.getRefreshableView();
		// The request shows up as a system row at the first data position after the headers.
		assertTrue(Host.waitFor(() -> Host.texts(list).contains("系统消息"), 10000));
		int header = list.getHeaderViewsCount();
		list.performItemClick(list.getChildAt(header), header, 0);
		ValidateListActivity validate = (ValidateListActivity) Host.follow(history);
		assertTrue(Host.texts(validate).containsAll(List.of("好友申请", "请求添加我为好友", "我是王小明妈妈")));
		return validate;
	}

	private ValidateAddFriendActivity receiveRequest() throws Exception {
		ValidateListActivity validate = validationList();
		ListView requests = (ListView) validate.findViewById(R.id.list_view);
		requests.performItemClick(requests.getChildAt(0), 0, 0);
		return (ValidateAddFriendActivity) Host.follow(validate);
	}

	static GetFriendListResponse friendList(Peer peer) throws Exception {
		GetFriendListReq req = new GetFriendListReq();
		req.uid = peer.uid;
		// Asks the server directly and awaits its reply, so the list checked is the server's and
		// not the app's.
		peer.send(req, 7940);
		return peer.await(15361, GetFriendListResponse.class);
	}

	@Test
	public void acceptedRequestMakesFriends() throws Exception {
		ValidateAddFriendActivity request = receiveRequest();
		assertTrue(Host.texts(request).contains("我是王小明妈妈"));
		request.acceptButton.performClick();

		// The requester's push carries 1 for accept; the reject test expects 2.
		assertEquals(1, a.await(18689, PushVerifyResultReq.class).result);
		assertTrue(Host.waitFor(request::isFinishing, 10000));
		assertTrue(uids(friendList(a).infoFriends).contains(1004));
		ContactActivity contacts = (ContactActivity) chat.localActivityManager.getActivity("1");
		// The app's own contact page must also pick up the new friend.
		assertTrue(Host.waitFor(() -> uids(contacts.friends).contains(1001), 10000));
	}

	@Test
	public void acceptFromValidationListMakesFriends() throws Exception {
		ValidateListActivity validate = validationList();
		((ListView) validate.findViewById(R.id.list_view)).getChildAt(0).findViewById(R.id.action_button).performClick();

		assertEquals(1, a.await(18689, PushVerifyResultReq.class).result);
		// Accepting through the list row's action button marks the stored message with status 1.
		assertTrue(Host.waitFor(() -> ((ValidateMessage) validate.validateList.get(0)).getStatus() == 1, 10000));
		ContactActivity contacts = (ContactActivity) chat.localActivityManager.getActivity("1");
		assertTrue(Host.waitFor(() -> uids(contacts.friends).contains(1001), 10000));
	}

	@Test
	public void refusedRequestMakesNoFriends() throws Exception {
		ValidateAddFriendActivity request = receiveRequest();
		request.findViewById(R.id.reject).performClick();

		assertEquals(2, a.await(18689, PushVerifyResultReq.class).result);
		assertTrue(Host.waitFor(request::isFinishing, 10000));
		assertFalse(uids(friendList(a).infoFriends).contains(1004));
		// The server holds no friendship between the two.
		assertNull(ChatHandlers.friendship(TestApp.server.state, 1001, 1004));
	}

	@Test
	public void rejectAfterFailedAcceptIsStoredAsRejected() throws Exception {
		ValidateAddFriendActivity request = receiveRequest();
		// the server turns the first answer down and takes the next
		List<Integer> results = new CopyOnWriteArrayList<Integer>();
		// Answers code 1285 in place of the server. It reads seqId, uid, two more u32 fields and
		// the result byte, then replies 16129 echoing seqId and uid, with 1 to the first answer
		// and 0 to later ones, so the accept fails and the reject succeeds.
		TestApp.server.on(1285, r -> {
			int seqId = r.u32();
			int uid = r.u32();
			r.u32();
			r.u32();
			results.add(r.u8());
			r.reply(16129).u32(seqId).u32(uid).u8(results.size() == 1 ? 1 : 0).send();
		});
		request.acceptButton.performClick();
		// The accept button turning clickable again is taken as the failed answer having come
		// back.
		assertTrue(Host.waitFor(request.acceptButton::isClickable, 10000));
		request.findViewById(R.id.reject).performClick();

		assertTrue(Host.waitFor(request::isFinishing, 10000));
		assertEquals(List.of(1, 2), results);
		// The stored message ends as 2, not as the failed accept.
		assertEquals(2, (int) new ValidateMessageDao(request.getApplication()).getValidateMessages().get(0).getStatus());
	}

	/** An accepted request scrolled into a row that showed a pending one: its finished icon accepts nobody. */
	@Test
	public void finishedIconInReusedRowAcceptsNobody() {
		Activity boss = Host.login("parent4", "123456");
		ValidateMessageDao dao = new ValidateMessageDao(boss.getApplication());
		// Thirteen messages, with only the oldest already accepted.
		for (int i = 1; i <= 13; i++) {
			ValidateMessage m = new ValidateMessage();
			m.setSeq(i);
			m.setType(1);
			// the oldest one is accepted, the others are pending
			m.setType2(i == 1 ? 1 : 0);
			m.setLinkUserId(1001);
			m.setName("王小明妈妈");
			m.setAvatar("/files/seed/avatar_1001.png");
			m.setMsg("我是王小明妈妈" + i);
			m.setTime(1700000000 + i);
			dao.saveValidateMessage(m);
		}
		ValidateListActivity validate = (ValidateListActivity) Host.launch(new Intent(boss, ValidateListActivity.class));
		ListView list = (ListView) validate.findViewById(R.id.list_view);
		assertTrue(Host.waitFor(() -> list.getChildCount() > 0, 2000));
		// the user scrolls to the bottom
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < 12; i++)
			list.scrollListBy(50);
		// Position 12 is taken as the accepted message; its child index is the position minus the
		// first visible one.
		list.getChildAt(12 - list.getFirstVisiblePosition()).findViewById(R.id.action_button).performClick();

		// The click must leave nothing selected.
		assertNull(validate.selectedMessage);
	}

	@Test
	public void deleteFriendAfterConfirming() {
		ContactActivity page = contacts("parent1", "123456");
		search(page, "王小明爸爸");
		page.searchListView.getChildAt(0).findViewById(R.id.delete_button).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("是否删除好友王小明爸爸?"));
		// The positive button of the confirmation dialog goes ahead with the delete.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// The friend list ends up empty because 1003 was the only friend, and the server drops the
		// friendship.
		assertTrue(Host.waitFor(() -> page.friends.isEmpty(), 10000));
		assertEquals("删除好友成功！", ShadowToast.getTextOfLatestToast());
		assertNull(ChatHandlers.friendship(TestApp.server.state, 1001, 1003));
	}

	@Test
	public void tappingContactShowsPersonInfo() throws Exception {
		ContactActivity page = contacts("parent1", "123456");
		Peer b = Peer.login("parent3", "654321");
		ChatSingleActivity chat = ChatTest.openChat(page);
		assertEquals(1003, chat.getToUserId());
		ChatTest.say(b, 1001, 0, "晚上好");
		assertTrue(Host.waitFor(() -> chat.listView.getChildCount() > 0, 10000));
		// The avatar on the received message opens the sender's person info.
		chat.listView.getChildAt(0).findViewById(R.id.iv_chat_avatar_item).performClick();

		ViewPersonInfoActivity info = (ViewPersonInfoActivity) Host.follow(chat);
		assertTrue(Host.waitFor(() -> Host.texts(info).containsAll(List.of("王小明爸爸", "男", "13800000003")), 10000));
	}

	@Test
	public void searchMatchingNobodyShowsEmptyResult() {
		ContactActivity page = contacts("parent1", "123456");
		search(page, "不存在的人");
		assertEquals(0, page.searchResults.size());
		// A search with no match leaves the results empty and shows the empty view with its
		// message.
		assertEquals(View.VISIBLE, page.emptyView.getVisibility());
		assertEquals("没有搜索到相关联系人", page.emptyView.getText().toString());
	}
}
