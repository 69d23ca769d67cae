/*
 * Serializable holder for one pickup entry, with an optional pickup time and place, an optional
 * drop-off time and place, a general timestamp and a type. getDay and getWeekDay choose which time
 * to show: timestamp when type is 0 and timestamp is positive, otherwise pickupTime, then
 * dropoffTime, and an empty string when none of them is positive. The label getters format the
 * matching time as hours and minutes followed by the place. They fall back to defaultPlace when
 * that time is 0, which is the value the constructor sets.
 */
package com.solbelix.module.ferry.model;

import com.solbelix.common.utils.TimeUtil;

import java.io.Serializable;

public final class FerryItem implements Serializable {
	public final String getDay() {
		// Example: type 1 with timestamp and dropoffTime set but pickupTime 0 gives the day of
		// dropoffTime, because timestamp is only looked at when type is 0.
		if (type == 0 && timestamp > 0) {
			return TimeUtil.formateDate(timestamp, "dd");
		} else {
			if (pickupTime > 0) {
				return TimeUtil.formateDate(pickupTime, "dd");
			} else if (dropoffTime > 0) {
				return TimeUtil.formateDate(dropoffTime, "dd");
			}
		}

		return "";
	}

	public final String getWeekDay() {
		// Uses the same order of choice as getDay, so both always describe the same moment.
		if(type==0 && timestamp>0){
			return TimeUtil.getWeekStr(TimeUtil.longToTime(timestamp,
					5));
		} else {
			if (pickupTime > 0) {
				return TimeUtil.getWeekStr(TimeUtil.longToTime(pickupTime,5));
			} else if (dropoffTime > 0) {
				return TimeUtil.getWeekStr(TimeUtil.longToTime(dropoffTime,5));
			}
		}
		return "";
	}

	public final String getPickupLabel() {
		if (pickupTime > 0) {
			// Time and place are joined by two spaces, and a null place is appended as the text
			// "null".
			return TimeUtil.formateDate(pickupTime, "HH:mm") + "  "
					+ pickupPlace;
		}
		return defaultPlace;
	}

	public final String getDropoffLabel() {
		if (dropoffTime > 0) {
			return TimeUtil.formateDate(dropoffTime, "HH:mm") + "  "
					+ dropoffPlace;
		}
		return defaultPlace;
	}

	public final void setPickupId(int pickupId) {
		this.pickupId = pickupId;
	}

	public final void setPickupTime(long pickupTime) {
		this.pickupTime = pickupTime;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final void setPickupPlace(String pickupPlace) {
		this.pickupPlace = pickupPlace;
	}

	public final void setDropoffTime(long dropoffTime) {
		this.dropoffTime = dropoffTime;
	}

	public final void setDropoffPlace(String dropoffPlace) {
		this.dropoffPlace = dropoffPlace;
	}

	public final void setDefaultPlace(String defaultPlace) {
		this.defaultPlace = defaultPlace;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setPhoto(String photo) {
		this.photo = photo;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	private int pickupId;

	public final long getPickupTime() {
		return pickupTime;
	}

	public final String getPickupPlace() {
		return pickupPlace;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final long getDropoffTime() {
		return dropoffTime;
	}

	public final String getDropoffPlace() {
		return dropoffPlace;
	}

	public final String getDefaultPlace() {
		return defaultPlace;
	}

	public final String getPhoto() {
		return photo;
	}

	public final String getRemark() {
		return remark;
	}

	public final int getType() {
		return type;
	}

	private long pickupTime;// 接送时间
	private String pickupPlace;// 接送地点
	private long timestamp;

	private long dropoffTime;// 送达时间
	private String dropoffPlace;// 送达地点

	private String defaultPlace;// 默认字段，接送与送达都没有时间时的显示字段

	private int type;// 通知类型
	private String photo;// 照片
	private String remark;// 备注

	/**
	 * Zero stands for "no time" in every getter above, so a new item shows an empty day and
	 * defaultPlace in both labels.
	 */
	public FerryItem() {
		pickupTime = 0;
		dropoffTime = 0;
		timestamp = 0;
	}

}
