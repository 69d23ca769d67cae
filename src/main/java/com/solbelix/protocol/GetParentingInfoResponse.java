package com.solbelix.protocol;

import java.util.ArrayList;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketException;

public final class GetParentingInfoResponse implements PacketSerializable {

	public int                seqId;
	public int                statusCode;
	public ArrayList<ParentingInfo>  uinfos;

	{
		// Empty by default so that uinfos is non-null even when decoding stops before the list.
		uinfos = new ArrayList<ParentingInfo>();
	}

	@Override
	public final void write(PacketWriter packetWriter)
	{
	}

	@Override
	public final void read(PacketReader packetReader)
	{
		// seqId, then the status byte, then the list. Errors are only printed, so an empty uinfos
		// can also mean a failed decode.
		try {
			seqId = (int)packetReader.readUInt();
			statusCode = packetReader.readByte();
			uinfos = packetReader.readList(ParentingInfo.class);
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
		return "PCS_GetParentingInfoRes [seq_id=" + seqId +
			", status_code=" + statusCode +
			", uinfos=" + uinfos +
			"]";
	}
}
