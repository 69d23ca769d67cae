/*
 * Writes a constant lead value, then fromUid, toUid and msgSeq; there is no sequence id from
 * MyApplication, so the caller must set all three fields or each is written as 0.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.security.InvalidParameterException;

public final class OneToOneAckReq implements PacketSerializable {

	public int fromUid; // from_uid
	public int toUid; // to_uid
	public int msgSeq; // msg_seq

	@Override
	public final void write(PacketWriter packetWriter) {
		try {
			packetWriter.writeUInt(2309L)
					.writeUInt(this.fromUid).writeUInt(this.toUid)
					.writeUInt(this.msgSeq);
		} catch (InvalidParameterException e) {
			// The exception is only printed; write returns normally.
			e.printStackTrace();
		}
	}

	@Override
	public final void read(PacketReader packetReader) {

	}

	@Override
	public final String toString() {
		return "PCS_OneToOneACKReq [from_uid=" + this.fromUid + ", to_uid=" + this.toUid + ", msg_seq=" + this.msgSeq
				+ "]";
	}
}
