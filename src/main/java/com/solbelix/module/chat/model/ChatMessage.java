/*
 * Serializable holder for a single chat message: the sending and receiving user ids, text content,
 * a numeric type, voice duration, media width and height, file, local and thumbnail paths, read,
 * send and ack state, and a per-conversation sequence number. The accessors only copy values in
 * and out and never check them. MessageIdComparator sorts instances by getId(), so the id field is
 * the one that sets list order.
 */
package com.solbelix.module.chat.model;

import java.io.Serializable;

/**
 * This is a model class which presents chat messages
 */
public final class ChatMessage implements Serializable {

	/**
	 * Starts at 0 rather than null, so MessageIdComparator's null-id branch is reached only after
	 * an explicit setId(null).
	 */
	private Integer id = 0;
	private Integer userId = 0; // 当前用户ID
	private Integer toUserId = 0; // 接收方用户ID
	private String content;
	private Integer duration = 0; // 语音时间
	private Integer type = 0;
	/**
	 * A primitive long, so a message whose time was never set reports 0 rather than null.
	 */
	private long createTime = 0; // 时间
	private Integer isRead = 0; // 是否已读
	private Integer sendState = 0; // 发送状态
	private String filePath = "";
	private int msgSeq = 0; //当前对话消息序列
	private int mediaWidth = 0;
	private int mediaHeight = 0;
	
	/**
	 * Boxed, but this class writes it only through the int setter and reads it through the int
	 * getter, so getAckFlag never unboxes a null here.
	 */
	private Integer ackFlag = 0;
	/**
	 * localPath and thumbUrl start as null, while filePath starts as an empty string, so callers
	 * must null-check these two but not filePath.
	 */
	private String localPath;
	private String thumbUrl;
	/**
	 * The only member exposed as a public field with no getter or setter; it is read and written
	 * directly.
	 */
	public int sortOrder = 0;
	
	
	public final Integer getId() {
		return id;
	}

	public final void setMsgSeq(int msgSeq) {
		this.msgSeq = msgSeq;
	}

	public final void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public final void setId(Integer id) {
		this.id = id;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final Integer getUserId() {
		return userId;
	}

	public final void setMediaWidth(int mediaWidth) {
		this.mediaWidth = mediaWidth;
	}

	public final void setUserId(Integer userId) {
		this.userId = userId;
	}

	public final Integer getToUserId() {
		return toUserId;
	}

	public final void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public final void setMediaHeight(int mediaHeight) {
		this.mediaHeight = mediaHeight;
	}

	public final void setToUserId(Integer toUserId) {
		this.toUserId = toUserId;
	}

	public final void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public final void setAckFlag(int ackFlag) {
		this.ackFlag = ackFlag;
	}

	public final String getContent() {
		return content;
	}

	public final void setDuration(Integer duration) {
		this.duration = duration;
	}

	public final void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public final Integer getDuration() {
		return duration;
	}

	public final void setType(Integer type) {
		this.type = type;
	}

	public final Integer getType() {
		return type;
	}

	public final void setIsRead(Integer isRead) {
		this.isRead = isRead;
	}

	public final long getCreateTime() {
		return createTime;
	}

	public final void setSendState(Integer sendState) {
		this.sendState = sendState;
	}

	public final Integer getIsRead() {
		return isRead;
	}

	public final Integer getSendState() {
		return sendState;
	}

	public final int getMsgSeq() {
		return msgSeq;
	}

	public final String getFilePath() {
		return filePath;
	}

	public final int getMediaWidth() {
		return mediaWidth;
	}

	public final int getMediaHeight() {
		return mediaHeight;
	}

	public final int getAckFlag() {
		return ackFlag;
	}

	public final String getLocalPath() {
		return localPath;
	}

	public final String getThumbUrl() {
		return thumbUrl;
	}

	@Override
	public final String toString() {
		// Covers id through msgSeq only, under the label "Messages"; media size, ackFlag,
		// localPath, thumbUrl and sortOrder do not appear in the output.
		return "Messages [id=" + id + ", userId=" + userId + ", toUserId=" + toUserId + ", content=" + content
				+ ", duration=" + duration + ", type=" + type + ", createTime=" + createTime
				+ ", isRead=" + isRead + ", sendState=" + sendState + ", filePath=" + filePath + ", msgSeq=" + msgSeq + "]";
	}
}
