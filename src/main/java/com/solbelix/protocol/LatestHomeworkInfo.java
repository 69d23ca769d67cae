/*
 * Summary homework entry used as the element type of GetLatestHomeworkResponse's list. It holds
 * id, name, avatar, title, content, thumbnails, bigIcons, authorId and timestamp, in that order.
 * It has the same leading fields as HomeworkInfo but no nested addition or reply lists.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class LatestHomeworkInfo implements PacketSerializable, Serializable {
	public int 		id;
	public String      		name;
	public String       	avatar;
	public String      		title;
	public String      		content;
	public String    		thumbnails;
	public String    		bigIcons;
	public int    			authorId;
	public int      		timestamp;

	@Override
	public final void read(PacketReader reader) {
		try {
			// readUInt yields a long; the int cast keeps the low 32 bits, so values above
			// 2147483647 turn negative.
			id = (int)reader.readUInt();
			name = reader.readString();
			avatar = reader.readString();
			title = reader.readString();
			content = reader.readString();
			// Each readString consumes the next string from the stream in turn, so dropping or
			// moving one shifts every later field.
			thumbnails = reader.readString();
			bigIcons = reader.readString();
			authorId = (int)reader.readUInt();
			timestamp = (int)reader.readUInt();
		} catch (PacketException e) {
			// Decode errors are printed and end the read; fields not yet reached keep their
			// defaults.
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
        sb.append("PCS_GetLatestHomeworkRes").append(" [");
        sb.append("id=").append(id).append(", ");
        sb.append("strName=").append(name).append(", ");
        sb.append("avatar=").append(avatar).append(", ");
        sb.append("strTitle=").append(title).append(", ");
        sb.append("strContent=").append(content).append(", ");
        sb.append("Thumbnails=").append(thumbnails).append(", ");
        sb.append("BigIcons=").append(bigIcons).append(", ");
        sb.append("author_id=").append(authorId).append(", ");
        sb.append("timestamp=").append(timestamp).append("]");
        return sb.toString();
    }
}
