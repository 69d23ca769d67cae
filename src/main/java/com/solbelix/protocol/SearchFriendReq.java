/*
 * Client request to search for users, written as command 20231 with seqId, uid, kgId and the
 * search key string.
 */
package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

// UID_CLIENT			: SearchFriendReq 20231；
public final class SearchFriendReq implements PacketSerializable {
	public int seqId;
	public int uid;
	public int kgId;
    public String key;

	public SearchFriendReq() {
        this.seqId = MyApplication.nextSequence();
	}

	@Override
	public final void write(PacketWriter out) {
		try {
			// The key string goes last. writeString may throw UnsupportedEncodingException, which
			// is caught and printed, leaving out with the four numbers already written. Changing
			// this order would shift every field for the receiver.
			out.writeUInt(20231L)
					.writeUInt(this.seqId)
					.writeUInt(this.uid)
					.writeUInt(this.kgId)
					.writeString(this.key);
		} catch (InvalidParameterException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void read(PacketReader in) {
		
	}

	@Override
	public final String toString() {
		return "PCS_SearchFriendReq [seq_id=" + seqId + ", uid=" + uid
				+ ", kg_id=" + kgId + ", key=" + key + "]";
	}
}
