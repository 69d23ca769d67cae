package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.core.PacketReader;

/**
 * 获取某个学生某天的接入接出记录
 */
public final class GetPickupRecordByDayRequest implements PacketSerializable
{
    public int	seqId;
    public int	uid;
    public int	kidId;
    public int	timestamp;	            // 按某天查询

    public GetPickupRecordByDayRequest()
    {
    	// Each instance takes a new sequence id, so resending the same object repeats it.
    	seqId = MyApplication.nextSequence();
    }

    @Override
    public final void write(PacketWriter packetWriter)
    {
    	// Layout: the constant, seqId, uid, kidId, timestamp, all as uints. The month request uses
    	// the same layout under a different constant.
    	packetWriter
    		.writeUInt(6148L)
    		.writeUInt(seqId)
    		.writeUInt(uid)
    		.writeUInt(kidId)
    		.writeUInt(timestamp);
    }

    @Override
    public final void read(PacketReader packetReader)
    {
    }

    @Override
    public final String toString()
    {
        return "PCS_GetPickupRecordByDayReq [seq_id=" + seqId +
               ", uid=" + uid +
               ", kid_id=" + kidId +
               ", timestamp=" + timestamp +
               "]";
    }
}
