/*
 * Keeps course records in the SQLite table bl_course_info and maps its rows to CourseEntity
 * objects. onCreate builds the table and onUpgrade reuses it. saveCourse inserts one row,
 * queryRecent reads the current user's newest rows, trimOldRecords prunes the table to the ten
 * newest rows across all users, and deleteAll empties it. cursorToEntity is the only row mapper
 * and is shared by queryRecent and getModel, so its column names must stay in step with saveCourse
 * and the schema, where uname, logo and files hold name, avatar and filePaths.
 */
package com.solbelix.module.course.db;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbelix.common.db.SQLiteOperation;
import com.solbelix.UserDataHolder;
import com.solbelix.module.course.entity.CourseEntity;

import java.util.ArrayList;
import java.util.List;

public class CourseDao extends SQLiteOperation {
	public CourseDao(Application app) {
		super(app);
	}

	/**
	 * Each column is looked up by name, so the column order returned by select * does not matter;
	 * time is read as an int and widened by setTime.
	 */
	private static CourseEntity cursorToEntity(Cursor c) {
		CourseEntity entity = new CourseEntity();
		entity.setId(c.getInt(c.getColumnIndex("id")));
		entity.setUserId(c.getInt(c.getColumnIndex("user_id")));
		entity.setUid(c.getInt(c.getColumnIndex("uid")));
		entity.setName(c.getString(c.getColumnIndex("uname")));
		entity.setAvatar(c.getString(c.getColumnIndex("logo")));
		entity.setTime(c.getInt(c.getColumnIndex("time")));
		entity.setTitle(c.getString(c.getColumnIndex("title")));
		entity.setContent(c.getString(c.getColumnIndex("content")));
		entity.setPics(c.getString(c.getColumnIndex("pics")));
		entity.setFilePaths(c.getString(c.getColumnIndex("files")));
		return entity;
	}

	/**
	 * Only rows whose user_id equals the uid of UserDataHolder's current user are read, newest
	 * time first. count goes straight into LIMIT, so a count of 5 yields at most five rows, and an
	 * empty table yields an empty list.
	 */
	public final List<CourseEntity> queryRecent(int count) {
		List<CourseEntity> list = new ArrayList<CourseEntity>();
		 String sql =
				 "select * from " +
				 "bl_course_info" +
				 " where " +
				 "user_id"
				 + " = " +
				 UserDataHolder.getUserInfo().getUid() +
				 " order by " +
				 "time"
				 + " desc " +
				 " limit " + count + " offset 0";
		Cursor c = super.getDatabase().rawQuery(sql, null);

		while (c.moveToNext()) {
			list.add(cursorToEntity(c));
		}
		super.close(c);
		return list;
	}

	/**
	 * Deletes every row whose id is not among the ids of the ten newest rows by time, whatever
	 * their user; LIMIT 0,10 means offset 0 and count 10.
	 */
	public final void trimOldRecords() {
		String sql =
				" DELETE FROM " +
				"bl_course_info" +
				" WHERE " +
				"id"
				+ " NOT IN " +
				"(SELECT " +
				"id" +
				" FROM " +
				"bl_course_info" +
				" ORDER BY " +
				"time" +
				" DESC LIMIT 0," + 10 + ")";
		super.getDatabase().execSQL(sql);
	}

	/**
	 * Returns false for a null entity or when insert reports -1. The schema declares no key or
	 * unique constraint, so saving the same id twice adds a second row.
	 */
	public final boolean saveCourse(CourseEntity entity) {
		boolean flag = false;
		if (entity != null) {
			SQLiteDatabase db = getDatabase();
			ContentValues cv = new ContentValues();
			cv.put("id", entity.getId());
			cv.put("user_id", entity.getUserId());
			cv.put("uid", entity.getUid());
			cv.put("uname", entity.getName());
			cv.put("logo", entity.getAvatar());
			cv.put("time", entity.getTime());
			cv.put("title", entity.getTitle());
			cv.put("content", entity.getContent());
			cv.put("pics", entity.getPics());
			cv.put("files", entity.getFilePaths());

			long value = db.insert("bl_course_info", null, cv);
			if (value > 0) {
				flag = true;
			}
		}

		return flag;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer buffer = new StringBuffer()
				.append(" create table if not exists ")
				.append("bl_course_info")
				.append(" (  ")
				.append(""
						+ "id\t\tINTEGER, "
						+ "user_id"
						+ "\tINTEGER, "
						+ "uid\t\tINTEGER, "
						+ "uname"
						+ "\t\tVARCHAR, "
						+ "logo"
						+ "\t\tVARCHAR, "
						+ "time\t\tINTEGER, "
						+ "title\t    VARCHAR, "
						+ "content\tVARCHAR, "
						+ "pics\t\tVARCHAR, "
						+ "files"
						+ "\t"
						+ "\tVARCHAR "
						+ ")");
		db.execSQL(buffer.toString());
	}

	public final void deleteAll() {
		super.getDatabase().execSQL("delete from " + "bl_course_info");

	}

	@Override
	public Object getModel(Cursor cursor) {
		return cursorToEntity(cursor);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The create statement uses if not exists, so upgrading from a version below 6 only adds a
		// missing table and leaves existing rows and columns unchanged.
		if (oldVersion < 6) {
			onCreate(db);
		}
	}

	/**
	 * MIN(time) yields a single row; 0 is returned only if the cursor has no row at all.
	 */
	public final int getEarliestTime() {
		int timestamp = 0;
		Cursor c = super.getDatabase().rawQuery("SELECT MIN(time) FROM " + "bl_course_info", null);
		while (c.moveToNext()) {
			timestamp = c.getInt(0);
		}
		super.close(c);
		return timestamp;
	}

}
