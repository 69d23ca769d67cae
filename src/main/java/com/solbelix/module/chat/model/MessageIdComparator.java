/*
 * Raw Comparator that casts both arguments to ChatMessage and orders them by ascending id, moving
 * null messages and messages with a null id to the end.
 */
package com.solbelix.module.chat.model;

import java.util.Comparator;

/**
 * 按Id正序排序，空值排在最后
 */
public final class MessageIdComparator implements Comparator {

	@Override
	public final int compare(Object lhs, Object rhs) {
		ChatMessage lst = (ChatMessage) lhs;
		ChatMessage rst = (ChatMessage) rhs;
        if (lst == null) return 1;
        if (rst == null) return -1;
        if (lst.getId() == null) return 1;
        if (rst.getId() == null) return -1;
        // The > and < operators unbox both Integers, so ids are compared by numeric value; for
        // example, 7 against 3 returns 1.
        if (lst.getId() > rst.getId()) return 1;
        if (lst.getId() < rst.getId()) return -1;
        return 0;
	}

	
}
