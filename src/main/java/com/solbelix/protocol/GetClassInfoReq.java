/*
 * Client request for class information, written as command 12036 followed by seqId, uid and
 * classId, each through writeUInt.
 */
package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.security.InvalidParameterException;

//FROM：UID_CLIENT ->TO：UID_SERVER	: GetClassInfoReq 12036 ；

public final class GetClassInfoReq implements PacketSerializable {
	public long seqId;
	public int uid;
	public int classId;
	
	/**
	 * Assigning seqId here gives each request object its sequence value from construction on.
	 */
	public GetClassInfoReq() {
        this.seqId =  MyApplication.nextSequence();
	}

	@Override
	public final void write(PacketWriter out) {
		try {
			// seqId, uid and classId are distinguished only by position, so this order must match
			// the receiver. An InvalidParameterException here is caught and printed rather than
			// passed to the caller.
			out.writeUInt(12036L)
					.writeUInt(this.seqId)
					.writeUInt(this.uid)
					.writeUInt(this.classId);
		} catch (InvalidParameterException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void read(PacketReader in) {
		
	}

	@Override
	public final String toString() {
		return "PCS_GetClassInfoReq [seq_id=" + seqId + ", uid=" + uid
				+ ", class_id=" + classId + "]";
	}
}
