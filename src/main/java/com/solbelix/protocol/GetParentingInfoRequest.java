package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.core.PacketReader;

public final class GetParentingInfoRequest implements PacketSerializable {

	public int	seqId;
	public int	uid;
	public int	kidId;
	public int	startSeq;
	public int	queryType;
	public int	limit;

	public GetParentingInfoRequest()
	{
		// Each instance takes a new sequence id; sending one object twice repeats it.
		seqId = MyApplication.nextSequence();
	}
	@Override
	public final void write(PacketWriter packetWriter)
	{
		// Layout: the constant, seqId, uid, kidId, startSeq, queryType as one byte, then limit. It
		// matches the news and notice requests except for the constant.
		packetWriter
			.writeUInt(9476L)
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
		return "PCS_GetParentingInfoReq [seq_id=" + seqId
			+ ", uid=" + uid
			+ ", kid_id=" + kidId
			+ ", start_seq=" + startSeq
			+ ", query_type=" + queryType
			+ ", limit=" + limit
			+ "]";
	}
}
