package com.solbelix.server;

import java.util.List;

/**
 * Notices, parenting articles, recipes and courses of the kid's class, and their unread counts.
 * Tables "notices", "articles", "recipes", "courses", each row: id, class, title, content,
 * thumbnails, bigIcons (comma-separated paths), author, timestamp. Every list is newest first; an
 * item is written as the client's NoticeInfo / ParentingInfo / CookBookItem / CourseItem reads it:
 * id, title, content, thumbnails, bigIcons, authorId, timestamp.
 */
final class ContentHandlers {

	private ContentHandlers() {
	}

	static void register(BackendServer server) {
		// GetNoticesRequest / GetParentingInfoRequest / GetCookBookListReq / GetCoursesReq: seqId,
		// uid, kidId, startSeq, queryType u8, limit → seqId, statusCode u8, item list. queryType 0 =
		// the newest page, 1 = older than startSeq.
		page(server, 7428, "notices", 17409);
		page(server, 9476, "articles", 19713);
		page(server, 7684, "recipes", 17665);
		page(server, 9220, "courses", 19457);

		// GetLatestNoticeRequest / GetLatestParentingInfoRequest: seqId, uid, kidId, maxSeq →
		// statusCode u8, seqId, unreadCount, the items newer than maxSeq.
		latest(server, 5124, "notices", 12801, true);
		latest(server, 5892, "articles", 13569, true);

		// GetUnreadRecipeCountRequest / GetUnreadCourseCountRequest: seqId, uid, kidId, maxSeq →
		// statusCode u8, seqId, the count of items newer than maxSeq.
		latest(server, 8964, "recipes", 19201, false);
		latest(server, 9732, "courses", 19969, false);
	}

	private static void page(BackendServer server, int uri, String table, int replyUri) {
		State state = server.state;
		server.on(uri, r -> {
			int seqId = r.u32();
			int uid = r.u32();
			State.Row kid = NewsHandlers.kid(state, r.u32(), uid);
			int startSeq = r.u32();
			int queryType = r.u8();
			int limit = r.u32();
			if (kid == null) {
				r.reply(replyUri).u32(seqId).u8(1).u32(0).send();
				return;
			}
			List<State.Row> page = NewsHandlers.page(state.where(table, "class", kid.i("class")), startSeq,
					queryType, limit);
			BackendServer.Out out = r.reply(replyUri).u32(seqId).u8(0).u32(page.size());
			for (State.Row item : page)
				item(out, item);
			out.send();
			BackendServer.log(table + " page for uid " + uid + " (start " + startSeq + ", type " + queryType + "): "
					+ page.size());
		});
	}

	private static void latest(BackendServer server, int uri, String table, int replyUri, boolean withItems) {
		State state = server.state;
		server.on(uri, r -> {
			int seqId = r.u32();
			int uid = r.u32();
			State.Row kid = NewsHandlers.kid(state, r.u32(), uid);
			int maxSeq = r.u32();
			if (kid == null) {
				BackendServer.Out out = r.reply(replyUri).u8(1).u32(seqId).u32(0);
				(withItems ? out.u32(0) : out).send();
				return;
			}
			List<State.Row> newer = NewsHandlers.newer(state.where(table, "class", kid.i("class")), maxSeq);
			BackendServer.Out out = r.reply(replyUri).u8(0).u32(seqId).u32(newer.size());
			if (withItems) {
				out.u32(newer.size());
				for (State.Row item : newer)
					item(out, item);
			}
			out.send();
		});
	}

	private static void item(BackendServer.Out out, State.Row item) {
		out.u32(item.id()).str(item.s("title")).str(item.s("content")).str(item.s("thumbnails"))
				.str(item.s("bigIcons")).u32(item.i("author")).u32(item.i("timestamp"));
	}
}
