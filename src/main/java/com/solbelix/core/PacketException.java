/*
 * Checked error that PacketReader throws when fewer bytes are buffered than a read needs.
 */
package com.solbelix.core;

public final class PacketException extends Exception {
	public PacketException() {
	}

	public PacketException(String message) {
		super(message);
	}

}
