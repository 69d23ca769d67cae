/*
 * Maps list positions to letter sections and back for an Android SectionIndexer. Two section
 * tables are kept: mSections, reported through getSections, and realSections, the 27 entries drawn
 * on the alphabet bar. For each table, the first row whose trimmed, upper-cased key starts with a
 * section's letter is recorded. Empty sections inherit the previous section's value, and results
 * are kept both in section order (the lists) and sorted (the arrays). The constructor and
 * notifyBeanListChanged rebuild everything from the list passed in.
 */
package com.solbelix.common.views.alphabetIndexer;

import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class AlphabetSectionIndexer implements SectionIndexer {
	private String OTHER = "#";
	private String[] mSections = { "$", "^", OTHER, "A", "B", "C", "D", "E",
			"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z" };
	private String[] realSections = { OTHER,"A", "B", "C", "D", "E",
			"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z" };
	/**
	 * Index used for null, blank and unmatched keys in both tables.
	 */
	private int OTHER_INDEX = 0;
	private int[] mPositions;
	private int[] mRealPositions;
	private int mCount;
	private List positionsList = new ArrayList();
	private List realPositionsList = new ArrayList();

	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= mSections.length) {
			return -1;
		}
		return ((Integer) positionsList.get(section)).intValue();
	}
	
	public int getRealPositionForSection(int section) {
		// Bounds are checked against the array, but the value comes from realPositionsList, which
		// keeps section order.
		if (section < 0 || section >= mRealPositions.length)
			return -1;
		return ((Integer) realPositionsList.get(section)).intValue();
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= mCount) {
			return -1;
		}
		int index = Arrays.binarySearch(mPositions, position);
		// Not found: binarySearch returns -(insertion point) - 1, so this yields the last entry
		// below position. Example: keys "apple", "avocado", "bob" give sorted mPositions starting
		// -1, -1, -1, 0, 2; position 1 has insertion point 4, the search returns -5, and -(-5) - 2
		// = 3, section "A".
		return index >= 0 ? index : -index - 2;
	}

	@Override
	public Object[] getSections() {
		return mSections;
	}
	
	public Object[] getRealSections() {
		return realSections;
	}

	public AlphabetSectionIndexer(List beanList) {
		mCount = beanList.size();
		initPositions(beanList);
		initRealPositions(beanList);
	}
	
	public void initPositions(List beanList) {
		int section_count = mSections.length;
		mPositions = new int[section_count];
		Arrays.fill(mPositions, -1);
		positionsList.clear();
		int current = 0;
		for (Iterator it = beanList.iterator(); it.hasNext(); current++) {
			AlphabetIndexerBean bean = (AlphabetIndexerBean) it.next();
			int sectionIndex = getSectionIndex(bean.getSortKey());
			if (mPositions[sectionIndex] == -1) {
				mPositions[sectionIndex] = current;
			}
		}

		// Carry-forward: a section with no rows takes the previous section's first position, so a
		// jump to it lands on the nearest earlier rows; leading empty sections stay -1.
		int pre = -1;
		for (int i = 0; i < section_count; i++) {
			if (mPositions[i] == -1)
				mPositions[i] = pre;
			pre = mPositions[i];
			positionsList.add(mPositions[i]);
		}
		// getSectionForPosition's binarySearch needs ascending order. positionsList keeps the
		// unsorted per-section values, which getPositionForSection reads.
		Arrays.sort(mPositions);
	}
	
	public void initRealPositions(List beanList) {
		int section_count = realSections.length;
		mRealPositions = new int[section_count];
		Arrays.fill(mRealPositions, -1);
		realPositionsList.clear();
		int current = 0;
		for (Iterator it = beanList.iterator(); it.hasNext(); current++) {
			AlphabetIndexerBean bean = (AlphabetIndexerBean) it.next();
			int sectionIndex = getRealSectionIndex(bean.getSortKey());
			if (mRealPositions[sectionIndex] == -1) {
				mRealPositions[sectionIndex] = current;
			}
		}

		int pre = -1;
		for (int i = 0; i < section_count; i++) {
			if (mRealPositions[i] == -1)
				mRealPositions[i] = pre;
			pre = mRealPositions[i];
			realPositionsList.add(mRealPositions[i]);
		}
		Arrays.sort(mRealPositions);
	}

	public int getSectionIndex(String sortKey) {
		if (sortKey == null)
			return OTHER_INDEX;
		String key = sortKey.trim();
		if (key.length() == 0)
			return OTHER_INDEX;
		String section = String.valueOf(key.charAt(0)).toUpperCase();
		for (int j = 0, k = mSections.length; j < k; j++) {
			if (mSections[j].equals(section)) {
				return j;
			}
		}
		return OTHER_INDEX;
	}
	
	public int getRealSectionIndex(String sortKey) {
		if (sortKey == null)
			return OTHER_INDEX;
		String key = sortKey.trim();
		if (key.length() == 0)
			return OTHER_INDEX;
		String section = String.valueOf(key.charAt(0)).toUpperCase();
		for (int j = 0, k = realSections.length; j < k; j++) {
			if (realSections[j].equals(section)) {
				return j;
			}
		}
		return OTHER_INDEX;
	}

	public String getSectionTitle(int position) {
		// The argument is used as a section index into positionsList, and the count of sorted
		// entries below that section's first row picks the title. With the keys above, argument 4
		// gives 2, four entries lie below 2, and mSections[4] is "B".
		int pos = ((Integer) positionsList.get(position)).intValue();
		int index = 0;
		for (int i = 0, k = mPositions.length; i < k; i++) {
			if (mPositions[i] < pos) {
				index++;
			} else {
				break;
			}
		}
		return mSections[index];
	}

	public String getSectionTitle(String sortKey) {
		int sectionIndex = getSectionIndex(sortKey);
		return mSections[sectionIndex];
	}

	public void notifyBeanListChanged(List beanList) {
		mCount = beanList.size();
		initPositions(beanList);
		initRealPositions(beanList);
	}

	public boolean isFirstItemInSection(int position) {
		// True when some section starts at this row; with the keys above, rows 0 and 2.
		return Arrays.binarySearch(mPositions, position) >= 0;
	}

}
