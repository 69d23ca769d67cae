/*
 * Holds the fields of an outgoing request and writes them to a PacketWriter in a fixed order after
 * a constant lead value; read is empty, so the type is only ever written.
 */
package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

public final class AddHomeworkReplyReq implements PacketSerializable {

	/**
	 * Assigned from MyApplication.nextSequence() at construction, so every new instance gets a
	 * value without the caller setting it.
	 */
	public int seqId = MyApplication.nextSequence();
	public int uid;
	public int kidId;
	public int homeworkId;
	public String content;

	@Override
	public final void write(PacketWriter packetWriter) {
		try {
			packetWriter.writeUInt(9988L)
					.writeUInt(this.seqId)
					.writeUInt(this.uid)
					.writeUInt(this.kidId)
					.writeUInt(this.homeworkId)
					.writeString(this.content);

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
		return "PCS_AddHomeworkReplyReq [seq_id=" + this.seqId + ", uid=" + this.uid + ", kid_id=" + this.kidId + ", homework_id=" + this.homeworkId + ", strContent=" + this.content + "]";
	}
}
