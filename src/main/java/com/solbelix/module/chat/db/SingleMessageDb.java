/*
 * Stores one-to-one chat messages in bl_single_message and serves them a page at a time. Row ids
 * come from the static idSequence, not from SQLite. onOpen seeds idSequence to one past the
 * highest stored _id, and both save methods take the next value before inserting. Received
 * messages use a compiled INSERT OR IGNORE that reuses the _id of a stored message with the same
 * from_uid, to_uid and msg_seq, so a repeated delivery collides on the primary key and is dropped.
 * Other methods update or delete single rows by _id, or mark a whole conversation read.
 */
package com.solbelix.module.chat.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.analytics.tracker.PageViewTracker;
import com.solbelix.UserDataHolder;
import com.solbelix.common.db.SQLiteOperation;
import com.solbelix.common.utils.Log;
import com.solbelix.module.chat.model.ChatMessage;
import com.solbelix.protocol.PushChatMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class SingleMessageDb extends SQLiteOperation {
	
	/**
	 * Shared id counter starting at 1; getAndAdd gives each save a distinct value even across
	 * threads, and a value is used up even when its insert fails.
	 */
	private static AtomicInteger idSequence = new AtomicInteger(1);
	
	private final String tableName;

	/**
	 * Each index is the column's position in the CREATE TABLE built by onCreate; getMessages reads
	 * SELECT * rows by these positions, so adding or reordering columns must keep them in step.
	 */
	private final String idColumn;
	private final int idColumnIndex;

	private final String uidColumn;
	private final int uidColumnIndex;
	
	private final String peerUidColumn;
	private final int peerUidColumnIndex;
	
	private final String msgSeqColumn;
	private final int msgSeqColumnIndex;

	private final String fromUidColumn;
	private final int fromUidColumnIndex;

	private final String toUidColumn;
	private final int toUidColumnIndex;
	
	private final String msgTypeColumn;
	private final int msgTypeColumnIndex;

	private final String contentTypeColumn;
	private final int contentTypeColumnIndex;

	private final String contentColumn;
	private final int contentColumnIndex;
	
	private final String durationColumn;
	private final int durationColumnIndex;
	
	private final String createTimeColumn;
	private final int createTimeColumnIndex;
	
	private final String isReadColumn;
	private final int isReadColumnIndex;

	private final String sendStatusColumn;
	private final int sendStatusColumnIndex;

	private final String filePathColumn;
	private final int filePathColumnIndex;

	private final String reservedCircleIdColumn;
	private final int reservedCircleIdColumnIndex;

	private final String reservedUidColumn;
	private final int reservedUidColumnIndex;

	/**
	 * Returns only the highest _id, or no row when the table is empty; onOpen uses it to seed
	 * idSequence.
	 */
	private final String lastIdQuery;
	private final String insertSql;
	
	private final int placeholderCount;

	public static SingleMessageDb getInstance() {
		return SingleMessageDbHolder.instance;
	}

	private SingleMessageDb() {
		super(null);
		tableName = "bl_single_message";

		idColumn = "_id";
		idColumnIndex = 0;

		uidColumn = "uid";
		uidColumnIndex = 1;
		
		peerUidColumn = "peer_uid";
		peerUidColumnIndex = 2;

		msgSeqColumn = "msg_seq";
		msgSeqColumnIndex = 3;
		
		fromUidColumn = "from_uid";
		fromUidColumnIndex = 4;

		toUidColumn = "to_uid";
		toUidColumnIndex = 5;

		msgTypeColumn = "msg_type";
		msgTypeColumnIndex = 6;
		
		contentTypeColumn = "content_type";
		contentTypeColumnIndex = 7;
		
		contentColumn = "content";
		contentColumnIndex = 8;
		
		durationColumn = "duration";
		durationColumnIndex = 9;
		
		createTimeColumn = "create_time";
		createTimeColumnIndex = 10;
		
		isReadColumn = "is_read";
		isReadColumnIndex = 11;

		sendStatusColumn = "send_status";
		sendStatusColumnIndex = 12;

		filePathColumn = "file_path";
		filePathColumnIndex = 13;

		reservedCircleIdColumn = "reserved_circle_id"; 
		reservedCircleIdColumnIndex = 14;

		reservedUidColumn = "reserved_uid";
		reservedUidColumnIndex = 15;

		// 快速获得ID
		lastIdQuery = "SELECT " + idColumn + " FROM " + tableName
				+ " ORDER BY " + idColumn + " DESC LIMIT 1";

		// The first value is _id: the subquery finds the id of a stored message with the same
		// from_uid, to_uid and msg_seq, and ifnull falls back to the fresh id bound fourth.
		// Example: a message with seq 7 from 12 to 34 is stored with _id 90, so a repeat delivery
		// resolves _id to 90, collides with the primary key, and OR IGNORE drops it. Binds 1 to 3
		// feed the subquery; 4 onward follow the column list.
		insertSql = " INSERT OR IGNORE INTO " + tableName + "("
				+ " " + idColumn
				+ "," + uidColumn
				+ "," + peerUidColumn
				+ "," + msgSeqColumn
				+ "," + fromUidColumn
				+ "," + toUidColumn
				+ "," + msgTypeColumn
				+ "," + contentTypeColumn
				+ "," + contentColumn
				+ "," + durationColumn
				+ "," + createTimeColumn
				+ "," + isReadColumn
				+ "," + sendStatusColumn
				+ "," + filePathColumn
				+ "," + reservedCircleIdColumn
				+ "," + reservedUidColumn
				+ ") VALUES ("
				+ "ifnull((SELECT " + idColumn + " FROM " + tableName + " WHERE " + fromUidColumn + " = ? AND " + toUidColumn + " = ? AND " + msgSeqColumn + " = ?), ?)"
				+ ",?,?,?,?,?,?,?,?,?,?,?,?,?,?,?" + ")";

		placeholderCount = 20;
		
	}

	/**
	 * Package-private so SingleMessageDbHolder can create the instance while the no-argument
	 * constructor stays private; the byte is never read.
	 */
	SingleMessageDb(byte ignored) {
		this();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer buffer = new StringBuffer(512);
		buffer.append(" CREATE TABLE IF NOT EXISTS ");
		buffer.append(tableName);
		buffer.append(" (");
		// INTEGER PRIMARY KEY makes _id the rowid, so inserting an _id that already exists
		// conflicts.
		buffer.append(idColumn).append("\tINTEGER PRIMARY KEY");
		buffer.append(",\t").append(uidColumn).append("\tINTEGER");
		buffer.append(",\t").append(peerUidColumn).append("\tINTEGER");
		buffer.append(",\t").append(msgSeqColumn).append("\tINTEGER");
		buffer.append(",\t").append(fromUidColumn).append("\tINTEGER");
		buffer.append(",\t").append(toUidColumn ).append("\tINTEGER");
		buffer.append(",\t").append(msgTypeColumn).append("\tINTEGER");
		buffer.append(",\t").append(contentTypeColumn).append("\tINTEGER");
		buffer.append(",\t").append(contentColumn).append("\tVARCHAR");
		buffer.append(",\t").append(durationColumn).append("\tINTEGER");
		buffer.append(",\t").append(createTimeColumn).append("\tINTEGER");
		buffer.append(",\t").append(isReadColumn).append("\tINTEGER");
		buffer.append(",\t").append(sendStatusColumn).append("\tINTEGER");
		buffer.append(",\t").append(filePathColumn).append("\tVARCHAR");
		buffer.append(",\t").append(reservedCircleIdColumn).append("\tINTEGER DEFAULT 0");
		buffer.append(",\t").append(reservedUidColumn).append("\tDEFAULT 0");
		buffer.append(",\t").append("reserved1");
		buffer.append(",\t").append("reserved2").append(" )");
		db.execSQL(buffer.toString());
		
		buffer = new StringBuffer(128);
		// The index leads with uid and peer_uid, the pair that getMessages and markPeerRead filter
		// on, followed by msg_seq.
		buffer.append(" CREATE INDEX IF NOT EXISTS IND_OF_singlemessage_uid_peeruid_seq ON ").append(tableName).append(" (")
			.append(uidColumn).append("\tASC")
			.append(",\t").append(peerUidColumn).append("\tASC")
			.append(", ").append(msgSeqColumn).append("\tASC")
			.append(" )");
		db.execSQL(buffer.toString());
	};

	public static final int MSG_STATUS_NORMAL = 0;
	public static final int MSG_STATUS_SEND_FAILD = 2;
	
	/**
	 * 接收到其他人发来的消息
	 * 
	 * @param message
	 * @return id，失败返回-1
	 */
	public int saveReceivedMessage(PushChatMsg message) {
		int result = -1;
		int id = idSequence.getAndAdd(1);
		int currentUserId = UserDataHolder.getUserInfo().getUid();
		SQLiteDatabase db = super.getDatabase();
		try {
			// 已存在相同from_uid、to_uid、msg_seq的消息时沿用其id，否则使用新的id
			SQLiteStatement statement = db.compileStatement(insertSql);
			statement.bindLong(1, message.fromUid);
			statement.bindLong(2, message.toUid);
			statement.bindLong(3, message.msgSeq);
			statement.bindLong(4, id);
			// Rows are stored from the current user's side: uid and to_uid hold the logged-in uid,
			// while peer_uid and from_uid hold the sender.
			statement.bindLong(5, currentUserId);
			statement.bindLong(6, message.fromUid);
			statement.bindLong(7, message.msgSeq);
			statement.bindLong(8, message.fromUid);
			statement.bindLong(9, currentUserId);
			statement.bindLong(10, message.contentType);
			// contentType is written to both msg_type and content_type.
			statement.bindLong(11, message.contentType);
			statement.bindString(12, message.content);
			statement.bindLong(13, 0L);
			statement.bindLong(14, message.msgTs);
			// Received rows start with is_read 1, and markRead and markPeerRead are what set it to
			// 0.
			statement.bindLong(15, 1L);
			statement.bindLong(16, MSG_STATUS_NORMAL);
			statement.bindString(17, "");
			statement.bindLong(18, 0L);
			statement.bindLong(19, 0L);
			Log.e(insertSql);
			Log.e(statement.toString());
			long lastId = statement.executeInsert();
			// 数据有冲突时插入被忽略，返回值为负
			if (lastId < 0L) {
				// Only an ignored insert is reported here; an exception skips this branch, is
				// logged in the catch below, and also yields -1.
				PageViewTracker.reportError("1对1消息入库失败>>>msg_seq："
						+ message.msgSeq + " from_uid："
						+ message.fromUid + " to_uid："
						+ message.toUid + " msg.content:"
						+ message.content + "msg.msg_ts"
						+ message.msgTs);
				android.util.Log.e("***SINGLE MESSAGE [addRecvMessage]***",
						"db.insert return " + lastId);
			} else {
				// Success means the subquery found no stored row, so the fresh id became the _id
				// and is returned.
				result = id;
			}
		} catch (Exception e) {
			android.util.Log.e("DB", e.toString());
		}
		return result;
	}
	
	/**
	 * 保存自己发给别人的消息
	 * @param message
	 * @return id，失败返回-1
	 */
	public int saveSendMessage(ChatMessage message){
		int result = -1;
		int id = idSequence.getAndAdd(1);
		SQLiteDatabase db = super.getDatabase();
		try {
			ContentValues values = new ContentValues();
			// Unlike received messages, no duplicate check is made: the fresh id is set
			// explicitly, and db.insert returns -1 if that _id already exists.
			values.put(idColumn, id);
			values.put(uidColumn, UserDataHolder.getUserInfo().getUid());
			// For sent rows peer_uid is the recipient, so a conversation is keyed by uid and
			// peer_uid in both directions.
			values.put(peerUidColumn, message.getToUserId());
			values.put(msgSeqColumn, message.getMsgSeq());
			values.put(fromUidColumn, message.getUserId());
			values.put(toUidColumn, message.getToUserId());
			values.put(msgTypeColumn, message.getType());
			// Some columns hold other fields: content_type stores the ack flag, reserved_circle_id
			// the media width and reserved_uid the media height; getMessages reads them back into
			// the same fields.
			values.put(contentTypeColumn, message.getAckFlag());
			values.put(contentColumn, message.getContent());
			values.put(durationColumn, message.getDuration());
			values.put(createTimeColumn, message.getCreateTime());
			values.put(isReadColumn, message.getIsRead());
			values.put(sendStatusColumn, message.getSendState());
			values.put(filePathColumn, message.getFilePath());
			values.put(reservedCircleIdColumn, message.getMediaWidth());
			values.put(reservedUidColumn, message.getMediaHeight());
			
			long lastId = db.insert(tableName, null, values);
			if (lastId < 0L) {
				android.util.Log.d("***SINGLE MESSAGE***", "addSendMessage:db.insert return " + lastId);
			} else {
				result = id;
			}

		} catch (Exception e) {
			android.util.Log.e("DB", e.toString());
		}
		return result;
	}
	
	public List getMessages(int uid, int peerUid, int nextId){
		// Non-positive ids return an empty immutable list without querying.
		if (uid <= 0 || peerUid <= 0) {
			return Collections.emptyList();
		}

		StringBuffer sql = new StringBuffer(128);
		sql.append(" SELECT * FROM ").append(tableName);
		sql.append(" WHERE ");
		sql.append("\t(").append(uidColumn).append(" = ").append(uid);
		sql.append(" AND ").append(peerUidColumn).append(" = ").append(peerUid);
		// nextId picks the page. 0 gives the 7 newest rows. A positive value gives rows with _id
		// above it, and a negative value gives rows with _id below its absolute value, each capped
		// at 20. Example: -50 returns _id 49 and lower, at most 20 rows; 50 returns the 20 highest
		// ids above 50. Each page is ordered by _id descending.
		if (nextId == 0) {
			sql.append(")");
			sql.append(" ORDER BY ").append(idColumn).append(" DESC ");
			sql.append(" LIMIT 7");
		} else {
			sql.append(" AND ").append(idColumn);
			sql.append(nextId > 0 ? " > " : "<").append(Math.abs(nextId));
			sql.append(")");
			sql.append(" ORDER BY ").append(idColumn).append(" DESC ");
			sql.append(" LIMIT 20");
		}
		Cursor cursor = getDatabase().rawQuery(sql.toString(), null);
		List resultList = new ArrayList();
		while (cursor.moveToNext()) {
			ChatMessage message = new ChatMessage();
			message.setId(Integer.valueOf(cursor.getInt(idColumnIndex)));
			message.setUserId(Integer.valueOf(cursor.getInt(fromUidColumnIndex)));
			message.setToUserId(Integer.valueOf(cursor.getInt(toUidColumnIndex)));
			message.setMsgSeq(cursor.getInt(msgSeqColumnIndex));
			message.setType(Integer.valueOf(cursor.getInt(msgTypeColumnIndex)));
			message.setAckFlag(cursor.getInt(contentTypeColumnIndex));
			message.setContent(cursor.getString(contentColumnIndex));
			message.setDuration(Integer.valueOf(cursor.getInt(durationColumnIndex)));
			message.setCreateTime((long) cursor.getInt(createTimeColumnIndex));
			message.setIsRead(Integer.valueOf(cursor.getInt(isReadColumnIndex)));
			message.setSendState(Integer.valueOf(cursor.getInt(sendStatusColumnIndex)));
			message.setFilePath(cursor.getString(filePathColumnIndex));
			message.setMediaWidth(cursor.getInt(reservedCircleIdColumnIndex));
			message.setMediaHeight(cursor.getInt(reservedUidColumnIndex));
			resultList.add(message);
		}
		close(cursor);
		return resultList;
	}

	/**
	 * Local _id of a stored message, found by sender, receiver and msg_seq; 0 when none is stored.
	 */
	public int getMessageId(int fromUid, int toUid, int msgSeq) {
		int id = 0;
		// Matches on the same from_uid, to_uid and msg_seq key that the received-message insert
		// uses to reuse ids, and reads only the first match.
		Cursor cursor = getDatabase().rawQuery(" SELECT " + idColumn + " FROM " + tableName
				+ " WHERE " + fromUidColumn + " = ? AND " + toUidColumn + " = ? AND " + msgSeqColumn + " = ?",
				new String[] { fromUid + "", toUid + "", msgSeq + "" });
		if (cursor.moveToNext()) {
			id = cursor.getInt(0);
		}
		close(cursor);
		return id;
	}

	public void markRead(int id) {
		getDatabase().execSQL(" UPDATE " + tableName + " SET " + isReadColumn + " = " + 0 + " WHERE " + idColumn + " = " + id);
	}
	
	public void markPeerRead(int uid, int peerUid) {
		// Touches only rows still at is_read 1 in the conversation of uid with peerUid; sent and
		// received rows both store the other party in peer_uid, so both are covered.
		String sql = " UPDATE " + tableName + " SET " + isReadColumn + " = " + 0
				+ " WHERE " + isReadColumn + " =" + 1
				+ " AND " + uidColumn + " = " + uid
				+ " AND " + peerUidColumn + " = " + peerUid;
		getDatabase().execSQL(sql);
	}

	public void updateFilePath(int id, String filePath) {
		String sql = " UPDATE " + tableName + " SET " + filePathColumn + " = ?"
				+ " WHERE " + idColumn + " = " + id;
		// The path is a bound argument, so quotes in it are stored as they are.
		getDatabase().execSQL(sql, new Object[] { filePath });
	}

	public void deleteMessage(int id) {
		StringBuffer sql = new StringBuffer("DELETE FROM ").append(tableName).append(" WHERE ")
				.append(idColumn).append(" = ").append(id);
		getDatabase().execSQL(sql.toString());
	}

	
	public void updateDuration(int id, int duration) {
		String sql = " UPDATE " + tableName + " SET " + durationColumn + " = " + duration 
				+ " WHERE " + idColumn + " = " + id;
		getDatabase().execSQL(sql);
	}
	
	public void updateContent(int id, String content) {
		String sql = " UPDATE " + tableName + " SET " + contentColumn + " = ?"
				+ " WHERE " + idColumn + " = " + id;
		getDatabase().execSQL(sql, new Object[] { content }); 
	}
	
	/**
	 * 将消息标记为发送失败
	 * 
	 * @param id
	 */
	public void markSendFailed(int id) {
		String sql = " UPDATE " + tableName + " SET " + sendStatusColumn + " = " + MSG_STATUS_SEND_FAILD
				+ " WHERE " + idColumn + " = " + id;
		getDatabase().execSQL(sql);
	}

	public void resetSendStatus(int id, int msgSeq) {
		// Also replaces msg_seq, which changes the from_uid, to_uid and msg_seq key that
		// getMessageId and the received-message duplicate check match on.
		String sql = " UPDATE " + tableName + " SET " + sendStatusColumn + " = " + MSG_STATUS_NORMAL + " , "
				+ msgSeqColumn + " = " + msgSeq 
				+ " WHERE " + idColumn + " = " + id;
		getDatabase().execSQL(sql);
	}
	
	@Override
	public final Object getModel(Cursor cursor) {
		// Returns null; getMessages maps rows itself through the column index fields.
		return null;
	}

	@Override
	public final void onOpen(SQLiteDatabase db) {
		// Runs on each open. Example: a highest _id of 120 makes the next id 121. An empty table
		// yields no row, so idSequence keeps its current value, which starts at 1.
		final Cursor cursor = db.rawQuery(lastIdQuery, null);
		if (cursor != null && cursor.moveToNext()) {
			idSequence.set(cursor.getInt(0) + 1);
		}
		close(cursor);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
