/*
 * Decodes the server's status for a praise request: read fills seqId and then statusCode, and
 * write emits nothing.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

//FROM：UID_SERVER ->TO：UID_CLIENT	: AddPraiseRes
public final class AddPraiseRes implements PacketSerializable {
	public int seqId;
	public int statusCode;
	
	public AddPraiseRes() {
		
	}

	@Override
	public final void write(PacketWriter out) {
		
	}

	@Override
	public final void read(PacketReader in) {
		try {
			// statusCode comes from readByte, while seqId is a readUInt narrowed to int. If the
			// first read fails, the stack trace is printed and statusCode keeps its previous
			// value, 0 on a fresh object.
			this.seqId = (int) in.readUInt();
			this.statusCode = in.readByte();
		} catch (PacketException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString() {
        return "PCS_AddPraiseRes [seq_id=" + seqId + ", status_code="
                + statusCode + "]";
	}
}
