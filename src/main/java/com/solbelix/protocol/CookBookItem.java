/*
 * Holds one recipe entry from a cookbook list response. read pulls the id, four strings and two
 * numbers in a fixed order. Serializable lets filled items be passed on through standard Java
 * object serialization. CourseItem reads exactly the same layout.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class CookBookItem implements PacketSerializable,Serializable {
	
	public int id;
	public String strTitle;        //标题
    public String strContent;      //内容
	public String thumbnails;      //缩略图
	public String bigIcons;        //大图
	public int authorId;           //作者id
	public int timestamp;

    public CookBookItem() {}
	
	@Override
	public final void write(PacketWriter out) {

	}

	@Override
	public final void read(PacketReader in) {
		try {
			// The four strings sit between id and authorId, so this order must match the sender's.
			// timestamp is a readUInt narrowed to int, so values past 2147483647 turn negative. A
			// failing read leaves the remaining fields at their previous values, null or 0 on a
			// fresh item.
			this.id = (int) in.readUInt();
			this.strTitle = in.readString();
			this.strContent = in.readString();
			this.thumbnails = in.readString();
			this.bigIcons = in.readString();
			this.authorId = (int) in.readUInt();
			this.timestamp = (int) in.readUInt();
		} catch (PacketException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	@Override
	public String toString() {
		return "PCS_GetCookBookListRes [id=" + id + ", strTitle="
				+ strTitle + ", strContent=" + strContent + ", Thumbnails="
				+ thumbnails + ", BigIcons=" + bigIcons + ", author_id="
				+ authorId + ", timestamp=" + timestamp + "]";
	}
	
}
