package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.core.PacketReader;

/**
 * 获取消息未读列表
 */
public final class GetUnreadMsgByUidRequest implements PacketSerializable
{
    public int	seqId;
    public int	uid;
    public int	fromUid;

    public GetUnreadMsgByUidRequest()
    {
    	// Each instance draws its own sequence id; sending one object twice repeats it.
    	seqId = MyApplication.nextSequence();
    }

    @Override
    public final void write(PacketWriter packetWriter)
    {
    	// Layout: the constant, seqId, uid, fromUid, all as uints.
    	packetWriter
    		.writeUInt(1797L)
    		.writeUInt(seqId)
    		.writeUInt(uid)
    		.writeUInt(fromUid);
    }

    @Override
    public final void read(PacketReader packetReader)
    {
    }

    @Override
    public final String toString()
    {
        return "PCS_GetUnreadMsgByUidReq [seq_id=" + seqId +
               ", uid=" + uid +
               ", from_uid=" + fromUid +
               "]";
    }
}
