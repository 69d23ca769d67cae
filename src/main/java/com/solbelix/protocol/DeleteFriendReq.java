/*
 * Client request to remove a friend, written as command 8708 followed by seqId, operatorId and
 * friendId.
 */
package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.security.InvalidParameterException;

//FROM：UID_CLIENT ->TO：UID_SERVER	: DeleteFriendReq 8708 ；

public final class DeleteFriendReq implements PacketSerializable {
    public int seqId;
    public int operatorId;
    public int friendId;

	/**
	 * seqId is taken from the shared application sequence when the object is built, so only
	 * operatorId and friendId need setting before write.
	 */
	public DeleteFriendReq() {
        this.seqId = MyApplication.nextSequence();
	}
	
	@Override
	public final void write(PacketWriter out) {
		try {
			// All three values go out through writeUInt in this order. An
			// InvalidParameterException from the writer is caught and printed, and out keeps
			// whatever was written before it.
			out.writeUInt(8708L)
					.writeUInt(this.seqId)
					.writeUInt(this.operatorId)
					.writeUInt(this.friendId);
		} catch (InvalidParameterException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void read(PacketReader in) {
		
	}
	
	@Override
	public final String toString() {
        return "PCS_DeleteFriendReq [seq_id=" + seqId + ", operator_id="
                + operatorId + ", friend_id=" + friendId + "]";
	}
}
