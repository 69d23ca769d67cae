package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.core.PacketReader;

/**
 * 获取课程表未读数
 */
public final class GetUnreadCourseCountRequest implements PacketSerializable
{

    public int	seqId;
    public int	uid;
    public int	kidId;
    public int	maxSeq;         //大于这个seq的状态内容

    public GetUnreadCourseCountRequest()
    {
    	// Each instance draws its own sequence id; sending one object twice repeats it.
    	seqId = MyApplication.nextSequence();
    }

    @Override
    public final void write(PacketWriter packetWriter)
    {
    	// Layout: the constant, seqId, uid, kidId, maxSeq, all as uints, in this order.
    	packetWriter
    		.writeUInt(9732L)
    		.writeUInt(seqId)
    		.writeUInt(uid)
    		.writeUInt(kidId)
    		.writeUInt(maxSeq);
    }

    @Override
    public final void read(PacketReader packetReader)
    {
    }

    @Override
    public final String toString()
    {
        return "PCS_GetUnreadCourseCntReq [seq_id=" + seqId +
               ", uid=" + uid +
               ", kid_id=" + kidId +
               ", max_seq=" + maxSeq +
               "]";
    }
}
