/*
 * Shares one SQLiteOpenHelper among all table classes and makes sure each subclass's tables exist
 * before that subclass gets the database. The helper's own onCreate and onUpgrade build throwaway
 * instances of the listed classes by reflection, through their Application constructor.
 * getDatabase then runs each subclass's onCreate and onOpen once per process, keyed by class name.
 * Subclasses turn cursor rows into objects through getModel, which getList uses.
 */
package com.solbelix.common.db;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solbelix.MyApplication;
import com.solbelix.common.utils.Log;

/**
 * 数据库操作基类：所有表在同一个数据库 DBConfig.DB_NAME 中。
 * 建库时创建 DBConfig.DBOPERATIONS 所列各类的表；每个子类第一次取数据库时再调用自己的
 * onCreate（均为 CREATE TABLE IF NOT EXISTS）和 onOpen，未列出的单例（如 SingleMessageDb）
 * 的表也因此建立。
 */
public abstract class SQLiteOperation {

	private static DBHelper helper;
	/** 已经建表并调用过 onOpen 的子类 */
	private static final Set<String> prepared = new HashSet<String>();

	protected Application app;

	/**
	 * app 可以为 null（单例在 Application 之前创建），用到时取 MyApplication.getInstance()
	 */
	public SQLiteOperation(Application app) {
		this.app = app;
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	public abstract Object getModel(Cursor c);

	/**
	 * 数据库打开后调用，子类可重写
	 */
	public void onOpen(SQLiteDatabase db) {
	}

	public SQLiteDatabase getDatabase() {
		SQLiteDatabase db;
		// The class lock guards helper creation and the prepared set together, so two threads
		// cannot both create the helper or prepare the same class twice.
		synchronized (SQLiteOperation.class) {
			if (helper == null) {
				Context context = app != null ? app : MyApplication.getInstance();
				helper = new DBHelper(context.getApplicationContext());
			}
			db = helper.getWritableDatabase();
			String name = getClass().getName();
			// The prepared set lives only in memory, so after a process restart each class runs
			// onCreate and onOpen again on first use.
			if (!prepared.contains(name)) {
				prepared.add(name);
				onCreate(db);
				onOpen(db);
			}
		}
		return db;
	}

	public void close(Cursor c) {
		if (c != null && !c.isClosed()) {
			c.close();
		}
	}

	/**
	 * 执行查询，每行由 getModel 转换
	 */
	public ArrayList getList(String sql) {
		ArrayList list = new ArrayList();
		Cursor c = null;
		try {
			c = getDatabase().rawQuery(sql, null);
			// An empty result gives an empty list. The cursor is closed in finally even if
			// getModel throws.
			while (c.moveToNext()) {
				list.add(getModel(c));
			}
		} finally {
			close(c);
		}
		return list;
	}

	private static SQLiteOperation newOperation(String className) {
		try {
			Class<?> clazz = Class.forName(className);
			// Each listed class needs a public constructor that takes an Application. If
			// construction fails, the error is logged and that class is skipped.
			return (SQLiteOperation) clazz.getConstructor(Application.class)
					.newInstance((Application) null);
		} catch (Exception e) {
			Log.e(e);
			return null;
		}
	}

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			super(context, DBConfig.DB_NAME, null, DBConfig.DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			for (String className : DBConfig.DBOPERATIONS) {
				SQLiteOperation operation = newOperation(className);
				if (operation != null) {
					operation.onCreate(db);
				}
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			for (String className : DBConfig.DBOPERATIONS) {
				SQLiteOperation operation = newOperation(className);
				if (operation != null) {
					operation.onUpgrade(db, oldVersion, newVersion);
				}
			}
		}
	}
}
