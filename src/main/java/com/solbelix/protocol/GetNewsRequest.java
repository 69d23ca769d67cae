package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.core.PacketReader;

public final class GetNewsRequest implements PacketSerializable {

	public int	seqId;
	public int	uid;
	public int	kidId;
	public int	startSeq;
	public int	queryType;
	public int	limit;

	public GetNewsRequest()
	{
		// A fresh sequence id per instance; reusing one request object sends the same id again.
		seqId = MyApplication.nextSequence();
	}

	@Override
	public final void write(PacketWriter packetWriter)
	{
		// Layout: the constant, seqId, uid, kidId, startSeq, queryType as a single byte, then
		// limit. The order here is the wire order.
		packetWriter
			.writeUInt(6660L)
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
		return "PCS_GetNewsReq [seq_id=" + seqId
			+ ", uid=" + uid
			+ ", kid_id=" + kidId
			+ ", start_seq=" + startSeq
			+ ", query_type=" + queryType
			+ ", limit=" + limit
			+ "]";
	}
}
