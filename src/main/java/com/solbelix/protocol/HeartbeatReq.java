/*
 * Writes a packet made of a single constant value and nothing else; it has no fields and read is
 * empty.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.security.InvalidParameterException;

public final class HeartbeatReq implements PacketSerializable {

	@Override
	public final void write(PacketWriter packetWriter) {
		try {
			// It carries no sequence id, unlike most requests here.
			packetWriter.writeUInt(3074L);
		} catch (InvalidParameterException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void read(PacketReader packetReader) {

	}
}
