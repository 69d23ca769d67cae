/*
 * Decodes the latest-homework reply: a status byte first, then seqId, unreadCount and a list of
 * LatestHomeworkInfo entries. Any decode or reflection error is printed and ends the read.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.util.ArrayList;

public final class GetLatestHomeworkResponse implements PacketSerializable {
    public int         		statusCode;
    public int         		seqId;
    public int    			unreadCount;
    /**
     * Starts empty, so an early failure leaves an empty list, not null.
     */
    public ArrayList		uinfos = new ArrayList();

    @Override
    public final void read(PacketReader reader) {
		try {
			// In this packet status comes before seqId, unlike GetHomeworkResponse. Reading them
			// in the other order would shift every later field.
			statusCode = reader.readByte();
			seqId = (int)reader.readUInt();
			unreadCount = (int)reader.readUInt();
			uinfos = reader.readList(LatestHomeworkInfo.class);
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
        sb.append("PCS_GetLatestHomeworkRes").append(" [");
        sb.append("status_code=").append(statusCode).append(", ");
        sb.append("seq_id=").append(seqId).append(", ");
        sb.append("unread_count=").append(unreadCount).append(", ");
        sb.append("uinfos=").append(uinfos).append("]");
        
        return sb.toString();
    }
}
