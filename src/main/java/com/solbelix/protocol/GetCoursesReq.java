/*
 * Client request for a page of courses, written as command 9220, then seqId, uid, kidId, startSeq,
 * queryType and limit.
 */
package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

//FROM：UID_CLIENT ->TO：UID_SERVER	: GetCoursesReq 9220；

public final class GetCoursesReq implements PacketSerializable {
	public int seqId;
	public int uid;
	public int kidId;
	public int startSeq;
	public int queryType;
	public int limit;

	public GetCoursesReq() {
        this.seqId = MyApplication.nextSequence();
	}

	@Override
	public final void write(PacketWriter out) {

		// This is the same sequence of writes as GetCookBookListReq with a different command
		// number. queryType is sent with writeByte, and any writer exception reaches the caller
		// because nothing is caught here.
		out.writeUInt(9220L)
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
        return "PCS_GetCoursesReq [seq_id=" + seqId + ", uid=" + uid
                + ", kid_id=" + kidId + ", start_seq=" + startSeq
                + ", query_type=" + queryType + ", limit=" + limit + "]";
	}
}
