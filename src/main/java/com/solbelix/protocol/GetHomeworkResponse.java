/*
 * Decodes a homework reply: seqId, a status byte, then a list of HomeworkInfo entries, each of
 * which reads its own additions and replies. Decode and reflection errors are printed, not thrown.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.util.ArrayList;

public final class GetHomeworkResponse implements PacketSerializable {
    public int         	seqId;
    public int    		statusCode;
    /**
     * Initialized empty, so a failure before the list leaves an empty list rather than null.
     */
    public ArrayList	uinfos = new ArrayList();

	@Override
	public final void read(PacketReader reader) {
		try {
			// In this reply seqId comes first, before the status byte.
			seqId = (int)reader.readUInt();
			statusCode = reader.readByte();
			uinfos = reader.readList(HomeworkInfo.class);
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
        sb.append("PCS_GetHomeworkRes").append(" [");
        sb.append("seq_id=").append(seqId).append(", ");
        sb.append("status_code=").append(statusCode).append(", ");
        sb.append("uinfos=").append(uinfos).append("]");
        
        return sb.toString();
    }
}
