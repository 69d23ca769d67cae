/*
 * Stores notices in the SQLite table bl_notice_info and turns its rows into NoticeEntity objects
 * through getModel. getRecentNotices and getLatestNotice keep only rows whose user_id equals the
 * current uid from UserDataHolder and sort them by time descending, so results come newest first.
 * Each read closes its cursor through the inherited close once every row has been mapped. The
 * write methods insert one row, cut the table down to its ten newest rows, or empty it. The table
 * is built by onCreate, and onUpgrade calls onCreate again for databases below version 6; create
 * table if not exists leaves an existing table as it is.
 */
package com.solbelix.module.notice.dao;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbelix.common.db.SQLiteOperation;
import com.solbelix.UserDataHolder;
import com.solbelix.module.notice.entity.NoticeEntity;

import java.util.ArrayList;
import java.util.List;

public class NoticeDao extends SQLiteOperation {

	public NoticeDao(Application app) {
		super(app);
	}
	/**
	 * 获取当前用户最近的N条
	 */
	public final List getRecentNotices(int limit) {
		// limit goes into the query text as given, and offset 0 starts at the newest row. With
		// limit 5 the list holds at most the user's five newest notices, and it is empty when the
		// user has none.
		List data = new ArrayList();
		String sql = "select * from bl_notice_info where user_id = " + UserDataHolder.getUserInfo().getUid() + " order by time desc "
				+ " limit " + limit + " offset " + 0;
		Cursor c = getDatabase().rawQuery(sql, null);
		while (c.moveToNext()) {
			data.add(getModel(c));
		}
		// The cursor is closed only after the loop, because getModel reads every entity straight
		// from it.
		close(c);
		return data;
	}
	/**
     * 删除老数据，只保留时间最新的10条
     */
    public final void trimOldNotices() {
        SQLiteDatabase db = getDatabase();
        // The subquery picks the ten ids with the largest time across the whole table, across all
        // users, and every row whose id is not among them is deleted. With 15 rows the 5 oldest
        // go. The test is on id, so a row sharing an id with a kept row also survives.
        String sql = " DELETE FROM bl_notice_info"
                + " WHERE id NOT IN (SELECT id FROM bl_notice_info ORDER BY time DESC LIMIT 0,10)";
        db.execSQL(sql);
    }
    
    /**
     * A null model returns false and leaves the database untouched. Otherwise each entity field is
     * put under its column name. Success means insert gave a row id above zero, since
     * SQLiteDatabase.insert returns -1 when it fails.
     */
    public final boolean saveNotice(NoticeEntity model) {
        boolean isSuccess = false;
        if (model != null) {
            SQLiteDatabase db = getDatabase();
            ContentValues cv = new ContentValues();
            cv.put("id", model.getId());
            cv.put("user_id", model.getUserId());
            cv.put("uid", model.getUid());
            cv.put("uname", model.getName());
            cv.put("logo", model.getAvatar());
            cv.put("time", model.getTime());
            cv.put("title", model.getTitle());
            cv.put("content", model.getContent());
            cv.put("pics", model.getPics());
            cv.put("files", model.getFilePaths());
            long rowId = db.insert("bl_notice_info", null, cv);
            if (rowId > 0) {
                isSuccess = true;
            }
        }
        return isSuccess;
    }
    
    public final void clearNotices(){
    	 SQLiteDatabase db = getDatabase();
    	 String sql = "delete from bl_notice_info";
    	 db.execSQL(sql);
    }
    
    public final int getMinTime(){
    	int time = 0;
    	// Unlike the other reads, MIN runs over every user's rows. The value is read as an int,
    	// and time keeps 0 only if the cursor yields no row.
    	String sql = "SELECT MIN(time) FROM bl_notice_info";
    	Cursor c = getDatabase().rawQuery(sql, null);
    	while(c.moveToNext()){
    		time = c.getInt(0);
    	}
    	close(c);
    	return time;
    }
    /**
     * 查询当前用户最新的一条数据
     */
    public final NoticeEntity getLatestNotice() {
    	NoticeEntity entity = null;
		// This is the same query as getRecentNotices with limit 1. entity stays null when the user
		// has no notice.
		String sql = "select * from bl_notice_info where user_id = " + UserDataHolder.getUserInfo().getUid() + " order by time desc "
				+ " limit " + 1 + " offset " + 0;
		Cursor c = getDatabase().rawQuery(sql, null);
		if (c.moveToNext()) {
			// The cast is needed because getModel is declared to return Object.
			entity = (NoticeEntity)getModel(c);
		}
		close(c);
		return entity;
	}

	@Override
	public Object getModel(Cursor c) {
		NoticeEntity model = new NoticeEntity();
		// Each column is looked up by name, so the order of columns in the table does not matter
		// here.
		model.setId(c.getInt(c.getColumnIndex("id")));
		model.setUserId(c.getInt(c.getColumnIndex("user_id")));
		model.setUid(c.getInt(c.getColumnIndex("uid")));
		model.setName(c.getString(c.getColumnIndex("uname")));
		model.setAvatar(c.getString(c.getColumnIndex("logo")));
		// time is read with getInt and widened into the entity's long field.
		model.setTime(c.getInt(c.getColumnIndex("time")));
		model.setTitle(c.getString(c.getColumnIndex("title")));
		model.setContent(c.getString(c.getColumnIndex("content")));
		model.setPics(c.getString(c.getColumnIndex("pics")));
		model.setFilePaths(c.getString(c.getColumnIndex("files")));
		return model;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		// id is a plain INTEGER with no key or unique rule, so saveNotice can store the same id
		// more than once.
		sb.append(" create table if not exists bl_notice_info ( ")
	            .append(" id\t\tINTEGER,")
	            .append(" user_id\tINTEGER,")
	            .append(" uid\t\tINTEGER,")
	            .append(" uname\t\tVARCHAR,")
	            .append(" logo\t\tVARCHAR,")
	            .append(" time\t\tINTEGER,")
	            .append(" title\t    VARCHAR,")
	            .append(" content\tVARCHAR,")
	            .append(" pics\t\tVARCHAR,")
	            .append(" files\t\tVARCHAR ")
				.append(")");
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 版本6之前没有此表
		if (oldVersion < 6) {
			// Databases already at version 6 or later keep their table as it is, because this path
			// is the only one here that runs onCreate.
			onCreate(db);
		}
	}
	
}
