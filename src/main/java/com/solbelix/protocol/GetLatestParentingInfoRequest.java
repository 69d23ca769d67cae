/*
 * Outgoing latest-parenting-info query holding uid, kidId and maxSeq. Its seqId is assigned from
 * MyApplication.nextSequence() at construction.
 */
package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

public final class GetLatestParentingInfoRequest implements PacketSerializable {
    public int      seqId;
    public int    	uid;
    public int    	kidId;
    public int    	maxSeq;
    
    public GetLatestParentingInfoRequest() {
    	seqId = MyApplication.nextSequence();
	}

    @Override
    public final void read(PacketReader reader) {
    }

    @Override
    public final void write(PacketWriter writer) {
    	// Writes the leading constant, seqId, uid, kidId and maxSeq as unsigned ints, in this
    	// order. Reordering them would misplace every field on the receiving side.
    	writer.writeUInt(5892L)
	    	.writeUInt(seqId)
	    	.writeUInt(uid)
	    	.writeUInt(kidId)
	    	.writeUInt(maxSeq);
    }

    @Override
    public final String toString() {
    	StringBuilder sb = new StringBuilder();
        sb.append("PCS_GetLatestParentingInfoReq").append(" [");
        sb.append("seq_id=").append(seqId).append(", ");
        sb.append("uid=").append(uid).append(", ");
        sb.append("kid_id=").append(kidId).append(", ");
        sb.append("max_seq=").append(maxSeq).append("]");
        
        return sb.toString();
    }
}
