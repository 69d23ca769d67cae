/*
 * Client request for a page of cookbook entries, written as command 7684, then seqId, uid, kidId,
 * startSeq, queryType and limit.
 */
package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

//FROM：UID_CLIENT ->TO：UID_SERVER	: GetCookBookListReq 7684；

public final class GetCookBookListReq implements PacketSerializable {
	public int seqId;
	public int uid;
	public int kidId;
	public int startSeq;    //请求的起始序列号
	public int queryType;
	public int limit;
	
	public GetCookBookListReq() {
        this.seqId = MyApplication.nextSequence();
	}

	@Override
	public final void write(PacketWriter out) {
		
		// Nothing is caught here, so a writer exception propagates to the caller. queryType alone
		// uses writeByte. The layout matches GetCoursesReq field for field except for the command
		// number.
		out.writeUInt(7684L)
				.writeUInt(this.seqId)
				.writeUInt(this.uid)
				.writeUInt(this.kidId)
				.writeUInt(this.startSeq)
				.writeByte(this.queryType)
				.writeUInt(this.limit);
		
	}

	@Override
	public final void read(PacketReader in) {
		
	}
	@Override
	public final String toString() {
        return "PCS_GetCookBookListReq [seq_id=" + seqId + ", uid=" + uid
                + ", kid_id=" + kidId + ", start_seq=" + startSeq
                + ", query_type=" + queryType + ", limit=" + limit + "]";
	}
}
