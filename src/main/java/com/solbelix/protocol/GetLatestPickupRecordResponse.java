/*
 * Decodes a pickup-record reply: seqId, unreadCount, then a list of PickupRecord entries. Unlike
 * the other GetLatest* replies it has no status byte. Errors are printed rather than thrown.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.util.ArrayList;

public final class GetLatestPickupRecordResponse implements PacketSerializable {
    public int         	seqId;
    public int    		unreadCount;
    /**
     * This field has no initializer, so it stays null if reading stops before the list.
     */
    public ArrayList	uinfos;

	@Override
	public final void read(PacketReader reader) {
		try {
			// Both counts come from unsigned ints cast to int, which keeps the low 32 bits.
			seqId = (int)reader.readUInt();
			unreadCount = (int)reader.readUInt();
			uinfos = reader.readList(PickupRecord.class);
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
        sb.append("PCS_GetLatestPickupRecordRes").append(" [");
        sb.append("seq_id=").append(seqId).append(", ");
        sb.append("unread_count=").append(unreadCount).append(", ");
        sb.append("uinfos=").append(uinfos).append("]");
        
        return sb.toString();
    }
}
