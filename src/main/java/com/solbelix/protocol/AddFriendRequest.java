/*
 * Outgoing add-friend packet: the caller sets uid, toUid and attachMsg, then write() serializes
 * them. The constructor takes the next number from MyApplication.nextSequence(), so each instance
 * carries its own seqId.
 */
package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketWriter;

import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

public final class AddFriendRequest implements PacketSerializable {
    public int         	seqId;
    public int    		uid;
    public int    		toUid;
    public String      	attachMsg;

    public AddFriendRequest() {
    	seqId = MyApplication.nextSequence();
    }

	@Override
	public final void read(PacketReader reader) {
	}

	@Override
	public final void write(PacketWriter writer) {
		try {
			// Wire order is the leading constant, then seqId, uid and toUid as unsigned ints, then
			// attachMsg as a string. An encoding failure is printed, and the earlier fields have
			// already been passed to the writer by then.
			writer.writeUInt(773L)
				.writeUInt(seqId).writeUInt(uid).writeUInt(toUid)
				.writeString(attachMsg);
		} catch (InvalidParameterException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

    @Override
    public final String toString() {
    	StringBuilder sb = new StringBuilder();
        sb.append("PCS_AddFriendReq").append(" [");
        sb.append("seq_id=").append(seqId).append(", ");
        sb.append("uid=").append(uid).append(", ");
        sb.append("to_uid=").append(toUid).append(", ");
        sb.append("strAttachMsg=").append(attachMsg).append("]");
        
        return sb.toString();
    }
}
