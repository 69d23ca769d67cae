/*
 * Caches trend posts in the SQLite table bl_find_trends and maps its rows to Trends objects. Each
 * row stores the signed-in user's uid in user_id and the author in uid. The list queries filter on
 * user_id through UserDataHolder, so they need a logged-in user. Reads go through readTrends, and
 * the list methods also attach each trend's comments from GroupCommentDao. Writes key on id:
 * replace deletes and then inserts, and the update methods rewrite single columns in place.
 */
package com.solbelix.module.trends.db;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbelix.UserDataHolder;
import com.solbelix.common.dao.GroupCommentDao;
import com.solbelix.common.db.SQLiteOperation;
import com.solbelix.module.trends.model.Trends;

import java.util.ArrayList;
import java.util.List;

public class TrendsDao extends SQLiteOperation{

	/**
	 * Supplies the comments attached to each trend in the list queries; the constructor builds it
	 * on the same Application.
	 */
	private GroupCommentDao commentDao;
	
	public TrendsDao(Application app) {
		super(app);
		
		commentDao = new GroupCommentDao(app);
	}
	
	/**
	 * Builds a Trends from the cursor's current row by column name, so every name here must match
	 * a column made in onCreate; comments are left unset.
	 */
	private static Trends readTrends(Cursor c){
		Trends tre = new Trends();
		tre.setId(c.getInt(c.getColumnIndex("id")));
		tre.setUserId(c.getInt(c.getColumnIndex("user_id")));
		tre.setUid(c.getInt(c.getColumnIndex("uid")));
		tre.setName(c.getString(c.getColumnIndex("uname")));
		tre.setAvatar(c.getString(c.getColumnIndex("logo")));
		tre.setTime(c.getInt(c.getColumnIndex("time")));
		tre.setTitle(c.getString(c.getColumnIndex("title")));
		tre.setContent(c.getString(c.getColumnIndex("content")));
		tre.setAddress(c.getString(c.getColumnIndex("address")));
		tre.setPics(c.getString(c.getColumnIndex("pics")));
		tre.setFilePaths(c.getString(c.getColumnIndex("files")));
		tre.setPraised(c.getInt(c.getColumnIndex("praised")));
		tre.setPraises(c.getString(c.getColumnIndex("praises")));
		tre.setPublished(c.getInt(c.getColumnIndex("isPublished")));
		tre.setCommentCount(c.getInt(c.getColumnIndex("comment_count")));
		tre.setPraiseCount(c.getInt(c.getColumnIndex("praise_count")));
		return tre;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table declares no primary key, so only the delete in replace stops a trend id from
		// being stored twice.
		StringBuffer sql = new StringBuffer(512);
		sql.append(" create table if not exists bl_find_trends ( ")
		.append(" id\t\tINTEGER,")
		.append(" user_id\tINTEGER,")
		.append(" uid\t\tINTEGER,")
		.append(" uname\t\tVARCHAR,")
		.append(" logo\t\tVARCHAR,")
		.append(" time\t\tINTEGER,")
		.append(" title\t    VARCHAR,")
		.append(" content\tVARCHAR,")
		.append(" address\tVARCHAR,")
		.append(" pics\t\tVARCHAR,")
		.append(" files\t\tVARCHAR,")
		.append(" praised\tINTEGER,")
		.append(" praises\tVARCHAR,")
		.append(" isPublished\t\tINTEGER,")
		.append(" comment_count\t\tINTEGER,")
		.append(" praise_count\t\tINTEGER ")
		.append(" )");
		
		db.execSQL(sql.toString());
	}
	
	public List listUnpublished(int limit){
		List ret = new ArrayList();
		
		// Newest first, at most limit rows; with limit 5 and eight unpublished rows, only the five
		// latest are returned.
		String sql = "select * from bl_find_trends where user_id = "
			+UserDataHolder.getUserInfo().getUid()
			+" and isPublished = 0  order by time desc "
			+" limit "+limit+" offset 0";
		Cursor cur = getDatabase().rawQuery(sql, null);
		
		while(cur.moveToNext()){
			Trends trend = readTrends(cur);
			trend.setComments((ArrayList) commentDao.queryList(trend.getId(), 2));
			ret.add(trend);
		}
		close(cur);
		return ret;
	}
	public final int minTime() {
		int ret = 0;
		// The minimum spans every row, not just the signed-in user's; on an empty table MIN yields
		// NULL, which getInt reads as 0, so 0 is returned.
		String sql = "SELECT MIN(time) FROM bl_find_trends";
		Cursor cursor = getDatabase().rawQuery(sql, null);
		while(cursor.moveToNext()){
			ret = cursor.getInt(0);
		}
		close(cursor);
		return ret;
	}
	public final List listTrends(int userId,int limit){
		List ret = new ArrayList();
		
		// userId is matched against the author column uid, while user_id is pinned to the
		// signed-in user; listTrends(42, 20) returns up to 20 posts by 42 cached for the current
		// user.
		String sql = "select * from bl_find_trends where user_id = "
			+UserDataHolder.getUserInfo().getUid()
			+" and uid = "+userId
			+" order by time desc "
			+" limit "+limit+" offset 0";
		Cursor cur = getDatabase().rawQuery(sql, null);
		
		while(cur.moveToNext()){
			Trends trend = readTrends(cur);
			trend.setComments((ArrayList) commentDao.queryList(trend.getId(), 2));
			ret.add(trend);
		}
		close(cur);
		return ret;
	}

	public final void deleteAll(){
		getDatabase().execSQL("delete from bl_find_trends");
	}

	public final void deleteAfterId(int id) {
		// Strictly greater: deleteAfterId(100) removes ids 101 and up and keeps 100.
		String sql = "DELETE FROM bl_find_trends WHERE"
			+" id > "+id;
		getDatabase().execSQL(sql);
	}

	// keeps only the 10 newest trends
	public final void trimOld(){
		// The cut ignores user_id, so rows of every user compete for the ten places, ranked by
		// time rather than by id.
		String sql = " DELETE FROM bl_find_trends"
				+" WHERE id NOT IN "
				+ "(SELECT id FROM bl_find_trends ORDER BY time DESC LIMIT 0,10)";
		super.getDatabase().execSQL(sql);
	}
	
	public final void updatePublished(Trends tre){
		ContentValues vs = new ContentValues();
		vs.put("isPublished", tre.getPublished());
		SQLiteDatabase db = getDatabase();
		// Only isPublished changes; if no row has this id, nothing is written.
		db.update("bl_find_trends", vs, "id=?",new String[]{tre.getId()+""});
	}
	
	public final void updateMedia(Trends tre) {
		ContentValues vs = new ContentValues();
		vs.put("pics", tre.getPics());
		vs.put("files", tre.getFilePaths());
		SQLiteDatabase db = getDatabase();
		// Rewrites just pics and files for the row with this id and leaves every other column as
		// stored.
		db.update("bl_find_trends", vs, "id=?",new String[]{tre.getId()+""});
	}
	
	// deletes any row with the same id, then inserts the given trends
	public final boolean replace(Trends tre){
		boolean result = false;
		if(tre != null){
			String sql = "delete from bl_find_trends where id = "+tre.getId();
			getDatabase().execSQL(sql);
		
			SQLiteDatabase db = getDatabase();
			ContentValues vs = new ContentValues();
			vs.put("id", tre.getId());
			vs.put("user_id", tre.getUserId());
			vs.put("uid", tre.getUid());
			vs.put("uname", tre.getName());
			vs.put("logo", tre.getAvatar());
			vs.put("time", tre.getTime());
			vs.put("title", tre.getTitle());
			vs.put("content", tre.getContent());
			vs.put("address", tre.getAddress());
			vs.put("pics", tre.getPics());
			vs.put("files", tre.getFilePaths());
			vs.put("praised", tre.getPraised());
			vs.put("praises", tre.getPraises());
			vs.put("isPublished", tre.getPublished());
			vs.put("comment_count", tre.getCommentCount());
			vs.put("praise_count", tre.getPraiseCount());
			
			// insert returns the new row id or -1 on failure, so result is true only when the row
			// was stored; a null argument skips both steps and returns false.
			if(db.insert("bl_find_trends", null, vs)>0){
				result = true;
			}
		}
		return result;
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// onCreate uses create table if not exists, so an upgrade from below 6 only adds the table
		// when it is missing and leaves an existing one unchanged; upgrades from 6 or later do
		// nothing.
		if(oldVersion<6){
			onCreate(db);
		}
	}
	@Override
	public Object getModel(Cursor cursor) {
		// Rows read here come without comments, unlike those from the list methods.
		return readTrends(cursor);
	}

}
