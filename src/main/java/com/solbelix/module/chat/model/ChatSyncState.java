/*
 * Plain mutable holder pairing a sequence id and user id with a name, an int state and text
 * content. Nothing has an initializer, so the boxed ids and strings are null and state is 0 until
 * set.
 */
package com.solbelix.module.chat.model;

public class ChatSyncState {
    private Integer seqId;
    private Integer userId;
    private String name;
    private int state;
    private String content;
    
    

    public final Integer getSeqId() {
		return seqId;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final void setSeqId(Integer seqId) {
		this.seqId = seqId;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final Integer getUserId() {
		return userId;
	}

	public final void setUserId(Integer userId) {
		this.userId = userId;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getName() {
		return name;
	}

	public final int getState() {
		return state;
	}

	public final String getContent() {
		return content;
	}
	

}
