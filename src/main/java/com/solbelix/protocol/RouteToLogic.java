package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.security.InvalidParameterException;

//RouteToLogic 0x0102  ；用于按路由发包

public final class RouteToLogic implements PacketSerializable {
	/**
	 * Command id of the wrapper, written ahead of the routed content.
	 */
	private final int packetCmd = 0x0102;		//通信包编号
	public int fromUid;
	public long ruri;
	public PacketSerializable bytedata;

	public RouteToLogic() {
		
	}

	@Override
	public final void write(PacketWriter out) {

		try {
			// bytedata must be set before write. Its packet is first serialized into this scratch
			// writer.
			PacketWriter innerWriter = new PacketWriter(new byte[64]);
			// The short length counts only the copied bytes. For example, a 30-byte inner packet
			// gives length 20 and copies bytes 10 to 29.
			this.bytedata.write(innerWriter);
			// the wrapped packet is copied without its first 10 bytes
			out.writeUInt(this.packetCmd)
					.writeUInt(this.fromUid)
					.writeUInt(this.ruri)
					.writeShort(innerWriter.getWritePos()-10)
					.writeBytes(innerWriter.getBuffer(), 10, innerWriter.getWritePos()-10);
		} catch (InvalidParameterException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void read(PacketReader in) {
		// Two bytes are skipped before the header values.
		in.skip(2);
		try {
			// two leading header values are skipped
			in.readUInt();
			in.readUInt();
			// Only fromUid and ruri are filled. bytedata is untouched; toString prints null when it
			// was never set.
			this.fromUid = (int) in.readUInt();
			this.ruri = in.readUInt();
			
		} catch (PacketException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString() {
		return "RouteToLogic [fromUid=" + fromUid
				+ ", ruri=" + ruri + ", bytedata=" + bytedata + "]";
	}
}
