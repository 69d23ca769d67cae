package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.core.PacketReader;

/**
 * Request for the current user's profile; write() defines the whole payload and read() leaves
 * every field untouched.
 */
public final class GetMineInfoRequest implements PacketSerializable {

	public int	seqId;
	public int	uid;
	public int	userType;

	public GetMineInfoRequest()
	{
		// Each instance draws a fresh sequence id, so sending the same object twice repeats the
		// id.
		seqId = MyApplication.nextSequence();
	}
	@Override
	public final void write(PacketWriter packetWriter)
	{
		// The byte layout is fixed: the constant, seqId, uid, then userType as one byte.
		// Reordering these calls changes the bytes the peer parses.
		packetWriter.writeUInt(4612L).writeUInt(seqId).writeUInt(uid).writeByte(userType);
	}

	@Override
	public final void read(PacketReader packetReader)
	{
	}

	@Override
	public final String toString()
	{
		return "PCS_GetMineInfoReq [seq_id=" + seqId + ", uid=" + uid + ", user_type=" + userType + "]";
	}
}
