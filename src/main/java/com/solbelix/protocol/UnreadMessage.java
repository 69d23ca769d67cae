package com.solbelix.protocol;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketException;

/**
 * 每一条未读消息
 */
public class UnreadMessage implements PacketSerializable, Serializable {
    public int	fromUid;          // 消息发送者id
    public int	toUid;            // 消息接收者id
    public int	msgSeq;           // 消息id
    public int	timestamp;        // 时间
    public int	contentType;      // 消息内容类型
    public String	content;         // 消息内容
    
    /**
     * Public and argument-free because readList creates each message by class.
     */
    public UnreadMessage()
    {
    }

    @Override
    public final void write(PacketWriter packetWriter)
    {
    }

    @Override
    public final void read(PacketReader packetReader)
    {
    	// Order: fromUid, toUid, msgSeq, timestamp, the contentType byte, then content. Errors are
    	// printed only, so a cut-off message keeps content null.
    	try {
    		fromUid = (int)packetReader.readUInt();
    		toUid = (int)packetReader.readUInt();
    		msgSeq = (int)packetReader.readUInt();
    		// The int cast turns timestamps above 2147483647 negative.
    		timestamp = (int)packetReader.readUInt();
    		contentType = packetReader.readByte();
    		content = packetReader.readString();
    	} catch (PacketException e) {
    		e.printStackTrace();
    	} catch (UnsupportedEncodingException e) {
    		e.printStackTrace();
    	}
    }

    @Override
    public String toString()
    {
        return "PCS_GetUnreadMsgByUidRes [from_uid=" + fromUid +
               ", to_uid=" + toUid +
               ", msg_seq=" + msgSeq +
               ", timestamp=" + timestamp +
               ", content_type=" + contentType +
               ", strContent=" + content +
               "]";
    }
}
