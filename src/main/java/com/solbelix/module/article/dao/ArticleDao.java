/*
 * Stores article rows in the bl_article_info SQLite table through the SQLiteOperation base class,
 * which supplies getDatabase and close. fromCursor maps a row to an ArticleEntity for listRecent
 * and getModel, and save writes the same columns back. trimOld and clear prune the table, onCreate
 * builds it and onUpgrade reuses onCreate.
 */
package com.solbelix.module.article.dao;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbelix.UserDataHolder;
import com.solbelix.common.db.SQLiteOperation;
import com.solbelix.module.article.entity.ArticleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * description 育儿资讯表
 */
public class ArticleDao extends SQLiteOperation {
    public ArticleDao(Application application) {
        super(application);
    }

    /**
     * Reads columns by name. uname fills name and logo fills avatar.
     */
    private static ArticleEntity fromCursor(Cursor cursor) {
        ArticleEntity article = new ArticleEntity();
        // Looks columns up by name, so the column order of select * does not matter.
        article.setId(cursor.getInt(cursor.getColumnIndex("id")));
        article.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
        article.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
        article.setName(cursor.getString(cursor.getColumnIndex("uname")));
        article.setAvatar(cursor.getString(cursor.getColumnIndex("logo")));
        article.setTime(cursor.getInt(cursor.getColumnIndex("time")));
        article.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        article.setContent(cursor.getString(cursor.getColumnIndex("content")));
        article.setPics(cursor.getString(cursor.getColumnIndex("pics")));
        article.setFilePaths(cursor.getString(cursor.getColumnIndex("files")));
        return article;
    }

    /**
     * Returns at most limit rows for the current user, newest time first.
     */
    public final List listRecent(int limit) {
        List list = new ArrayList();
        // Filters on user_id but binds the current user's uid, so rows must have been saved with
        // user_id equal to that uid. Both parameters are bound as strings, and SQLite converts
        // them for the comparison and the limit.
        String sql = "select * from bl_article_info where user_id = ? order by time desc limit ? offset 0";
        Cursor cursor = super.getDatabase().rawQuery(sql, new String[] {
                String.valueOf(UserDataHolder.getUserInfo().getUid()), String.valueOf(limit) });
        while (cursor.moveToNext()) {
            list.add(fromCursor(cursor));
        }
        close(cursor);
        return list;
    }

    // 只保留时间最新的10条记录
    public final void trimOld() {
        // The subquery keeps the ten ids with the newest time across all rows, not per user. Any
        // other row that shares one of those ids also survives.
        super.getDatabase().execSQL(
                " DELETE FROM bl_article_info WHERE id NOT IN (SELECT id FROM bl_article_info ORDER BY time DESC LIMIT 0,10)");
    }

    public final boolean save(ArticleEntity entity) {
        if (entity != null) {
            SQLiteDatabase db = super.getDatabase();
            ContentValues values = new ContentValues();
            // The table has no primary key, so saving an existing id adds a second row rather than
            // replacing the first.
            values.put("id", Integer.valueOf(entity.getId()));
            values.put("user_id", Integer.valueOf(entity.getUserId()));
            values.put("uid", Integer.valueOf(entity.getUid()));
            values.put("uname", entity.getName());
            values.put("logo", entity.getAvatar());
            values.put("time", Long.valueOf(entity.getTime()));
            values.put("title", entity.getTitle());
            values.put("content", entity.getContent());
            values.put("pics", entity.getPics());
            values.put("files", entity.getFilePaths());
            long rs = db.insert("bl_article_info", null, values);
            // insert returns the new rowid, or -1 on failure, so true means a row was written.
            return rs > 0;
        }
        return false;
    }

    public final void clear() {
        super.getDatabase().execSQL("delete from bl_article_info");
    }

    /**
     * The smallest stored time, 0 when the table is empty.
     */
    public final int getMinTime() {
        // An aggregate without GROUP BY always returns exactly one row, so the loop runs once. On
        // an empty table that row holds NULL, which is read back as the 0.
        Cursor cursor = super.getDatabase().rawQuery("SELECT MIN(time) FROM bl_article_info", null);
        int minTime = 0;
        while (cursor.moveToNext()) {
            minTime = cursor.getInt(0);
        }
        close(cursor);
        return minTime;
    }

    @Override
    public Object getModel(Cursor cursor) {
        return fromCursor(cursor);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer schema = new StringBuffer();

        // "if not exists" lets onUpgrade call onCreate again.
        schema.append(" create table if not exists");
        schema.append(" bl_article_info (");

        // The columns carry no constraints or key, so duplicate ids and null fields are accepted.
        schema.append("  id\t\tINTEGER,");
        schema.append(" user_id\tINTEGER,");
        schema.append(" uid\t\tINTEGER,");
        schema.append(" uname\t\tVARCHAR,");
        schema.append(" logo\t\tVARCHAR,");
        schema.append(" time\t\tINTEGER,");
        schema.append(" title\t    VARCHAR,");
        schema.append(" content\tVARCHAR,");
        schema.append(" pics\t\tVARCHAR,");
        schema.append(" files\t\tVARCHAR");

        schema.append(" )");

        db.execSQL(schema.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Creates the table if it is missing; an existing table keeps its rows.
        onCreate(db);
    }
}
