/*
 * Writes a constant lead value, then the sequence id and the uid; read is empty.
 */
package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

public final class GetVerifyMsgReq implements PacketSerializable {

	/**
	 * Declared long, though it is filled from the same MyApplication.nextSequence() as the int
	 * seqId fields of other requests.
	 */
	public long seqId = MyApplication.nextSequence();
	public int uid;

	@Override
	public final void write(PacketWriter packetWriter) {
		packetWriter.writeUInt(1029L).writeUInt(this.seqId)
				.writeUInt(this.uid);
	}

	@Override
	public final void read(PacketReader packetReader) {

	}

	@Override
	public final String toString() {
		return "PCS_GetVerifyMsgReq [seq_id=" + this.seqId + ", uid=" + this.uid + "]";
	}
}
