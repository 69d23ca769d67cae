/*
 * Decodes a login result, uid, cookie and sequence id, in that order; it also implements
 * Serializable, so a decoded instance can go through Java serialization.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public final class LoginRsp implements PacketSerializable, Serializable {

	public int result;
	public long uid;
	public String cookie;
	public int seqId;

	@Override
	public final void write(PacketWriter packetWriter) {
	}

	@Override
	public final void read(PacketReader packetReader) {
		try {
			this.result = packetReader.readByte();
			// Unlike the int uids elsewhere, uid is a long and takes readUInt's value without a
			// cast, so values above 2147483647 keep their sign.
			this.uid = packetReader.readUInt();
			this.cookie = packetReader.readString();
			this.seqId = (int) packetReader.readUInt();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (PacketException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString() {
		return "PCS_LoginRsp [result=" + this.result + ", uid=" + this.uid + ", cookie=" + this.cookie + ", seq_id="
				+ this.seqId + "]";
	}
}
