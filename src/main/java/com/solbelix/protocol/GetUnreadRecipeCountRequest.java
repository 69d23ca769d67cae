package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.core.PacketReader;

/**
 * 获取食谱未读数
 */
public final class GetUnreadRecipeCountRequest implements PacketSerializable
{
    public long	seqId;
    public int	uid;
    public int	kidId;
    public int	maxSeq;

    public GetUnreadRecipeCountRequest()
    {
    	// Stored in a long field. Each instance draws a fresh sequence id, so reusing the object
    	// repeats it.
    	seqId = MyApplication.nextSequence();
    }

    @Override
    public final void write(PacketWriter packetWriter)
    {
    	// Layout: the constant, seqId, uid, kidId, maxSeq, all as uints, matching the course count
    	// request apart from the constant.
    	packetWriter
    		.writeUInt(8964L)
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
        return "PCS_GetUnreadRecipeCntReq [seq_id=" + seqId +
               ", uid=" + uid +
               ", kid_id=" + kidId +
               ", max_seq=" + maxSeq +
               "]";
    }
}
