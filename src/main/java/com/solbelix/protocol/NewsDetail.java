package com.solbelix.protocol;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketException;

/**
 * One news item in GetNewsResponse.uinfos, carrying nested praise and reply lists. It is decoded
 * only, since write() emits nothing.
 */
public class NewsDetail implements PacketSerializable, Serializable {

    public int	            id;
    public String	    name;
    public String	    avatar;
    public String	    title;
    public String	    content;
    public String         thumbnails;
    public String         bigIcons;
    public String         video;
    public int	            reads;
    public int	            praises;
    public int	            replies;
    public int	            authorId;
    public int	            timestamp;
    public ArrayList<NewsSummary> praiseInfos;
    public ArrayList<NewsReply>   replyInfos;
    public int	            isPraised;

    {
        // Both lists start empty so they are not null when decoding stops before reaching them.
        praiseInfos = new ArrayList<NewsSummary>();
        replyInfos = new ArrayList<NewsReply>();
    }

    /**
     * Kept public and argument-free because readList instantiates entries by class.
     */
    public NewsDetail()
    {
    }

    @Override
    public final void write(PacketWriter packetWriter)
    {
    }

    @Override
    public final void read(PacketReader packetReader)
    {
	// Sixteen fields are read in strict sequence: id, seven strings, five uints, two lists, then
	// the isPraised byte. Moving any read shifts everything after it.
	try {
	    id = (int)packetReader.readUInt();
	    name = packetReader.readString();
	    avatar = packetReader.readString();
	    title = packetReader.readString();
	    content = packetReader.readString();
	    thumbnails = packetReader.readString();
	    bigIcons = packetReader.readString();
	    video = packetReader.readString();
	    // These counters are taken from the wire, not derived from the sizes of praiseInfos or
	    // replyInfos, so the two can differ.
	    reads = (int)packetReader.readUInt();
	    praises = (int)packetReader.readUInt();
	    replies = (int)packetReader.readUInt();
	    authorId = (int)packetReader.readUInt();
	    timestamp = (int)packetReader.readUInt();
	    // NewsSummary and NewsReply catch their own read errors, so a damaged element is printed
	    // there and does not stop this method.
	    praiseInfos = packetReader.readList(NewsSummary.class);
	    replyInfos = packetReader.readList(NewsReply.class);
	    isPraised = packetReader.readByte();
	} catch (PacketException e) {
	    e.printStackTrace();
	} catch (UnsupportedEncodingException e) {
	    e.printStackTrace();
	} catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString()
    {
        return "PCS_GetNewsRes [id=" + id +
               ", strName=" + name +
               ", avatar=" + avatar +
               ", strTitle=" + title +
               ", strContent=" + content +
               ", Thumbnails=" + thumbnails +
               ", BigIcons=" + bigIcons +
               ", video=" + video +
               ", nReads=" + reads +
               ", nPraises=" + praises +
               ", nReplies=" + replies +
               ", author_id=" + authorId +
               ", timestamp=" + timestamp +
               ", infoPraise=" + praiseInfos +
               ", infoReply=" + replyInfos +
               ", isPraised=" + isPraised +
               "]";
    }
}
