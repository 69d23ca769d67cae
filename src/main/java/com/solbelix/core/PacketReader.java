/*
 * Reads little-endian unsigned integers, single bytes, length-prefixed UTF-8 strings and counted
 * lists from a growable byte buffer filled by appendData. readPos marks the next unread byte and
 * writeEnd marks the end of received data. Each read checks that enough bytes lie between them; if
 * not, it throws PacketException without moving readPos, so the caller can append more data and
 * retry. When a read consumes everything, both indices return to zero and the next append writes
 * from the start of the buffer.
 */
package com.solbelix.core;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public final class PacketReader {
	private byte[] buffer;
	private int readPos;
	private int writeEnd;

	public PacketReader() {
		buffer = null;
		readPos = 0;
		writeEnd = 0;
	}

	/**
	 * Wraps the caller's array but sets writeEnd to 0, so available() is 0 and appendData then
	 * writes over the array from index 0.
	 */
	public PacketReader(byte[] bs) {
		buffer = bs;
		readPos = 0;
		writeEnd = 0;
	}

	private void resetIfEmpty() {
		if (readPos == writeEnd) {
			readPos = writeEnd = 0;
		}
	}

	public final int readByte() throws PacketException {
		if (writeEnd - readPos <= 0) {
			throw new PacketException("have no enougth data");
		}
		int x = buffer[readPos] & 0xFF;
		readPos++;
		resetIfEmpty();
		return x;
	}

	/**
	 * Reads a count, then creates each element with cls's no-argument constructor and lets it read
	 * itself. cls must implement PacketSerializable.
	 */
	public final ArrayList readList(Class cls) throws PacketException,
			IllegalAccessException, InstantiationException {
		int count = (int) readUInt();
		ArrayList items = new ArrayList();
		for (int i = 0; i < count; i++) {
			PacketSerializable item = (PacketSerializable) cls.newInstance();
			item.read(this);
			items.add(item);
		}
		return items;
	}

	/**
	 * The first call copies the first len bytes. Later calls grow the array by exactly len when
	 * the free tail is too short, then append at writeEnd. For example, with length 10, writeEnd 8
	 * and len 5, the array becomes 15 bytes and the data lands at 8..12.
	 */
	public final void appendData(byte[] bs, int len) {
		if (buffer == null) {
			buffer = Arrays.copyOfRange(bs, 0, 0 + len);
			writeEnd = len;
		} else {
			if ((buffer.length - writeEnd) < len) {
				buffer = Arrays.copyOf(buffer, buffer.length + len);
			}
			System.arraycopy(bs, 0, buffer, writeEnd, len);
			writeEnd += len;
		}

	}

	/**
	 * A count larger than the buffered data is clipped, so skip never throws and can empty the
	 * reader.
	 */
	public final void skip(int count) {
		if ((writeEnd - readPos) <= count) {
			count = writeEnd - readPos;
		}
		readPos += count;
		resetIfEmpty();
	}

	public final long readUInt() throws PacketException {
		long v;
		if (writeEnd - readPos < 4) {
			throw new PacketException("have no enougth data");
		}
		// The byte at readPos is the lowest: bytes 01 00 00 80 give 0x80000001. Building the value
		// in a long keeps results above 2^31 positive.
		v = (((((((long) (buffer[readPos + 3] & 0xFF)) << 8) | (buffer[readPos + 2] & 0xFF)) << 8) | (buffer[readPos + 1] & 0xFF)) << 8)
				| (buffer[readPos] & 0xFF);
		readPos += 4;
		resetIfEmpty();
		return v;
	}

	public final long[] readLongArray() throws PacketException {
		int len = (int) readUInt();
		long vals[];
		if (len > 0) {
			// Checks up front that len four-byte values are present, so a partial array is never
			// consumed.
			if (len > available() / 4) {
				throw new PacketException("have no enougth data");
			}
			vals = new long[len];
			for (int i = 0; i < len; i++) {
				vals[i] = this.readUInt();
			}
		} else {
			vals = new long[0];
		}
		return vals;
	}

	/**
	 * Decodes like readUInt but leaves readPos in place, letting a caller inspect a length or type
	 * before committing.
	 */
	public final long peekUInt() throws PacketException {
		if (writeEnd - readPos < 4) {
			throw new PacketException("have no enougth data");
		}
		return (((((((long) (buffer[readPos + 3] & 0xFF)) << 8) | (buffer[readPos + 2] & 0xFF)) << 8) | (buffer[readPos + 1] & 0xFF)) << 8)
				| (buffer[readPos] & 0xFF);
	}

	public final String readString() throws PacketException,
			UnsupportedEncodingException {
		String v;
		if (writeEnd - readPos < 2) {
			throw new PacketException("have no enougth data");
		}
		// A two-byte little-endian byte length from 0 to 65535, followed by that many UTF-8 bytes.
		// Both must be present before anything is consumed.
		int length = (((int) (buffer[readPos + 1] & 0xFF)) << 8)
				| (buffer[readPos] & 0xFF);
		if (writeEnd - readPos < length + 2) {
			throw new PacketException("have no enougth data");
		}
		v = new String(buffer, readPos + 2, length, "UTF-8");
		readPos += length + 2;
		resetIfEmpty();

		return v;
	}

	public final int available() {
		return writeEnd - readPos;
	}

	public final void reset() {
		readPos = writeEnd = 0;
	}

}
