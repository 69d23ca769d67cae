/*
 * Holds the server's answer to a news reply request. read decodes it in the order seqId,
 * statusCode, replyId, and write adds no bytes.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

//FROM：UID_SERVER ->TO：UID_CLIENT	: AddNewsReplyRes
public final class AddNewsReplyRes implements PacketSerializable {
	public int seqId;
	public int statusCode;
	public int replyId;

	public AddNewsReplyRes() {
		
	}

	@Override
	public final void write(PacketWriter out) {
		
	}

	@Override
	public final void read(PacketReader in) {
		try {
			// Reading starts directly at seqId, so the reader must already point at that field.
			// The readUInt values are narrowed to int, so 3000000000 would be stored as
			// -1294967296. If a read throws, the later fields keep their previous values.
			this.seqId = (int) in.readUInt();
			this.statusCode = in.readByte();
			this.replyId = (int) in.readUInt();
		} catch (PacketException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString() {
        return "PCS_AddNewsReplyRes [seq_id=" + seqId + ", status_code="
                + statusCode + ", reply_id=" + replyId + "]";
	}
}
