/*
 * Decodes a status code, a sequence id, an object id and a list of UserDetailInfo entries, in that
 * order, from a PacketReader; write is empty.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.util.ArrayList;

public final class GetUserDetailInfoRes implements PacketSerializable {

	public int statusCode;
	public int seqId;
	public int objectId;
	public ArrayList userInfos = new ArrayList();

	@Override
	public final void write(PacketWriter packetWriter) {

	}

	@Override
	public final void read(PacketReader packetReader) {
		try {
			// Status comes first here, while GetUserBaseInfoRsp reads its sequence id first; the
			// order must match the sender exactly or the later fields are misread.
			this.statusCode = packetReader.readByte();
			this.seqId = (int) packetReader.readUInt();
			this.objectId = (int) packetReader.readUInt();
			this.userInfos = packetReader.readList(UserDetailInfo.class);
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
		return "PCS_GetUserDetailInfoRes [status_code=" + this.statusCode + ", seq_id=" + this.seqId + ", object_id="
				+ this.objectId + ", uinfos=" + this.userInfos + "]";
	}
}
