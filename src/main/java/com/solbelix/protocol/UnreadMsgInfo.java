/*
 * Decodes one unread-message entry, the element type of GetUnreadsByUidRes's list: uid,
 * unreadCount, msgSeq and msgTs, then content and contentType; it also implements Serializable.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class UnreadMsgInfo implements PacketSerializable, Serializable {

	public int uid;
	public int unreadCount; // uUnread
	public int msgSeq;
	public int msgTs;
	public String content;
	public int contentType;

	@Override
	public final void write(PacketWriter packetWriter) {

	}

	@Override
	public final void read(PacketReader packetReader) {
		try {
			this.uid = (int) packetReader.readUInt();
			this.unreadCount = (int) packetReader.readUInt();

			this.msgSeq = (int) packetReader.readUInt();
			this.msgTs = (int) packetReader.readUInt();

			// content is read before the contentType byte, the reverse of PushChatMsg; keep this
			// order or the string and byte reads swap.
			this.content = packetReader.readString();
			this.contentType = packetReader.readByte();
		} catch (PacketException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		// The text starts with PCS_GetUnreadsByUidRes, so log lines for an entry carry the
		// enclosing response's label.
		return "PCS_GetUnreadsByUidRes [uid=" + this.uid + ", uUnread=" + this.unreadCount + ", msg_seq="
				+ this.msgSeq + ", msg_ts=" + this.msgTs + ", strContent=" + this.content + ", content_type="
				+ this.contentType + "]";
	}
}
