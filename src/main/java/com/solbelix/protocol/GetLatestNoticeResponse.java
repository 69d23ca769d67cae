/*
 * Decodes the latest-notice reply: a status byte, seqId, unreadCount, then a list of NoticeInfo
 * entries built by readList. Errors of all three caught kinds are printed, not thrown.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.util.ArrayList;

public final class GetLatestNoticeResponse implements PacketSerializable {
    public int         		statusCode;
    public int         		seqId;
    public int    			unreadCount;
    /**
     * Empty by default, so it is never null after a failed read.
     */
    public ArrayList		uinfos = new ArrayList();

    @Override
    public final void read(PacketReader reader) {
		try {
			// In this reply status is read before seqId.
			statusCode = reader.readByte();
			seqId = (int)reader.readUInt();
			unreadCount = (int)reader.readUInt();
			// readList must be given NoticeInfo.class so that each entry is decoded with the
			// notice layout.
			uinfos = reader.readList(NoticeInfo.class);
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
        sb.append("PCS_GetLatestNoticeRes").append(" [");
        sb.append("status_code=").append(statusCode).append(", ");
        sb.append("seq_id=").append(seqId).append(", ");
        sb.append("unread_count=").append(unreadCount).append(", ");
        sb.append("uinfos=").append(uinfos).append("]");
        
        return sb.toString();
    }
}
