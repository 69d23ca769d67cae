/*
 * Writes a request made of a constant lead value, a sequence id, a uid and a length-prefixed list
 * of uids; read is empty.
 */
package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.util.Arrays;

public final class GetUserBaseInfoReq implements PacketSerializable {

	/**
	 * Filled from MyApplication.nextSequence() when the object is built.
	 */
	public long seqId = MyApplication.nextSequence();
	public int uid;
	public long[] uids;

	@Override
	public final void write(PacketWriter packetWriter) {
		PacketWriter writer = packetWriter.writeUInt(4868L).writeUInt(this.seqId)
				.writeUInt(this.uid);

		// the uid list is prefixed with its length; an empty or missing list is written as length 0
		if ((null != uids) && (uids.length != 0)) {
			// For uids {7, 9} this writes 2, then 7 and 9; the count matches the loop below, which
			// writes each element.
			writer.writeUInt(uids.length);
			for (long item : uids)
				writer.writeUInt(item);
		} else {
			writer.writeUInt(0L);
		}
	}

	@Override
	public final void read(PacketReader packetReader) {

	}

	@Override
	public final String toString() {
		return "PCS_GetUserBaseInfoReq [seq_id=" + this.seqId + ", uid=" + this.uid + ", uids="
				+ Arrays.toString(this.uids) + "]";
	}
}
