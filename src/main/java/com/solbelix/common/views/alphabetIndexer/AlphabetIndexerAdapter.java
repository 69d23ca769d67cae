/*
 * List adapter over a replaceable bean list that keeps an AlphabetSectionIndexer in step with it:
 * each notifyDataSetChanged first recomputes the indexer's positions from the current list, so
 * setIndexer must come before the first notify. Subclasses build rows in getView and can call
 * setItemTitle to show or hide a section header.
 */
package com.solbelix.common.views.alphabetIndexer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbelix.R;

import java.util.ArrayList;
import java.util.List;

public class AlphabetIndexerAdapter extends BaseAdapter {

	private AlphabetSectionIndexer mIndexer;
	protected List beanList = new ArrayList();
	private TextView tvSection;

	@Override
	public void notifyDataSetChanged() {
		mIndexer.notifyBeanListChanged(beanList);
		super.notifyDataSetChanged();
	}

	public List getBeanList() {
		return beanList;
	}

	public void setBeanList(List beanList) {
		this.beanList = beanList;
	}

	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public Object getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	public AlphabetSectionIndexer getIndexer() {
		return mIndexer;
	}

	public void setIndexer(AlphabetSectionIndexer indexer) {
		this.mIndexer = indexer;
	}

	protected void setItemTitle(View view, int position) {
		tvSection = (TextView) view
				.findViewById(R.id.tvSectionTitle);
		
		String sectionStr = "";
		if (mIndexer.isFirstItemInSection(position)) {
			// Header text is the key's first character as stored, not trimmed or upper-cased as
			// the indexer does; keys "apple", "avocado", "bob" give headers "a" on row 0 and "b"
			// on row 2.
			sectionStr = String.valueOf(((AlphabetIndexerBean)beanList.get(position)).getSortKey().charAt(0));
			tvSection.setText(sectionStr);
			tvSection.setVisibility(View.VISIBLE);
		} else {
			tvSection.setVisibility(View.GONE);
		}
	}

}
