package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.core.PacketReader;

/**
 * 获取未读列表
 */
public final class GetUnreadsByUidRequest implements PacketSerializable {

	public long	seqId;
	public int	uid;

	public GetUnreadsByUidRequest()
	{
		// Each instance draws a fresh sequence id into this long field.
		seqId = MyApplication.nextSequence();
	}
	@Override
	public final void write(PacketWriter packetWriter)
	{
		// Layout: the constant, seqId, uid, all as uints.
		packetWriter
			.writeUInt(1541L)
			.writeUInt(seqId)
			.writeUInt(uid);
	}

	@Override
	public final void read(PacketReader packetReader)
	{
	}

	@Override
	public final String toString()
	{
		return "PCS_GetUnreadsByUidReq [seq_id=" + seqId + ", uid=" + uid + "]";
	}
}
