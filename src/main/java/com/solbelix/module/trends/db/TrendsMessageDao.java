/*
 * Defines the bl_trends_message table, whose columns hold from-user and to-user ids, logos and
 * names, a trends id, a type, a read flag, a creation time and a sequence number, and maps its
 * rows to TrendsMessage. getInstance returns the instance that TrendsMessageDaoHolder creates. The
 * column-name fields feed both onCreate and getModel, so renaming one changes both the schema and
 * the reads. onOpen moves the shared nextId counter past the highest stored _id.
 */
package com.solbelix.module.trends.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbelix.common.db.SQLiteOperation;
import com.solbelix.common.utils.Log;
import com.solbelix.module.trends.model.TrendsMessage;

import java.util.concurrent.atomic.AtomicInteger;

public final class TrendsMessageDao extends SQLiteOperation{

/**
 * Static, so every instance shares it; it starts at 1 and onOpen moves it past the largest stored
 * _id.
 */
static private AtomicInteger nextId = new AtomicInteger(1);
	
	private final String tableName = "bl_trends_message";
	private final String idColumn = "_id";
	private final String uidColumn = "uid";
	private final String fromUserIdColumn = "from_user_id";
	private final String fromUserLogoColumn = "from_user_logo";
	private final String fromUserNameColumn = "from_user_name";
	private final String toUserIdColumn = "to_user_id";
	private final String toUserLogoColumn = "to_user_logo";
	private final String toUserNameColumn = "to_user_name";
	private final String reservedTrendsIdColumn = "reserved_trends_id";
	private final String typeColumn = "type";
	private final String isReadColumn = "is_read";
	private final String createTimeColumn = "create_time";
	private final String msgSeqColumn = "msg_seq";
	
	/**
	 * Private, so no code outside this class can build one directly; the holder reaches it through
	 * the package-private byte constructor below.
	 */
	private TrendsMessageDao() {
		super(null);
	}
	
	/**
	 * The byte argument only tells this overload apart from the private no-argument constructor.
	 */
	TrendsMessageDao(byte unused) {
		this();
	}
	
	@Override
	public final Object getModel(Cursor c) {
		TrendsMessage model = new TrendsMessage();
		model.setId(c.getInt(c.getColumnIndex(idColumn)));
		model.setUid(c.getInt(c.getColumnIndex(uidColumn)));
		model.setFromUserId(c.getInt(c.getColumnIndex(fromUserIdColumn)));
		model.setFromUserLogo(c.getString(c.getColumnIndex(fromUserLogoColumn)));
		model.setFromUserName(c.getString(c.getColumnIndex(fromUserNameColumn)));
		
		model.setToUserId(c.getInt(c.getColumnIndex(toUserIdColumn)));
		model.setToUserLogo(c.getString(c.getColumnIndex(toUserLogoColumn)));
		model.setToUserName(c.getString(c.getColumnIndex(toUserNameColumn)));
		
		model.setReservedTrendsId(c.getInt(c.getColumnIndex(reservedTrendsIdColumn)));
		model.setType(c.getInt(c.getColumnIndex(typeColumn)));
		model.setRead(c.getInt(c.getColumnIndex(isReadColumn)));
		model.setCreateTime(c.getInt(c.getColumnIndex(createTimeColumn)));
		model.setMsgSeq(c.getInt(c.getColumnIndex(msgSeqColumn)));
		
		return model;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Every column except _id and msg_seq takes one of these shared definitions; msg_seq comes
		// last, so it is written without a trailing comma.
		final String intColumnDef = " INTEGER , ";
		final String varcharColumnDef = " VARCHAR , ";
		StringBuffer sql = new StringBuffer(512);
		sql.append(" CREATE TABLE IF NOT EXISTS ")
		.append(tableName).append(" (")
		.append(idColumn).append("\t")
			.append("INTEGER PRIMARY KEY , ")
		
		.append(uidColumn).append(intColumnDef)
		.append(fromUserIdColumn).append(intColumnDef)
		.append(fromUserLogoColumn).append(varcharColumnDef)
		.append(fromUserNameColumn).append(varcharColumnDef)
		
		.append(toUserIdColumn).append(intColumnDef)
		.append(toUserLogoColumn).append(varcharColumnDef)
		.append(toUserNameColumn).append(varcharColumnDef)
		
		.append(reservedTrendsIdColumn).append(intColumnDef)
		.append(typeColumn).append(intColumnDef) //消息的类型
		.append(isReadColumn).append(intColumnDef) //是否已被查阅
		.append(createTimeColumn).append(intColumnDef) 
		.append(msgSeqColumn).append(" INTEGER ")
		
		.append(" ) ");
		
		Log.d("=== create db ==="+sql.toString());
		
		db.execSQL(sql.toString());
	}

	@Override
	public final void onOpen(SQLiteDatabase db) {
		String sql = "SELECT _id FROM "+tableName
			+" ORDER BY _id DESC LIMIT 1";
		Cursor c = db.rawQuery(sql, null);
		// The cursor has a row only when the table is non-empty; with a top _id of 41, nextId
		// becomes 42, and with an empty table the counter keeps its current value.
		if(c != null && c.moveToNext()){
			nextId.set(c.getInt(0)+1);
		}
		if(c != null){
			c.close();
		}
	}

	/**
	 * Empty, so a version change leaves the existing table exactly as it is.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	public static TrendsMessageDao getInstance(){
		// The instance is created when TrendsMessageDaoHolder is first initialized, which happens
		// on the first access to its field.
		return TrendsMessageDaoHolder.instance;
	}
	
}
