/*
 * Builds an outgoing packet: a fixed two-byte marker, a four-byte little-endian length, then a
 * body of bytes, 16-bit and 32-bit little-endian values and length-prefixed UTF-8 strings. Every
 * typed write goes through writeBytes, which grows the buffer and rewrites the length field, so
 * the header is correct after each call. The bytes to send are the first getWritePos() bytes of
 * getBuffer().
 */
package com.solbelix.core;

import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;
import java.util.Arrays;

public final class PacketWriter {
	private byte[] buffer;
	private int bodyLength;
	private int writePos;

	public PacketWriter() {
		buffer = new byte[64];
		buffer[0] = ']';
		buffer[1] = 'O';
		writePos = 6;
		// The length field counts its own four bytes, so it starts at 4; after one writeUInt it
		// reads 8.
		bodyLength = 4;
	}

	public PacketWriter(byte[] buffer) {
		// A caller's array of at least 6 bytes is reused, and its first six bytes are overwritten
		// by the header.
		if (buffer.length < 6) {
			this.buffer = new byte[64];
		} else {
			this.buffer = buffer;
		}
		this.buffer[0] = ']';
		this.buffer[1] = 'O';
		writePos = 6;
		bodyLength = 4;
	}

	private PacketWriter writeArray(byte[] bs) {
		writeBytes(bs, 0, bs.length);
		return this;
	}

	public PacketWriter writeByte(int x) {
		if (x < 0 || x > 255) {
			throw new InvalidParameterException("input parameter out of range");
		}
		byte b[] = new byte[1];
		b[0] = (byte) x;
		writeArray(b);
		return this;
	}

	public PacketWriter writeUInt(long x) {
		if (x < 0 || x > 4294967295L) {
			throw new InvalidParameterException("input parameter out of range");
		}
		byte b[] = new byte[4];
		b[3] = (byte) (x >>> 24);
		b[2] = (byte) ((x >>> 16) & 0xFF);
		b[1] = (byte) ((x >>> 8) & 0xFF);
		b[0] = (byte) (x & 0xFF);
		writeArray(b);
		return this;
	}

	public PacketWriter writeString(String str)
			throws UnsupportedEncodingException {
		byte byteArray[] = str.getBytes("UTF-8");
		if (byteArray.length > 65535) {
			throw new InvalidParameterException("input string too long");
		}
		writeShort(byteArray.length);
		writeArray(byteArray);
		return this;
	}

	public PacketWriter writeBytes(byte[] bs, int offset, int len) {
		// Doubles capacity until len fits. For example, 64 bytes with writePos 60 and len 100
		// grows to 128, then to 256.
		while ((buffer.length - writePos) < len) {
			buffer = Arrays.copyOf(buffer, buffer.length * 2);
		}
		System.arraycopy(bs, offset, buffer, writePos, len);
		writePos += len;
		bodyLength += len;
		buffer[5] = (byte) (bodyLength >>> 24);
		buffer[4] = (byte) ((bodyLength >>> 16) & 0xFF);
		buffer[3] = (byte) ((bodyLength >>> 8) & 0xFF);
		buffer[2] = (byte) (bodyLength & 0xFF);
		return this;
	}

	public byte[] getBuffer() {
		return buffer;
	}

	public int getWritePos() {
		return writePos;
	}

	public PacketWriter writeShort(int x) {
		if (x < 0 || x > 65535) {
			throw new InvalidParameterException("input parameter out of range");
		}

		byte[] bs = new byte[2];
		bs[1] = (byte) ((x & 0xFF00) >>> 8);
		bs[0] = (byte) (x & 0xFF);
		writeArray(bs);
		return this;
	}

}
