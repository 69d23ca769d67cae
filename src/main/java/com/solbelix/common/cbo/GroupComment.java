/*
 * Serializable bean for one comment: its own id, a foreignId, a commentType, text or file content
 * with a voice length, the author's id, name and logo, the user replied to, and a creation time.
 * Every field is set and read only through plain accessors, with no checks or defaults. The
 * Integer fields stay null until set, so unboxing them into an int throws; contentType, voiceTime
 * and createTime are primitives and start at 0.
 */
package com.solbelix.common.cbo;

import java.io.Serializable;

public class GroupComment implements Serializable{
	/**
	 * A fixed version id keeps serialized instances readable after compatible field changes;
	 * changing it makes older serialized data unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The only commentType values defined here are 2 for class trends comments and 4 for class
	 * homework comments.
	 */
	public static final int COMMENT_TYPE_TRENDS = 2;//班级动态评论
	public static final int COMMENT_TYPE_HOMEWORK = 4;//班级作业评论
	
	/**
	 * May return null if setCommentType was never called, so compare with equals or check for null
	 * before unboxing.
	 */
	public Integer getCommentType() {
		return commentType;
	}
	public String getContent() {
		return content;
	}
	public int getContentType() {
		return contentType;
	}
	public long getCreateTime() {
		return createTime;
	}
	public Integer getCreateUserId() {
		return createUserId;
	}
	public String getCreateUserLogo() {
		return createUserLogo;
	}
	public String getCreateUserName() {
		return createUserName;
	}
	public String getFilePath() {
		return filePath;
	}
	
	public Integer getForeignId() {
		return foreignId;
	}
	public Integer getId() {
		return id;
	}
	public Integer getReplyUserId() {
		return replyUserId;
	}
	/**
	 * The spelling replyUseraName is shared by the getter, setter, field and toString; renaming
	 * one of them breaks the getter and setter pairing.
	 */
	public String getReplyUseraName() {
		return replyUseraName;
	}
	public int getVoiceTime() {
		return voiceTime;
	}
	public void setCommentType(Integer commentType) {
		this.commentType = commentType;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setContentType(int contentType) {
		this.contentType = contentType;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setCreateUserId(Integer createUserId) {
		this.createUserId = createUserId;
	}

	public void setCreateUserLogo(String createUserLogo) {
		this.createUserLogo = createUserLogo;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setForeignId(Integer foreignId) {
		this.foreignId = foreignId;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setReplyUserId(Integer replyUserId) {
		this.replyUserId = replyUserId;
	}

	public void setReplyUseraName(String replyUseraName) {
		this.replyUseraName = replyUseraName;
	}

	public void setVoiceTime(int voiceTime) {
		this.voiceTime = voiceTime;
	}

	private Integer id;
	private Integer foreignId;
	private Integer commentType;
	private String content;
	private int contentType;
	private String filePath;
	private int voiceTime;
	private Integer createUserId;
	private String createUserName;
	private String createUserLogo;
	private Integer replyUserId;
	private String replyUseraName;
	private long createTime;
	
	/**
	 * Prints every field, null ones included, so it works on a partly filled comment.
	 */
	@Override
	public String toString() {
		return "GroupComment [id=" + id + ", foreignId=" + foreignId
				+ ", commentType=" + commentType + ", content=" + content
				+ ", contentType=" + contentType + ", filePath=" + filePath
				+ ", voiceTime=" + voiceTime + ", createUserId=" + createUserId
				+ ", createUserName=" + createUserName + ", createUserLogo="
				+ createUserLogo + ", replyUserId=" + replyUserId
				+ ", replyUseraName=" + replyUseraName + ", createTime="
				+ createTime + "]";
	}
	
	
}
