/*
 * Decodes a sequence id, a status code and a list of UserBaseInfo entries, in that order, from a
 * PacketReader; write is empty.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.util.ArrayList;

public final class GetUserBaseInfoRsp implements PacketSerializable {

	public int seqId;
	public int statusCode;
	public ArrayList userInfos = new ArrayList();

	@Override
	public final void write(PacketWriter packetWriter) {

	}

	@Override
	public final void read(PacketReader packetReader) {
		try {
			this.seqId = (int) packetReader.readUInt();
			this.statusCode = packetReader.readByte();
			// Replaces the initial empty ArrayList; if an earlier read throws, this line is
			// skipped and the initial empty list remains.
			this.userInfos = packetReader.readList(UserBaseInfo.class);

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
		return "PCS_GetUserBaseInfoRsp [seq_id=" + this.seqId + ", status_code=" + this.statusCode + ", uinfos="
				+ this.userInfos + "]";
	}
}
