/*
 * Decodes a status code, a uid, a cookie string and a sequence id, in that order; write is empty.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.UnsupportedEncodingException;

public final class RefreshCookieRsp implements PacketSerializable {

	public int statusCode;
	public int uid;
	public String cookie;
	public int seqId;

	@Override
	public final void write(PacketWriter packetWriter) {

	}

	@Override
	public final void read(PacketReader packetReader) {
		try {
			// The status byte comes first and seqId last, the reverse of ReConnectionRsp, so the
			// two responses need separate read orders.
			this.statusCode = packetReader.readByte();
			this.uid = (int) packetReader.readUInt();
			// A failure here leaves cookie null and seqId 0.
			this.cookie = packetReader.readString();
			this.seqId = (int) packetReader.readUInt();
		} catch (PacketException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString() {
		return "PCS_RefreshCookieRsp [status_code=" + this.statusCode + ", uid=" + this.uid + ", cookie=" + this.cookie
				+ ", seq_id=" + this.seqId + "]";
	}
}
