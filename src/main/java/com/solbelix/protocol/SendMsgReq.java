/*
 * Client request that sends a chat message from one user to another. It is written as command
 * 0x0805, then seqId, fromUid, toUid, a contentType written with writeByte, and the message
 * string.
 */
package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

// FROM：UID_CLIENT ->TO：UID_SERVER	:  SendMsgReq	0x0805；
public final class SendMsgReq implements PacketSerializable {
	public int seqId;
	public int fromUid;
	public int toUid;
	public int contentType;
    public String strContent;

	public SendMsgReq() {
        this.seqId = MyApplication.nextSequence();
	}
	@Override
	public final void write(PacketWriter out) {
		try {
			// Unlike AddNewsReplyReq, contentType comes before the string here, so each request
			// class keeps its own order. An encoding failure leaves out with every field except
			// strContent.
			out.writeUInt(0x0805L)
					.writeUInt(this.seqId)
					.writeUInt(this.fromUid)
					.writeUInt(this.toUid)
					.writeByte(this.contentType)
					.writeString(this.strContent);
		} catch (InvalidParameterException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void read(PacketReader in) {
		
	}
	
	@Override
	public final String toString() {
		return "PCS_SendMsgReq [seq_id=" + seqId + ", from_uid=" + fromUid
				+ ", to_uid=" + toUid + ", content_type=" + contentType
				+ ", strContent=" + strContent + "]";
	}
}
