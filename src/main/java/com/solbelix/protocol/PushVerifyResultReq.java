/*
 * Decodes a pushed verification result: fromUid, toUid and ts, then a result byte and a msg
 * string, in that order; write is empty.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.UnsupportedEncodingException;

public final class PushVerifyResultReq implements PacketSerializable {

	public int fromUid;
	public int toUid;
	public int ts;
	public int result;
	public String msg;

	@Override
	public final void write(PacketWriter packetWriter) {

	}

	@Override
	public final void read(PacketReader packetReader) {
		try {
			this.fromUid = (int) packetReader.readUInt();
			this.toUid = (int) packetReader.readUInt();
			this.ts = (int) packetReader.readUInt();

			// This result byte is read right after the timestamp, while VerifyMsgInfo reads msgSeq
			// and msgTs before its result; the two layouts are not interchangeable.
			this.result = packetReader.readByte();
			// If this read fails, msg stays null and the earlier fields hold their read values.
			this.msg = packetReader.readString();
		} catch (PacketException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString() {
		return "PCS_PushVerifyResultReq [from_uid=" + this.fromUid + ", to_uid=" + this.toUid + ", ts=" + this.ts
				+ ", result=" + this.result + ", msg=" + this.msg + "]";
	}
}
