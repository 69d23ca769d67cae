/*
 * Serializable record of a validation message exchanged with another user. It holds two integer
 * codes (type and type2), a sequence number, a status, the other user's id, name and avatar, and
 * the message text with its arrival time. It also holds the checking and checked user ids, a read
 * flag, and free-text remark and extra fields. Accessors only copy values; except for the int
 * time, which starts at 0, every field is null until set.
 */
package com.solbelix.module.chat.model;

import java.io.Serializable;

/**
 * This is a model class which presents a validate message.
 */

public final class ValidateMessage implements Serializable {
    private Integer type; //当前用户的id
    private Integer seq;
    private Integer type2;
    private Integer status;
    private Integer linkUserId;//对方用户id
    private String msg;
    /**
     * Held as an int, unlike the long times in the chat models, so stored values are limited to
     * the int range.
     */
    private int time;//消息到达时间
    private Integer checkerUid;//验证用户id
    private Integer checkedUid;//被验证用户id
    private Integer isRead; //是否已读
    private String remark;
    private String extra;
    private String name;//对方昵称
    private String avatar;//对方头像

	public final Integer getType2() {
		return type2;
	}

	public final void setTime(int time) {
		this.time = time;
	}

	public final void setType2(Integer type2) {
		this.type2 = type2;
	}

	public final void setMsg(String msg) {
		this.msg = msg;
	}

	public final Integer getType() {
		return type;
	}

	public final void setType(Integer type) {
		this.type = type;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final Integer getStatus() {
		return status;
	}

	public final void setStatus(Integer status) {
		this.status = status;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final Integer getSeq() {
		return seq;
	}

	public final void setSeq(Integer seq) {
		this.seq = seq;
	}

	public final String getMsg() {
		return msg;
	}

	public final void setCheckerUid(Integer checkerUid) {
		this.checkerUid = checkerUid;
	}

	public final Integer getCheckerUid() {
		return checkerUid;
	}

	public final void setCheckedUid(Integer checkedUid) {
		this.checkedUid = checkedUid;
	}

	public final Integer getCheckedUid() {
		return checkedUid;
	}

	public final void setIsRead(Integer isRead) {
		this.isRead = isRead;
	}

	/**
	 * Returns the primitive directly, so an unset time reads as 0 and never as null.
	 */
	public final int getTime() {
		return time;
	}

	public final void setLinkUserId(Integer linkUserId) {
		this.linkUserId = linkUserId;
	}

	public final Integer getIsRead() {
		return isRead;
	}

	public final Integer getLinkUserId() {
		return linkUserId;
	}

	public final String getRemark() {
		return remark;
	}

	public final String getExtra() {
		return extra;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getAvatar() {
		return avatar;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	@Override
	public final String toString() {
		// Prints the type field under the label "userId" and type2 under the label "type"; remark,
		// extra, name and avatar are not printed.
		return "ValidateMessage [userId=" + type + ", seq=" + seq + ", type=" + type2 + ", status=" + status
				+ ", linkUserId=" + linkUserId + ", msg=" + msg + ", time=" + time + ", checkerUid=" + checkerUid
				+ ", checkedUid=" + checkedUid + ", isRead=" + isRead + "]";
	}

}
