package com.solbelix.module.chat.model;

/**
 * A row of bl_contactor under the names HomeActivity writes: ownerUid is the stored seqId
 * (user_id), uid the userId (link_user_id), logo the content and type the state
 * (link_user_type).
 */
public final class Contactor extends ChatSyncState {

	public final void setOwnerUid(Integer ownerUid) {
		setSeqId(ownerUid);
	}

	public final void setUid(Integer uid) {
		setUserId(uid);
	}

	public final void setLogo(String logo) {
		setContent(logo);
	}

	public final void setType(int type) {
		setState(type);
	}
}
