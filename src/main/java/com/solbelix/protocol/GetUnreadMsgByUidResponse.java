package com.solbelix.protocol;

import java.util.ArrayList;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketException;

public final class GetUnreadMsgByUidResponse implements PacketSerializable
{
    public int                  statusCode;               // 状态码
    public int	                seqId;		              // 回复包的序列号
    public int	                uid;		              // 该次查询的用户ID
    public ArrayList<UnreadMessage>  uinfos;             // 消息体

    {
        // Empty by default so that uinfos is not null when decoding stops early.
        uinfos = new ArrayList<UnreadMessage>();
    }

    @Override
    public final void write(PacketWriter packetWriter)
    {
    }

    @Override
    public final void read(PacketReader packetReader)
    {
    	// The status byte first, then seqId, uid and the message list. Errors are only printed and
    	// leave later fields at defaults, so an empty uinfos can also mean a failed decode.
    	try {
			statusCode = packetReader.readByte();
			seqId = (int)packetReader.readUInt();
			uid = (int)packetReader.readUInt();
			uinfos = packetReader.readList(UnreadMessage.class);
		} catch (PacketException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
    }

    @Override
    public final String toString()
    {
        return "PCS_GetUnreadMsgByUidRes [status_code=" + statusCode +
               ", seq_id=" + seqId +
               ", uid=" + uid +
               ", uinfos=" + uinfos +
               "]";
    }
}
