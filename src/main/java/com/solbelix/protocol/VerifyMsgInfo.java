/*
 * Decodes one verification message, the element type read by GetVerifyMsgRes: fromUid, toUid,
 * msgSeq and msgTs, then a result byte and an attachMsg string; it also implements Serializable.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class VerifyMsgInfo implements PacketSerializable, Serializable {

	public int fromUid;
	public int toUid;
	public int msgSeq;
	public int msgTs;
	public int result;
	public String attachMsg;

	@Override
	public final void write(PacketWriter packetWriter) {

	}

	@Override
	public final void read(PacketReader packetReader) {
		try {
			this.fromUid = (int) packetReader.readUInt();
			this.toUid = (int) packetReader.readUInt();
			this.msgSeq = (int) packetReader.readUInt();
			this.msgTs = (int) packetReader.readUInt();
			// result is read after both uids and both numbers, so on a failure at attachMsg the
			// five numeric fields are already set and attachMsg stays null.
			this.result = packetReader.readByte();
			this.attachMsg = packetReader.readString();
		} catch (PacketException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return "PCS_GetVerifyMsgRes [from_uid=" + this.fromUid + ", to_uid=" + this.toUid + ", msg_seq=" + this.msgSeq
				+ ", msg_ts=" + this.msgTs + ", result=" + this.result + ", strAttachMsg=" + this.attachMsg + "]";
	}
}
