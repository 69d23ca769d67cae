package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.util.ArrayList;

/**
 * Decodes a friend search reply into seqId, statusCode and a list of SearchUserInfo records.
 */
public final class SearchFriendRes implements PacketSerializable {
	public int seqId;
	public int statusCode;
	/**
	 * This is a raw ArrayList holding SearchUserInfo elements after read, so callers need a cast.
	 * The empty default survives a failed read.
	 */
	public ArrayList uinfos = new ArrayList();

	public SearchFriendRes() {
		
	}
	
	@Override
	public final void write(PacketWriter out) {
		
	}
	
	@Override
	public final void read(PacketReader in) {
		try {
			this.seqId = (int) in.readUInt();
			this.statusCode = in.readByte();
			// Any of the three caught exceptions stops reading and prints its stack trace. uinfos
			// is only replaced once readList returns.
			this.uinfos = in.readList(SearchUserInfo.class);
		} catch (PacketException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final String toString() {
		return "PCS_SearchFriendRes [seq_id=" + seqId + ", status_code="
				+ statusCode + ", uinfos=" + uinfos + "]";
	}

}
