package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.core.PacketReader;

/**
 * 获取当前用户获取未读消息数
 */
public final class GetUnreadMsgCountRequest implements PacketSerializable
{
    public long	seqId;
    public int	uid;

    public GetUnreadMsgCountRequest()
    {
    	// Stored in a long here, while most requests use int. Each instance still draws a fresh
    	// id.
    	seqId = MyApplication.nextSequence();
    }

    @Override
    public final void write(PacketWriter packetWriter)
    {
    	// Layout: the constant, seqId, uid, all as uints.
    	packetWriter
    		.writeUInt(261L)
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
        return "PCS_GetUnreadMsgCntReq [seq_id=" + seqId +
               ", uid=" + uid +
               "]";
    }
}
