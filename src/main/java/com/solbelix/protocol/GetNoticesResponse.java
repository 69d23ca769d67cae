package com.solbelix.protocol;

import java.util.ArrayList;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketException;

public final class GetNoticesResponse implements PacketSerializable {

	public int                seqId;
	public int                statusCode;
	public ArrayList<NoticeInfo>  uinfos;

	{
		// Empty by default so that uinfos is non-null even if decoding aborts early.
		uinfos = new ArrayList<NoticeInfo>();
	}

	@Override
	public final void write(PacketWriter packetWriter)
	{
	}

	@Override
	public final void read(PacketReader packetReader)
	{
		// seqId precedes the status byte. Failures are only printed, which leaves unread fields at
		// defaults and uinfos empty.
		try {
			seqId = (int)packetReader.readUInt();
			statusCode = packetReader.readByte();
			uinfos = packetReader.readList(NoticeInfo.class);
		} catch (PacketException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString()
	{
		return "PCS_GetNoticesRes [seq_id=" + seqId +
			", status_code=" + statusCode +
			", uinfos=" + uinfos +
			"]";
	}
}
