/*
 * Builds the client request that posts a reply to a news item and serializes it as the command
 * number 7172, followed by the request fields in a fixed order. The constructor draws seqId from
 * the application-wide sequence. The caller fills the other public fields before calling write.
 */
package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

//FROM：UID_CLIENT ->TO：UID_SERVER	: AddNewsReplyReq 7172

public final class AddNewsReplyReq implements PacketSerializable {
	public int seqId;       //此用户不用填
	public int uid;         //此用户的uid
	public int kidId;
	public int newsId;      //该条新闻的新闻id
	public String strContent;    //回复内容
	public int contentType; //回复类型
	
	/**
	 * seqId takes the next value from MyApplication.nextSequence() at construction time, so it is
	 * already set before the caller assigns the other fields.
	 */
	public AddNewsReplyReq() {
        this.seqId = MyApplication.nextSequence();
	}

	@Override
	public final void write(PacketWriter out) {
		try {
			// The fields carry no tags and are read by position, so this order must match the
			// receiver's layout. contentType is the only value written with writeByte. If
			// writeString throws, the stack trace is printed and out keeps only the ids written
			// before it.
			out.writeUInt(7172L)
					.writeUInt(this.seqId)
					.writeUInt(this.uid)
					.writeUInt(this.kidId)
					.writeUInt(this.newsId)
					.writeString(this.strContent)
					.writeByte(this.contentType);
		} catch (InvalidParameterException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void read(PacketReader in) {
		
	}

	@Override
	public final String toString() {
        return "PCS_AddNewsReplyReq [seq_id=" + seqId + ", uid=" + uid
                + ", kid_id=" + kidId + ", news_id=" + newsId + ", strContent="
                + strContent + ", content_type=" + contentType + "]";
	}
}
