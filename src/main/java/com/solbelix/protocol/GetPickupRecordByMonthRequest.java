package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.core.PacketReader;

/**
 * 按月获取某个学生的接入接出记录
 */
public final class GetPickupRecordByMonthRequest implements PacketSerializable
{
    public int	seqId;
    public int	uid;
    public int	kidId;
    public int	timestamp;	            // 按月查询

    public GetPickupRecordByMonthRequest()
    {
        // Each instance takes a new sequence id, so resending the same object repeats it.
        seqId = MyApplication.nextSequence();
    }

    @Override
    public final void write(PacketWriter packetWriter)
    {
        // Layout: the constant, seqId, uid, kidId, timestamp, all as uints. This is the same as
        // the day request except for the constant.
        packetWriter
    		.writeUInt(6404L)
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
        return "PCS_GetPickupRecordByMonthReq [seq_id=" + seqId +
               ", uid=" + uid +
               ", kid_id=" + kidId +
               ", timestamp=" + timestamp +
               "]";
    }
}
