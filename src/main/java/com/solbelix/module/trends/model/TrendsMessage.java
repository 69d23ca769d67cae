/*
 * Plain holder for one row of bl_trends_message, filled by TrendsMessageDao.getModel through its
 * setters. It has setters and toString only, so values set here can be read back only through
 * toString.
 */
package com.solbelix.module.trends.model;

public final class TrendsMessage {

private int msgSeq;
	
	private int id;
	private int uid;
	
	private int fromUserId;
	private String fromUserLogo;
	private String fromUserName;
	
	private int toUserId;
	private String toUserLogo;
	private String toUserName;

	private int reservedTrendsId;
	private int type;
	/**
	 * Taken unchanged from the is_read column by setRead.
	 */
	private int isRead;
	/**
	 * A long filled from the create_time column, which getModel reads with getInt; it stays 0
	 * until set.
	 */
	private long createTime = 0;
	
	public final void setMsgSeq(int msgSeq) {
		this.msgSeq = msgSeq;
	}

	public final void setCreateTime(long createTime) {
		this.createTime = createTime;
	}


	public final void setFromUserLogo(String fromUserLogo) {
		this.fromUserLogo = fromUserLogo;
	}


	public final void setId(int id) {
		this.id = id;
	}


	public final void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}


	public final void setUid(int uid) {
		this.uid = uid;
	}


	public final void setToUserLogo(String toUserLogo) {
		this.toUserLogo = toUserLogo;
	}


	public final void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}


	public final void setFromUserId(int fromUserId) {
		this.fromUserId = fromUserId;
	}


	public final void setToUserId(int toUserId) {
		this.toUserId = toUserId;
	}


	public final void setReservedTrendsId(int reservedTrendsId) {
		this.reservedTrendsId = reservedTrendsId;
	}


	public final void setType(int type) {
		this.type = type;
	}


	public final void setRead(int isRead) {
		this.isRead = isRead;
	}

	public final String toString() {
		
		// Includes every field, and it is the only member here that reads any of them back.
		return "TrendsMessage [" +
			"msgSeq=" +msgSeq+
			", id=" +id+
			", uid=" +uid+
			", fromUserId=" +fromUserId+
			", fromUserLogo=" +fromUserLogo+
			", fromUserName=" +fromUserName+
			", toUserId=" +toUserId+
			", toUserLogo=" +toUserLogo+
			", toUserName=" +toUserName+
			", reservedTrendsId=" +reservedTrendsId+
			", type=" +type+
			", isRead=" +isRead+
			", createTime=" +createTime+
			"]";
	}
	
}
