/*
 * Decodes a class-info reply in this fixed order: seqId as an unsigned int, statusCode as a byte,
 * moduleList as a string, parentChat as a byte. Decode errors are printed and swallowed, so unread
 * fields keep their defaults.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.UnsupportedEncodingException;

public final class GetClassInfoResponse implements PacketSerializable {
    public int            statusCode;
    public int            seqId;
    /**
     * Starts as an empty string, so it is never null even if decoding stops before it is reached.
     */
    public String         moduleList = new String();
    public int            parentChat;

	@Override
	public final void read(PacketReader reader) {
		try {
			// Here seqId comes before the status byte, the reverse of the GetLatest* replies.
			seqId 		= (int)reader.readUInt();
			statusCode 	= reader.readByte();
			moduleList   = reader.readString();
			parentChat   = reader.readByte();
		} catch (PacketException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void write(PacketWriter writer){
		
	}

    @Override
    public final String toString() {
    	StringBuilder sb = new StringBuilder();
        sb.append("PCS_GetClassInfoRes").append(" [");
        sb.append("seq_id=").append(seqId).append(", ");
    	sb.append("status_code=").append(statusCode).append(", ");
        sb.append("module_list=").append(moduleList).append(", ");
        sb.append("parent_chat=").append(parentChat).append("]");

        return sb.toString();
    }
}
