package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.core.PacketReader;

/**
 *  获取某个学生的体温设置
 *
 */
public final class GetTempSettingsRequest implements PacketSerializable
{
    public int	seqId;
    public int	uid;
    public int	kidId;          // 学生 id

    public GetTempSettingsRequest()
    {
    	// Each instance draws its own sequence id; sending one object twice repeats it.
    	seqId = MyApplication.nextSequence();
    }

    @Override
    public final void write(PacketWriter packetWriter)
    {
        // Layout: the constant, seqId, uid, kidId. There are no byte fields, so all four are
        // written as uints.
        packetWriter
    		.writeUInt(12292L)
    		.writeUInt(seqId)
    		.writeUInt(uid)
    		.writeUInt(kidId);
    }

    @Override
    public final void read(PacketReader packetReader)
    {
    }

    @Override
    public final String toString()
    {
        return "PCS_GetTempSettingsReq [seq_id=" + seqId +
               ", uid=" + uid +
               ", kid_id=" + kidId +
               "]";
    }
}
