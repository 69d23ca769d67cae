/*
 * Holds one course record as a Serializable bean whose fields mirror the columns of
 * bl_course_info; CourseDao fills it and reads it back, and toString prints every field.
 */
package com.solbelix.module.course.entity;

import java.io.Serializable;

public final class CourseEntity implements Serializable {

	private int id;// 课件ID
	/**
	 * This is the owner column that CourseDao.queryRecent compares with the logged-in user's uid;
	 * it is separate from uid below.
	 */
	private int userId;
	private int uid;// 用户ID
	/**
	 * name, avatar and filePaths are stored in the uname, logo and files columns.
	 */
	private String name;// 用户名称
	private String avatar;// 用户头像
	/**
	 * CourseDao orders rows by this value and uses it to decide which rows trimOldRecords keeps.
	 */
	private long time;// 修改时间
	private  String title;// 标题
	private  String content;// 内容
	private String pics;// 课件的图片
	private String filePaths;// 课件的文档和视频

	public final int getId() {
		return this.id;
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
		return this.userId;
	}

	public final void setUserId(int userId) {
		this.userId = userId;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final int getUid() {
		return this.uid;
	}

	public final void setUid(int uid) {
		this.uid = uid;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getName() {
		return this.name;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getAvatar() {
		return this.avatar;
	}

	public final void setPics(String pics) {
		this.pics = pics;
	}

	public final long getTime() {
		return this.time;
	}

	public final void setFilePaths(String filePaths) {
		this.filePaths = filePaths;
	}

	public final String getTitle() {
		return this.title;
	}

	public final String getContent() {
		return this.content;
	}

	public final String getPics() {
		return this.pics;
	}

	public final String getFilePaths() {
		return this.filePaths;
	}

    @Override
    public final String toString() {
        return "CourseEntity [id=" + id + ", userId=" + userId + ", uid=" + uid
                + ", name=" + name + ", avatar=" + avatar + ", time=" + time
                + ", title=" + title + ", content=" + content + ", pics="
                + pics + ", filePaths=" + filePaths + "]";
    }
}
