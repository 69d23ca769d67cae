/*
 * Outgoing homework query for a uid and kidId, shaped by startSeq, queryType and limit. Each
 * instance gets a fresh seqId from MyApplication.nextSequence() when it is constructed.
 */
package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

public final class GetHomeworkRequest implements PacketSerializable {
    public int         		seqId;
    public int    			uid;
    public int    			kidId;
    public int    			startSeq;
    public int      		queryType;
    public int    			limit;

    public GetHomeworkRequest() {
    	seqId = MyApplication.nextSequence();
    }

	@Override
	public final void read(PacketReader reader) {
	}

	@Override
	public final void write(PacketWriter writer) {
		// The leading constant, seqId, uid, kidId and startSeq go out as unsigned ints, queryType
		// as one byte and limit as an unsigned int. No string is written, so no encoding exception
		// is handled here.
		writer.writeUInt(10500L)
			.writeUInt(seqId)
			.writeUInt(uid)
			.writeUInt(kidId)
			.writeUInt(startSeq)
			.writeByte(queryType)
			.writeUInt(limit);
	}

    @Override
    public final String toString() {
    	StringBuilder sb = new StringBuilder();
        sb.append("PCS_GetHomeworkReq").append(" [");
        sb.append("seq_id=").append(seqId).append(", ");
        sb.append("uid=").append(uid).append(", ");
        sb.append("kid_id=").append(kidId).append(", ");
        sb.append("start_seq=").append(startSeq).append(", ");
        sb.append("query_type=").append(queryType).append(", ");
        sb.append("limit=").append(limit).append("]");
        
        return sb.toString();
    }
}
