/*
 * Decodes one user summary, the element type read by GetUserBaseInfoRsp: a uid, then a user name
 * and an avatar string; write is empty.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class UserBaseInfo implements PacketSerializable, Serializable {

	public int uid;
	public String userName; // uname
	public String avatar;

	@Override
	public final void write(PacketWriter packetWriter) {

	}

	@Override
	public final void read(PacketReader packetReader) {
		try {
			this.uid = (int) packetReader.readUInt();
			this.userName = packetReader.readString();
			// If the userName read throws, avatar is never read and stays null.
			this.avatar = packetReader.readString();
		} catch (PacketException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		// The label PCS_GetUserBaseInfoRsp matches the enclosing response, not this class.
		return "PCS_GetUserBaseInfoRsp [uid=" + this.uid + ", uname=" + this.userName + ", avatar=" + this.avatar + "]";
	}
}
