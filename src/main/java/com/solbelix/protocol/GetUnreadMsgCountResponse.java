package com.solbelix.protocol;

import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketException;

/**
 * 获取当前用户获取未读消息数回复
 */
public final class GetUnreadMsgCountResponse implements PacketSerializable
{
    public int	statusCode;
    public int	seqId;
    public int	uid;
    public int	unreadCount;

    @Override
    public final void write(PacketWriter packetWriter)
    {
    }

    @Override
    public final void read(PacketReader packetReader)
    {
    	// The status byte, then seqId, uid and unreadCount. A failure is only printed and leaves
    	// unreadCount at 0, which reads as nothing unread.
    	try {
			statusCode = packetReader.readByte();
			seqId = (int)packetReader.readUInt();
			uid = (int)packetReader.readUInt();
			unreadCount = (int)packetReader.readUInt();
		} catch (PacketException e) {
			e.printStackTrace();
		}
    }

    @Override
    public final String toString()
    {
        return "PCS_GetUnreadMsgCntRes [status_code=" + statusCode +
               ", seq_id=" + seqId +
               ", uid=" + uid +
               ", unread_count=" + unreadCount +
               "]";
    }
}
