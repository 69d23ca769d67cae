/*
 * Stores group comments in a SQLite table with no primary key, where a comment is identified by
 * the triple of id, foreign_id and comment_type. isExist, addOrUpdate and delByForeignId all match
 * on that triple. Rows are built from a GroupComment by createParams and read back by getModel.
 * Inserts go through addOrUpdate, which checks isExist first, and lookups by id, url or foreign id
 * return GroupComment objects or the list from the base class getList.
 */
package com.solbelix.common.dao;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbelix.common.cbo.GroupComment;
import com.solbelix.common.db.SQLiteOperation;
import com.solbelix.common.utils.Log;

import java.util.List;

/**
 * 
 * 话题评论Dao
 * 
 */
public class GroupCommentDao extends SQLiteOperation {

	public static final String TABLE = "bl_group_comment";

	public GroupCommentDao(Application app) {
		super(app);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer buffer = new StringBuffer(300);
		// No column is unique, so duplicates are kept out only by the isExist check in
		// addOrUpdate; create_time is declared DOUBLE but getModel reads it with getLong.
		buffer.append(" CREATE TABLE IF NOT EXISTS ").append(TABLE).append(" (")
				.append("\tid\t\t\t\tINTEGER\t,")
				.append("foreign_id\t\tINTEGER\t,")
				.append("comment_type\tINTEGER \t,")
				.append("content\t\tVARCHAR\t,")
				.append("content_type\tINTEGER\t,")
				.append("voice_time\t\tINTEGER \t,")
				.append("file_path\t\tVARCHAR \t,")
				.append("reply_user_id \tINTEGER \t,")
				.append("reply_user_name \tVARCHAR \t,")
				.append("create_user_id \tINTEGER \t,")
				.append("create_user_name \tVARCHAR \t,")
				.append("create_user_logo \tVARCHAR \t,")
				.append("create_time\t\tDOUBLE )");

		db.execSQL(buffer.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Versions before 6 only get the table created if it is absent; nothing is dropped, so
		// existing comments survive.
		if (oldVersion < 6) {
			onCreate(db);
			Log.i("CREATE TABLE " + TABLE);
		}
	}

	@Override
	public Object getModel(Cursor c) {
		GroupComment result = new GroupComment();
		result.setId(c.getInt(c.getColumnIndex("id")));
		result.setForeignId(c.getInt(c.getColumnIndex("foreign_id")));
		result.setCommentType(c.getInt(c.getColumnIndex("comment_type")));
		result.setContent(c.getString(c.getColumnIndex("content")));
		result.setContentType(c.getInt(c.getColumnIndex("content_type")));
		result.setVoiceTime(c.getInt(c.getColumnIndex("voice_time")));
		result.setFilePath(c.getString(c.getColumnIndex("file_path")));
		result.setReplyUserId(c.getInt(c.getColumnIndex("reply_user_id")));
		result.setReplyUseraName(c.getString(c.getColumnIndex("reply_user_name")));
		result.setCreateUserId(c.getInt(c.getColumnIndex("create_user_id")));
		result.setCreateUserName(c.getString(c.getColumnIndex("create_user_name")));
		result.setCreateUserLogo(c.getString(c.getColumnIndex("create_user_logo")));
		result.setCreateTime(c.getLong(c.getColumnIndex("create_time")));

		return result;
	}
	
	private ContentValues createParams(GroupComment comment) {
		ContentValues values = new ContentValues();

		values.put("id", comment.getId());
		values.put("foreign_id", comment.getForeignId());
		values.put("comment_type", comment.getCommentType());
		values.put("content", comment.getContent());
		values.put("content_type", comment.getContentType());
		values.put("voice_time", comment.getVoiceTime());
		values.put("file_path", comment.getFilePath());
		values.put("reply_user_id", comment.getReplyUserId());
		values.put("reply_user_name", comment.getReplyUseraName());
		values.put("create_user_id", comment.getCreateUserId());
		values.put("create_user_name", comment.getCreateUserName());
		values.put("create_user_logo", comment.getCreateUserLogo());
		values.put("create_time", comment.getCreateTime());
		
		return values;
	}

	public boolean addOrUpdate(GroupComment comment) {
		boolean flag = false;
		if(comment != null) {
			// A row with the same id, foreign_id and comment_type is never changed here; the
			// method returns false and leaves that row as it is.
			if(isExist(comment.getId(), comment.getForeignId(), comment.getCommentType())) return flag;
			
			long rowId = super.getDatabase().insert(TABLE, null, createParams(comment));
			Log.d("rowId: " + rowId);
			// SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts as
			// success.
			if (rowId > 0) {
				flag = true;
			}
		}
		
		return flag;
	}
	
	public void clean() {
		// Removes every comment of every type.
		getDatabase().execSQL("delete from " + TABLE);
	}

	/**
	 * Only the comments of this type are removed (2 trends, 4 homework replies).
	 */
	public void clean(int commentType) {
		getDatabase().execSQL("delete from " + TABLE + " where comment_type = ?", new Object[] { commentType });
	}

	public void del(int id) {
		SQLiteDatabase db = super.getDatabase();
		// Matches on id alone, so rows with this id under any foreign_id or comment_type are all
		// removed, unlike delByForeignId.
		db.execSQL(" DELETE FROM " + TABLE + " WHERE id = " + id);
	}
	
	public void delByForeignId(int id, int foreignId, int commentType) {
		SQLiteDatabase db = super.getDatabase();
		db.execSQL(" DELETE FROM " + TABLE + " WHERE foreign_id = " + foreignId + " and comment_type = " + commentType + " and id = " + id);
	}

	public GroupComment query(int id) {
		GroupComment result = null;
		String sql = " SELECT * FROM " + TABLE + " WHERE id = " + id;
		SQLiteDatabase db = super.getDatabase();
		Cursor c = db.rawQuery(sql, null);

		// Nothing keeps id unique, so when several rows share it the loop keeps the last one; the
		// result is null when none match.
		while (c.moveToNext()) {
			result = (GroupComment) getModel(c);
		}
		super.close(c);
		return result;
	}
	
	/**
	 * 
	 * @param id
	 * @param foreignId
	 * @param commentType
	 * @return true: 存在
	 */
	public boolean isExist(int id, int foreignId, int commentType) {
		boolean flag = false;
		int result = 0;
		// count(*) always yields exactly one row, so result ends up as the number of matches.
		String sql = " select count(*) FROM " + TABLE + "  WHERE foreign_id = " + foreignId + " and comment_type = " + commentType + " and id = " + id;
		SQLiteDatabase db = super.getDatabase();
		Cursor c = db.rawQuery(sql, null);

		while (c.moveToNext()) {
			result = c.getInt(0);
		}
		super.close(c);
		
		if(result > 0) {
			flag = true;
		}
		
		return flag;
	}

	public void updateFilePath(String content, String filePath) {
		ContentValues values = new ContentValues();
		
		values.put("file_path", filePath);
		// Every row whose content equals the given string gets the new path, whatever its
		// content_type; queryByUrl shows that content holds a url for content_type 2.
		super.getDatabase().update(TABLE, values, "content=?", new String[]{ content });
	}
	
	public List queryList(int foreignId, int commentType) {
		// Passes the query to the base class getList and returns its raw List.
		return super.getList(" SELECT * FROM " + TABLE + " WHERE foreign_id = " + foreignId + " and comment_type = " + commentType);
	}
	
	public GroupComment queryByUrl(String url) {
		GroupComment result = null;
		// "content = NULL" never matches, so a null url finds nothing
		if (url == null) {
			return result;
		}
		// Only content_type 2 rows are searched, with the url bound as a parameter; as in query,
		// the last matching row wins.
		String sql = " SELECT * FROM " + TABLE + " WHERE content_type = 2 and content = ?";
		SQLiteDatabase db = super.getDatabase();
		Cursor c = db.rawQuery(sql, new String[]{ url });

		while (c.moveToNext()) {
			result = (GroupComment) getModel(c);
		}
		super.close(c);
		return result;
	}
}
