/*
 * Writes a login request: a constant lead value, the sequence id, then account, password and
 * version as strings, in that order; read is empty.
 */
package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

public final class LoginReq implements PacketSerializable {

	public int seqId = MyApplication.nextSequence();
	public String account;
	public String password;
	/**
	 * Read from MyApplication at construction, so it holds whatever getVersionName() returns at
	 * that moment.
	 */
	public String version = MyApplication.getInstance().getVersionName();

	@Override
	public final void write(PacketWriter packetWriter) {
		try {
			packetWriter.writeUInt(2818L).writeUInt(this.seqId)
					.writeString(this.account).writeString(this.password).writeString(this.version);
		} catch (InvalidParameterException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void read(PacketReader packetReader) {

	}

	@Override
	public final String toString() {
		return "PCS_LoginReq [seq_id=" + this.seqId + ", account=" + this.account + ", password=" + this.password
				+ ", versoin=" + this.version + "]";
	}
}
