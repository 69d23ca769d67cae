/*
 * Decodes a pushed pickup record: kid id, picker id, kid name, picker name, a type byte, a
 * timestamp and a photo string, in that order; write is empty.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.UnsupportedEncodingException;

public final class PushPickupMsg implements PacketSerializable {

	public int kidId;
	public int pickerId;
	public String kidName;
	public String pickerName;
	public int type;
	public int timestamp;
	public String photo;

	@Override
	public final void write(PacketWriter packetWriter) {

	}

	@Override
	public final void read(PacketReader packetReader) {
		try {
			this.kidId = (int) packetReader.readUInt();
			this.pickerId = (int) packetReader.readUInt();
			// The two names sit between the ids and the type byte; reading them out of order would
			// make the following readByte and readUInt consume string data.
			this.kidName = packetReader.readString();
			this.pickerName = packetReader.readString();

			this.type = packetReader.readByte();
			this.timestamp = (int) packetReader.readUInt();
			// photo is read last, so a failure on it leaves every other field set.
			this.photo = packetReader.readString();
		} catch (PacketException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString() {
		return "PCS_PushPickupMsg [kid_id=" + this.kidId + ", picker_id=" + this.pickerId + ", kid_name="
				+ this.kidName + ", picker_name=" + this.pickerName + ", type=" + this.type + ", timestamp="
				+ this.timestamp + ", photo=" + this.photo + "]";
	}
}
