/*
 * Stores the current user's contact list in the bl_contactor table and reads it back as
 * ChatSyncState objects. Reads are scoped by user_id equal to the logged-in uid from
 * UserDataHolder. saveContactors writes whatever user_id each ChatSyncState carries in its seqId.
 * getModel maps a row back with the same pairing saveContactors writes: seqId to user_id, userId
 * to link_user_id, content to logo and state to link_user_type.
 */
package com.solbelix.module.chat.db;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbelix.UserDataHolder;
import com.solbelix.common.db.SQLiteOperation;
import com.solbelix.module.chat.model.ChatSyncState;

import java.util.ArrayList;

public class ContactorDb extends SQLiteOperation{

	public ContactorDb(Application context) {
		super(context);
	}
	
	/**
	 * 获取成员类型
	 * 
	 * @param uid
	 * @return 成员类型，没有返回0
	 */
	public int getLinkUserType(int uid) {
		String sql = " SELECT link_user_type FROM bl_contactor WHERE link_user_id = " + uid + " AND user_id = " + UserDataHolder.getUserInfo().getUid();
		Cursor cursor = getDatabase().rawQuery(sql, null);
		try {
			// Only the first matching row is read, so duplicate rows for one contact are ignored;
			// the finally block still closes the cursor on this early return.
			while (cursor.moveToNext()) {
				return cursor.getInt(0);
			}
			return 0;
		} finally {
			close(cursor);
		}
	}
	
	/**
	 * 清空工友关系
	 */
	public void clearContactors() {
		// Removes rows for every user_id, not only the current user's.
		getDatabase().execSQL("DELETE FROM bl_contactor");
	}

	/**
	 * 讲工友添加到数据库
	 * @param chatSyncStates
	 * @return 始终为false
	 */
	public boolean saveContactors(ArrayList<ChatSyncState> chatSyncStates) {
		if(chatSyncStates == null || chatSyncStates.size() == 0)
			return false;
		SQLiteDatabase db = super.getDatabase();
		// If anything in the loop throws, setTransactionSuccessful is skipped and every row
		// inserted so far in this batch is rolled back together.
		db.beginTransaction(); // 手动设置开始事务
		try {
			// No existing row is checked or replaced, so saving the same contact twice leaves two
			// rows.
			for (ChatSyncState chatSyncState : chatSyncStates) {
				// 批量处理操作
				ContentValues values = new ContentValues();
				values.put("user_id", chatSyncState.getSeqId());
				values.put("link_user_id", chatSyncState.getUserId());
				values.put("name", chatSyncState.getName());
				values.put("logo",chatSyncState.getContent() );
				values.put("link_user_type",chatSyncState.getState());
				db.insert("bl_contactor", null, values);
			}
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
			return false;
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			db.endTransaction();// 处理完成
		}
		return false;
	}
	
	/**
	 * 
	 * @param link_user_id
	 * @return null如果未找到指定user_id的联系人，否则就获取这个联系人
	 */
	public ChatSyncState getContactor(int link_user_id){
		ChatSyncState chatSyncState = null;
		String sql = " SELECT * FROM bl_contactor WHERE link_user_id = " + link_user_id + " AND user_id = " + UserDataHolder.getUserInfo().getUid();
		Cursor cursor = getDatabase().rawQuery(sql, null);
		// Every match is read and the last one wins when duplicate rows exist.
		while (cursor.moveToNext()) {
			chatSyncState = (ChatSyncState)getModel(cursor);
		}
		close(cursor);
		return chatSyncState;
	}
	
	/**
	 * 获取当前用户的所有工友
	 * @return ArrayList<ChatSyncState>
	 */
	public ArrayList<ChatSyncState> getContactors(){
		String sql = " SELECT * FROM bl_contactor WHERE user_id = " + UserDataHolder.getUserInfo().getUid() + " order by link_user_type desc";  //按成员类型降序排列
		return (ArrayList<ChatSyncState>)super.getList(sql);
	}
	
	@Override
	public Object getModel(Cursor cursor) {
		ChatSyncState model = new ChatSyncState();
		model.setSeqId(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("user_id"))));
		model.setUserId(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("link_user_id"))));
		model.setName(cursor.getString(cursor.getColumnIndex("name")));
		model.setContent(cursor.getString(cursor.getColumnIndex("logo")));
		model.setState(cursor.getInt(cursor.getColumnIndex("link_user_type")));
		return model;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer stringBuffer = new StringBuffer(300);
		// The table has no primary key or unique constraint, which is why one user and contact can
		// have several rows.
		stringBuffer.append(" CREATE TABLE IF NOT EXISTS bl_contactor (");
		stringBuffer.append("\tuser_id\t\tINTEGER"); // 自己的用户的id
		stringBuffer.append("\t,link_user_id INTEGER "); // 联系人的用户id
		stringBuffer.append("\t,name \t\tVARCHAR ");
		stringBuffer.append("\t,logo \t\tVARCHAR ");
		stringBuffer.append("\t,link_user_type\tINTEGER ");
		stringBuffer.append(")");
		db.execSQL(stringBuffer.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any database older than version 6 loses its stored contacts, because the table is
		// dropped and rebuilt empty; later versions keep it unchanged.
		if (oldVersion < 6) {
			StringBuffer sql = new StringBuffer();
			sql.append(" DROP TABLE IF EXISTS bl_contactor");
			db.execSQL(sql.toString());
			onCreate(db);
		}
	}
}
