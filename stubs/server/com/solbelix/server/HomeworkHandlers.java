package com.solbelix.server;

import java.util.List;

/**
 * Homework of the kid's class. Tables: "homework" (id, class, author, title, content, thumbnails,
 * bigIcons, timestamp), "homeworkAdditions" (homework, author, content, timestamp),
 * "homeworkReplies" (homework, uid, content — text, or the url of an uploaded voice file —,
 * timestamp).
 */
final class HomeworkHandlers {

	private HomeworkHandlers() {
	}

	static void register(BackendServer server) {
		State state = server.state;

		// GetHomeworkRequest: seqId, uid, kidId, startSeq, queryType u8, limit → GetHomeworkResponse
		// 20737: seqId, statusCode u8, HomeworkInfo list (newest first, with additions and replies).
		server.on(10500, r -> {
			int seqId = r.u32();
			int uid = r.u32();
			State.Row kid = NewsHandlers.kid(state, r.u32(), uid);
			int startSeq = r.u32();
			int queryType = r.u8();
			int limit = r.u32();
			if (kid == null) {
				r.reply(20737).u32(seqId).u8(1).u32(0).send();
				return;
			}
			List<State.Row> page = NewsHandlers.page(state.where("homework", "class", kid.i("class")), startSeq,
					queryType, limit);
			BackendServer.Out out = r.reply(20737).u32(seqId).u8(0).u32(page.size());
			for (State.Row hw : page) {
				head(out, state, hw);
				List<State.Row> additions = state.where("homeworkAdditions", "homework", hw.id());
				out.u32(additions.size());
				for (State.Row a : additions)
					out.u32(a.id()).u32(hw.id()).str(a.s("content")).u32(a.i("author")).u32(a.i("timestamp"));
				List<State.Row> replies = state.where("homeworkReplies", "homework", hw.id());
				out.u32(replies.size());
				for (State.Row reply : replies) {
					State.Row user = state.get("users", reply.i("uid"));
					out.u32(reply.id()).u32(hw.id()).str(reply.s("content")).u32(reply.i("uid"))
							.u32(reply.i("timestamp")).str(NewsHandlers.displayName(state, reply.i("uid")))
							.str(user == null ? "" : user.s("avatar"));
				}
			}
			out.send();
			BackendServer.log("homework page for uid " + uid + " (start " + startSeq + ", type " + queryType + "): "
					+ page.size());
		});

		// AddHomeworkReplyReq: seqId, uid, kidId, homeworkId, content → AddHomeworkReplyRes 20225:
		// seqId, statusCode u8, replyId.
		server.on(9988, r -> {
			int seqId = r.u32();
			int uid = r.u32();
			r.u32(); // kidId
			int homeworkId = r.u32();
			String content = r.str();
			if (state.get("homework", homeworkId) == null) {
				r.reply(20225).u32(seqId).u8(1).u32(0).send();
				return;
			}
			State.Row reply = state.insert("homeworkReplies", new State.Row().set("homework", homeworkId)
					.set("uid", uid).set("content", content).set("timestamp", NewsHandlers.now()));
			r.reply(20225).u32(seqId).u8(0).u32(reply.id()).send();
		});

		// GetLatestCourseRequest: seqId, uid, kidId, maxSeq → GetLatestHomeworkResponse 13057:
		// statusCode u8, seqId, unreadCount, LatestHomeworkInfo list (homework newer than maxSeq,
		// newest first).
		server.on(5380, r -> {
			int seqId = r.u32();
			int uid = r.u32();
			State.Row kid = NewsHandlers.kid(state, r.u32(), uid);
			int maxSeq = r.u32();
			if (kid == null) {
				r.reply(13057).u8(1).u32(seqId).u32(0).u32(0).send();
				return;
			}
			List<State.Row> newer = NewsHandlers.newer(state.where("homework", "class", kid.i("class")), maxSeq);
			BackendServer.Out out = r.reply(13057).u8(0).u32(seqId).u32(newer.size()).u32(newer.size());
			for (State.Row hw : newer)
				head(out, state, hw);
			out.send();
		});
	}

	/** id, author name and avatar, title, content, thumbnails, bigIcons, authorId, timestamp. */
	private static void head(BackendServer.Out out, State state, State.Row hw) {
		State.Row author = state.get("users", hw.i("author"));
		out.u32(hw.id()).str(author == null ? "" : author.s("name")).str(author == null ? "" : author.s("avatar"))
				.str(hw.s("title")).str(hw.s("content")).str(hw.s("thumbnails")).str(hw.s("bigIcons"))
				.u32(hw.i("author")).u32(hw.i("timestamp"));
	}
}
