/*
 * Contract for objects that write themselves to a PacketWriter and read themselves back from a
 * PacketReader.
 */
package com.solbelix.core;

import java.io.Serializable;

public interface PacketSerializable extends Serializable {
	void write(PacketWriter outPacket);

	void read(PacketReader input);
}
