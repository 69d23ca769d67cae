package com.solbelix.module.chat;

/**
 * 起始index和终点index键值对
 */
public final class IndexPair {
	public int start;
	public int end;
}
