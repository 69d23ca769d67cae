/*
 * Single-method contract giving the string that sorting, sectioning and search all read.
 */
package com.solbelix.common.views.alphabetIndexer;

public interface AlphabetIndexerBean {
	public String getSortKey();
}
