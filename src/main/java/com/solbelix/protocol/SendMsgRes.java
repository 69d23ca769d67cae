package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

/**
 * Decodes the server's answer to a sent message: seqId, msgSeq and statusCode, in that order.
 */
public final class SendMsgRes implements PacketSerializable {
	public int seqId;
	public int msgSeq;
	public int statusCode;

	public SendMsgRes() {
		
	}
	
	@Override
	public final void write(PacketWriter out) {
		
	}

	@Override
	public final void read(PacketReader in) {
		try {
			this.seqId = (int) in.readUInt();
			// msgSeq sits between seqId and statusCode, so the order of these reads must stay as
			// it is. Both ids are readUInt values narrowed to int.
			this.msgSeq = (int) in.readUInt();
			this.statusCode = in.readByte();
		} catch (PacketException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final String toString() {
		return "PCS_SendMsgRes [seq_id=" + seqId + ", msg_seq=" + msgSeq
				+ ", status_code=" + statusCode + "]";
	}
}
