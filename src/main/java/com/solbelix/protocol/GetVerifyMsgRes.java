/*
 * Decodes a status code, a sequence id and a list of VerifyMsgInfo entries, in that order, from a
 * PacketReader; write is empty.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.util.ArrayList;

public final class GetVerifyMsgRes implements PacketSerializable {

	public int statusCode;
	public int seqId;
	public ArrayList msgs = new ArrayList();

	@Override
	public final void write(PacketWriter packetWriter) {

	}

	@Override
	public final void read(PacketReader packetReader) {
		try {
			this.statusCode = packetReader.readByte();
			this.seqId = (int) packetReader.readUInt();
			// Fields read before a failure keep their new values, later ones keep their defaults,
			// and msgs stays the initial empty list whenever this line does not complete.
			this.msgs = packetReader.readList(VerifyMsgInfo.class);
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
		return "PCS_GetVerifyMsgRes [status_code=" + this.statusCode + ", seq_id=" + this.seqId + ", uinfos="
				+ this.msgs + "]";
	}
}
