/*
 * Client request carrying free-text feedback, serialized as command 11268, seqId, uid and the
 * feedback string.
 */
package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

//FROM：UID_CLIENT ->TO：UID_SERVER	: FeedbackReq 11268 ；

public final class FeedbackReq implements PacketSerializable {
	/**
	 * seqId is long, as in EditPasswordReq, but it is filled from the same sequence and written
	 * with writeUInt like the int seqId fields.
	 */
	public long seqId;
	public int uid;
	public String feedback;
	
	public FeedbackReq() {
        this.seqId =  MyApplication.nextSequence();
	}

	@Override
	public final void write(PacketWriter out) {
		try {
			// The feedback string goes last, after the ids. An encoding failure in writeString is
			// caught and printed, and out then holds the three values written before it.
			out.writeUInt(11268L)
					.writeUInt(this.seqId)
					.writeUInt(this.uid)
					.writeString(this.feedback);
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
		return "PCS_FeedbackReq [seq_id=" + seqId + ", uid=" + uid
				+ ", feedback=" + feedback + "]";
	}
}
