package com.solbelix.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts, friend requests and one-to-one chat. Tables: "friendships" (a, b), "verifies" (a friend
 * request: from, to, ts, msg, result 0 pending / 1 accepted / 2 refused, acked) whose id is the
 * request's msgSeq, and "messages" (from, to, seq, ts, type, content, acked) where seq counts the
 * messages of the pair. A message or request stays unacked until its receiver acks it.
 */
public final class ChatHandlers {

	private ChatHandlers() {
	}

	static void register(BackendServer server) {
		State state = server.state;

		// GetFriendListReq: seqId, uid, kidId → GetFriendListResponse 15361: seqId, statusCode u8, then
		// lists of FriendInfo{uid, name, avatar}: the teachers of the kid's class, the user's friends,
		// the other parents of the class.
		server.on(7940, r -> {
			int seqId = r.u32();
			int uid = r.u32();
			State.Row kid = NewsHandlers.kid(state, r.u32(), uid);
			List<State.Row> teachers = new ArrayList<>();
			List<State.Row> parents = new ArrayList<>();
			if (kid != null) {
				for (State.Row user : state.where("users", "type", "teacher"))
					if (user.ints("classes").contains(kid.i("class")))
						teachers.add(user);
				for (State.Row k : state.where("kids", "class", kid.i("class")))
					for (int parent : k.ints("parents"))
						if (parent != uid && state.get("users", parent) != null && !parents.contains(state.get("users", parent)))
							parents.add(state.get("users", parent));
			}
			List<State.Row> friends = new ArrayList<>();
			for (int friend : friendsOf(state, uid))
				if (state.get("users", friend) != null)
					friends.add(state.get("users", friend));
			BackendServer.Out out = r.reply(15361).u32(seqId).u8(kid == null && friends.isEmpty() ? 1 : 0);
			for (List<State.Row> list : List.of(teachers, friends, parents)) {
				out.u32(list.size());
				for (State.Row user : list)
					out.u32(user.id()).str(user.s("name")).str(user.s("avatar"));
			}
			out.send();
		});

		// SearchFriendReq: seqId, uid, kgId, key → SearchFriendRes 45825: seqId, statusCode u8,
		// list<SearchUserInfo{uid, uname, avatar, type u8 (1 parent, 2 teacher)}> of the kindergarten's
		// users whose name or account holds the key.
		server.on(20231, r -> {
			int seqId = r.u32();
			r.u32(); // uid
			int kgId = r.u32();
			String key = r.str();
			List<State.Row> found = new ArrayList<>();
			for (State.Row user : state.all("users"))
				if ((user.s("name").contains(key) || user.s("account").contains(key)) && inKindergarten(state, user, kgId))
					found.add(user);
			BackendServer.Out out = r.reply(45825).u32(seqId).u8(0).u32(found.size());
			for (State.Row user : found)
				out.u32(user.id()).str(user.s("name")).str(user.s("avatar")).u8("teacher".equals(user.s("type")) ? 2 : 1);
			out.send();
		});

		// AddFriendRequest: seqId, uid, toUid, attachMsg → AddFriendResponse 15617: seqId, statusCode u8
		// (1 unknown user or already friends); the other user gets PushVerifyMsgReq 18177: msgSeq,
		// fromUid, toUid, ts, msg.
		server.on(773, r -> {
			int seqId = r.u32();
			int uid = r.u32();
			int toUid = r.u32();
			String msg = r.str();
			if (state.get("users", toUid) == null || toUid == uid || friendsOf(state, uid).contains(toUid)) {
				r.reply(15617).u32(seqId).u8(1).send();
				return;
			}
			State.Row verify = state.insert("verifies", new State.Row().set("from", uid).set("to", toUid)
					.set("ts", NewsHandlers.now()).set("msg", msg).set("result", 0).set("acked", 0));
			BackendServer.log("friend request " + verify.id() + ": " + uid + " → " + toUid);
			r.reply(15617).u32(seqId).u8(0).send();
			server.push(toUid, 18177).u32(verify.id()).u32(uid).u32(toUid).u32(verify.i("ts")).str(msg).send();
		});

		// PushVerifyMsgRes: uid, msgSeq. The requests to uid up to msgSeq are delivered; no reply.
		server.on(2565, r -> {
			int uid = r.u32();
			int msgSeq = r.u32();
			for (State.Row verify : state.where("verifies", "to", uid))
				if (verify.id() <= msgSeq)
					verify.set("acked", 1);
		});

		// GetVerifyMsgReq: seqId, uid → GetVerifyMsgRes 15873: statusCode u8, seqId,
		// list<VerifyMsgInfo{fromUid, toUid, msgSeq, msgTs, result u8, attachMsg}> of the requests to
		// uid not acked yet.
		server.on(1029, r -> {
			int seqId = r.u32();
			int uid = r.u32();
			List<State.Row> found = new ArrayList<>();
			for (State.Row verify : state.where("verifies", "to", uid))
				if (verify.i("acked") == 0)
					found.add(verify);
			BackendServer.Out out = r.reply(15873).u8(0).u32(seqId).u32(found.size());
			for (State.Row verify : found)
				out.u32(verify.i("from")).u32(uid).u32(verify.id()).u32(verify.i("ts")).u8(verify.i("result"))
						.str(verify.s("msg"));
			out.send();
		});

		// ProcessVerifyReq: seqId, uid, fromUid, verifyId, result u8 (1 accept, 2 refuse) →
		// ProcessVerifyRes 16129: seqId, uid, statusCode u8 (1 when no pending request verifyId from
		// fromUid to uid). Accepting makes them friends; the requester gets PushVerifyResultReq 18689:
		// fromUid (the requester), toUid (uid), ts, result u8, msg.
		server.on(1285, r -> {
			int seqId = r.u32();
			int uid = r.u32();
			int fromUid = r.u32();
			State.Row verify = state.get("verifies", r.u32());
			int result = r.u8();
			if (verify == null || verify.i("from") != fromUid || verify.i("to") != uid || verify.i("result") != 0
					|| (result != 1 && result != 2)) {
				r.reply(16129).u32(seqId).u32(uid).u8(1).send();
				return;
			}
			verify.set("result", result);
			if (result == 1 && !friendsOf(state, uid).contains(fromUid))
				state.insert("friendships", new State.Row().set("a", fromUid).set("b", uid));
			BackendServer.log("friend request " + verify.id() + (result == 1 ? " accepted" : " refused"));
			r.reply(16129).u32(seqId).u32(uid).u8(0).send();
			String name = state.get("users", uid).s("name");
			server.push(fromUid, 18689).u32(fromUid).u32(uid).u32(NewsHandlers.now()).u8(result)
					.str(name + (result == 1 ? "同意了你的好友申请" : "拒绝了你的好友申请")).send();
		});

		// DeleteFriendReq: seqId, operatorId, friendId → DeleteFriendRes 18945: seqId, statusCode u8 (1
		// when they are not friends); the friend gets PushVerifyResultReq 18689 with result 3.
		server.on(8708, r -> {
			int seqId = r.u32();
			int uid = r.u32();
			int friendId = r.u32();
			State.Row friendship = friendship(state, uid, friendId);
			if (friendship == null) {
				r.reply(18945).u32(seqId).u8(1).send();
				return;
			}
			state.remove("friendships", friendship.id());
			BackendServer.log("friendship " + uid + " – " + friendId + " deleted");
			r.reply(18945).u32(seqId).u8(0).send();
			server.push(friendId, 18689).u32(friendId).u32(uid).u32(NewsHandlers.now()).u8(3).str("").send();
		});

		// SendMsgReq: seqId, fromUid, toUid, contentType u8, content → SendMsgRes 16897: seqId, msgSeq,
		// statusCode u8. The message takes the next seq of the pair; a connected receiver gets
		// PushChatMsg 17153: fromUid, toUid, msgSeq, msgTs, contentType u8, content.
		server.on(2053, r -> {
			int seqId = r.u32();
			int fromUid = r.u32();
			int toUid = r.u32();
			int type = r.u8();
			String content = r.str();
			if (state.get("users", toUid) == null) {
				r.reply(16897).u32(seqId).u32(0).u8(1).send();
				return;
			}
			int seq = 1;
			for (State.Row m : state.all("messages"))
				if (pair(m, fromUid, toUid))
					seq = Math.max(seq, m.i("seq") + 1);
			State.Row m = state.insert("messages", new State.Row().set("from", fromUid).set("to", toUid).set("seq", seq)
					.set("ts", NewsHandlers.now()).set("type", type).set("content", content).set("acked", 0));
			r.reply(16897).u32(seqId).u32(seq).u8(0).send();
			boolean pushed = server.push(toUid, 17153).u32(fromUid).u32(toUid).u32(seq).u32(m.i("ts")).u8(type)
					.str(content).send();
			BackendServer.log("message " + fromUid + " → " + toUid + " seq " + seq + (pushed ? " pushed" : " kept"));
		});

		// OneToOneAckReq: fromUid, toUid, msgSeq. The messages from fromUid to toUid up to msgSeq are
		// delivered; no reply.
		server.on(2309, r -> {
			int fromUid = r.u32();
			int toUid = r.u32();
			int msgSeq = r.u32();
			for (State.Row m : state.where("messages", "to", toUid))
				if (m.i("from") == fromUid && m.i("seq") <= msgSeq)
					m.set("acked", 1);
		});

		// GetUnreadsByUidRequest: seqId, uid → GetUnreadsByUidRes 16385: statusCode u8, seqId, uid,
		// list<UnreadMsgInfo{uid, unreadCount, msgSeq, msgTs, content, contentType u8}>, one per sender
		// of undelivered messages, with its latest message.
		server.on(1541, r -> {
			int seqId = r.u32();
			int uid = r.u32();
			List<Integer> senders = new ArrayList<>();
			for (State.Row m : unacked(state, uid, 0))
				if (!senders.contains(m.i("from")))
					senders.add(m.i("from"));
			BackendServer.Out out = r.reply(16385).u8(0).u32(seqId).u32(uid).u32(senders.size());
			for (int from : senders) {
				List<State.Row> list = unacked(state, uid, from);
				State.Row last = list.get(list.size() - 1);
				out.u32(from).u32(list.size()).u32(last.i("seq")).u32(last.i("ts")).str(last.s("content")).u8(last.i("type"));
			}
			out.send();
		});

		// GetUnreadMsgByUidRequest: seqId, uid, fromUid → GetUnreadMsgByUidResponse 16641: statusCode u8,
		// seqId, uid, list<UnreadMessage{fromUid, toUid, msgSeq, timestamp, contentType u8, content}> of
		// the undelivered messages from fromUid, oldest first. A message is handed out once a
		// connection while its ack is pending (a new login or reconnect gets it again).
		server.on(1797, r -> {
			int seqId = r.u32();
			int uid = r.u32();
			int fromUid = r.u32();
			List<State.Row> list = unacked(state, uid, fromUid);
			list.removeIf(m -> !r.connection.handedOut.add(m.id()));
			BackendServer.Out out = r.reply(16641).u8(0).u32(seqId).u32(uid).u32(list.size());
			for (State.Row m : list)
				out.u32(fromUid).u32(uid).u32(m.i("seq")).u32(m.i("ts")).u8(m.i("type")).str(m.s("content"));
			out.send();
		});

		// GetUnreadMsgCountRequest: seqId, uid → GetUnreadMsgCountResponse 13825: statusCode u8, seqId,
		// uid, unreadCount (undelivered messages to uid).
		server.on(261, r -> {
			int seqId = r.u32();
			int uid = r.u32();
			r.reply(13825).u8(0).u32(seqId).u32(uid).u32(unacked(state, uid, 0).size()).send();
		});
	}

	public static State.Row friendship(State state, int a, int b) {
		for (State.Row f : state.all("friendships"))
			if ((f.i("a") == a && f.i("b") == b) || (f.i("a") == b && f.i("b") == a))
				return f;
		return null;
	}

	static List<Integer> friendsOf(State state, int uid) {
		List<Integer> out = new ArrayList<>();
		for (State.Row f : state.all("friendships"))
			if (f.i("a") == uid || f.i("b") == uid)
				out.add(f.i("a") == uid ? f.i("b") : f.i("a"));
		return out;
	}

	/** Parents through their kids, teachers through their classes. */
	private static boolean inKindergarten(State state, State.Row user, int kgId) {
		for (State.Row kid : state.where("kids", "kindergarten", kgId))
			if (kid.ints("parents").contains(user.id()))
				return true;
		for (int clz : user.ints("classes"))
			if (state.get("classes", clz) != null && state.get("classes", clz).i("kindergarten") == kgId)
				return true;
		return false;
	}

	private static boolean pair(State.Row m, int a, int b) {
		return (m.i("from") == a && m.i("to") == b) || (m.i("from") == b && m.i("to") == a);
	}

	/** Undelivered messages to uid (from one sender, or from anyone when from is 0), by seq. */
	private static List<State.Row> unacked(State state, int uid, int from) {
		List<State.Row> out = new ArrayList<>();
		for (State.Row m : state.where("messages", "to", uid))
			if (m.i("acked") == 0 && (from == 0 || m.i("from") == from))
				out.add(m);
		out.sort((x, y) -> x.i("seq") - y.i("seq"));
		return out;
	}
}
