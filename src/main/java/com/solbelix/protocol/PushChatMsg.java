/*
 * Decodes a pushed chat message: four readUInt values (fromUid, toUid, msgSeq, msgTs), a
 * content-type byte and a content string, in that order; write is empty, so it is only received.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.UnsupportedEncodingException;

public final class PushChatMsg implements PacketSerializable {

	public int fromUid;
	public int toUid;
	public int msgSeq;
	public int msgTs;
	public int contentType;
	public String content;

	@Override
	public final void write(PacketWriter packetWriter) {

	}

	@Override
	public final void read(PacketReader packetReader) {
		try {
			this.fromUid = (int) packetReader.readUInt();
			this.toUid = (int) packetReader.readUInt();
			this.msgSeq = (int) packetReader.readUInt();
			// msgTs is cast to int like the ids, so a value above 2147483647 turns negative.
			this.msgTs = (int) packetReader.readUInt();

			// The type byte precedes the string here, the reverse of UnreadMsgInfo, which reads
			// content before contentType.
			this.contentType = packetReader.readByte();
			this.content = packetReader.readString();
		} catch (PacketException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString() {
		return "PCS_PushChatMsg [from_uid=" + this.fromUid + ", to_uid=" + this.toUid + ", msg_seq=" + this.msgSeq
				+ ", msg_ts=" + this.msgTs + ", content_type=" + this.contentType + ", content=" + this.content + "]";
	}
}
