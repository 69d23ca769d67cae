/*
 * Serializable value object for one trend post. TrendsDao fills it from a bl_find_trends row plus
 * a list of comments and reads it back field by field when it writes the row. Every accessor
 * stores or returns its value unchanged except setPraiseCount and getAddress.
 */
package com.solbelix.module.trends.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class Trends implements Serializable{
	
	private int id;
	
	private int userId;
	private int uid;
	private String name;
	private String avatar;
	
	private long time;
	private String address;
	private int commentCount;
	private int praiseCount;
	private int praised;
	
	private String title;
	private String content;
	private String pics;
	private String filePaths;
	private String praises;
	/**
	 * Zero is the value TrendsDao.listUnpublished selects on; any other value keeps the trend out
	 * of that list.
	 */
	private int published;
	/**
	 * A raw list with no element type; TrendsDao fills it in its list queries but never writes it
	 * to the table, and serializing a Trends serializes this list too.
	 */
	private ArrayList comments;
	
	public final void setTime(long time) {
		this.time = time;
	}

	public final void setFilePaths(String filePaths) {
		this.filePaths = filePaths;
	}

	public final void setComments(ArrayList comments) {
		this.comments = comments;
	}

	public final int getPublished() {
		return published;
	}

	public final void setPublished(int published) {
		this.published = published;
	}

	public final void setPraised(int praised) {
		this.praised = praised;
	}

	public final void setPraises(String praises) {
		this.praises = praises;
	}

	public final int getPraised() {
		return praised;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getPraises() {
		return praises;
	}

	public final void setUid(int uid) {
		this.uid = uid;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final ArrayList getComments() {
		return comments;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public final int getId() {
		return id;
	}

	public final void setPics(String pics) {
		this.pics = pics;
	}

	public final void setPraiseCount(int praiseCount) {
		// Negative counts are clamped, so setPraiseCount(-3) stores 0 while 5 stays 5.
		this.praiseCount = praiseCount<0?0:praiseCount;
	}

	public final int getUid() {
		return uid;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final void setUserId(int userId) {
		this.userId = userId;
	}

	public final String getName() {
		return name;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getAvatar() {
		return avatar;
	}

	public final long getTime() {
		return time;
	}

	public final int getCommentCount() {
		return commentCount;
	}

	public final int getPraiseCount() {
		return praiseCount;
	}

	public final String getContent() {
		return content;
	}

	public final String getPics() {
		return pics;
	}

	public final int getUserId() {
		return userId;
	}

	public final String getAddress() {
		// Never returns null: a missing address comes back as an empty string, though toString
		// prints the raw field.
		return address != null?address:"";
	}

	public final String getTitle() {
		return title;
	}

	public final String toString() {
		
		// Lists every field, including the comments list through that list's own toString.
		return "Trends [" +
				"id=" +id+
				", userId=" +userId+
				", uid=" +uid+
				", name=" +name+
				", avatar=" +avatar+
				", time=" +time+
				", address=" +address+
				", commentCount=" +commentCount+
				", praiseCount=" +praiseCount+
				", praised=" +praised+
				", title=" +title+
				", content=" +content+
				", pics=" +pics+
				", praises=" +praises+
				", comments=" +comments+
				", isPublished=" + published+
				", filePaths="+filePaths+"]";
	}

	public final String getFilePaths() {
		return filePaths;
	}
	
}
