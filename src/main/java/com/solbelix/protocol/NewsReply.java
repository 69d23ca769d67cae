package com.solbelix.protocol;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketException;

/**
 * A reply entry in NewsDetail.replyInfos. readList needs this public no-arg constructor.
 */
public class NewsReply implements PacketSerializable, Serializable {
	
    public int          replyId;
    public int	        newsId;
    public String	content;
    public int	        contentType;
    public int          authorId;
    public int	        timestamp;
    public String       name;
    public String       avatar;

    public NewsReply()
    {
    }

    @Override
    public final void write(PacketWriter packetWriter)
    {
    }

    @Override
    public final void read(PacketReader packetReader)
    {
    	// Order: replyId, newsId, content, then contentType as one byte before authorId. Reading
    	// that byte elsewhere shifts every later field.
    	try {
    		replyId = (int)packetReader.readUInt();
    		newsId = (int)packetReader.readUInt();
    		content = packetReader.readString();
    		contentType = packetReader.readByte();
    		authorId = (int)packetReader.readUInt();
    		timestamp = (int)packetReader.readUInt();
    		name = packetReader.readString();
    		avatar = packetReader.readString();
    	} catch (PacketException e) {
    		e.printStackTrace();
    	} catch (UnsupportedEncodingException e) {
    		e.printStackTrace();
    	}
    }

    @Override
    public String toString()
    {
        return "PCS_GetNewsRes [reply_id=" + replyId +
               ", news_id=" + newsId +
               ", strContent=" + content +
               ", content_type=" + contentType +
               ", author_id=" + authorId +
               ", timestamp=" + timestamp +
               ", strName=" + name +
               ", avatar=" + avatar +
               "]";
    }
}
