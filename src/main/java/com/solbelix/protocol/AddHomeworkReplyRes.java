/*
 * Decodes seqId, statusCode and replyId, read in that order from a PacketReader; write is empty,
 * so instances are only filled by read.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

public final class AddHomeworkReplyRes implements PacketSerializable {

	public int seqId;
	public int statusCode;
	public int replyId;

	@Override
	public final void write(PacketWriter packetWriter) {

	}

	@Override
	public final void read(PacketReader packetReader) {
		try {
			// Each readUInt result is cast to int, which keeps only the low 32 bits, so 4294967295
			// becomes -1.
			this.seqId = (int) packetReader.readUInt();
			this.statusCode = packetReader.readByte();
			this.replyId = (int) packetReader.readUInt();
		} catch (PacketException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString() {
		return "PCS_AddHomeworkReplyRes [seq_id=" + this.seqId + ", status_code=" + this.statusCode + ", reply_id="
				+ this.replyId + "]";
	}
}
