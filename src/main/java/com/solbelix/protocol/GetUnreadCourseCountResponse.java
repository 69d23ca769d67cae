package com.solbelix.protocol;

import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketException;

/**
 * 获取课程表未读数回复
 */
public final class GetUnreadCourseCountResponse implements PacketSerializable
{
    public int	statusCode;           // 操作状态码
    public int	seqId;
    public int	unreadCount;          // 未读数

    @Override
    public final void write(PacketWriter packetWriter)
    {
    }

    @Override
    public final void read(PacketReader packetReader)
    {
    	// Failures are only printed. unreadCount then stays 0, which looks the same as nothing
    	// unread.
    	try {
			// The status byte comes first and seqId second, the reverse of the pickup and
			// temperature replies. Keep this order.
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
        return "PCS_GetUnreadCourseCntRes [status_code=" + statusCode +
               ", seq_id=" + seqId +
               ", unread_count=" + unreadCount +
               "]";
    }
}
