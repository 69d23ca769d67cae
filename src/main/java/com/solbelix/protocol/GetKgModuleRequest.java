/*
 * Outgoing module query for one uid and kidId. Construction takes the next sequence number, so
 * each request carries its own seqId.
 */
package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

public final class GetKgModuleRequest implements PacketSerializable {
    public int         seqId;
    public int    uid;
    public int    kidId;

    public GetKgModuleRequest() {
    	seqId = MyApplication.nextSequence();
    }

	@Override
	public final void read(PacketReader reader) {
	}

	@Override
	public final void write(PacketWriter writer) {
		// Four unsigned ints in fixed order: the leading constant, seqId, uid, kidId. uid and
		// kidId are sent as 0 unless the caller sets them first.
		writer.writeUInt(14084L)
			.writeUInt(seqId)
			.writeUInt(uid)
			.writeUInt(kidId);
	}

    @Override
    public final String toString() {
    	StringBuilder sb = new StringBuilder();
        sb.append("PCS_GetKgModuleReq").append(" [");
        sb.append("seq_id=").append(seqId).append(", ");
        sb.append("uid=").append(uid).append(", ");
        sb.append("kid_id=").append(kidId).append("]");
        
        return sb.toString();
    }
}
