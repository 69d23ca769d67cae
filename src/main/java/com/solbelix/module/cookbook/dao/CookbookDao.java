/*
 * Stores cookbook entries in the bl_cookbook_info SQLite table and turns its rows back into
 * CookbookEntity objects. Every read goes through fromCursor, which maps columns to fields by
 * name, and insertEntry writes the same columns the other way. queryLatest limits its rows to the
 * signed-in user's uid from UserDataHolder, while trimToLatest, clearAll and getMinTime act on the
 * whole table. onCreate builds the table and onUpgrade runs it again for older database versions.
 */
package com.solbelix.module.cookbook.dao;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbelix.UserDataHolder;
import com.solbelix.common.db.SQLiteOperation;
import com.solbelix.module.cookbook.entity.CookbookEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * description 食谱表
 */
public class CookbookDao extends SQLiteOperation {
    public CookbookDao(Application application) {
        super(application);
    }

    /**
     * Each column is looked up by name on every call, so column order does not matter. Three names
     * differ from the fields: uname fills name, logo fills avatar and files fills filePaths.
     */
    private static CookbookEntity fromCursor(Cursor cursor) {
        CookbookEntity cookbook = new CookbookEntity();
        cookbook.setId(cursor.getInt(cursor.getColumnIndex("id")));
        cookbook.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
        cookbook.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
        cookbook.setName(cursor.getString(cursor.getColumnIndex("uname")));
        cookbook.setAvatar(cursor.getString(cursor.getColumnIndex("logo")));
        cookbook.setTime(cursor.getInt(cursor.getColumnIndex("time")));
        cookbook.setTitle(cursor.getString(cursor
                .getColumnIndex("title")));
        cookbook.setContent(cursor.getString(cursor
                .getColumnIndex("content")));
        cookbook.setPics(cursor.getString(cursor
                .getColumnIndex("pics")));
        cookbook.setFilePaths(cursor.getString(cursor
                .getColumnIndex("files")));
        return cookbook;
    }
    public final List queryLatest(int limit) {
        List list = new ArrayList();
        // Returns at most limit rows for the current user, newest time first, or an empty list
        // when none match. For example, limit 10 gives "order by time desc limit 10 offset 0".
        String sql = "select * from bl_cookbook_info where user_id = " + UserDataHolder.getUserInfo().getUid() + " order by time desc " + " limit " + limit + " offset 0";
        Cursor cursor = super.getDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(fromCursor(cursor));
        }
        close(cursor);
        return list;
    }

    // 只保留时间最新的10条记录
    public final void trimToLatest() {
        // The cut is over the whole table, not per user. LIMIT 0,10 means offset 0 and count 10.
        // Rows are matched by id, so a row that shares an id with one of the ten kept rows also
        // survives.
        super.getDatabase().execSQL(
                " DELETE FROM bl_cookbook_info WHERE id NOT IN (SELECT id FROM bl_cookbook_info ORDER BY time DESC LIMIT 0,10)");
    }

    public final boolean insertEntry(CookbookEntity entity) {
        // A null entity writes nothing and returns false.
        if (entity != null) {
            SQLiteDatabase db = super.getDatabase();
            ContentValues values = new ContentValues();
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
            // insert returns the new row id, or -1 on failure, so rs > 0 is the success test. The
            // id column has no key constraint, so an id that already exists gets a second row.
            long rs = db.insert("bl_cookbook_info", null, values);
            return rs > 0;
        }
        return false;
    }


    public final void clearAll() {
        String sql = "delete from bl_cookbook_info";
        super.getDatabase().execSQL(sql);
    }

    public final int getMinTime() {
        // MIN always yields a single row, which holds NULL when the table is empty. minTime starts
        // at 0 and the loop copies the one value from column 0.
        String sql = "SELECT MIN(time) FROM bl_cookbook_info";
        Cursor cursor = super.getDatabase().rawQuery(sql, null);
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

        // With "if not exists", onUpgrade can call this again without failing when the table is
        // already there.
        schema.append(" create table if not exists");
        schema.append(" bl_cookbook_info (");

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
        // An upgrade from a version below 6 only runs onCreate. That adds the table if it is
        // missing and leaves an existing one unchanged. Any other upgrade does nothing here.
        if (oldVersion < 6) {
            onCreate(db);
        }
    }
}
