/*
 * One reply to a homework item, decoded as replyId, homeworkId, content, authorId and timestamp,
 * then the replier's name and avatar. It is the element type of HomeworkInfo's infoReply list.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class HomeworkReply implements PacketSerializable, Serializable {
	public int 				replyId;
	public int 				homeworkId;
	public String      		content;
	public int       		authorId;
	public int    			timestamp;
	public String      		name;
	public String       	avatar;

	@Override
	public final void read(PacketReader reader) {
		try {
			// Unsigned ints come back as long values; the int casts keep the low 32 bits.
			replyId = (int)reader.readUInt();
			homeworkId = (int)reader.readUInt();
			content = reader.readString();
			authorId = (int)reader.readUInt();
			timestamp = (int)reader.readUInt();
			// Here name and avatar come after the numeric fields, whereas HomeworkInfo reads them
			// right after its id.
			name = reader.readString();
			avatar = reader.readString();
		} catch (PacketException e) {
			// Errors are printed, not thrown, and strings not yet read stay null.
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
        sb.append("reply_id=").append(replyId).append(", ");
        sb.append("homework_id=").append(homeworkId).append(", ");
        sb.append("strContent=").append(content).append(", ");
        sb.append("author_id=").append(authorId).append(", ");
        sb.append("timestamp=").append(timestamp).append(", ");
        sb.append("strName=").append(name).append(", ");
        sb.append("avatar=").append(avatar).append("]");
        return sb.toString();
    }
}
