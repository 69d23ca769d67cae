/*
 * Decodes a sequence id, a uid and a status code, in that order, from a PacketReader; write is
 * empty.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

public final class ProcessVerifyRes implements PacketSerializable {

	public int seqId;
	public int uid;
	public int statusCode;

	@Override
	public final void write(PacketWriter packetWriter) {

	}

	@Override
	public final void read(PacketReader packetReader) {
		try {
			this.seqId = (int) packetReader.readUInt();
			this.uid = (int) packetReader.readUInt();
			// The status byte comes last here, whereas GetVerifyMsgRes reads its status first;
			// moving it would misalign the fields around it.
			this.statusCode = packetReader.readByte();
		} catch (PacketException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString() {
		return "PCS_ProcessVerifyRes [seq_id=" + this.seqId + ", uid=" + this.uid + ", status_code=" + this.statusCode
				+ "]";
	}
}
