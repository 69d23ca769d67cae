/*
 * Decodes the latest-news reply: status byte, seqId, unreadCount, a list of NewsInfo entries and
 * finally maxSeq. Errors are printed, not thrown.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.util.ArrayList;

public final class GetLatestNewsResponse implements PacketSerializable {
    public int         		statusCode;
    public int         		seqId;
    public int    			unreadCount;
    /**
     * Empty by default, so it is never null after a failed read.
     */
    public ArrayList		uinfos = new ArrayList();
    public int    			maxSeq;

    @Override
    public final void read(PacketReader reader) {
		try {
			// Status comes before seqId in this packet.
			statusCode = reader.readByte();
			seqId = (int)reader.readUInt();
			unreadCount = (int)reader.readUInt();
			uinfos = reader.readList(NewsInfo.class);
			// maxSeq trails the list, so it is read only after every NewsInfo entry has been
			// consumed. Any failure inside the list leaves maxSeq at 0.
			maxSeq = (int)reader.readUInt();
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
        sb.append("PCS_GetLatestNewsRes").append(" [");
        sb.append("status_code=").append(statusCode).append(", ");
        sb.append("seq_id=").append(seqId).append(", ");
        sb.append("unread_count=").append(unreadCount).append(", ");
        sb.append("uinfos=").append(uinfos).append(", ");
        sb.append("max_seq=").append(maxSeq).append("]");
        
        return sb.toString();
    }
}
