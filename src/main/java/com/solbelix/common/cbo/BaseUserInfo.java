/*
 * A plain serializable holder for one user's basic profile, with one getter and setter per field
 * and no other logic.
 */
package com.solbelix.common.cbo;

import java.io.Serializable;

/**
 * 用户基本信息缓存（表 bl_base_userinfo 的一行）
 */
public class BaseUserInfo implements Serializable {

	/**
	 * A fixed serial version keeps serialized instances readable as long as the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Fields stay 0 or null until set. Nothing here checks that sex is 1 or 2, and no other value
	 * is validated either.
	 */
	private int userId;
	private String name;
	private String logo;
	private String mobile;
	private String email;
	private String intro;
	private String area;
	/** 缓存时间（秒） */
	private int cacheTime;
	/** 1 男，2 女 */
	private int sex;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public int getCacheTime() {
		return cacheTime;
	}

	public void setCacheTime(int cacheTime) {
		this.cacheTime = cacheTime;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
}
