/*
 * Holds one notice as a serializable value object, with one field for each column of
 * bl_notice_info. NoticeDao fills these fields through the setters when it reads a row and reads
 * them through the getters when it inserts one. time is a long here, while the DAO writes it to
 * and reads it from an INTEGER column. toString lists every field, which is used for logging.
 */
package com.solbelix.module.notice.entity;

import java.io.Serializable;

public final class NoticeEntity implements Serializable {
	
	/**
	 * id is copied to and from the id column exactly as given. Nothing in the entity or the DAO
	 * generates it.
	 */
	private int id;
	/** 接收人id */
	private int userId;
	/** 发布人id */
	private int uid;
	/** 发布人昵称 */
	private String name;
	/** 发布人头像 */
	private String avatar;
	/** 发布时间 */
	private long time;
	/** 标题 */
	private String title;
	/** 内容 */
	private String content;
	/** 图片数据 */
	private String pics;
	/** 附件地址 */
	private String filePaths;
	
	public final int getId() {
		return id;
	}
	public final void setId(int id) {
		this.id = id;
	}
	public final void setTime(long time) {
		this.time = time;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final int getUserId() {
		return userId;
	}
	public final void setUserId(int userId) {
		this.userId = userId;
	}
	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public final int getUid() {
		return uid;
	}
	public final void setUid(int uid) {
		this.uid = uid;
	}
	public final void setTitle(String title) {
		this.title = title;
	}
	public final String getName() {
		return name;
	}
	public final void setContent(String content) {
		this.content = content;
	}
	public final String getAvatar() {
		return avatar;
	}
	public final void setPics(String pics) {
		this.pics = pics;
	}
	public final long getTime() {
		return time;
	}
	public final void setFilePaths(String filePaths) {
		this.filePaths = filePaths;
	}
	public final String getTitle() {
		return title;
	}
	public final String getContent() {
		return content;
	}
	public final String getPics() {
		return pics;
	}
	public final String getFilePaths() {
		return filePaths;
	}
	@Override
    public final String toString() {
        // content and pics are printed in full, so the text grows with the size of the notice
        // body.
        return "NoticeEntity [" + "id=" + id + ", userId=" + userId + ", uid=" + uid
        		+ ", name=" + name + ", avatar=" + avatar + ", time=" + time
                + ", title=" + title + ", content=" + content + ", pics=" + pics + ", filePaths=" + filePaths
                + "]";
    }
}
