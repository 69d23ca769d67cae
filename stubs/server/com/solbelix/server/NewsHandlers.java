package com.solbelix.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Class news (the trends tab and home's news panel) and class info. Tables: "news" (id, class,
 * author, title, content, thumbnails, bigIcons, reads, timestamp), "newsPraises" (news, uid,
 * timestamp), "newsReplies" (news, uid, content, contentType 0 text / 2 voice url, timestamp).
 * Bodies are read in the order the client's protocol classes write them and replies written in
 * the order their reply classes read them.
 */
final class NewsHandlers {

	private NewsHandlers() {
	}

	static void register(BackendServer server) {
		State state = server.state;

		// GetNewsRequest: seqId, uid, kidId, startSeq, queryType u8, limit → GetNewsResponse 14593:
		// seqId, statusCode u8, NewsDetail list. queryType 0 = the newest page, 1 = older than startSeq.
		server.on(6660, r -> {
			int seqId = r.u32();
			int uid = r.u32();
			int kidId = r.u32();
			int startSeq = r.u32();
			int queryType = r.u8();
			int limit = r.u32();
			State.Row kid = kid(state, kidId, uid);
			if (kid == null) {
				r.reply(14593).u32(seqId).u8(1).u32(0).send();
				return;
			}
			List<State.Row> page = page(state.where("news", "class", kid.i("class")), startSeq, queryType, limit);
			BackendServer.Out out = r.reply(14593).u32(seqId).u8(0).u32(page.size());
			for (State.Row news : page) {
				List<State.Row> praises = state.where("newsPraises", "news", news.id());
				List<State.Row> replies = state.where("newsReplies", "news", news.id());
				head(out, state, news);
				// praisers newest first, as the client prepends its own name
				out.u32(praises.size());
				boolean praised = false;
				for (int i = praises.size() - 1; i >= 0; i--) {
					State.Row p = praises.get(i);
					praised |= p.i("uid") == uid;
					out.u32(news.id()).u32(p.i("uid")).u32(p.i("timestamp")).str(displayName(state, p.i("uid")));
				}
				out.u32(replies.size());
				for (State.Row reply : replies) {
					State.Row user = state.get("users", reply.i("uid"));
					out.u32(reply.id()).u32(news.id()).str(reply.s("content")).u8(reply.i("contentType"))
							.u32(reply.i("uid")).u32(reply.i("timestamp")).str(displayName(state, reply.i("uid")))
							.str(user == null ? "" : user.s("avatar"));
				}
				out.u8(praised ? 1 : 0);
			}
			out.send();
			BackendServer.log("news page for uid " + uid + " (start " + startSeq + ", type " + queryType + "): "
					+ page.size());
		});

		// AddPraiseReq: seqId, uid, kidId, newsId → AddPraiseRes 14849: seqId, statusCode u8.
		// A parent's like counts once: a second one answers 2.
		server.on(6916, r -> {
			int seqId = r.u32();
			int uid = r.u32();
			r.u32(); // kidId
			int newsId = r.u32();
			State.Row news = state.get("news", newsId);
			int status = news == null ? 1 : 0;
			if (status == 0)
				for (State.Row p : state.where("newsPraises", "news", newsId))
					if (p.i("uid") == uid)
						status = 2;
			if (status == 0)
				state.insert("newsPraises", new State.Row().set("news", newsId).set("uid", uid).set("timestamp", now()));
			r.reply(14849).u32(seqId).u8(status).send();
		});

		// AddNewsReplyReq: seqId, uid, kidId, newsId, content, contentType u8 → AddNewsReplyRes 15105:
		// seqId, statusCode u8, replyId.
		server.on(7172, r -> {
			int seqId = r.u32();
			int uid = r.u32();
			r.u32(); // kidId
			int newsId = r.u32();
			String content = r.str();
			int contentType = r.u8();
			if (state.get("news", newsId) == null) {
				r.reply(15105).u32(seqId).u8(1).u32(0).send();
				return;
			}
			State.Row reply = state.insert("newsReplies", new State.Row().set("news", newsId).set("uid", uid)
					.set("content", content).set("contentType", contentType).set("timestamp", now()));
			r.reply(15105).u32(seqId).u8(0).u32(reply.id()).send();
		});

		// GetClassInfoReq: seqId, uid, classId → GetClassInfoRes 5633: seqId, statusCode u8, ClassInfo
		// list (classId, name, kgId, leaderId, grade u8, type u8, slogan, banner).
		server.on(12036, r -> {
			int seqId = r.u32();
			r.u32(); // uid
			State.Row c = state.get("classes", r.u32());
			if (c == null) {
				r.reply(5633).u32(seqId).u8(1).u32(0).send();
				return;
			}
			r.reply(5633).u32(seqId).u8(0).u32(1).u32(c.id()).str(c.s("name")).u32(c.i("kindergarten"))
					.u32(c.i("leader")).u8(c.i("grade")).u8(c.i("type")).str(c.s("slogan")).str(c.s("banner")).send();
		});

		// GetLatestNewsRequest: seqId, uid, kidId, maxSeq → GetLatestNewsResponse 13313: statusCode
		// u8, seqId, unreadCount, NewsInfo list (the news newer than maxSeq, newest first), maxSeq
		// (the newest id of the class's news).
		server.on(5636, r -> {
			int seqId = r.u32();
			int uid = r.u32();
			State.Row kid = kid(state, r.u32(), uid);
			int maxSeq = r.u32();
			if (kid == null) {
				r.reply(13313).u8(1).u32(seqId).u32(0).u32(0).u32(maxSeq).send();
				return;
			}
			List<State.Row> all = state.where("news", "class", kid.i("class"));
			List<State.Row> newer = newer(all, maxSeq);
			BackendServer.Out out = r.reply(13313).u8(0).u32(seqId).u32(newer.size()).u32(newer.size());
			for (State.Row news : newer)
				head(out, state, news);
			out.u32(all.isEmpty() ? maxSeq : all.get(all.size() - 1).id()).send();
		});
	}

	/**
	 * Rows (ordered by id) newest first: queryType 1 takes those older than startSeq, 0 the newest
	 * (newer than startSeq when it is set); at most limit.
	 */
	static List<State.Row> page(List<State.Row> rows, int startSeq, int queryType, int limit) {
		List<State.Row> out = new ArrayList<>();
		for (int i = rows.size() - 1; i >= 0 && out.size() < limit; i--) {
			int id = rows.get(i).id();
			if (queryType == 1 ? id < startSeq : id > startSeq)
				out.add(rows.get(i));
		}
		return out;
	}

	/** Rows newer than maxSeq, newest first. */
	static List<State.Row> newer(List<State.Row> rows, int maxSeq) {
		return page(rows, maxSeq, 0, Integer.MAX_VALUE);
	}

	/** NewsInfo as both lists write it: id, author name and avatar, texts, reads, praise and reply counts, authorId, timestamp. */
	private static void head(BackendServer.Out out, State state, State.Row news) {
		State.Row author = state.get("users", news.i("author"));
		out.u32(news.id()).str(author == null ? "" : author.s("name")).str(author == null ? "" : author.s("avatar"))
				.str(news.s("title")).str(news.s("content")).str(news.s("thumbnails")).str(news.s("bigIcons"))
				.str("").u32(news.i("reads")).u32(state.where("newsPraises", "news", news.id()).size())
				.u32(state.where("newsReplies", "news", news.id()).size()).u32(news.i("author"))
				.u32(news.i("timestamp"));
	}

	/**
	 * The kid a request names when it is the user's; else the user's first kid (home asks with none
	 * before the parent's own info has come back).
	 */
	static State.Row kid(State state, int kidId, int uid) {
		State.Row kid = state.get("kids", kidId);
		if (kid != null && kid.ints("parents").contains(uid))
			return kid;
		for (State.Row k : state.all("kids"))
			if (k.ints("parents").contains(uid))
				return k;
		return null;
	}

	/** A parent as the app names one ("<kid>的<relationship>"); anyone else by name. */
	static String displayName(State state, int uid) {
		State.Row user = state.get("users", uid);
		if (user == null)
			return "";
		if ("parent".equals(user.s("type")))
			for (State.Row kid : state.all("kids"))
				if (kid.ints("parents").contains(uid))
					return kid.s("name") + "的" + user.s("relationship");
		return user.s("name");
	}

	static int now() {
		return (int) (System.currentTimeMillis() / 1000L);
	}
}
