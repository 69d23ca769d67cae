package com.solbelix.common.views.alphabetIndexer;

import java.util.Comparator;

/**
 * Uses String.compareTo, which is case-sensitive. A null key sorts before any other key.
 */
public class AlphabetIndexerComparator implements Comparator{

	@Override
	public int compare(Object beanL, Object beanR) {
		return compare(((AlphabetIndexerBean)beanL),((AlphabetIndexerBean)beanR));
	}
	
	public int compare(AlphabetIndexerBean beanL, AlphabetIndexerBean beanR) {
		if (beanL.getSortKey() != null && beanR.getSortKey() != null)
			return beanL.getSortKey().compareTo(beanR.getSortKey());
		else
			return beanL.getSortKey() == null ? (beanR.getSortKey() == null ? 0 : -1) : 1;
	}

}
