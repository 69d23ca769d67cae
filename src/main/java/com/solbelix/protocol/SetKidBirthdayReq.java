/*
 * Client request that sets a kid's birthday, written as command 11780, then seqId, uid, kidId and
 * birthday.
 */
package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.security.InvalidParameterException;

//FROM：UID_CLIENT ->TO：UID_SERVER	: SetKidBirthdayReq 11780 ；

public final class SetKidBirthdayReq implements PacketSerializable {
	public long seqId;
	public int uid;
	public int kidId;
	/**
	 * birthday is a plain int and is sent with writeUInt like the ids.
	 */
	public int birthday;
	
	public SetKidBirthdayReq() {
        this.seqId =  MyApplication.nextSequence();
	}

	@Override
	public final void write(PacketWriter out) {
		try {
			// The order is seqId, uid, kidId, birthday. An InvalidParameterException from the
			// writer is caught and printed, and out keeps what was written before it.
			out.writeUInt(11780L)
					.writeUInt(this.seqId)
					.writeUInt(this.uid)
					.writeUInt(this.kidId)
					.writeUInt(this.birthday);
		} catch (InvalidParameterException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void read(PacketReader in) {
		
	}

	@Override
	public final String toString() {
		return "PCS_SetKidBirthdayReq [seq_id=" + seqId + ", uid=" + uid
				+ ", kid_id=" + kidId + ", birthday=" + birthday + "]";
	}
}
