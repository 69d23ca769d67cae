package com.solbelix.protocol;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketException;

/**
 * A praise entry in NewsDetail.praiseInfos. readList creates it through the public no-arg
 * constructor.
 */
public class NewsSummary implements PacketSerializable, Serializable {
	
    public int	     newsId;
    public int	     authorId;
    public int	     timestamp;
    public String        name;

    public NewsSummary()
    {
    }
    @Override
    public final void write(PacketWriter packetWriter)
    {
    }

    @Override
    public final void read(PacketReader packetReader)
    {
    	// Four fields are read in fixed order. A failure is printed and leaves the remaining
    	// fields at defaults; for example, name stays null.
    	try {
    		newsId = (int)packetReader.readUInt();
    		authorId = (int)packetReader.readUInt();
    		// The int cast turns values above 2147483647 negative; for example, 4294967295 reads
    		// as -1.
    		timestamp = (int)packetReader.readUInt();
    		name = packetReader.readString();
    	} catch (PacketException e) {
    		e.printStackTrace();
    	} catch (UnsupportedEncodingException e) {
    		e.printStackTrace();
    	}
    }

    @Override
    public String toString()
    {
        return "PCS_GetNewsRes [news_id=" + newsId +
               ", author_id=" + authorId +
               ", timestamp=" + timestamp +
               ", strName=" + name +
               "]";
    }
}
