package com.solbelix.protocol;

import java.util.ArrayList;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketException;

/**
 * 按月获取某个学生的接入接出记录
 */
public final class GetPickupRecordByMonthResponse implements PacketSerializable
{

    public int	               seqId;
    public int                 statusCode;           // 操作状态码
    public ArrayList<PickupRecord>  uinfos;

    {
    	// Empty by default so that uinfos is not null if decoding stops before the list.
    	uinfos = new ArrayList<PickupRecord>();
    }

    @Override
    public final void write(PacketWriter packetWriter)
    {
    }

    @Override
    public final void read(PacketReader packetReader)
    {
    	// Reads seqId, the status byte, then the records. Because errors are swallowed, an empty
    	// uinfos may mean either no records or a failed decode.
    	try {
			seqId = (int)packetReader.readUInt();
			statusCode = packetReader.readByte();
			uinfos = packetReader.readList(PickupRecord.class);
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
        return "PCS_GetPickupRecordByMonthRes [seq_id=" + seqId +
               ", status_code=" + statusCode +
               ", uinfos=" + uinfos +
               "]";
    }
}
