/*
 * Keeps the current user's recent conversations in bl_recent_contact, each with the last content
 * shown and its time. saveRecentContact is the write path. It reads any existing row for the
 * contact and carries over its name and logo when the new record lacks them. It then deletes that
 * row and inserts a fresh one, so a contact has one row under the current uid. getRecentContacts
 * lists them newest first, and getModel maps each row to a RecentContact.
 */
package com.solbelix.module.chat.db;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbelix.UserDataHolder;
import com.solbelix.common.db.SQLiteOperation;
import com.solbelix.module.chat.model.RecentContact;

import java.util.List;

public class RecentContactDb extends SQLiteOperation{

	public RecentContactDb(Application context) {
		super(context);
	}
	
	/**
	 * 获得所有的最近联系人
	 * @return
	 */
	public List getRecentContacts(){
		String sql = " SELECT * FROM bl_recent_contact WHERE user_id = " + UserDataHolder.getUserInfo().getUid() + " order by create_time desc";  //按创建时间倒序排列
		return super.getList(sql);
	}
	
	/**
	 * 删除指定的最近联系人
	 * @param contactId
	 */
	public void deleteRecentContact(int contactId) {
		// Deletes every row for that contact under the current user, duplicates included.
		getDatabase().execSQL(" DELETE FROM bl_recent_contact WHERE link_user_id = " + contactId + " AND user_id = " + UserDataHolder.getUserInfo().getUid());
	}

	/**
	 * 更改最近联系人的信息（昵称，头像）
	 * @param link_user_id
	 * @param name
	 * @param logo
	 */
	public void updateContactInfo(int link_user_id, String name, String logo) {
		ContentValues cv = new ContentValues();
		cv.put("name", name); // 昵称
		cv.put("logo", logo);
		SQLiteDatabase db = super.getDatabase();
		// Matches on link_user_id alone, so the new name and logo are written to that contact's
		// rows under every user_id in the table.
		db.update("bl_recent_contact", cv, "link_user_id=?", new String[] { link_user_id + "" });
	}
	
	public void saveRecentContact(RecentContact recentContact){
		SQLiteDatabase db = super.getDatabase();
		RecentContact oldContact = null;
		String sql = " SELECT * FROM bl_recent_contact WHERE link_user_id = " + recentContact.getLinkUserId().intValue() + " AND user_id = " + UserDataHolder.getUserInfo().getUid();
		Cursor cursor = getDatabase().rawQuery(sql, null);
		// If several rows match, the last one read supplies the old name and logo.
		while (cursor.moveToNext()) {
			oldContact = (RecentContact)getModel(cursor);
		}
		close(cursor);
		// Example: the stored row has name "A" and logo "a.png", and the new record has name ""
		// and logo null. Both are copied from the stored row before it is deleted, so the new row
		// keeps "A" and "a.png".
		if(oldContact != null){//如果在最近联系人中已经存在
			if(recentContact.getName() == null || recentContact.getName().isEmpty()){
				recentContact.setName(oldContact.getName());
			}
			if(recentContact.getLogo() == null || recentContact.getLogo().isEmpty()){
				recentContact.setLogo(oldContact.getLogo());
			}
			// Deleting before the insert replaces the row instead of adding a second one; it runs
			// only when a stored row was found.
			deleteRecentContact(recentContact.getLinkUserId());
		}
		ContentValues values = new ContentValues();
		// user_id comes from the record itself, while the lookup and delete above use the
		// logged-in uid, so the two must match for the next save to find this row.
		values.put("user_id",recentContact.getUserId() );
		values.put("link_user_id",recentContact.getLinkUserId() );
		values.put("name", recentContact.getName());
		values.put("logo", recentContact.getLogo());
		values.put("content", recentContact.getContent());
		values.put("create_time", recentContact.getCreateTime());
		db.insert("bl_recent_contact", null, values);
	}

	
	@Override
	public Object getModel(Cursor cursor) {
		RecentContact model = new RecentContact();
		model.setUserId(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("user_id"))));
		model.setLinkUserId(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("link_user_id"))));
		model.setName(cursor.getString(cursor.getColumnIndex("name")));
		model.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
		model.setContent(cursor.getString(cursor.getColumnIndex("content")));
		model.setCreateTime((long) cursor.getInt(cursor.getColumnIndex("create_time")));
		return model;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer stringBuffer = new StringBuffer(300);
		stringBuffer.append(" CREATE TABLE IF NOT EXISTS bl_recent_contact (");
		stringBuffer.append("\tuser_id\t\tINTEGER"); // 自己的用户的id
		stringBuffer.append("\t,link_user_id INTEGER "); // 联系人的用户id
		stringBuffer.append("\t,name \t\tVARCHAR ");
		stringBuffer.append("\t,logo \t\tVARCHAR ");
		stringBuffer.append("\t,content\tVARCHAR ");
		stringBuffer.append("\t,create_time INTEGER ");
		stringBuffer.append(")");
		db.execSQL(stringBuffer.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any database older than version 6 loses its recent contacts, because the table is
		// dropped and rebuilt empty.
		if (oldVersion < 6) {
			StringBuffer sql = new StringBuffer();
			sql.append(" DROP TABLE IF EXISTS bl_recent_contact");
			db.execSQL(sql.toString());
			onCreate(db);
		}
	}
}
