/*
 * Decodes a pushed verification message: msgSeq, fromUid, toUid and ts as readUInt values, then a
 * msg string; write is empty.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.UnsupportedEncodingException;

public final class PushVerifyMsgReq implements PacketSerializable {

	public int msgSeq;
	public int fromUid;
	public int toUid;
	public int ts;
	public String msg;

	@Override
	public final void write(PacketWriter packetWriter) {

	}

	@Override
	public final void read(PacketReader packetReader) {
		try {
			// msgSeq comes first here, before the uids, unlike VerifyMsgInfo, which reads fromUid
			// and toUid first.
			this.msgSeq = (int) packetReader.readUInt();
			this.fromUid = (int) packetReader.readUInt();
			this.toUid = (int) packetReader.readUInt();
			this.ts = (int) packetReader.readUInt();
			// Only this string read can raise UnsupportedEncodingException; if it does, msg stays
			// null while the four numbers are already set.
			this.msg = packetReader.readString();
		} catch (PacketException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString() {
		return "PCS_PushVerifyMsgReq [msg_seq=" + this.msgSeq + ", from_uid=" + this.fromUid + ", to_uid=" + this.toUid
				+ ", ts=" + this.ts + ", msg=" + this.msg + "]";
	}
}
