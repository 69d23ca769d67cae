/*
 * Serializable unread-message record for the logged-in user, keyed by a catalog type and a peer.
 * It carries the unread count, a message sequence, the sender and receiver ids, the content type,
 * the content text and the message time. Every boxed field starts at 0 and content starts as an
 * empty string, so getters return non-null values unless a setter was given null.
 */
package com.solbelix.module.chat.model;

import java.io.Serializable;

public final class UnreadCount implements Serializable{

	/**
	 * 存储未读消息记录
	 */
	private Integer recordId=0; //主键id
    private Integer userId=0; //当前登陆用户Id
    private Integer catalogType=0; //数据类型
    private Integer unreadCnt=0; //未读数
    private Integer peerUid=0;//来源用户id
    private Integer msgSeq=0;//消息序号
    /**
     * fromUid and toUid have getters but no setters; nothing in this class assigns them after the
     * 0 initializer.
     */
    private Integer fromUid=0;//来至用户id
    private Integer toUid=0;//接收用户ID
    private Integer contentType=0;//内容类型
    private String content="";//内容
    /**
     * A primitive long, unlike the boxed counters, so it can never be null.
     */
    private long msgTime=0;//消息发生时间
    
    
	public final Integer getUserId() {
		return userId;
	}
	public final void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}
	public final void setUserId(Integer userId) {
		this.userId = userId;
	}
	public final void setContent(String content) {
		this.content = content;
	}
	public final Integer getCatalogType() {
		return catalogType;
	}
	public final void setCatalogType(Integer catalogType) {
		this.catalogType = catalogType;
	}
	public final Integer getUnreadCnt() {
		return unreadCnt;
	}
	public final void setUnreadCnt(Integer unreadCnt) {
		this.unreadCnt = unreadCnt;
	}
	public final Integer getPeerUid() {
		return peerUid;
	}
	public final void setPeerUid(Integer peerUid) {
		this.peerUid = peerUid;
	}
	public final Integer getMsgSeq() {
		return msgSeq;
	}
	public final void setMsgSeq(Integer msgSeq) {
		this.msgSeq = msgSeq;
	}
	public final Integer getFromUid() {
		return fromUid;
	}
	public final void setContentType(Integer contentType) {
		this.contentType = contentType;
	}
	public final Integer getToUid() {
		return toUid;
	}
	public final Integer getContentType() {
		return contentType;
	}
	public final String getContent() {
		return content;
	}
	public final long getMsgTime() {
		return msgTime;
	}
	
	@Override
	public final String toString() {
		// recordId has no accessor and appears only here, printed under the label "id"; toUid is
		// printed as "toUId".
		return "UnreadCnt [id=" + recordId + ", userId=" + userId + ", catalogType=" + catalogType
				+ ", unreadCnt=" + unreadCnt + ", peerUid=" + peerUid + ", msgSeq=" + msgSeq + ", fromUid=" + fromUid
				+ ", toUId="+toUid+", contentType=" + contentType + ", content=" + content + ", msgTime="
				+ msgTime + "]";
	}
    
    
    
}
