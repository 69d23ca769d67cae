/*
 * Decodes a single uid from a PacketReader; write is empty, so the type is only received.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

public final class Kicked implements PacketSerializable {

	public int uid;

	@Override
	public final void write(PacketWriter packetWriter) {

	}

	@Override
	public final void read(PacketReader packetReader) {
		try {
			// If readUInt throws, uid stays 0 and the exception is only printed.
			this.uid = (int) packetReader.readUInt();
		} catch (PacketException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString() {
		return "PCS_Kicked [uid=" + this.uid + "]";
	}
}
