package com.solbelix.protocol;

import java.util.ArrayList;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketException;

public final class GetNewsResponse implements PacketSerializable {

	public int	             seqId;
	public int	             statusCode;
	public ArrayList<NewsDetail>  uinfos;

	{
		// Pre-filled with an empty list so that uinfos stays non-null if decoding fails before the
		// list.
		uinfos = new ArrayList<NewsDetail>();
	}

	@Override
	public final void write(PacketWriter packetWriter)
	{
	}

	@Override
	public final void read(PacketReader packetReader)
	{
		// Errors are only printed. If readList fails, uinfos keeps the empty default, while seqId
		// and statusCode keep their decoded values.
		try {
			seqId = (int)packetReader.readUInt();
			statusCode = packetReader.readByte();
			uinfos = packetReader.readList(NewsDetail.class);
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
		return "PCS_GetNewsRes [seq_id=" + seqId
			+ ", status_code=" + statusCode
			+ ", uinfos=" + uinfos
			+ "]";
	}
}
