/*
 * One news entry, the element type of GetLatestNewsResponse's list. It decodes an id, seven
 * strings (name, avatar, title, content, thumbnails, bigIcons, video), then five unsigned values:
 * nReads, nPraises, nReplies, authorId and timestamp. Decode errors are printed and stop the read.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class NewsInfo implements PacketSerializable, Serializable {
	public int 			id;
	public String      	name;
	public String       avatar;
	public String    	title;
	public String      	content;
	public String    	thumbnails;
	public String    	bigIcons;
	public String    	video;
	public int    		nReads;
	public int    		nPraises;
	public int    		nReplies;
	public int    		authorId;
	public int      	timestamp;

	@Override
	public final void read(PacketReader reader) {
		try {
			// Each readUInt returns a long, and the int cast keeps the low 32 bits, so 4294967295
			// becomes -1.
			id = (int)reader.readUInt();
			name = reader.readString();
			avatar = reader.readString();
			title = reader.readString();
			content = reader.readString();
			thumbnails = reader.readString();
			bigIcons = reader.readString();
			// video sits between bigIcons and the counters; it is the only string here that is not
			// part of LatestHomeworkInfo's layout.
			video = reader.readString();
			// The three counters arrive in the order reads, praises, replies, so reading them in
			// another order would mix them up.
			nReads = (int)reader.readUInt();
			nPraises = (int)reader.readUInt();
			nReplies = (int)reader.readUInt();
			authorId = (int)reader.readUInt();
			timestamp = (int)reader.readUInt();
		} catch (PacketException e) {
			// On failure the remaining counters stay 0 and the remaining strings stay null.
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
        sb.append("PCS_GetLatestNewsRes").append(" [");
        sb.append("id=").append(id).append(", ");
        sb.append("strName=").append(name).append(", ");
        sb.append("avatar=").append(avatar).append(", ");
        sb.append("strTitle=").append(title).append(", ");
        sb.append("strContent=").append(content).append(", ");
        sb.append("Thumbnails=").append(thumbnails).append(", ");
        sb.append("BigIcons=").append(bigIcons).append(", ");
        sb.append("video=").append(video).append(", ");
        sb.append("nReads=").append(nReads).append(", ");
        sb.append("nPraises=").append(nPraises).append(", ");
        sb.append("nReplies=").append(nReplies).append(", ");
        sb.append("author_id=").append(authorId).append(", ");
        sb.append("timestamp=").append(timestamp).append("]");
        return sb.toString();
    }
}
