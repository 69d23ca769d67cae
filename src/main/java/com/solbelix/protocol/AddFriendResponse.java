package com.solbelix.protocol;

import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketException;

/**
 * 添加亲友回复
 */
public final class AddFriendResponse implements PacketSerializable
{
	public int	seqId;
	public int	statusCode;	   // 操作状态码

	@Override
	public final void write(PacketWriter packetWriter)
	{
	}

	@Override
	public final void read(PacketReader packetReader)
	{
		try {
			// In this reply seqId comes before the status byte. Swapping these reads misaligns
			// both fields.
			seqId = (int)packetReader.readUInt();
			// Read failures are only printed, so statusCode stays 0 when the packet ends after
			// seqId.
			statusCode = packetReader.readByte();
		} catch (PacketException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString()
	{
		return "PCS_AddFriendRes [seq_id=" + seqId + ", status_code=" + statusCode + "]";
	}
}
