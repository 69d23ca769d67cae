/*
 * One parenting-information entry, the element type of GetLatestParentingInfoResponse's list. Its
 * wire layout is the same as NoticeInfo's: id, title, content, thumbnails, bigIcons, authorId,
 * timestamp.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class ParentingInfo implements PacketSerializable, Serializable {
	public int 				id;
	public String      		title;
	public String      		content;
	public String    		thumbnails;
	public String    		bigIcons;
	public int    			authorId;
	public int      		timestamp;

	@Override
	public final void read(PacketReader reader) {
		try {
			// readUInt returns a long; the int cast keeps the low 32 bits, so 4294967295 reads as
			// -1.
			id = (int)reader.readUInt();
			// The four strings are read back to back, so their order must match the sender's
			// exactly.
			title = reader.readString();
			content = reader.readString();
			thumbnails = reader.readString();
			bigIcons = reader.readString();
			authorId = (int)reader.readUInt();
			timestamp = (int)reader.readUInt();
		} catch (PacketException e) {
			// Decode errors are printed, and fields after the failing one stay null or 0.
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
        sb.append("PCS_GetLatestParentingInfoRes").append(" [");
        sb.append("id=").append(id).append(", ");
        sb.append("strTitle=").append(title).append(", ");
        sb.append("strContent=").append(content).append(", ");
        sb.append("Thumbnails=").append(thumbnails).append(", ");
        sb.append("BigIcons=").append(bigIcons).append(", ");
        sb.append("author_id=").append(authorId).append(", ");
        sb.append("timestamp=").append(timestamp).append("]");
        return sb.toString();
    }
}
