/*
 * Writes a constant lead value, then the sequence id and uid; read is empty.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.security.InvalidParameterException;

public final class RefreshCookieReq implements PacketSerializable {

	/**
	 * Unlike most requests here this has no initializer, so it is written as 0 unless the caller
	 * sets it.
	 */
	public int seqId;
	public int uid;

	@Override
	public final void write(PacketWriter packetWriter) {
		try {
			packetWriter.writeUInt(4866L)
					.writeUInt(this.seqId).writeUInt(this.uid);
		} catch (InvalidParameterException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void read(PacketReader packetReader) {

	}

	@Override
	public final String toString() {
		return "PCS_RefreshCookieReq [seq_id=" + this.seqId + ", uid=" + this.uid + "]";
	}
}
