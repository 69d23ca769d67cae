package com.solbelix.server;

/**
 * The settings screens: change password, edit the person data, set a kid's birthday. Bodies are
 * read in the order the client's protocol classes write them.
 */
final class SettingHandlers {

	private SettingHandlers() {
	}

	static void register(BackendServer server) {
		State state = server.state;

		// EditPasswordReq: seqId, operatorId, oldPassword, newPassword (both md5(md5(plain))) →
		// EditPasswordRes 5121: seqId, statusCode u8. 3 = not the logged-in user, 4 = wrong old password.
		server.on(11012, r -> {
			int seqId = r.u32();
			int uid = r.u32();
			String oldPassword = r.str();
			String newPassword = r.str();
			State.Row user = state.get("users", uid);
			int status = user == null || uid != r.uid() ? 3
					: user.s("passwordHash").equalsIgnoreCase(oldPassword) ? 0 : 4;
			if (status == 0)
				user.set("passwordHash", newPassword.toLowerCase());
			BackendServer.log("password of uid " + uid + (status == 0 ? " changed" : " not changed (" + status + ")"));
			r.reply(5121).u32(seqId).u8(status).send();
		});

		// EditPersonInfoReq: seqId, uid, loginName, userName, sex u8, avatar, contact, email, forumName
		// → EditPersonInfoRes 20993: seqId, statusCode u8 (3 = not the logged-in user).
		server.on(10756, r -> {
			int seqId = r.u32();
			int uid = r.u32();
			r.str(); // loginName: the account does not change here
			String name = r.str();
			int sex = r.u8();
			String avatar = r.str();
			String contact = r.str();
			String mail = r.str();
			String forumName = r.str();
			State.Row user = state.get("users", uid);
			if (user == null || uid != r.uid()) {
				r.reply(20993).u32(seqId).u8(3).send();
				return;
			}
			user.set("name", name).set("sex", sex).set("avatar", avatar).set("contact", contact)
					.set("mail", mail).set("forumName", forumName);
			BackendServer.log("person data of uid " + uid + " saved");
			r.reply(20993).u32(seqId).u8(0).send();
		});

		// SetKidBirthdayReq: seqId, uid, kidId, birthday (seconds) → no reply. Only a parent of the
		// kid may set it.
		server.on(11780, r -> {
			r.u32(); // seqId
			int uid = r.u32();
			State.Row kid = state.get("kids", r.u32());
			int birthday = r.u32();
			if (kid != null && uid == r.uid() && kid.ints("parents").contains(uid)) {
				kid.set("birthDate", birthday);
				BackendServer.log("birthday of kid " + kid.id() + " set to " + birthday);
			}
		});
	}
}
