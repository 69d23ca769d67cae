/*
 * One friend entry of uid, name and avatar, decoded field by field from a packet. It is the
 * element type of the three lists in GetFriendListResponse.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class FriendInfo implements PacketSerializable, Serializable {
	public int 				uid;
	public String      		name;
	public String       	avatar;

	@Override
	public final void read(PacketReader reader) {
		try {
			// readUInt yields a long; the int cast keeps the low 32 bits, so 4294967295 becomes
			// -1.
			uid = (int)reader.readUInt();
			name = reader.readString();
			avatar = reader.readString();
		} catch (PacketException e) {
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
        sb.append("PCS_GetFriendListRes").append(" [");
        sb.append("uid=").append(uid).append(", ");
        sb.append("strName=").append(name).append(", ");
        sb.append("avatar=").append(avatar).append("]");
        return sb.toString();
    }
}
