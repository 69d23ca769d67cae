/*
 * Decodes one detailed user record, the element type read by GetUserDetailInfoRes: uid, user name,
 * avatar, a sex byte, contact, mail, a flags byte and a note, in that order; it also implements
 * Serializable.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class UserDetailInfo implements PacketSerializable, Serializable {

	public int uid;
	public String userName; // uname
	public String avatar;
	public int sex;
	public String contact; // strContact
	public String mail; // strMail
	public int flags;
	public String note;

	@Override
	public final void write(PacketWriter packetWriter) {

	}

	@Override
	public final void read(PacketReader packetReader) {
		try {
			this.uid = (int) packetReader.readUInt();
			this.userName = packetReader.readString();
			this.avatar = packetReader.readString();
			// sex and flags are the only readByte fields; each must stay at its place between the
			// strings or the remaining reads drift.
			this.sex = packetReader.readByte();
			this.contact = packetReader.readString();
			this.mail = packetReader.readString();
			this.flags = packetReader.readByte();
			this.note = packetReader.readString();
		} catch (PacketException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		// flags and note are decoded but left out of this text.
		return "PCS_GetUserDetailInfoRes [uid=" + this.uid + ", uname=" + this.userName + ", avatar=" + this.avatar
				+ ", sex=" + this.sex + ", strContact=" + this.contact + ", strMail=" + this.mail + "]";
	}
}
