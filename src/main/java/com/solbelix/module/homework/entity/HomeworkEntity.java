/*
 * Serializable data holder for one homework post: publisher ids, name and avatar, time, place,
 * pictures, title, content, file paths, comments and a publish flag. Setters store values without
 * checks, and getters read them back.
 */
package com.solbelix.module.homework.entity;

import java.io.Serializable;
import java.util.ArrayList;

// 作业实体类
public final class HomeworkEntity implements Serializable {
	private int id;// 作业id
	private int userId; //发表者userId
	private int uid; //uid
	private String name;// 发表人姓名
	private String avatar;// 发表人头像
	private long time;// 发表时间
	private String address;// 地点
	private String pics;// 图片
	private int commentCount;// 评论个数
	private String title;// 作业标题
	private String content;// 作业内容
	private String filePaths;// 作业文件地址
	/**
	 * Raw list with no element type given here, so callers cast what they read from it.
	 */
	private ArrayList comments;// 评论
	/**
	 * Stored as an int, not a boolean, and toString prints it under the label isPublished.
	 */
	private int published;// 是否已发布

	public String getFilePaths() {
		return filePaths;
	}

	public void setPublished(int published) {
		this.published = published;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setFilePaths(String paths) {
		filePaths = paths;
	}

	public void setComments(ArrayList comments) {
		this.comments = comments;
	}

	public int getPublished() {
		return published;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList getComments() {
		return comments;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getId() {
		return id;
	}

	public void setCommentCount(int count) {
		commentCount = count;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getUid() {
		return uid;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public String getName() {
		return name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getTime() {
		return time;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public String getContent() {
		return content;
	}

	public String getPics() {
		return pics;
	}

	public int getUserId() {
		return userId;
	}

	public String getAddress() {
		// This is the only getter that substitutes a value: a null address comes back as an empty
		// string, so callers need no null check here, while the other String getters can return
		// null.
		return (address != null) ? address : "";
	}

	public String getTitle() {
		return title;
	}

	@Override
	public String toString() {
		// Prints every field, including the raw comments list and the address as stored, so a null
		// address shows as null here even though getAddress returns an empty string.
		return "HomeworkEntity [id=" + id + ", userId=" + userId + ", uid="
				+ uid + ", name=" + name + ", avatar=" + avatar + ", time="
				+ time + ", address=" + address + ", commentCount="
				+ commentCount + ", title=" + title + ", content=" + content
				+ ", pics=" + pics + ", comments=" + comments
				+ ", isPublished=" + published + ", filePaths=" + filePaths
				+ "]";
	}

}
