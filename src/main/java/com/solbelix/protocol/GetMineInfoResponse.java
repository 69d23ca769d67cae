package com.solbelix.protocol;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketException;

/**
 * This type is decoded field by field in the order below. write() emits nothing, so it cannot be
 * sent.
 */
public final class GetMineInfoResponse implements PacketSerializable {

	public int	          statusCode;
	public int	          seqId;
	public String             name;
	public int	          sex;
	public String             contact;
	public String             avatar;
	public String             cardId;
	public String             relationship;
	public ArrayList<MineKidInfo>  uinfos;
	public String             forumName;

	{
		// Starts empty so that uinfos is not left null when decoding stops before the list is
		// reached.
		uinfos = new ArrayList<MineKidInfo>();
	}

	@Override
	public final void write(PacketWriter packetWriter)
	{
	}

	@Override
	public final void read(PacketReader packetReader)
	{
		// Every failure is only printed. Fields read so far keep their values, the rest stay at
		// defaults, and the caller is not told.
		try {
			// Here the status byte comes before seqId, the reverse of AddFriendResponse.
			statusCode = packetReader.readByte();
			// The int cast wraps values above 2147483647 to negative; for example, 4294967295
			// becomes -1.
			seqId = (int)packetReader.readUInt();
			name = packetReader.readString();
			sex = packetReader.readByte();
			contact = packetReader.readString();
			avatar = packetReader.readString();
			cardId = packetReader.readString();
			relationship = packetReader.readString();
			uinfos = packetReader.readList(MineKidInfo.class);
			forumName = packetReader.readString();
		} catch (PacketException e) {
	            e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString()
	{
		return "PCS_GetMineInfoRes [" +
			"status_code=" + statusCode +
			", seq_id=" + seqId +
			", strName=" + name +
			", sex=" + sex +
			", strContact=" + contact +
			", strAvatar=" + avatar +
			", strCardId=" + cardId +
			", strRelationship=" + relationship +
			", uinfos=" + uinfos +
			", strForumName=" + forumName +
			"]";
	}
}
