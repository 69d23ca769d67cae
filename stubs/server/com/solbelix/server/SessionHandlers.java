package com.solbelix.server;

import java.util.UUID;

/**
 * Login, reconnect, heartbeat, cookie refresh, logout, the kindergarten's modules, and the
 * profiles: the user's own with the kids (users.name, sex, contact, avatar, cardId, relationship,
 * forumName; kids whose "parents" hold the uid), others' base and detail info (users.mail, flags,
 * note, else relationship), and the kid's fever thresholds (kindergartens.lowFever, highFever). Bodies are
 * read in the order the client's protocol classes write them and replies written in the order
 * their reply classes read them.
 */
final class SessionHandlers {

	private SessionHandlers() {
	}

	static void register(BackendServer server) {
		State state = server.state;
		registerProfiles(server);

		// LoginReq: seqId, account, password = md5(md5(plain)), version → LoginRsp 769: result u8, uid,
		// cookie, seqId. result 1 = unknown account, 2 = wrong password.
		server.on(2818, r -> {
			int seqId = r.u32();
			String account = r.str();
			String password = r.str();
			r.str(); // version
			State.Row user = state.userByAccount(account);
			int result = user == null ? 1 : user.s("passwordHash").equalsIgnoreCase(password) ? 0 : 2;
			if (result != 0) {
				BackendServer.log("login of " + account + " refused (" + result + ")");
				r.reply(769).u8(result).u32(0).str("").u32(seqId).send();
				return;
			}
			String cookie = newCookie();
			state.cookies.put(user.id(), cookie);
			server.login(r.connection, user.id());
			BackendServer.log("login of " + account + " as uid " + user.id());
			r.reply(769).u8(0).u32(user.id()).str(cookie).u32(seqId).send();
		});

		// ReConnectionReq: seqId, uid, cookie → ReConnectionRsp 1025: seqId, statusCode u8. A refused
		// reconnect (unknown cookie) closes the connection, so the client connects again and logs in.
		server.on(3842, r -> {
			int seqId = r.u32();
			int uid = r.u32();
			String cookie = r.str();
			boolean ok = cookie.length() > 0 && cookie.equals(state.cookies.get(uid));
			if (ok)
				server.login(r.connection, uid);
			BackendServer.log("reconnect of uid " + uid + (ok ? " accepted" : " refused"));
			r.reply(1025).u32(seqId).u8(ok ? 0 : 1).send();
			if (!ok)
				r.connection.close();
		});

		// HeartbeatReq: no body → 513, no body.
		server.on(3074, r -> r.reply(513).send());

		// RefreshCookieReq: seqId, uid → RefreshCookieRsp 12033: statusCode u8, uid, cookie, seqId.
		server.on(4866, r -> {
			int seqId = r.u32();
			int uid = r.u32();
			if (uid == 0 || r.uid() != uid) {
				r.reply(12033).u8(1).u32(uid).str("").u32(seqId).send();
				return;
			}
			String cookie = newCookie();
			state.cookies.put(uid, cookie);
			r.reply(12033).u8(0).u32(uid).str(cookie).u32(seqId).send();
		});

		// SeqReq (routed): value = uid. Logout; no reply.
		server.on(4610, r -> {
			int uid = r.u32();
			if (uid == r.uid()) {
				server.logout(r.connection);
				BackendServer.log("logout of uid " + uid);
			}
		});

		// GetKgModuleRequest: seqId, uid, kidId → GetClassInfoResponse 24321: seqId, statusCode u8,
		// moduleList, parentChat u8 of the kid's kindergarten.
		server.on(14084, r -> {
			int seqId = r.u32();
			r.u32(); // uid
			State.Row kid = state.get("kids", r.u32());
			State.Row kg = kid == null ? null : state.get("kindergartens", kid.i("kindergarten"));
			if (kg == null)
				r.reply(24321).u32(seqId).u8(1).str("").u8(0).send();
			else
				r.reply(24321).u32(seqId).u8(0).str(kg.s("modules")).u8(kg.i("parentChat")).send();
		});
	}

	/** Profiles, from the users and kids tables. */
	static void registerProfiles(BackendServer server) {
		State state = server.state;

		// GetMineInfoRequest: seqId, uid, userType u8 → GetMineInfoResponse 12289: statusCode u8, seqId,
		// name, sex u8, contact, avatar, cardId, relationship, list<MineKidInfo{kidId, name, sex u8,
		// birthDate, address, avatar, regTime, kindergartenId, clzId, long[] interestClzIds}>, forumName.
		server.on(4612, r -> {
			int seqId = r.u32();
			State.Row user = state.get("users", r.u32());
			r.u8(); // userType
			if (user == null) {
				r.reply(12289).u8(1).u32(seqId).str("").u8(0).str("").str("").str("").str("").u32(0).str("").send();
				return;
			}
			java.util.List<State.Row> kids = new java.util.ArrayList<>();
			for (State.Row kid : state.all("kids"))
				if (kid.ints("parents").contains(user.id()))
					kids.add(kid);
			BackendServer.Out out = r.reply(12289).u8(0).u32(seqId).str(user.s("name")).u8(user.i("sex"))
					.str(user.s("contact")).str(user.s("avatar")).str(user.s("cardId")).str(user.s("relationship"))
					.u32(kids.size());
			for (State.Row kid : kids) {
				java.util.List<Integer> interest = kid.ints("interestClasses");
				long[] interestIds = new long[interest.size()];
				for (int i = 0; i < interestIds.length; i++)
					interestIds[i] = interest.get(i);
				out.u32(kid.id()).str(kid.s("name")).u8(kid.i("sex")).u32(kid.i("birthDate")).str(kid.s("address"))
						.str(kid.s("avatar")).u32(kid.i("regTime")).u32(kid.i("kindergarten")).u32(kid.i("class"))
						.longs(interestIds);
			}
			out.str(user.s("forumName")).send();
		});

		// GetUserBaseInfoReq: seqId, uid, long[] uids → GetUserBaseInfoRsp 17921: seqId, statusCode u8,
		// list<UserBaseInfo{uid, userName, avatar}> of the uids that exist.
		server.on(4868, r -> {
			int seqId = r.u32();
			r.u32(); // uid
			java.util.List<State.Row> users = new java.util.ArrayList<>();
			for (long uid : r.longs()) {
				State.Row user = state.get("users", (int) uid);
				if (user != null)
					users.add(user);
			}
			BackendServer.Out out = r.reply(17921).u32(seqId).u8(0).u32(users.size());
			for (State.Row user : users)
				out.u32(user.id()).str(user.s("name")).str(user.s("avatar"));
			out.send();
		});

		// GetUserDetailInfoReq: seqId, operatorId, objectId → GetUserDetailInfoRes 18433: statusCode u8,
		// seqId, objectId, list<UserDetailInfo{uid, userName, avatar, sex u8, contact, mail, flags u8, note}>.
		server.on(8196, r -> {
			int seqId = r.u32();
			r.u32(); // operatorId
			int objectId = r.u32();
			State.Row user = state.get("users", objectId);
			if (user == null) {
				r.reply(18433).u8(1).u32(seqId).u32(objectId).u32(0).send();
				return;
			}
			r.reply(18433).u8(0).u32(seqId).u32(objectId).u32(1).u32(user.id()).str(user.s("name"))
					.str(user.s("avatar")).u8(user.i("sex")).str(user.s("contact")).str(user.s("mail"))
					.u8(user.i("flags")).str(user.has("note") ? user.s("note") : user.s("relationship")).send();
		});

		// GetTempSettingsRequest: seqId, uid, kidId → GetTempSettingsResponse 22017: seqId, statusCode u8,
		// lowFever, highFever of the kid's kindergarten.
		server.on(12292, r -> {
			int seqId = r.u32();
			r.u32(); // uid
			State.Row kid = state.get("kids", r.u32());
			State.Row kg = kid == null ? null : state.get("kindergartens", kid.i("kindergarten"));
			if (kg == null)
				r.reply(22017).u32(seqId).u8(1).u32(0).u32(0).send();
			else
				r.reply(22017).u32(seqId).u8(0).u32(kg.i("lowFever")).u32(kg.i("highFever")).send();
		});
	}

	static String newCookie() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
