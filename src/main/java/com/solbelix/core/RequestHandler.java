/*
 * Executes queued network requests one at a time on the looper its constructor runs on.
 * postRequest turns each request object into a Message whose what is the uri, and handleMessage
 * casts msg.obj to the type that uri implies, takes its seqId as opid and sends it. Login and
 * reconnect go out raw through sendPacket and need only a connected socket; every other known uri
 * is wrapped in a RouteToLogic by sendRequest and needs both a connection and loggedIn. Each known
 * uri ends in exactly one report: a failure broadcast or an addPendingRequest entry.
 */
package com.solbelix.core;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solbelix.protocol.AddFriendRequest;
import com.solbelix.protocol.AddHomeworkReplyReq;
import com.solbelix.protocol.AddNewsReplyReq;
import com.solbelix.protocol.AddPraiseReq;
import com.solbelix.protocol.DeleteFriendReq;
import com.solbelix.protocol.EditPasswordReq;
import com.solbelix.protocol.EditPersonInfoReq;
import com.solbelix.protocol.FeedbackReq;
import com.solbelix.protocol.GetClassInfoReq;
import com.solbelix.protocol.GetCookBookListReq;
import com.solbelix.protocol.GetCoursesReq;
import com.solbelix.protocol.GetFriendListReq;
import com.solbelix.protocol.GetHomeworkRequest;
import com.solbelix.protocol.GetKgModuleRequest;
import com.solbelix.protocol.GetLatestCourseRequest;
import com.solbelix.protocol.GetLatestNewsRequest;
import com.solbelix.protocol.GetLatestNoticeRequest;
import com.solbelix.protocol.GetLatestParentingInfoRequest;
import com.solbelix.protocol.GetMineInfoRequest;
import com.solbelix.protocol.GetNewsRequest;
import com.solbelix.protocol.GetNoticesRequest;
import com.solbelix.protocol.GetParentingInfoRequest;
import com.solbelix.protocol.GetPickupRecordByDayRequest;
import com.solbelix.protocol.GetPickupRecordByMonthRequest;
import com.solbelix.protocol.GetTempSettingsRequest;
import com.solbelix.protocol.GetUnreadCourseCountRequest;
import com.solbelix.protocol.GetUnreadMsgByUidRequest;
import com.solbelix.protocol.GetUnreadMsgCountRequest;
import com.solbelix.protocol.GetUnreadRecipeCountRequest;
import com.solbelix.protocol.GetUnreadsByUidRequest;
import com.solbelix.protocol.GetUserBaseInfoReq;
import com.solbelix.protocol.GetUserDetailInfoReq;
import com.solbelix.protocol.GetVerifyMsgReq;
import com.solbelix.protocol.LoginReq;
import com.solbelix.protocol.OneToOneAckReq;
import com.solbelix.protocol.ProcessVerifyReq;
import com.solbelix.protocol.PushVerifyMsgRes;
import com.solbelix.protocol.ReConnectionReq;
import com.solbelix.protocol.RouteToLogic;
import com.solbelix.protocol.SearchFriendReq;
import com.solbelix.protocol.SendMsgReq;
import com.solbelix.protocol.SendValidateMessageReq;
import com.solbelix.protocol.SeqReq;
import com.solbelix.protocol.SetKidBirthdayReq;

/*
 * 处理每个请求
 * 
 */
final class RequestHandler extends Handler {
	/**
	 * Owning service; its connectionState, loggedIn and sendBytes decide whether each request
	 * leaves.
	 */
	final MessageService service;

	/**
	 * The implicit Handler() super call binds this handler to the creating thread's Looper, so it
	 * must be built on a thread that has called Looper.prepare, as MessageLooperThread.run does
	 * before creating it.
	 */
	private RequestHandler(MessageService service) {
		this.service = service;
	}

	RequestHandler(MessageService service, byte unused) {
		this(service);
	}

	/*
	 * 检查连接与登录状态，封包后发送
	 */
	private boolean sendRequest(int uid, int ruri,
			PacketSerializable bytedata) {

		// If either check fails, this returns false without writing anything, and handleMessage
		// reports that as a failed op.
		if ((service.connectionState == ConnectState.CONNECT_OK)
				&& (service.loggedIn)) {
			// The request rides inside the route as bytedata. fromUid takes the uid argument,
			// which each case picks from a different field, and only the outer route is written.
			RouteToLogic route = new RouteToLogic();
			route.fromUid = uid;
			route.ruri = ruri;
			route.bytedata = bytedata;
			// Only the first getWritePos() bytes of the writer's buffer are sent, so unused array
			// length is never transmitted.
			PacketWriter writer = new PacketWriter(new byte[64]);
			route.write(writer);
			return service.sendBytes(
					writer.getBuffer(), writer
							.getWritePos());
		}
		return false;
	}

	/**
	 * Writes the packet unwrapped and checks neither connection nor login; its two callers, login
	 * and reconnect, test connectionState themselves first.
	 */
	private boolean sendPacket(PacketSerializable packet) {
		PacketWriter writer = new PacketWriter(new byte[64]);
		packet.write(writer);
		return service.sendBytes(
				writer.getBuffer(), writer.getWritePos());
	}

	/*
	 * 
	 * 加入队列
	 * 
	 * @see #handleMessage
	 */
	public final void postRequest(Object request, int uri) {
		// obtainMessage takes a pooled Message with what set to the uri, the key handleMessage
		// switches on.
		Message message = obtainMessage(uri);
		message.obj = request;
		// The request is queued on the same handler as the heartbeat, cookie and poll runnables,
		// so requests run one by one on that single thread, in the order they are sent.
		sendMessage(message);
	}

	public final void handleMessage(Message msg) {
		// opid stays 0 for 2565, 2309 and 4610, which read no seqId, so their reports carry 0.
		int opid = 0;
		boolean sendResult = false;

		// msg.what is the uri passed through MessageLooperThread.dispatch. A request object of the
		// wrong type for its uri throws ClassCastException at the cast, on this looper thread.
		switch (msg.what) {
		case 2818:
			LoginReq loginReq = (LoginReq) msg.obj;
			opid = loginReq.seqId;
			// enableAutoReconnect runs before the connection check, so it happens even when the login is
			// not sent.
			service.enableAutoReconnect();
			// When not connected, sendResult stays false and the failure broadcast carries
			// loginReq.seqId.
			if (service.connectionState != ConnectState.CONNECT_OK) {
				Log.d(MessageService.logTag, "!!! SEND LOGIN TO SERVER, BUT TCP IS NOT CONNECT !!!");
			} else {
				sendResult = sendPacket(loginReq);
			}
			break;
		case 3842:
			// Handled like login, but without enableAutoReconnect.
			ReConnectionReq reConnectionReq = (ReConnectionReq)msg.obj;
			opid = reConnectionReq.seqId;
			if (service.connectionState != ConnectState.CONNECT_OK) {
				Log.d(MessageService.logTag, "!!! SEND RECONNECT TO SERVER, BUT TCP IS NOT CONNECT !!!");
			} else {
				sendResult = sendPacket(reConnectionReq);
			}
			break;
		case 4610:
			SeqReq seqReq = (SeqReq)msg.obj;
			// The send result is ignored and SeqReq always counts as sent, with seqReq.value used
			// as the uid. restartConnection runs whether or not anything was sent.
			sendRequest(seqReq.value, 4610, seqReq);
			service.restartConnection();
			// Forcing true means 4610 always ends in addPendingRequest(0, 4610) and never in the
			// failure broadcast.
			sendResult = true;
			break;
		case 1285:
			ProcessVerifyReq processVerifyReq = (ProcessVerifyReq) msg.obj;
			opid = processVerifyReq.seqId;
			// From here on, each case casts msg.obj, copies its seqId to opid and routes under the
			// field it names, usually uid. The ruri argument repeats the case label and must stay
			// equal to it, because the packet carries the literal while the report uses msg.what.
			sendResult = sendRequest(processVerifyReq.uid, 1285, processVerifyReq);
			break;
		case 1029:
			GetVerifyMsgReq getVerifyMsgReq = (GetVerifyMsgReq) msg.obj;
			// Here and in the other cast cases seqId is narrowed to int, so a value beyond int
			// range would come back as a different NET_OP_ID.
			opid = (int) getVerifyMsgReq.seqId;
			sendResult = sendRequest(getVerifyMsgReq.uid, 1029, getVerifyMsgReq);
			break;
		case 261:
			GetUnreadMsgCountRequest getUnreadMsgCountRequest = (GetUnreadMsgCountRequest) msg.obj;
			opid = (int) getUnreadMsgCountRequest.seqId;
			sendResult = sendRequest(getUnreadMsgCountRequest.uid, 261, getUnreadMsgCountRequest);
			break;
		case 1797:
			GetUnreadMsgByUidRequest getUnreadMsgByUidRequest = (GetUnreadMsgByUidRequest) msg.obj;
			opid = getUnreadMsgByUidRequest.seqId;
			sendResult = sendRequest(getUnreadMsgByUidRequest.uid, 1797, getUnreadMsgByUidRequest);
			break;
		case 2565:
			PushVerifyMsgRes pushVerifyMsgRes = (PushVerifyMsgRes) msg.obj;
			sendResult = sendRequest(pushVerifyMsgRes.uid, 2565, pushVerifyMsgRes);
			break;
		case 2309:
			OneToOneAckReq oneToOneAckReq = (OneToOneAckReq) msg.obj;
			// Routed under toUid rather than uid.
			sendResult = sendRequest(oneToOneAckReq.toUid, 2309, oneToOneAckReq);
			break;
		case 1541:
			GetUnreadsByUidRequest getUnreadsByUidRequest = (GetUnreadsByUidRequest) msg.obj;
			opid = (int) getUnreadsByUidRequest.seqId;
			sendResult = sendRequest(getUnreadsByUidRequest.uid, 1541, getUnreadsByUidRequest);
			break;
		case 4868:
			GetUserBaseInfoReq getUserBaseInfoReq = (GetUserBaseInfoReq) msg.obj;
			opid = (int) getUserBaseInfoReq.seqId;
			sendResult = sendRequest(getUserBaseInfoReq.uid, 4868, getUserBaseInfoReq);
			break;
		case 2053:
			SendMsgReq sendMsgReq = (SendMsgReq) msg.obj;
			opid = sendMsgReq.seqId;
			// Routed under the request's fromUid.
			sendResult = sendRequest(sendMsgReq.fromUid,
					2053, sendMsgReq);
			break;
		case 7684:
			GetCookBookListReq getCookBookListReq = (GetCookBookListReq) msg.obj;
			opid = getCookBookListReq.seqId;
			sendResult = sendRequest(getCookBookListReq.uid, 7684, getCookBookListReq);
			break;
		case 6660:
			GetNewsRequest getNewsRequest = (GetNewsRequest) msg.obj;
			opid = getNewsRequest.seqId;
			sendResult = sendRequest(getNewsRequest.uid, 6660, getNewsRequest);
			break;
		case 5636:
			GetLatestNewsRequest getLatestNewsRequest = (GetLatestNewsRequest) msg.obj;
			opid = getLatestNewsRequest.seqId;
			sendResult = sendRequest(getLatestNewsRequest.uid, 5636, getLatestNewsRequest);
			break;
		case 7941:
			SendValidateMessageReq sendValidateMessageReq = (SendValidateMessageReq) msg.obj;
			opid = sendValidateMessageReq.seqId;
			sendResult = sendRequest(sendValidateMessageReq.uid, 7941, sendValidateMessageReq);
			break;
		case 11268:
			FeedbackReq feedbackReq = (FeedbackReq) msg.obj;
			opid = (int) feedbackReq.seqId;
			sendResult = sendRequest(feedbackReq.uid, 11268, feedbackReq);
			break;
		case 14084:
			GetKgModuleRequest getKgModuleRequest = (GetKgModuleRequest) msg.obj;
			opid = getKgModuleRequest.seqId;
			sendResult = sendRequest(getKgModuleRequest.uid, 14084, getKgModuleRequest);
			break;

		case 5124:
			GetLatestNoticeRequest getLatestNoticeRequest = (GetLatestNoticeRequest) msg.obj;
			opid = getLatestNoticeRequest.seqId;
			sendResult = sendRequest(getLatestNoticeRequest.uid, 5124, getLatestNoticeRequest);
			break;

		case 20231:
			SearchFriendReq searchFriendReq = (SearchFriendReq) msg.obj;
			opid = searchFriendReq.seqId;
			sendResult = sendRequest(searchFriendReq.uid, 20231, searchFriendReq);
			break;
		case 7940:
			GetFriendListReq getFriendListReq = (GetFriendListReq) msg.obj;
			opid = (int) getFriendListReq.seqId;
			sendResult = sendRequest(getFriendListReq.uid, 7940, getFriendListReq);
			break;

		// The braces only scope the local variable; this case behaves like the others.
		case 4612: {
			GetMineInfoRequest getMineInfoRequest = (GetMineInfoRequest) msg.obj;
			opid = getMineInfoRequest.seqId;
			sendResult = sendRequest(getMineInfoRequest.uid, 4612, getMineInfoRequest);
			break;
		}

		case 6916:
			AddPraiseReq addPraiseReq = (AddPraiseReq) msg.obj;
			opid = addPraiseReq.seqId;
			sendResult = sendRequest(addPraiseReq.uid, 6916, addPraiseReq);
			break;
		case 7172:
			AddNewsReplyReq addNewsReplyReq = (AddNewsReplyReq) msg.obj;
			opid = addNewsReplyReq.seqId;
			sendResult = sendRequest(addNewsReplyReq.uid, 7172, addNewsReplyReq);
			break;
		case 8196:
			GetUserDetailInfoReq getUserDetailInfoReq = (GetUserDetailInfoReq) msg.obj;
			opid = getUserDetailInfoReq.seqId;
			// Routed under operatorId, as are 8708 and 11012.
			sendResult = sendRequest(getUserDetailInfoReq.operatorId, 8196, getUserDetailInfoReq);
			break;
		case 8708:
			DeleteFriendReq deleteFriendReq = (DeleteFriendReq) msg.obj;
			opid = deleteFriendReq.seqId;
			sendResult = sendRequest(deleteFriendReq.operatorId, 8708, deleteFriendReq);
			break;
		case 773:
			AddFriendRequest addFriendRequest = (AddFriendRequest) msg.obj;
			opid = addFriendRequest.seqId;
			sendResult = sendRequest(addFriendRequest.uid, 773, addFriendRequest);
			break;

		case 5380:
			GetLatestCourseRequest getLatestCourseRequest = (GetLatestCourseRequest) msg.obj;
			opid = getLatestCourseRequest.seqId;
			sendResult = sendRequest(getLatestCourseRequest.uid, 5380, getLatestCourseRequest);
			break;
		case 5892:
			GetLatestParentingInfoRequest getLatestParentingInfoRequest = (GetLatestParentingInfoRequest) msg.obj;
			opid = getLatestParentingInfoRequest.seqId;
			sendResult = sendRequest(getLatestParentingInfoRequest.uid, 5892, getLatestParentingInfoRequest);
			break;
		case 9476:
			GetParentingInfoRequest getParentingInfoRequest = (GetParentingInfoRequest) msg.obj;
			opid = getParentingInfoRequest.seqId;
			sendResult = sendRequest(getParentingInfoRequest.uid, 9476, getParentingInfoRequest);
			break;
		case 6148:
			GetPickupRecordByDayRequest getPickupRecordByDayRequest = (GetPickupRecordByDayRequest) msg.obj;
			opid = getPickupRecordByDayRequest.seqId;
			sendResult = sendRequest(getPickupRecordByDayRequest.uid, 6148, getPickupRecordByDayRequest);
			break;
		case 6404:
			GetPickupRecordByMonthRequest getPickupRecordByMonthRequest = (GetPickupRecordByMonthRequest) msg.obj;
			opid = getPickupRecordByMonthRequest.seqId;
			sendResult = sendRequest(getPickupRecordByMonthRequest.uid, 6404, getPickupRecordByMonthRequest);
			break;
		case 7428:
			GetNoticesRequest getNoticesRequest = (GetNoticesRequest) msg.obj;
			opid = getNoticesRequest.seqId;
			sendResult = sendRequest(getNoticesRequest.uid, 7428, getNoticesRequest);
			break;
		case 12292:
			GetTempSettingsRequest getTempSettingsRequest = (GetTempSettingsRequest) msg.obj;
			opid = getTempSettingsRequest.seqId;
			sendResult = sendRequest(getTempSettingsRequest.uid, 12292, getTempSettingsRequest);
			break;
		case 11780:
			SetKidBirthdayReq setKidBirthdayReq = (SetKidBirthdayReq) msg.obj;
			opid = (int) setKidBirthdayReq.seqId;
			sendResult = sendRequest(setKidBirthdayReq.uid, 11780, setKidBirthdayReq);
			break;
		case 11012:
			EditPasswordReq editPasswordReq = (EditPasswordReq) msg.obj;
			opid = (int) editPasswordReq.seqId;
			sendResult = sendRequest(editPasswordReq.operatorId, 11012, editPasswordReq);
			break;
		case 10756:
			EditPersonInfoReq editPersonInfoReq = (EditPersonInfoReq) msg.obj;
			opid = editPersonInfoReq.seqId;
			sendResult = sendRequest(editPersonInfoReq.uid, 10756, editPersonInfoReq);
			break;

		case 9220:
			GetCoursesReq getCoursesReq = (GetCoursesReq) msg.obj;
			opid = getCoursesReq.seqId;
			sendResult = sendRequest(getCoursesReq.uid, 9220, getCoursesReq);
			break;
		case 9732:
			GetUnreadCourseCountRequest getUnreadCourseCountRequest = (GetUnreadCourseCountRequest) msg.obj;
			opid = getUnreadCourseCountRequest.seqId;
			sendResult = sendRequest(getUnreadCourseCountRequest.uid, 9732, getUnreadCourseCountRequest);
			break;

		case 8964:
			GetUnreadRecipeCountRequest getUnreadRecipeCountRequest = (GetUnreadRecipeCountRequest) msg.obj;
			opid = (int) getUnreadRecipeCountRequest.seqId;
			sendResult = sendRequest(getUnreadRecipeCountRequest.uid,
					8964,
					getUnreadRecipeCountRequest);
			break;

		case 12036:
			GetClassInfoReq getClassInfoReq = (GetClassInfoReq) msg.obj;
			opid = (int) getClassInfoReq.seqId;
			sendResult = sendRequest(getClassInfoReq.uid,
					12036,
					getClassInfoReq);
			break;
		case 10500:
			GetHomeworkRequest getHomeworkRequest = (GetHomeworkRequest) msg.obj;
			opid = getHomeworkRequest.seqId;
			sendResult = sendRequest(getHomeworkRequest.uid,
					10500,
					getHomeworkRequest);
			break;
		case 9988:
			AddHomeworkReplyReq addHomeworkReplyReq = (AddHomeworkReplyReq) msg.obj;
			opid = addHomeworkReplyReq.seqId;
			sendResult = sendRequest(addHomeworkReplyReq.uid,
					9988,
					addHomeworkReplyReq);
			break;
		// An unmatched uri returns here, so it gets neither a failure broadcast nor a pending
		// entry, only this log line.
		default:
			Log.d(MessageService.logTag, "Unknown request uri: " + msg.what);
			return;
		}

		// A false result covers not connected, not logged in, or sendBytes returning false. It
		// is reported as a broadcast with the uri, NET_OP_ID = opid and NET_OP_RESULT = -1.
		if (sendResult == false) {
			Intent intent = new Intent("com.solbelix.messageservice");
			intent.putExtra("uri", msg.what);
			intent.putExtra("NET_OP_ID", opid);
			intent.putExtra("NET_OP_RESULT", -1);
			service.dispatchIntent(intent);
		} else {
			// A successful send is reported through addPendingRequest with opid and the uri instead of a
			// broadcast.
			service.addPendingRequest(opid, msg.what);
		}
	}
}
