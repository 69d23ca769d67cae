/*
 * Decodes a status, a sequence id, a uid and a list of UnreadMsgInfo entries, in that order, from
 * a PacketReader; nothing is written.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.util.ArrayList;

public final class GetUnreadsByUidRes implements PacketSerializable {

	public int statusCode;
	public int seqId;
	public int uid;
	public ArrayList userInfos = new ArrayList();

	@Override
	public final void write(PacketWriter packetWriter) {

	}

	@Override
	public final void read(PacketReader packetReader) {
		try {
			this.statusCode = packetReader.readByte();
			this.seqId = (int) packetReader.readUInt();
			this.uid = (int) packetReader.readUInt();

			// readList is handed the element class, and the InstantiationException and
			// IllegalAccessException caught below come from creating elements of that class; if
			// any step throws first, userInfos keeps its initial empty list.
			this.userInfos = packetReader.readList(UnreadMsgInfo.class);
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
		return "PCS_GetUnreadsByUidRes [status_code=" + this.statusCode + ", seq_id=" + this.seqId + ", uid=" + this.uid
				+ ", uinfos=" + this.userInfos + "]";
	}
}
