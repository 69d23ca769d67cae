/*
 * Caches per-user profile fields in one SQLite table keyed by user_id, together with a cache_time
 * in epoch seconds. Each writer first reads the existing row through query, then inserts or
 * updates it with ContentValues built by createParams. getModel maps a cursor row back to a
 * BaseUserInfo. updateBaseUserInfo refreshes a row only once the cache period has passed, while
 * updateNameAndLogo writes at once.
 */
package com.solbelix.common.dao;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbelix.common.cbo.BaseUserInfo;
import com.solbelix.common.db.SQLiteOperation;
import com.solbelix.common.utils.StringTools;

/**
 * BaseUserInfoDao, 基础数据dao，用于缓存一些基础信息，例如头像、昵称
 *
 */
public class BaseUserInfoDao extends SQLiteOperation {

	public static final String TABLE = "bl_base_userinfo";
	
	/**
	 * 缓存有效期，以秒为单位
	 */
	private int CACHETIME_LIMIT = 2 * 24 * 60 * 60;
	
	public BaseUserInfoDao(Application app) {
		super(app);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer buffer = new StringBuffer(300);
		// user_id is the primary key, so each user has at most one row, and IF NOT EXISTS makes a
		// repeated call harmless.
		buffer.append(" CREATE TABLE IF NOT EXISTS ").append(TABLE).append(" (")
        .append("\tuser_id\t\tINTEGER PRIMARY KEY, ")
        .append("\tname \t\tVARCHAR, ")
        .append("\tlogo\t\tVARCHAR,")
        .append("\tmobile \t\tVARCHAR, ")
        .append("\tcache_time  INTEGER,")
        .append("\temail \t\tVARCHAR,")
        .append("\tintro\t\tVARCHAR,")
        .append("\tarea \t\tVARCHAR )");
        
        db.execSQL(buffer.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Databases older than version 8 lose all cached rows because the table is dropped and
		// rebuilt; from version 8 on the schema is left as it is.
		if (oldVersion < 8) {
			db.execSQL(" DROP TABLE IF EXISTS " + TABLE);
			onCreate(db);
		}
	}
	
	/**
	 * Inserts when the user is absent. Otherwise it overwrites only when the cached row is older
	 * than CACHETIME_LIMIT (172800 seconds, two days), so a fresher row keeps its values even if
	 * bi differs. A new row stores bi's own cache time.
	 */
	public void updateBaseUserInfo(BaseUserInfo bi) {
		SQLiteDatabase db = super.getDatabase();
		BaseUserInfo cached = this.query(bi.getUserId());
		
		if(cached == null) {
			db.insert(TABLE, null, createParams(bi));
		} else {
			long currentTime = System.currentTimeMillis() / 1000;
			// Age in seconds: a row cached at 1000 and checked at 173801 gives 172801, which is
			// above 172800 and triggers the overwrite, while exactly 172800 does not.
			long times = currentTime - cached.getCacheTime();
			if(times > CACHETIME_LIMIT) {
				cached.setName(bi.getName());
				cached.setLogo(bi.getLogo());
				cached.setMobile(bi.getMobile());
				cached.setEmail(bi.getEmail());
				cached.setIntro(bi.getIntro());
				cached.setArea(bi.getArea());
				// The current time in seconds, cast to int, restarts the two-day window.
				cached.setCacheTime((int)(System.currentTimeMillis() / 1000));
				db.update(TABLE, createParams(cached), "user_id=?", 
						new String[] { String.valueOf(bi.getUserId()) });
			}
		}
	}
	
	/**
	 * 用户名&头像，只有这两个的更新，才能直接更新
	 * @param userId
	 * @param name
	 * @param logo
	 */
	public void updateNameAndLogo(int userId, String name, String logo) {
		// Cache age is ignored here, and an existing row keeps its other fields and its
		// cache_time, so a later updateBaseUserInfo still judges freshness from the old time.
		BaseUserInfo cached = this.query(userId);
		
		if(cached == null) {
			BaseUserInfo bi = new BaseUserInfo();
			bi.setUserId(userId);
			bi.setName(name);
			bi.setLogo(logo);
			
			SQLiteDatabase db = super.getDatabase();
			db.insert(TABLE, null, createParams(bi));
		} else {
			cached.setName(name);
			cached.setLogo(logo);
			
			SQLiteDatabase db = super.getDatabase();
			db.update(TABLE, createParams(cached), "user_id=?", 
					new String[] { String.valueOf(userId) });
		}
	}
	
	/**
	 * Every column is put, user_id included, so an update rewrites the whole row under the same
	 * key.
	 */
	private ContentValues createParams(BaseUserInfo info) {
		ContentValues values = new ContentValues();
		
		values.put("user_id", 		info.getUserId());
		values.put("name", 			info.getName());
		values.put("logo", 			info.getLogo());
		values.put("mobile", 		info.getMobile());
		values.put("cache_time", 	info.getCacheTime());
		values.put("email", 		info.getEmail());
		values.put("intro", 		info.getIntro());
		values.put("area", 			info.getArea());
		
		return values;
	}
	
	@Override
	public Object getModel(Cursor c) {
		BaseUserInfo result = new BaseUserInfo();
		result.setUserId(c.getInt(c.getColumnIndex("user_id")));
		result.setMobile(c.getString(c.getColumnIndex("mobile")));
		result.setName(c.getString(c.getColumnIndex("name")));
		result.setLogo(c.getString(c.getColumnIndex("logo")));
		result.setEmail(c.getString(c.getColumnIndex("email")));
		result.setIntro(c.getString(c.getColumnIndex("intro")));
		result.setArea(c.getString(c.getColumnIndex("area")));
		result.setCacheTime(c.getInt(c.getColumnIndex("cache_time")));
		
		return result;
	}

	public void del(int user_id) {
		SQLiteDatabase db = super.getDatabase();
		db.execSQL(" DELETE FROM " + TABLE + " WHERE user_id = " + user_id);
	}

	public BaseUserInfo query(int user_id) {
		String sql = " SELECT * FROM " + TABLE + " WHERE user_id = " + user_id;
		SQLiteDatabase db = super.getDatabase();
		Cursor c = null;
		try {
			c = db.rawQuery(sql, null);
			// 只取第一条
			while (c.moveToNext()) {
				// Returns on the first row while the finally block still closes the cursor; any
				// exception is printed and gives null, the same as an unknown user.
				return (BaseUserInfo) getModel(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			super.close(c);
		}
		return null;
	}
	
	/**
	 * BaseUserInfo 中是否已经缓存了某个用户的名字和logo
	 * 
	 * @param user_id
	 */
	public boolean checkLogoIsExist(long user_id) {
		// The long id is cast to int to fit query; the result is true only when the row exists and
		// both logo and name pass StringTools.isNotEmpty.
		BaseUserInfo bi = query((int) user_id);
		if(bi == null) return false;
		
		return StringTools.isNotEmpty(bi.getLogo()) && StringTools.isNotEmpty(bi.getName());
	}	
}
