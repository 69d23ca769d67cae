/*
 * Mutable record for one row of a recent-contacts list: the owner's user id, the linked user's id,
 * name and logo, the latest content with its creation time, an unread count and a status code.
 * Accessors do no checking. The count, status and time start at 0, and the boxed ids and strings
 * start at null until set.
 */
package com.solbelix.module.chat.model;

/**
 * This is a model class which presents a recent contact.
 */

public final class RecentContact {
    private Integer userId; //当前用户的id
    private Integer linkUserId;
    private String name;
    private String content;
    /**
     * A primitive long, so a contact whose time was never set reports 0 instead of null.
     */
    private long createTime = 0;
    private int unreadCount = 0;
    private int status = 0;
	private String logo;
    
    public final Integer getUserId() {
		return userId;
	}

	public final void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public final void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public final void setUserId(Integer userId) {
		this.userId = userId;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setLinkUserId(Integer linkUserId) {
		this.linkUserId = linkUserId;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getName() {
		return name;
	}

	public final void setLogo(String logo) {
		this.logo = logo;
	}

	public final String getContent() {
		return content;
	}

	public final long getCreateTime() {
		return createTime;
	}

	public final Integer getLinkUserId() {
		return linkUserId;
	}

	public final String getLogo() {
		return logo;
	}

	public final int getStatus() {
		return status;
	}

	public final int getUnreadCount() {
		return unreadCount;
	}

	@Override
	public final String toString() {
		// unreadCount and status are left out of the text, and createTime follows content with no
		// space after the comma.
		return "RecentContact [userId=" + userId + ", linkUserId=" + linkUserId + ", name=" + name + ", content="
				+ content + ",createTime=" + createTime + ", logo=" + logo + "]";
	}

}
