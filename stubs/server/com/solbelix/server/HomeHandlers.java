package com.solbelix.server;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Pick-up records of the kids (table "pickups": kid, parent, type 0 remark / 1 in / 2 out,
 * temperature, photo, relationship, remark, timestamp; a seeded row may give "daysAgo" and "time"
 * instead of a timestamp), the day and month queries, and the pushes of the home screen: a recorded
 * pick-up (PushPickupMsg 22273) and a teacher's new content (PushContentReq 45057).
 */
public final class HomeHandlers {

	private HomeHandlers() {
	}

	static void register(BackendServer server) {
		State state = server.state;
		for (State.Row p : state.all("pickups"))
			if (!p.has("timestamp"))
				p.set("timestamp", (int) ZonedDateTime.of(LocalDate.now().minusDays(p.i("daysAgo")),
						LocalTime.parse(p.s("time")), ZoneId.systemDefault()).toEpochSecond());

		// GetPickupRecordByDayRequest: seqId, uid, kidId, timestamp (any second of the day) →
		// GetPickupRecordByDayResponse 14081: seqId, statusCode u8, records.
		server.on(6148, r -> {
			int seqId = r.u32();
			int uid = r.u32();
			int kidId = r.u32();
			LocalDate day = date(r.u32());
			answer(r.reply(14081).u32(seqId), state, uid, kidId, day, day.plusDays(1));
		});

		// GetPickupRecordByMonthRequest: seqId, uid, kidId, timestamp (any second of the month) →
		// GetPickupRecordByMonthResponse 14337: seqId, statusCode u8, records.
		server.on(6404, r -> {
			int seqId = r.u32();
			int uid = r.u32();
			int kidId = r.u32();
			LocalDate first = date(r.u32()).withDayOfMonth(1);
			answer(r.reply(14337).u32(seqId), state, uid, kidId, first, first.plusMonths(1));
		});
	}

	/**
	 * The kid's records in [from, to), oldest first. A kid that is not the user's (home asks with kid 0
	 * before the user's own info has come) means the user's first kid; status 1 when the user has none.
	 */
	private static void answer(BackendServer.Out out, State state, int uid, int kidId, LocalDate from, LocalDate to) {
		State.Row kid = NewsHandlers.kid(state, kidId, uid);
		if (kid == null) {
			out.u8(1).u32(0).send();
			return;
		}
		long start = from.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
		long end = to.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
		List<State.Row> found = new ArrayList<>();
		for (State.Row p : state.where("pickups", "kid", kid.id()))
			if (p.i("timestamp") >= start && p.i("timestamp") < end)
				found.add(p);
		found.sort((a, b) -> Integer.compare(a.i("timestamp"), b.i("timestamp")));
		out.u8(0).u32(found.size());
		for (State.Row p : found)
			out.u32(p.id()).u32(kid.id()).u32(p.i("parent")).u32(p.i("timestamp")).u32(p.i("temperature"))
					.u8(p.i("type")).str(p.s("photo")).str(p.s("relationship")).str(p.s("remark"));
		out.send();
	}

	private static LocalDate date(long seconds) {
		return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/**
	 * The teacher's device records a pick-up of the kid now (type 1 in, 2 out) by one of its parents,
	 * and each parent of the kid gets PushPickupMsg 22273: kidId, pickerId, kidName, pickerName, type
	 * u8, timestamp, photo.
	 */
	public static State.Row recordPickup(BackendServer server, int kidId, int parentId, int type, int temperature,
			String photo) {
		State.Row kid = server.state.get("kids", kidId);
		State.Row parent = server.state.get("users", parentId);
		State.Row p = server.state.insert("pickups", new State.Row().set("kid", kidId).set("parent", parentId)
				.set("type", type).set("temperature", temperature).set("photo", photo)
				.set("relationship", parent.s("relationship")).set("remark", "")
				.set("timestamp", (int) (System.currentTimeMillis() / 1000)));
		for (int uid : kid.ints("parents"))
			server.push(uid, 22273).u32(kidId).u32(parentId).str(kid.s("name")).str(parent.s("name")).u8(type)
					.u32(p.i("timestamp")).str(photo).send();
		BackendServer.log("pick-up " + p.id() + " of kid " + kidId + " (type " + type + ") recorded");
		return p;
	}

	/**
	 * A teacher has posted content (type 1 class news, 2 notice, 4 homework, 6 article, as the home
	 * screen reads it): each parent of the kids in the teacher's classes gets PushContentReq 45057:
	 * type u8, creator, creatorName, creationTs, newsId, newsTitle. Returns how many were online.
	 */
	public static int pushContent(BackendServer server, int type, int teacherId, int contentId, String title) {
		State.Row teacher = server.state.get("users", teacherId);
		int now = (int) (System.currentTimeMillis() / 1000);
		int reached = 0;
		List<Integer> done = new ArrayList<>();
		for (int classId : teacher.ints("classes"))
			for (State.Row kid : server.state.where("kids", "class", classId))
				for (int uid : kid.ints("parents"))
					if (!done.contains(uid)) {
						done.add(uid);
						if (server.push(uid, 45057).u8(type).u32(teacherId).str(teacher.s("name")).u32(now)
								.u32(contentId).str(title).send())
							reached++;
					}
		return reached;
	}
}
