/*
 * Holds one user entry from a friend search result. read takes uid, name, avatar and type in that
 * order. Serializable lets filled entries go through standard Java object serialization.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class SearchUserInfo implements PacketSerializable,Serializable {

	public int uid;
	public String uname;
	public String avatar;
	public int type;
	
	/**
	 * SearchFriendRes passes SearchUserInfo.class to readList, and this public no-argument
	 * constructor keeps the class constructible from that Class object.
	 */
	public SearchUserInfo() {}

	@Override
	public final void write(PacketWriter out) {
		
	}
	
	@Override
	public final void read(PacketReader in) {
		try {
			// uid is narrowed from readUInt, and type comes from readByte. A failure on a string
			// leaves the following fields at null or 0 on a new object.
			this.uid = (int) in.readUInt();
			this.uname = in.readString();
			this.avatar = in.readString();
			this.type = in.readByte();
		} catch (PacketException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return "PCS_SearchFriendRes::SearchUserInfo [uid="
				+ uid + ", uname=" + uname + ", avatar=" + avatar + ", type="
				+ type + "]";
	}

	
}
