/*
 * Client request that writes command 0x1F05, uid and seqId, then a count and each item of
 * validataMessage serialized by that item's own write method.
 */
package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.util.ArrayList;
import java.util.ListIterator;

//UID_CLIENT			: SendValidateMessageReq 0x1F05 ；

public final class SendValidateMessageReq implements PacketSerializable {
	public int uid;
	public int seqId;
	public ArrayList validataMessage = new ArrayList();
	
	public SendValidateMessageReq() {
        this.seqId = MyApplication.nextSequence();
	}

	@Override
	public final void write(PacketWriter out) {
				
		// uid comes before seqId here, the reverse of the other request classes.
		PacketWriter writer = out.writeUInt(0x1F05L).writeUInt(this.uid).writeUInt(this.seqId);
		ArrayList list = this.validataMessage;
		// Null and empty lists both give a count of 0 with no items. A list of three writes 3 and
		// then the three items back to back. Every item must implement PacketSerializable, or the
		// cast throws ClassCastException.
		if (list != null && !list.isEmpty()) {
			writer.writeUInt(list.size());
			ListIterator iter = list.listIterator();
			while (iter.hasNext()) {
				((PacketSerializable) iter.next()).write(writer);
			}
		}else{
			writer.writeUInt(0L);
		}
		
	}
	
	@Override
	public final void read(PacketReader in) {
		
	}
	
	@Override
	public final String toString() {
		// toString calls validataMessage.toString() directly, so it needs a non-null list, whereas
		// write also accepts null.
		return "PCS_SendValidateMessageReq [uid=" + uid + ", seq_id=" + seqId
				+ ", ValidataMessage=" + validataMessage.toString() + "]";
	}
}
