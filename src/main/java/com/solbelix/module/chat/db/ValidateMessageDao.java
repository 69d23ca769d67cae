package com.solbelix.module.chat.db;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbelix.UserDataHolder;
import com.solbelix.common.db.SQLiteOperation;
import com.solbelix.module.chat.model.ValidateMessage;

import java.util.ArrayList;

/**
 * 验证消息（好友申请 type 1，验证结果通知 type 2）存储 bl_validate_message，按 user_id 区分当前用户，
 * 以 seq 标识。status 取写入者放在 type2 中的值（0 待处理，1 同意，2 拒绝）。
 */
public class ValidateMessageDao extends SQLiteOperation {

	public ValidateMessageDao(Application context) {
		super(context);
	}

	/**
	 * 保存验证消息，同一类型、同一seq的消息已存在时替换
	 */
	public void saveValidateMessage(ValidateMessage message) {
		int uid = UserDataHolder.getUserInfo().getUid();
		SQLiteDatabase db = getDatabase();
		db.delete("bl_validate_message", "user_id = ? AND type = ? AND seq = ?",
				new String[] { uid + "", message.getType() + "", message.getSeq() + "" });
		ContentValues values = new ContentValues();
		values.put("user_id", uid);
		values.put("seq", message.getSeq());
		values.put("type", message.getType());
		values.put("status", message.getType2());
		values.put("link_user_id", message.getLinkUserId());
		values.put("name", message.getName());
		values.put("avatar", message.getAvatar());
		values.put("msg", message.getMsg());
		values.put("time", message.getTime());
		values.put("checker_uid", message.getCheckerUid());
		values.put("checked_uid", message.getCheckedUid());
		values.put("is_read", 0);
		values.put("remark", message.getRemark());
		values.put("extra", message.getExtra());
		db.insert("bl_validate_message", null, values);
	}

	/**
	 * 当前用户的所有验证消息，按时间倒序
	 */
	public ArrayList<ValidateMessage> getValidateMessages() {
		String sql = " SELECT * FROM bl_validate_message WHERE user_id = "
				+ UserDataHolder.getUserInfo().getUid() + " ORDER BY time DESC";
		return (ArrayList<ValidateMessage>) getList(sql);
	}

	/**
	 * @return 当前用户最新的一条验证消息，没有返回null
	 */
	public ValidateMessage getLatestValidateMessage() {
		ArrayList<ValidateMessage> list = getValidateMessages();
		return list.size() > 0 ? list.get(0) : null;
	}

	/**
	 * 标记当前用户的验证消息为已读
	 */
	public void markAllRead() {
		ContentValues cv = new ContentValues();
		cv.put("is_read", 1);
		getDatabase().update("bl_validate_message", cv, "user_id = ?",
				new String[] { UserDataHolder.getUserInfo().getUid() + "" });
	}

	/**
	 * 更新验证消息的处理状态
	 */
	public void updateStatus(int seq, int status) {
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		getDatabase().update("bl_validate_message", cv, "user_id = ? AND seq = ?",
				new String[] { UserDataHolder.getUserInfo().getUid() + "", seq + "" });
	}

	/**
	 * 更改对方用户的昵称和头像
	 */
	public void updateLinkUserInfo(int uid, String name, String logo) {
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("avatar", logo);
		getDatabase().update("bl_validate_message", cv, "link_user_id = ?", new String[] { uid + "" });
	}

	@Override
	public Object getModel(Cursor cursor) {
		ValidateMessage model = new ValidateMessage();
		model.setSeq(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("seq"))));
		model.setType(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("type"))));
		model.setType2(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("status"))));
		model.setStatus(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("status"))));
		model.setLinkUserId(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("link_user_id"))));
		model.setName(cursor.getString(cursor.getColumnIndex("name")));
		model.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
		model.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
		model.setTime(cursor.getInt(cursor.getColumnIndex("time")));
		model.setCheckerUid(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("checker_uid"))));
		model.setCheckedUid(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("checked_uid"))));
		model.setIsRead(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("is_read"))));
		model.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
		model.setExtra(cursor.getString(cursor.getColumnIndex("extra")));
		return model;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer stringBuffer = new StringBuffer(400);
		stringBuffer.append(" CREATE TABLE IF NOT EXISTS bl_validate_message (");
		stringBuffer.append("\tuser_id\t\tINTEGER"); // 自己的用户的id
		stringBuffer.append("\t,seq\t\tINTEGER DEFAULT 0 ");
		stringBuffer.append("\t,type\t\tINTEGER DEFAULT 0 "); // 1 好友申请，2 验证结果
		stringBuffer.append("\t,status\t\tINTEGER DEFAULT 0 ");
		stringBuffer.append("\t,link_user_id INTEGER DEFAULT 0 "); // 对方用户id
		stringBuffer.append("\t,name \t\tVARCHAR ");
		stringBuffer.append("\t,avatar \tVARCHAR ");
		stringBuffer.append("\t,msg \t\tVARCHAR ");
		stringBuffer.append("\t,time \t\tINTEGER DEFAULT 0 ");
		stringBuffer.append("\t,checker_uid INTEGER DEFAULT 0 ");
		stringBuffer.append("\t,checked_uid INTEGER DEFAULT 0 ");
		stringBuffer.append("\t,is_read \tINTEGER DEFAULT 0 ");
		stringBuffer.append("\t,remark \tVARCHAR ");
		stringBuffer.append("\t,extra \t\tVARCHAR ");
		stringBuffer.append(")");
		db.execSQL(stringBuffer.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
