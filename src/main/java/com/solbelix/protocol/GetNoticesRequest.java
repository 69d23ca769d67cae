package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.core.PacketReader;

public final class GetNoticesRequest implements PacketSerializable {

	public int seqId;
	public int uid;
	public int kidId;
	public int startSeq;
	public int queryType;
	public int limit;

	public GetNoticesRequest()
	{
		// Each instance takes a new sequence id; sending one object twice repeats it.
		seqId = MyApplication.nextSequence();
	}
	@Override
	public final void write(PacketWriter packetWriter)
	{
		// The same layout as GetNewsRequest apart from the leading constant: seqId, uid, kidId,
		// startSeq, a queryType byte, and limit.
		packetWriter
			.writeUInt(7428L)
			.writeUInt(seqId)
			.writeUInt(uid)
			.writeUInt(kidId)
			.writeUInt(startSeq)
			.writeByte(queryType)
			.writeUInt(limit);
	}

	@Override
	public final void read(PacketReader packetReader)
	{
	}

	@Override
	public final String toString()
	{
		return "PCS_GetNoticesReq [seq_id=" + seqId
			+ ", uid=" + uid
			+ ", kid_id=" + kidId
			+ ", start_seq=" + startSeq
			+ ", query_type=" + queryType
			+ ", limit=" + limit
			+ "]";
	}
}
