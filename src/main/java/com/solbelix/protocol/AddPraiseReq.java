/*
 * Client request that adds a praise to a news item. It is written as command 6916 followed by
 * seqId, uid, kidId and newsId, all through writeUInt.
 */
package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

//FROM：UID_CLIENT ->TO：UID_SERVER	: AddPraiseReq 6916

public final class AddPraiseReq implements PacketSerializable {
	public int seqId;
	public int uid;
	public int kidId;
	public int newsId;
	
	public AddPraiseReq() {
        this.seqId = MyApplication.nextSequence();
	}

	@Override
	public final void write(PacketWriter out) {
		
		// No exception is caught here, so anything writeUInt throws reaches the caller. Keep this
		// order, since the four ids carry no tags and are told apart only by position.
		out.writeUInt(6916L)
				.writeUInt(this.seqId)
				.writeUInt(this.uid)
				.writeUInt(this.kidId)
				.writeUInt(this.newsId);
		
	}

	@Override
	public final void read(PacketReader in) {
		
	}
	@Override
	public final String toString() {
        return "PCS_AddPraiseReq [seq_id=" + seqId + ", uid=" + uid
                + ", kid_id=" + kidId + ", news_id=" + newsId + "]";
	}
}
