/*
 * Writes a constant lead value, then uid and msgSeq; it takes no sequence id from MyApplication,
 * so both fields come only from the caller.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.security.InvalidParameterException;

public final class PushVerifyMsgRes implements PacketSerializable {

	public int uid;
	public int msgSeq;

	@Override
	public final void write(PacketWriter packetWriter) {
		try {
			packetWriter.writeUInt(2565L)
					.writeUInt(this.uid).writeUInt(this.msgSeq);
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
		return "PCS_PushVerifyMsgRes [uid=" + this.uid + ", msg_seq=" + this.msgSeq + "]";
	}
}
