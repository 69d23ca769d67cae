package com.solbelix.protocol;

import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketException;

/**
 * 获取食谱未读数回复
 */
public final class GetUnreadRecipeCountResponse implements PacketSerializable
{
    public int	statusCode;
    public int	seqId;
    public int	unreadCount;

    @Override
    public final void write(PacketWriter packetWriter)
    {
    }

    @Override
    public final void read(PacketReader packetReader)
    {
    	// Failures are only printed. unreadCount then stays 0, which cannot be told apart from
    	// nothing unread.
    	try {
			// The status byte precedes seqId here; swapping the reads misaligns every field.
			statusCode = packetReader.readByte();
			seqId = (int)packetReader.readUInt();
			unreadCount = (int)packetReader.readUInt();
		} catch (PacketException e) {
			e.printStackTrace();
		}
    }

    @Override
    public final String toString()
    {
        return "PCS_GetUnreadRecipeCntRes [status_code=" + statusCode +
               ", seq_id=" + seqId +
               ", unread_count=" + unreadCount +
               "]";
    }
}
