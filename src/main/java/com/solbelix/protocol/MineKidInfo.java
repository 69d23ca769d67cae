package com.solbelix.protocol;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketException;

/**
 * One kid entry in GetMineInfoResponse.uinfos, created by readList through the public no-arg
 * constructor.
 */
public class MineKidInfo implements PacketSerializable, Serializable {
	
    public int	     kidId;
    public String        name;
    public int	     sex;
    public int	     birthDate;
    public String        address;
    public String        avatar;
    public int	     regTime;
    public int         kindergartenId;
    public int         clzId;
    public long[]      interestClzIds;

    {
    	// Empty rather than null, so a read that fails before the last field still leaves a usable
    	// array.
    	interestClzIds = new long[0];
    }
    
    public MineKidInfo()
    {
    }
    @Override
    public final void write(PacketWriter packetWriter)
    {
    }

    @Override
    public final void read(PacketReader packetReader)
    {
    	// Errors are printed, not thrown, so a truncated entry comes back partly filled and the
    	// list reader never sees the failure.
    	try {
    		kidId = (int)packetReader.readUInt();
    		name = packetReader.readString();
    		sex = packetReader.readByte();
    		birthDate = (int)packetReader.readUInt();
    		address = packetReader.readString();
    		avatar = packetReader.readString();
    		regTime = (int)packetReader.readUInt();
    		kindergartenId = (int)packetReader.readUInt();
    		clzId = (int)packetReader.readUInt();
    		// This is the only 64-bit field. The other numbers are cast to int and wrap above
    		// 2147483647.
    		interestClzIds = packetReader.readLongArray();
    	} catch (PacketException e) {
    		e.printStackTrace();
    	} catch (UnsupportedEncodingException e) {
    		e.printStackTrace();
    	}
    }

    @Override
    public String toString()
    {
        return "PCS_GetMineInfoRes [" +
               "kid_id=" + kidId +
               ", strName=" + name +
               ", sex=" + sex +
               ", birthDate=" + birthDate +
               ", strAddress=" + address +
               ", strAvatar=" + avatar +
               ", regTime=" + regTime +
               ", kindergartenId=" + kindergartenId +
               ", ClzId=" + clzId +
               ", InterestClz_ids=" + Arrays.toString(interestClzIds) +
               "]";
    }
}
