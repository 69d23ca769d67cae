/*
 * Stores pickup records in the kid_ferry SQLite table and reads them back as PickupRecord objects.
 * saveMonthRecords keeps only records with a nonzero pickupId whose timestamp falls in the current
 * month, and replaces any row with the same pickup_id by deleting it before inserting.
 * queryByTimeRange builds a SELECT string and passes it to the inherited getList. getModel, an
 * override of the base class hook, turns one cursor row into a PickupRecord. onCreate creates the
 * table if it is absent, and onUpgrade runs it again for databases older than version 6, so column
 * names in saveMonthRecords and getModel must match those in onCreate.
 */
package com.solbelix.module.ferry.database;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbelix.common.db.SQLiteOperation;
import com.solbelix.common.utils.TimeUtil;
import com.solbelix.protocol.PickupRecord;

import java.util.ArrayList;

/**
 * 接送记录
 */
public class FerryOperation extends SQLiteOperation {

	private final int pageSize = 10;

	public FerryOperation(Application application) {
		super(application);
	}

	/**
	 * Returns false only for a null or empty list; otherwise it returns true even when every
	 * record was skipped.
	 */
	public final boolean saveMonthRecords(ArrayList<PickupRecord> records) {
		if (records == null || records.size() == 0) {
			return false;
		}
		SQLiteDatabase db = getDatabase();

		for (PickupRecord item : records) {
			// Records with pickupId 0 are neither deleted nor inserted.
			if(item.pickupId != 0){
				// The month bounds are fetched again for each record, and a record outside them is
				// skipped without touching any row it already has.
				int dateNow = TimeUtil.getMonthStartTimespan();
				int lastDate = TimeUtil.getMonthEndTimespan();
				// lastDate is the next month's first second, so only the end is exclusive.
				if (!(item.timestamp >= dateNow && item.timestamp < lastDate)) {
					continue;
				}
				// The table has no unique key on pickup_id, so deleting first is what keeps a
				// record that is sent again from appearing twice.
				getDatabase().execSQL(
						" DELETE FROM kid_ferry" + " WHERE pickup_id = "
								+ item.pickupId);

				ContentValues values = new ContentValues();
				values.put("pickup_id", item.pickupId);
				values.put("kid_id", item.kidId);
				values.put("parent_id", item.parentId);
				values.put("timestamp", item.timestamp);
				values.put("type", item.type);
				values.put("photo", item.photo);
				values.put("strRelationship", item.relationship);
				values.put("remark", item.remark);
				db.insert("kid_ferry", null, values);
			}
		}
		return true;
	}

	/**
	 * Both time bounds are inclusive. The newest pickup_id comes first, at most limit rows are
	 * returned, and the offset is always 0.
	 */
	public final ArrayList queryByTimeRange(long start, long end, int limit) {

		// Example: start 100, end 200, limit 10 builds " SELECT * FROM kid_ferry WHERE
		// TIMESTAMP>=100 AND TIMESTAMP<=200 ORDER BY pickup_id DESC LIMIT 10 OFFSET 0".
		StringBuffer sql = new StringBuffer(100);
		sql.append(" SELECT * FROM kid_ferry");
		sql.append(" WHERE ");
		// SQLite column names ignore case, so TIMESTAMP matches the timestamp column created in
		// onCreate.
		sql.append("TIMESTAMP").append(">=").append(start);
		sql.append(" AND ");
		sql.append("TIMESTAMP").append("<=").append(end);
		sql.append(" ORDER BY ");
		sql.append("pickup_id").append(" DESC");
		sql.append(" LIMIT ").append(limit);
		sql.append(" OFFSET ").append(0);

		return getList(sql.toString());
	}

	@Override
	public Object getModel(Cursor cursor) {
		PickupRecord item = new PickupRecord();
		item.pickupId = cursor.getInt(cursor.getColumnIndex("pickup_id"));
		item.kidId = cursor.getInt(cursor.getColumnIndex("kid_id"));
		item.parentId = cursor.getInt(cursor.getColumnIndex("parent_id"));
		// timestamp is read with getInt, so stored values must fit in an int.
		item.timestamp = cursor.getInt(cursor.getColumnIndex("timestamp"));
		item.type = cursor.getInt(cursor.getColumnIndex("type"));
		item.photo = cursor.getString(cursor.getColumnIndex("photo"));
		item.relationship = cursor.getString(cursor
				.getColumnIndex("strRelationship"));
		item.remark = cursor.getString(cursor.getColumnIndex("remark"));

		return item;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer(300);
		// IF NOT EXISTS lets onUpgrade call this on a database that already has the table without
		// an error.
		sql.append(" CREATE TABLE IF NOT EXISTS kid_ferry");
		sql.append(" (pickup_id   INTEGER\t,").append("kid_id\tINTEGER,");
		sql.append("parent_id\t\tINTEGER\t,").append("timestamp\t\tINTEGER,");
		sql.append("type\t    INTEGER \t,").append("photo \t\tVARCHAR \t,");
		sql.append("strRelationship \t\tVARCHAR \t,").append("remark \t\tVARCHAR )");

		db.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Example: upgrading from version 5 creates the table if it is missing, while upgrading
		// from version 6 or later leaves the schema as it is.
		if (oldVersion < 6) {
			this.onCreate(db);
		}
	}
}
