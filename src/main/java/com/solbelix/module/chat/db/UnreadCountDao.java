package com.solbelix.module.chat.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbelix.UserDataHolder;
import com.solbelix.common.db.SQLiteOperation;
import com.solbelix.module.chat.model.UnreadCount;
import com.solbelix.protocol.UnreadMsgInfo;

import java.util.ArrayList;

/**
 * 未读数存储 bl_unread_count。每个用户每种数据类型一行（peer_uid = 0），保存未读数 unread_cnt
 * 和已收到的最大序号 msg_seq；类型：1 聊天总数，2 课程，3 资讯，4 通知，5 亲子功课，6 育儿文章，
 * 7 食谱。聊天另外每个对方用户一行（catalog_type = 1，peer_uid = 对方id，10001 为验证消息）。
 * Obtain it only through getInstance().
 */
public final class UnreadCountDao extends SQLiteOperation {

	private static UnreadCountDao instance;

	private final String tableName = "bl_unread_count";

	public static synchronized UnreadCountDao getInstance() {
		if (instance == null) {
			instance = new UnreadCountDao();
		}
		return instance;
	}

	private UnreadCountDao() {
		super(null);
	}

	/**
	 * 某类数据的未读数，没有记录返回0
	 */
	public int getUnreadCount(int uid, int catalogType) {
		UnreadCount model = query(uid, catalogType, 0);
		return model == null ? 0 : model.getUnreadCnt();
	}

	/**
	 * 保存某类数据的未读数
	 */
	public void saveUnreadCount(int uid, int catalogType, int count) {
		ContentValues cv = new ContentValues();
		cv.put("unread_cnt", count);
		save(uid, catalogType, 0, cv);
	}

	/**
	 * 更新某类数据的未读数（0 为清除）
	 */
	public void updateUnreadCount(int uid, int catalogType, int count) {
		saveUnreadCount(uid, catalogType, count);
	}

	/**
	 * 通知的未读数加1
	 */
	public void incrementUnreadCount(int uid) {
		saveUnreadCount(uid, 4, getUnreadCount(uid, 4) + 1);
	}

	/**
	 * 某类数据本地的最大序号，没有记录返回0
	 */
	public int getMaxSeq(int uid, int catalogType) {
		UnreadCount model = query(uid, catalogType, 0);
		return model == null ? 0 : model.getMsgSeq();
	}

	/**
	 * 保存服务器给出的最大序号
	 */
	public void saveMaxSeq(int uid, int catalogType, int seq) {
		ContentValues cv = new ContentValues();
		cv.put("msg_seq", seq);
		save(uid, catalogType, 0, cv);
	}

	/**
	 * 列表的每一项都会调用；只保留最大的序号，所以一页数据之后保存的是其中最新一项的序号
	 */
	public void updateMsgSeq(int uid, int catalogType, int seq) {
		if (seq > getMaxSeq(uid, catalogType)) {
			saveMaxSeq(uid, catalogType, seq);
		}
	}

	/**
	 * 来自某个用户的聊天未读数加1
	 */
	public void increaseUnreadForPeer(int uid, int peerUid) {
		ContentValues cv = new ContentValues();
		cv.put("unread_cnt", getUnreadCountForPeer(uid, peerUid) + 1);
		save(uid, 1, peerUid, cv);
	}

	/**
	 * 删除来自某个用户的未读记录
	 */
	public void deleteUnreadForPeer(int uid, int peerUid) {
		getDatabase().delete(tableName, "user_id = ? AND catalog_type = 1 AND peer_uid = ?",
				new String[] { uid + "", peerUid + "" });
	}

	/**
	 * 来自某个用户的聊天未读数，没有记录返回0
	 */
	public int getUnreadCountForPeer(int uid, int peerUid) {
		UnreadCount model = query(uid, 1, peerUid);
		return model == null ? 0 : model.getUnreadCnt();
	}

	/**
	 * 当前用户是否有来自该用户的未读消息
	 */
	public boolean hasUnreadForPeer(int peerUid) {
		return getUnreadCountForPeer(UserDataHolder.getUserInfo().getUid(), peerUid) > 0;
	}

	/**
	 * 所有对方用户的聊天未读数之和
	 */
	public int getTotalUnread(int uid) {
		int total = 0;
		Cursor cursor = getDatabase().rawQuery(
				" SELECT SUM(unread_cnt) FROM " + tableName + " WHERE user_id = ? AND catalog_type = 1 AND peer_uid <> 0",
				new String[] { uid + "" });
		if (cursor.moveToNext()) {
			total = cursor.getInt(0);
		}
		close(cursor);
		return total;
	}

	/**
	 * 当前用户有未读聊天消息的对方用户数
	 */
	public int getRowCount() {
		int count = 0;
		Cursor cursor = getDatabase().rawQuery(
				" SELECT COUNT(*) FROM " + tableName + " WHERE user_id = ? AND catalog_type = 1 AND peer_uid <> 0 AND unread_cnt > 0",
				new String[] { UserDataHolder.getUserInfo().getUid() + "" });
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		close(cursor);
		return count;
	}

	/**
	 * 保存服务器返回的各用户未读信息（GetUnreadsByUidRes）
	 */
	public void saveUnreadInfos(ArrayList<UnreadMsgInfo> infos) {
		if (infos == null) {
			return;
		}
		int uid = UserDataHolder.getUserInfo().getUid();
		for (UnreadMsgInfo info : infos) {
			ContentValues cv = new ContentValues();
			cv.put("unread_cnt", info.unreadCount);
			cv.put("msg_seq", info.msgSeq);
			cv.put("from_uid", info.uid);
			cv.put("to_uid", uid);
			cv.put("content_type", info.contentType);
			cv.put("content", info.content);
			cv.put("msg_time", info.msgTs);
			save(uid, 1, info.uid, cv);
		}
	}

	private UnreadCount query(int uid, int catalogType, int peerUid) {
		UnreadCount model = null;
		Cursor cursor = getDatabase().rawQuery(
				" SELECT * FROM " + tableName + " WHERE user_id = ? AND catalog_type = ? AND peer_uid = ?",
				new String[] { uid + "", catalogType + "", peerUid + "" });
		if (cursor.moveToNext()) {
			model = (UnreadCount) getModel(cursor);
		}
		close(cursor);
		return model;
	}

	/**
	 * 有记录时更新，否则插入
	 */
	private void save(int uid, int catalogType, int peerUid, ContentValues cv) {
		SQLiteDatabase db = getDatabase();
		String[] args = new String[] { uid + "", catalogType + "", peerUid + "" };
		if (db.update(tableName, cv, "user_id = ? AND catalog_type = ? AND peer_uid = ?", args) == 0) {
			cv.put("user_id", uid);
			cv.put("catalog_type", catalogType);
			cv.put("peer_uid", peerUid);
			db.insert(tableName, null, cv);
		}
	}

	@Override
	public Object getModel(Cursor cursor) {
		UnreadCount model = new UnreadCount();
		model.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
		model.setCatalogType(cursor.getInt(cursor.getColumnIndex("catalog_type")));
		model.setUnreadCnt(cursor.getInt(cursor.getColumnIndex("unread_cnt")));
		model.setPeerUid(cursor.getInt(cursor.getColumnIndex("peer_uid")));
		model.setMsgSeq(cursor.getInt(cursor.getColumnIndex("msg_seq")));
		model.setContentType(cursor.getInt(cursor.getColumnIndex("content_type")));
		model.setContent(cursor.getString(cursor.getColumnIndex("content")));
		model.setMsgTime(cursor.getLong(cursor.getColumnIndex("msg_time")));
		return model;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer stringBuffer = new StringBuffer(300);
		stringBuffer.append(" CREATE TABLE IF NOT EXISTS bl_unread_count (");
		stringBuffer.append("\trecord_id\tINTEGER PRIMARY KEY AUTOINCREMENT"); // 主键id
		stringBuffer.append("\t,user_id\tINTEGER "); // 当前登陆用户Id
		stringBuffer.append("\t,catalog_type INTEGER "); // 数据类型
		stringBuffer.append("\t,unread_cnt INTEGER DEFAULT 0 "); // 未读数
		stringBuffer.append("\t,peer_uid INTEGER DEFAULT 0 "); // 来源用户id
		stringBuffer.append("\t,msg_seq INTEGER DEFAULT 0 "); // 消息序号
		stringBuffer.append("\t,from_uid INTEGER DEFAULT 0 ");
		stringBuffer.append("\t,to_uid INTEGER DEFAULT 0 ");
		stringBuffer.append("\t,content_type INTEGER DEFAULT 0 ");
		stringBuffer.append("\t,content VARCHAR ");
		stringBuffer.append("\t,msg_time INTEGER DEFAULT 0 ");
		stringBuffer.append(")");
		db.execSQL(stringBuffer.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
