/*
 * Writes a reconnection request: a constant lead value, the sequence id, the uid and the cookie
 * string, in that order; read is empty.
 */
package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

public final class ReConnectionReq implements PacketSerializable {

	/**
	 * Filled from MyApplication.nextSequence() at construction.
	 */
	public int seqId = MyApplication.nextSequence();
	public int uid;
	public String cookie;

	@Override
	public final void write(PacketWriter packetWriter) {
		try {
			packetWriter.writeUInt(3842L)
					.writeUInt(this.seqId).writeUInt(this.uid).writeString(this.cookie);
		} catch (InvalidParameterException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void read(PacketReader packetReader) {

	}

	@Override
	public final String toString() {
		return "PCS_ReConnectionReq [seq_id=" + this.seqId + ", uid=" + this.uid + ", cookie=" + this.cookie + "]";
	}
}
