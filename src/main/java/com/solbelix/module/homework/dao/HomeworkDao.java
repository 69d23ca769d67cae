/*
 * SQLite store for homework items in table bl_homework_info, built on SQLiteOperation, which
 * supplies the database and cursor closing. insert writes every column, and fromCursor maps rows
 * back for every query. Reads are limited to the logged-in user's id from UserDataHolder. The
 * unpublished and per-uid lists also load each item's comments from GroupCommentDao with type 4.
 * The published list attaches an empty comment list instead.
 */
package com.solbelix.module.homework.dao;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbelix.UserDataHolder;
import com.solbelix.common.dao.GroupCommentDao;
import com.solbelix.common.db.SQLiteOperation;
import com.solbelix.module.homework.entity.HomeworkEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeworkDao extends SQLiteOperation {

	/**
	 * Source of the comments attached in listUnpublished and listByUid.
	 */
	private GroupCommentDao commentDao;
	
	public HomeworkDao(Application app) {
		super(app);
		commentDao = new GroupCommentDao(app);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append(" create table if not exists bl_homework_info (" +
				"  id\t\tINTEGER," +
				" user_id\tINTEGER," +
				" uid\t\tINTEGER," +
				" uname\t\tVARCHAR," +
				" logo\t\tVARCHAR," +
				" time\t\tINTEGER," +
				" title\t    VARCHAR," +
				" content\tVARCHAR," +
				" address\tVARCHAR," +
				" pics\t\tVARCHAR," +
				" files\t\tVARCHAR," +
				" isPublished\t\tINTEGER," +
				" comment_count\t\tINTEGER" +
				" )");
		// "if not exists" leaves an existing table and its rows untouched, which lets onUpgrade
		// call this method again.
		db.execSQL(sBuffer.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int curVersion) {
		// Old version 6 and anything above it change nothing. Below 6, only a missing table is
		// created, and existing columns are never altered.
		switch (oldVersion) {
		case 6:
			break;
		default:
			if (oldVersion < 6)
				onCreate(db);
		}
	}

	/**
	 * Columns are looked up by name, so their order in the table does not matter.
	 */
	private static HomeworkEntity fromCursor(Cursor cursor) {
		HomeworkEntity info = new HomeworkEntity();
		info.setId(cursor.getInt(cursor.getColumnIndex("id")));
		info.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
		info.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
		info.setName(cursor.getString(cursor.getColumnIndex("uname")));
		info.setAvatar(cursor.getString(cursor.getColumnIndex("logo")));
		info.setTime(cursor.getInt(cursor.getColumnIndex("time")));
		info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		info.setContent(cursor.getString(cursor.getColumnIndex("content")));
		info.setAddress(cursor.getString(cursor.getColumnIndex("address")));
		info.setPics(cursor.getString(cursor.getColumnIndex("pics")));
		info.setFilePaths(cursor.getString(cursor.getColumnIndex("files")));
		info.setPublished(cursor.getInt(cursor.getColumnIndex("isPublished")));
		info.setCommentCount(cursor.getInt(cursor.getColumnIndex("comment_count")));
		return info;
	}

	/**
	 * Returns false for null input or when the returned row id is not positive. The schema has no
	 * key, so a repeated id adds a second row rather than failing.
	 */
	public boolean insert(HomeworkEntity info) {
		if (info == null)
			return false;
		SQLiteDatabase db = getDatabase();
		ContentValues values = new ContentValues();
		values.put("id", info.getId());
		values.put("user_id", info.getUserId());
		values.put("uid", info.getUid());
		values.put("uname", info.getName());
		values.put("logo", info.getAvatar());
		values.put("time", info.getTime());
		values.put("title", info.getTitle());
		values.put("content", info.getContent());
		values.put("address", info.getAddress());
		values.put("pics", info.getPics());
		values.put("files", info.getFilePaths());
		values.put("isPublished", info.getPublished());
		values.put("comment_count", info.getCommentCount());
		if (db.insert("bl_homework_info", null, values) >0)
			return true;
		return false;
	}
	
	public void deleteOldest() {
		SQLiteDatabase db = super.getDatabase();
		// Keeps the 10 newest rows by time across all users and deletes the rest. Because the
		// filter is by id, an older row sharing an id with a kept row also survives.
		String sql = " DELETE FROM bl_homework_info WHERE id NOT IN (SELECT id FROM bl_homework_info ORDER BY time DESC LIMIT 0,10)";
		db.execSQL(sql);
	}

	/**
	 * MIN over an empty table still returns one row holding NULL, which getInt reads as 0. So 0
	 * means either no rows or a real time of 0.
	 */
	public int queryMinTime() {
		int time = 0;
		SQLiteDatabase db = getDatabase();
		String sql = "SELECT MIN(time) FROM bl_homework_info";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			time = cursor.getInt(0);
		} 
		close(cursor);
		return time;
	}

	/**
	 * Only isPublished is changed, and every row carrying this id is updated.
	 */
	public void updatePublished(HomeworkEntity info) {
		ContentValues values = new ContentValues();
		values.put("isPublished", info.getPublished());
		SQLiteDatabase db = getDatabase();
		db.update("bl_homework_info", values, "id=?",
				new String[] { String.valueOf(info.getId()) });
	}

	public void clearAll() {
		SQLiteDatabase db = getDatabase();
		String sql = "delete from bl_homework_info";
		db.execSQL(sql);
	}

	/**
	 * Any non-zero isPublished counts as published. There is no row limit, and no stored comments
	 * are loaded.
	 */
	public ArrayList listPublished() {
		ArrayList list = new ArrayList();
		String sql = "select * from bl_homework_info where user_id = "
				+ UserDataHolder.getUserInfo().getUid()
				+ " and isPublished != 0 "
				+ " order by time desc ";
		Cursor cursor = getDatabase().rawQuery(sql, null);
		while (cursor.moveToNext()) {
			HomeworkEntity info = fromCursor(cursor);
			info.setComments(new ArrayList());
			list.add(info);
		}
		close(cursor);
		return list;
	}
	/**
	 * pageSize is pasted into the SQL, so 20 gives "limit 20 offset 0". One comment query runs for
	 * each returned row.
	 */
	public List listUnpublished(int pageSize) {
		List list = new ArrayList();
		List clist = new ArrayList();
		String sql = "select * from bl_homework_info where user_id = "
				+ UserDataHolder.getUserInfo().getUid()
				+ " and isPublished = 0 "
				+ " order by time desc "
				+ " limit " + pageSize + " offset 0";
		Cursor cursor = getDatabase().rawQuery(sql, null);
		while (cursor.moveToNext()) {
			HomeworkEntity info = fromCursor(cursor);
			clist = commentDao.queryList(info.getId(), 4);
			info.setComments((ArrayList) clist);
			list.add(info);
		}
		close(cursor);
		return list;
	}
	
	/**
	 * Items for one uid, newest first, at most pageSize; each gets its homework comments (type 4).
	 */
	public List listByUid(int uid, int pageSize) {
		List list = new ArrayList();
		List clist = new ArrayList();
		// Rows must match both the logged-in user's id and the given uid.
		String sql = "select * from bl_homework_info where user_id = "
				+ UserDataHolder.getUserInfo().getUid()
				+ " and uid = "
				+ uid
				+ " order by time desc "
				+ " limit " + pageSize + " offset 0";
		Cursor cursor = getDatabase().rawQuery(sql, null);
		while (cursor.moveToNext()) {
			HomeworkEntity info = fromCursor(cursor);
			clist = commentDao.queryList(info.getId(), 4);
			info.setComments((ArrayList) clist);
			list.add(info);
		}
		close(cursor);
		return list;
	}

	/**
	 * latest homework in database of the logged-in user
	 * @return null if none is found
	 */
	public HomeworkEntity getLatest() {
		HomeworkEntity latest = null;
		// Rows of any published state count; if two share the newest time, whichever SQLite
		// returns first wins.
		String sql = "select * from bl_homework_info where user_id = "
				+ UserDataHolder.getUserInfo().getUid()
				+ " order by time desc "
				+ " limit 1 offset 0";
		Cursor cursor = getDatabase().rawQuery(sql, null);
		if (cursor.moveToNext()) {
			latest = fromCursor(cursor);
		}
		close(cursor);
		return latest;
	}
	
	/**
	 * Routes the base class's model hook to the same HomeworkEntity mapping that the typed queries
	 * use.
	 */
	@Override
	public Object getModel(Cursor cursor) {
		return fromCursor(cursor);
	}
}
