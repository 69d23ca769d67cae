/*
 * Client request that updates a user's profile. It is written as command 10756, then seqId and
 * uid, then login name and user name, the sex value, and the avatar, contact, email and forum name
 * strings. The constructor sets seqId, and the caller fills the rest before write.
 */
package com.solbelix.protocol;

import com.solbelix.MyApplication;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;

import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

//FROM：UID_CLIENT ->TO：UID_SERVER	: EditPersonInfoReq 10756 ；

public final class EditPersonInfoReq implements PacketSerializable {
	public int seqId;
	public int uid;
	public String loginName;
	public String userName;
	public int sex;
	public String avatar;
	public String contact;
	public String email;
	public String forumName;
	
	public EditPersonInfoReq() {
        this.seqId = MyApplication.nextSequence();
	}

	@Override
	public final void write(PacketWriter out) {
		try {
			// Eight fields follow the ids with no tags between them, so the receiver depends on
			// this exact order. sex is the only value written with writeByte. If writeString fails
			// on one string, the later strings are not written and the stack trace is printed.
			out.writeUInt(10756L)
					.writeUInt(this.seqId)
					.writeUInt(this.uid)
					.writeString(this.loginName)
					.writeString(this.userName)
					.writeByte(this.sex)
					.writeString(this.avatar)
					.writeString(this.contact)
					.writeString(this.email)
					.writeString(this.forumName);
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
		return "PCS_EditPersonInfoReq [seq_id=" + seqId + ", uid=" + uid
				+ ", login_name=" + loginName + ", user_name=" + userName
				+ ", sex=" + sex + ", avatar=" + avatar + ", contact="
				+ contact + ", email=" + email + ", forum_name=" + forumName
				+ "]";
	}
}
