package com.solbelix.protocol;

import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketException;

/**
 * 获取某个学生的体温设置回复
 *
 */
public final class GetTempSettingsResponse implements PacketSerializable
{
    public int	seqId;
    public int	statusCode;      // 操作状态码
    public int	lowFever;        // 低烧
    public int	highFever;		 // 高烧

    @Override
    public final void write(PacketWriter packetWriter)
    {
    }

    @Override
    public final void read(PacketReader packetReader)
    {
    	// seqId, the status byte, then both thresholds. On failure the error is only printed, and
    	// the thresholds stay 0, which looks the same as a real 0.
    	try {
			seqId = (int)packetReader.readUInt();
			statusCode = packetReader.readByte();
			// The int cast wraps threshold values above 2147483647 to negative.
			lowFever = (int)packetReader.readUInt();
			highFever = (int)packetReader.readUInt();
		} catch (PacketException e) {
			e.printStackTrace();
		}
    }

    @Override
    public final String toString()
    {
        return "PCS_GetTempSettingsRes [seq_id=" + seqId +
               ", status_code=" + statusCode +
               ", low_fever=" + lowFever +
               ", high_fever=" + highFever +
               "]";
    }
}
