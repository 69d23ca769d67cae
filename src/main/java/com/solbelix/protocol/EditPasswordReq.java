/*
 * Client request to change a password, serialized as command 11012 followed by seqId, operatorId
 * and then the old and new password strings.
 */
package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

//FROM：UID_CLIENT ->TO：UID_SERVER	: EditPasswordReq 11012 ；

public final class EditPasswordReq implements PacketSerializable {
	/**
	 * seqId is declared long here, unlike in most request classes. It still receives the same
	 * MyApplication.nextSequence() value that other classes store in int fields, and it goes out
	 * through the same writeUInt call.
	 */
	public long seqId;
	public int operatorId;
	public String oldPassword;
	public String newPassword;
	
	public EditPasswordReq() {
        this.seqId =  MyApplication.nextSequence();
	}

	@Override
	public final void write(PacketWriter out) {
		try {
			// Both strings follow the ids, old before new, and the receiver can tell them apart
			// only by position. An UnsupportedEncodingException from writeString is caught and
			// printed, leaving a partial packet in out.
			out.writeUInt(11012L)
					.writeUInt(this.seqId)
					.writeUInt(this.operatorId)
					.writeString(this.oldPassword)
					.writeString(this.newPassword);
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
		return "PCS_EditPasswordReq [seq_id=" + seqId + ", operator_id="
				+ operatorId + ", old_password=" + oldPassword
				+ ", new_password=" + newPassword + "]";
	}
}
