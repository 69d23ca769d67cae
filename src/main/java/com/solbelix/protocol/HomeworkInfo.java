/*
 * Full homework item decoded from a GetHomeworkResponse entry. It holds an id, name and avatar,
 * title, content, thumbnail and large-icon strings, authorId and timestamp, followed by nested
 * lists of HomeworkAddition and HomeworkReply records. All its parts implement Serializable, so a
 * decoded item can be serialized whole.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class HomeworkInfo implements PacketSerializable, Serializable {
	public int 				id;
	public String      		name;
	public String       	avatar;
	public String      		title;
	public String      		content;
	public String    		thumbnails;
	public String    		bigIcons;
	public int    			authorId;
	public int      		timestamp;
	/**
	 * Both lists start empty, so a failure before they are read leaves empty lists, not null.
	 */
	public ArrayList 		infoAdd = new ArrayList();
	public ArrayList 		infoReply = new ArrayList();

	@Override
	public final void read(PacketReader reader) {
		try {
			// Field order must match the sender: the nine scalar fields in the same order as
			// LatestHomeworkInfo, then the two lists.
			id = (int)reader.readUInt();
			name = reader.readString();
			avatar = reader.readString();
			title = reader.readString();
			content = reader.readString();
			thumbnails = reader.readString();
			bigIcons = reader.readString();
			authorId = (int)reader.readUInt();
			timestamp = (int)reader.readUInt();
			// readList creates each element from its class and can raise InstantiationException or
			// IllegalAccessException. All additions are read before the replies begin.
			infoAdd = reader.readList(HomeworkAddition.class);
			infoReply = reader.readList(HomeworkReply.class);
		} catch (PacketException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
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
        sb.append("id=").append(id).append(", ");
        sb.append("strName=").append(name).append(", ");
        sb.append("avatar=").append(avatar).append(", ");
        sb.append("strTitle=").append(title).append(", ");
        sb.append("strContent=").append(content).append(", ");
        sb.append("Thumbnails=").append(thumbnails).append(", ");
        sb.append("BigIcons=").append(bigIcons).append(", ");
        sb.append("author_id=").append(authorId).append(", ");
        sb.append("timestamp=").append(timestamp).append(", ");
        sb.append("infoAdd=").append(infoAdd).append(", ");
        sb.append("infoReply=").append(infoReply).append("]");
        return sb.toString();
    }
}
