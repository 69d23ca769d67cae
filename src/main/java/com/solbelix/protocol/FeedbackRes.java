/*
 * Decodes the server's reply to a feedback request: read fills seqId and statusCode in order, and
 * write emits nothing.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

public final class FeedbackRes implements PacketSerializable {
	public int seqId;
	public int statusCode;

	public FeedbackRes() {
		
	}

	@Override
	public final void write(PacketWriter out) {
		
	}

	@Override
	public final void read(PacketReader in) {
		try {
			// seqId arrives through readUInt and is cast to int, and statusCode comes through
			// readByte. If reading fails, the exception is printed and the remaining field keeps
			// its earlier value.
			this.seqId = (int) in.readUInt();
			this.statusCode = in.readByte();
		} catch (PacketException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final String toString() {
		return "PCS_FeedbackRes [seq_id=" + seqId + ", status_code="
				+ statusCode + "]";
	}
}
