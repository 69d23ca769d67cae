/*
 * Client request for a friend list, written as command 7940 followed by seqId, uid and kidId.
 */
package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

//FROM：UID_CLIENT ->TO：UID_SERVER	: GetFriendListReq 7940 ；

public final class GetFriendListReq implements PacketSerializable {
	/**
	 * seqId is long, as in EditPasswordReq and FeedbackReq, and is filled from the same sequence.
	 */
	public long seqId;
	public int uid;
	public int kidId;
	
	public GetFriendListReq() {
        this.seqId =  MyApplication.nextSequence();
	}

	@Override
	public final void write(PacketWriter out) {
		
		// There is no try block, so writer exceptions reach the caller directly. The three ids
		// follow the command in this fixed order.
		out.writeUInt(7940L)
				.writeUInt(this.seqId)
				.writeUInt(this.uid)
				.writeUInt(this.kidId);
		
	}

	@Override
	public final void read(PacketReader in) {
		
	}
	@Override
	public final String toString() {
		return "PCS_GetFriendListReq [seq_id=" + seqId + ", uid=" + uid
				+ ", kid_id=" + kidId + "]";
	}
}
