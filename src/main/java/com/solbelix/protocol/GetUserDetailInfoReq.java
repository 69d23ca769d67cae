/*
 * Writes a constant lead value followed by the sequence id, the operator id and the object id;
 * read is empty.
 */
package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

public final class GetUserDetailInfoReq implements PacketSerializable {

	public int seqId = MyApplication.nextSequence();
	public int operatorId;
	public int objectId;

	@Override
	public final void write(PacketWriter packetWriter) {
		// There is no exception handling here, so an InvalidParameterException from writeUInt
		// reaches the caller of write.
		packetWriter.writeUInt(8196L)
				.writeUInt(this.seqId).writeUInt(this.operatorId)
				.writeUInt(this.objectId);
	}

	@Override
	public final void read(PacketReader packetReader) {

	}

	@Override
	public final String toString() {
		return "PCS_GetUserDetailInfoReq [seq_id=" + this.seqId + ", operator_id=" + this.operatorId + ", object_id="
				+ this.objectId + "]";
	}
}
