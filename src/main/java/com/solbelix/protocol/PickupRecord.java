/*
 * One pickup record, the element type of GetLatestPickupRecordResponse's list. It decodes five
 * unsigned ints (pickupId, kidId, parentId, timestamp, temperature), one byte for type and three
 * strings (photo, relationship, remark). Errors are printed and end the read.
 */
package com.solbelix.protocol;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class PickupRecord implements PacketSerializable, Serializable {
	public int 				pickupId;
	public int	 			kidId;
	public int      		parentId;
	public int    			timestamp;
	public int     		 	temperature;
	public int    			type;
	public String      		photo;
	public String    		relationship;
	public String    		remark;

	@Override
	public final void read(PacketReader reader) {
		try {
			// Each readUInt gives a long, and the int cast keeps only the low 32 bits.
			pickupId = (int)reader.readUInt();
			kidId = (int)reader.readUInt();
			parentId = (int)reader.readUInt();
			timestamp = (int)reader.readUInt();
			// temperature is decoded as a whole number, and no scaling is applied here.
			temperature = (int)reader.readUInt();
			// type is the only single-byte field in the record and sits between the integers and
			// the strings.
			type = reader.readByte();
			photo = reader.readString();
			relationship = reader.readString();
			remark = reader.readString();
		} catch (PacketException e) {
			// Fields after a failure keep their defaults: 0 for numbers, null for strings.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void write(PacketWriter writer){
		
	}
	
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PCS_GetLatestPickupRecordRes").append(" [");
        sb.append("pickup_id=").append(pickupId).append(", ");
        sb.append("kid_id=").append(kidId).append(", ");
        sb.append("parent_id=").append(parentId).append(", ");
        sb.append("timestamp=").append(timestamp).append(", ");
        sb.append("temperature=").append(temperature).append(", ");
        sb.append("type=").append(type).append(", ");
        sb.append("photo=").append(photo).append(", ");
        sb.append("strRelationship=").append(relationship).append(", ");
        sb.append("remark=").append(remark).append("]");
        return sb.toString();
    }
}
