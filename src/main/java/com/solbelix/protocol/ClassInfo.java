/*
 * Describes one class record as it arrives inside a class-info response list. read consumes eight
 * fields in a fixed order. The class also implements java.io.Serializable, so filled instances can
 * go through standard Java object serialization.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class ClassInfo implements PacketSerializable,Serializable {
	
	public int classId;             //班级id
	public String strName;          //班级昵称
	public int kgId;                //班级所属幼儿园id
	public int leaderId;            //班级班主任
	public int grade;
	public int type;
	public String slogan;
	public String banner;

	/**
	 * The public no-argument constructor keeps the class constructible from ClassInfo.class, which
	 * GetClassInfoRes passes to readList.
	 */
	public ClassInfo() {}

	@Override
	public final void write(PacketWriter out) {
	}

	@Override
	public final void read(PacketReader in) {
		try {
			// Strings and numbers alternate, so one wrong read shifts every later field. grade and
			// type use readByte, and the ids use readUInt narrowed to int. On a failure, the
			// fields after the failing read keep their previous values, null or 0 on a new object.
			this.classId = (int) in.readUInt();
			this.strName = in.readString();
			this.kgId = (int) in.readUInt();
			this.leaderId = (int) in.readUInt();
			this.grade = in.readByte();
			this.type = in.readByte();
			this.slogan = in.readString();
			this.banner = in.readString();
		} catch (PacketException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return "PCS_GetClassInfoRes::ClassInfo [class_id="
				+ classId + ", strName=" + strName + ", kg_id=" + kgId
				+ ", leader_id=" + leaderId + ", grade=" + grade + ", type="
				+ type + ", slogan=" + slogan + ", banner=" + banner + "]";
	}

}
