/*
 * Writes a constant lead value followed by value; read only logs a line and consumes nothing.
 */
package com.solbelix.protocol;

import android.util.Log;

import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

public class SeqReq implements PacketSerializable {

	public int value;

	@Override
	public final void write(PacketWriter packetWriter) {
		// There is no exception handling, so writer exceptions reach the caller.
		packetWriter.writeUInt(4610L).writeUInt(this.value);
	}

	@Override
	public final void read(PacketReader packetReader) {
		Log.i(SeqReq.class.getName(), "======>> in req#unmarshal");
	}
}
