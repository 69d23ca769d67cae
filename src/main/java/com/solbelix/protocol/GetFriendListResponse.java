/*
 * Decodes a friend-list reply: seqId, a status byte, then three FriendInfo lists in the order
 * teachers, friends, parents. readList builds elements from FriendInfo.class and can throw the
 * reflective InstantiationException or IllegalAccessException. Those exceptions, and
 * PacketException, are printed rather than passed on.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.util.ArrayList;

public final class GetFriendListResponse implements PacketSerializable {
    public int         	seqId;
    public int    		statusCode;
    /**
     * The lists start empty, so any list not reached after a failure stays empty instead of null.
     */
    public ArrayList	infoTeachers = new ArrayList();
    public ArrayList	infoFriends = new ArrayList();
    public ArrayList	infoParents = new ArrayList();

	@Override
	public final void read(PacketReader reader) {
		try {
			seqId = (int)reader.readUInt();
			statusCode = reader.readByte();
			// All three lists share one element type, so only this read order tells the groups
			// apart.
			infoTeachers = reader.readList(FriendInfo.class);
			infoFriends = reader.readList(FriendInfo.class);
			infoParents = reader.readList(FriendInfo.class);
		} catch (PacketException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void write(PacketWriter writer){
		
	}

    @Override
    public final String toString() {
    	StringBuilder sb = new StringBuilder();
        sb.append("PCS_GetFriendListRes").append(" [");
        sb.append("seq_id=").append(seqId).append(", ");
        sb.append("status_code=").append(statusCode).append(", ");
        sb.append("infoTeachers=").append(infoTeachers).append(", ");
        sb.append("infoFriends=").append(infoFriends).append(", ");
        sb.append("infoParents=").append(infoParents).append("]");
        
        return sb.toString();
    }
}
