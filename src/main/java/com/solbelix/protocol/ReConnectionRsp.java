/*
 * Decodes a sequence id and then a status code from a PacketReader; write is empty.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

public final class ReConnectionRsp implements PacketSerializable {

	public int seqId;
	public int statusCode;

	@Override
	public final void write(PacketWriter packetWriter) {

	}

	@Override
	public final void read(PacketReader packetReader) {
		try {
			this.seqId = (int) packetReader.readUInt();
			// If the first read throws, this line is skipped and statusCode stays 0, as does
			// seqId.
			this.statusCode = packetReader.readByte();
		} catch (PacketException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString() {
		return "PCS_ReConnectionRsp [seq_id=" + this.seqId + ", status_code=" + this.statusCode + "]";
	}
}
