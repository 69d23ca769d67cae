/*
 * Fires the home screen's batch of latest-content and unread-count requests for the current user
 * and child. It also keeps two static values that their replies depend on. Each request carries
 * the highest seq saved locally for its type, read from UnreadCountDao, and is sent with its own
 * uri.
 */
package com.solbelix.common.reqprotocol;

import com.solbelix.MyApplication;
import com.solbelix.UserDataHolder;
import com.solbelix.module.chat.db.UnreadCountDao;
import com.solbelix.protocol.GetLatestCourseRequest;
import com.solbelix.protocol.GetLatestNewsRequest;
import com.solbelix.protocol.GetLatestNoticeRequest;
import com.solbelix.protocol.GetLatestParentingInfoRequest;
import com.solbelix.protocol.GetUnreadCourseCountRequest;
import com.solbelix.protocol.GetUnreadMsgCountRequest;
import com.solbelix.protocol.GetUnreadRecipeCountRequest;

/**
 * 首页的请求状态：最近一次当天接送请求的 seqId、本地班级新闻的最大 seq，
 * 以及拉取最新内容和未读数的请求（应答由 HomeActivity 处理）。
 */
public class RequestData {

	/** 最近一次当天接送记录请求的 seqId，只处理与它相同的应答 */
	public static int latest_pickup_seq = 0;

	/** 本地已有的班级新闻最大 seq */
	public static int localMaxNewsId = 0;

	/**
	 * 拉取最新的通知、作业、新闻、育儿文章，以及聊天、食谱、课程的未读数。
	 * maxSeq 取本地保存的各类最大 seq（2 课程，3 新闻，4 通知，5 作业，6 育儿文章，7 食谱）。
	 */
	public static void requestUnread(MyApplication app) {
		// The uid and kidId are read once, so every request in the batch uses the same user and
		// child.
		int uid = UserDataHolder.getUserInfo().getUid();
		int kidId = UserDataHolder.getUserInfo().getKidId();
		UnreadCountDao unreadCountDao = UnreadCountDao.getInstance();

		//最新通知
		GetLatestNoticeRequest getLatestNoticeReq = new GetLatestNoticeRequest();
		getLatestNoticeReq.uid = uid;
		getLatestNoticeReq.kidId = kidId;
		getLatestNoticeReq.maxSeq = unreadCountDao.getMaxSeq(uid, 4);
		app.sendRequest(getLatestNoticeReq, 5124);

		//最新作业
		GetLatestCourseRequest getLatestCourseReq = new GetLatestCourseRequest();
		getLatestCourseReq.uid = uid;
		getLatestCourseReq.kidId = kidId;
		getLatestCourseReq.maxSeq = unreadCountDao.getMaxSeq(uid, 5);
		app.sendRequest(getLatestCourseReq, 5380);

		//最新新闻
		GetLatestNewsRequest getLatestNewsReq = new GetLatestNewsRequest();
		getLatestNewsReq.uid = uid;
		getLatestNewsReq.kidId = kidId;
		// The news seq is also kept in localMaxNewsId, and that value is set before the request
		// goes out.
		localMaxNewsId = unreadCountDao.getMaxSeq(uid, 3);
		getLatestNewsReq.maxSeq = localMaxNewsId;
		app.sendRequest(getLatestNewsReq, 5636);

		//最新育儿文章
		GetLatestParentingInfoRequest getLatestParentingInfoReq = new GetLatestParentingInfoRequest();
		getLatestParentingInfoReq.uid = uid;
		getLatestParentingInfoReq.kidId = kidId;
		getLatestParentingInfoReq.maxSeq = unreadCountDao.getMaxSeq(uid, 6);
		app.sendRequest(getLatestParentingInfoReq, 5892);

		//聊天未读数
		GetUnreadMsgCountRequest getUnreadMsgCountReq = new GetUnreadMsgCountRequest();
		getUnreadMsgCountReq.uid = uid;
		// The chat unread request carries only the uid, with no kidId and no seq.
		app.sendRequest(getUnreadMsgCountReq, 261);

		//食谱未读数
		GetUnreadRecipeCountRequest getUnreadRecipeCountReq = new GetUnreadRecipeCountRequest();
		getUnreadRecipeCountReq.uid = uid;
		getUnreadRecipeCountReq.kidId = kidId;
		getUnreadRecipeCountReq.maxSeq = unreadCountDao.getMaxSeq(uid, 7);
		app.sendRequest(getUnreadRecipeCountReq, 8964);

		//课程未读数
		GetUnreadCourseCountRequest getUnreadCourseCountReq = new GetUnreadCourseCountRequest();
		getUnreadCourseCountReq.uid = uid;
		getUnreadCourseCountReq.kidId = kidId;
		// Requests go out in a fixed order: notice, homework (type 5 through
		// GetLatestCourseRequest), news, parenting, chat, recipe, then course (type 2).
		getUnreadCourseCountReq.maxSeq = unreadCountDao.getMaxSeq(uid, 2);
		app.sendRequest(getUnreadCourseCountReq, 9732);
	}
}
