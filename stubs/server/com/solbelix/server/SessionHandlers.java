package com.solbelix.server;

import java.util.UUID;

/**
 * Login, reconnect, heartbeat, cookie refresh, logout, and the kindergarten's modules. Bodies are
 * read in the order the client's protocol classes write them and replies written in the order
 * their reply classes read them.
 */
final class SessionHandlers {

	private SessionHandlers() {
	}

	static void register(BackendServer server) {
		State state = server.state;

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

		// ReConnectionReq: seqId, uid, cookie → ReConnectionRsp 1025: seqId, statusCode u8.
		server.on(3842, r -> {
			int seqId = r.u32();
			int uid = r.u32();
			String cookie = r.str();
			boolean ok = cookie.length() > 0 && cookie.equals(state.cookies.get(uid));
			if (ok)
				server.login(r.connection, uid);
			BackendServer.log("reconnect of uid " + uid + (ok ? " accepted" : " refused"));
			r.reply(1025).u32(seqId).u8(ok ? 0 : 1).send();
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

	static String newCookie() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
