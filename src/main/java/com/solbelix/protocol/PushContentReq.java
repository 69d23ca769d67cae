/*
 * Decodes a pushed item made of a type byte, a creator id, a creator name, a creation timestamp, a
 * news id and a news title, in that order; write is empty, so it is only read.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.UnsupportedEncodingException;

public final class PushContentReq implements PacketSerializable {

	public int type; // type
	public int creator; // creator
	public String creatorName; // creator_name
	public int creationTs; // creation_ts
	public int newsId; // news_id
	public String newsTitle; // news_title

	@Override
	public final void write(PacketWriter packetWriter) {

	}

	@Override
	public final void read(PacketReader packetReader) {
		try {
			this.type = packetReader.readByte();
			this.creator = (int) packetReader.readUInt();
			// If readString throws UnsupportedEncodingException, creatorName and all later fields
			// keep their defaults while type and creator keep the values just read.
			this.creatorName = packetReader.readString();

			// creationTs is narrowed to int like the ids, so 4294967295 would become -1.
			this.creationTs = (int) packetReader.readUInt();
			this.newsId = (int) packetReader.readUInt();
			this.newsTitle = packetReader.readString();
		} catch (PacketException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString() {
		return "PCS_PushContentReq [type=" + this.type + ", creator=" + this.creator + ", creator_name="
				+ this.creatorName + ", creation_ts=" + this.creationTs + ", news_id=" + this.newsId + ", news_title="
				+ this.newsTitle + "]";
	}
}
