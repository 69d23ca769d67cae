/*
 * One addition attached to a homework item, decoded as additionId, homeworkId, content, authorId
 * and timestamp. It is the element type of HomeworkInfo's infoAdd list and also implements
 * Serializable.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class HomeworkAddition implements PacketSerializable, Serializable {
	public int 		additionId;
	public int 		homeworkId;
	public String      		content;
	public int       		authorId;
	public int    			timestamp;

	@Override
	public final void read(PacketReader reader) {
		try {
			// Each unsigned value is cast to int, keeping the low 32 bits, so a timestamp of
			// 4294967295 would read as -1.
			additionId = (int)reader.readUInt();
			homeworkId = (int)reader.readUInt();
			content = reader.readString();
			authorId = (int)reader.readUInt();
			timestamp = (int)reader.readUInt();
		} catch (PacketException e) {
			// Errors are printed, and fields after the failing one keep their previous values.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void write(PacketWriter writer){
		
	}
	
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PCS_GetHomeworkRes").append(" [");
        sb.append("addition_id=").append(additionId).append(", ");
        sb.append("homework_id=").append(homeworkId).append(", ");
        sb.append("strContent=").append(content).append(", ");
        sb.append("author_id=").append(authorId).append(", ");
        sb.append("timestamp=").append(timestamp).append("]");
        return sb.toString();
    }
}
