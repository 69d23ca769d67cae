/*
 * Writes a request with a constant lead value, the sequence id, uid, fromUid, verifyId and a
 * result, in that order; read is empty.
 */
package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

public final class ProcessVerifyReq implements PacketSerializable {

	public int seqId = MyApplication.nextSequence();
	public int uid;
	public int fromUid;
	public int verifyId;
	public int result;

	@Override
	public final void write(PacketWriter packetWriter) {
		// No try block here: exceptions from the writer reach the caller.
		packetWriter.writeUInt(1285L)
				.writeUInt(this.seqId).writeUInt(this.uid)
				.writeUInt(this.fromUid).writeUInt(this.verifyId)
				.writeByte(this.result);
	}

	@Override
	public final void read(PacketReader packetReader) {

	}

	@Override
	public final String toString() {
		return "PCS_ProcessVerifyReq [seq_id=" + this.seqId + ", uid=" + this.uid + ", from_uid=" + this.fromUid
				+ ", verify_id=" + this.verifyId + ", result=" + this.result + "]";
	}
}
