/*
 * Decodes a course list reply into seqId, statusCode and a list of CourseItem records.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.util.ArrayList;

//FROM：UID_SERVER ->TO：UID_CLIENT	: GetCoursesRes
public final class GetCoursesRes implements PacketSerializable {
	public int seqId;
	public int statusCode;
	/**
	 * This is a raw list holding CourseItem elements after read, so callers cast them. The empty
	 * default remains if read fails before readList returns.
	 */
	public ArrayList uinfos = new ArrayList();

	public GetCoursesRes() {
		
	}

	@Override
	public final void write(PacketWriter out) {
		
	}

	@Override
	public final void read(PacketReader in) {
		try {
			this.seqId = (int) in.readUInt();
			this.statusCode = in.readByte();
			// readList is given CourseItem.class. Its reflective failures and PacketException are
			// all caught and printed, and uinfos is only replaced once readList returns a list.
			this.uinfos = in.readList(CourseItem.class);
		} catch (PacketException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final String toString() {
		return "PCS_GetCoursesRes [seq_id=" + seqId + ", status_code="
				+ statusCode + ", uinfos=" + uinfos + "]";
	}
}
