/*
 * Abstract base screen showing AlphabetIndexerBean rows with a touchable letter bar and a search
 * box. A subclass picks one of two list views via setActivityType, fills beanList through add,
 * then passes its adapter to onBeanListPrepared, which builds the section indexer and wires the
 * scroll and touch listeners. Each change of the search text starts a background filter over
 * beanList. Its result is applied on the UI thread only if the search text is still the same.
 */
package com.solbelix.common.views.alphabetIndexer;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelix.BaseActivity;
import com.solbelix.R;
import com.solbelix.common.utils.Log;
import com.solbelix.common.utils.StringTools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AlphabetIndexerActivity extends BaseActivity implements TextWatcher{
	protected ListView itemListView;
	RelativeLayout sectionToastLayout;
	TextView sectionToastText;
	ImageView ivAlphabet;
	private EditText searchText;
	private String searchString;

	AlphabetSectionIndexer indexer;
	protected AlphabetIndexerAdapter adapter;
	private int lastFirstVisibleItem = -1;
	private Object searchLock = new Object();
	List beanFilterList = new ArrayList();
	/**
	 * Full list filled by add; the indexer and an empty search read it.
	 */
	List beanList = new ArrayList();

	protected boolean inSearchMode = false;
	private int activityMode = 0;
	public static final int ACTIVITY_LIST = 0;
	public static final int ACTIVITY_SWIP_LIST = 1;
	

	protected abstract int setActivityType();
	/**
	 * Must run before onBeanListPrepared, which uses the views found here; only the list matching
	 * the subclass's mode stays visible.
	 */
	protected void initView() {
		activityMode = setActivityType();
		if (activityMode == ACTIVITY_LIST) {
			itemListView = (ListView) findViewById(R.id.simpleListView);
			findViewById(R.id.swipList).setVisibility(View.GONE);
		} else if (activityMode == ACTIVITY_SWIP_LIST) {
			itemListView = (ListView) findViewById(R.id.swipList);
			findViewById(R.id.simpleListView).setVisibility(View.GONE);
		}
		itemListView.setVisibility(View.VISIBLE);
		sectionToastText = (TextView) findViewById(R.id.contact_dialog);
		sectionToastLayout = (RelativeLayout) findViewById(R.id.show_selection_layout);
		ivAlphabet = (ImageView) findViewById(R.id.iv_alphabet_bg);
		searchText = (EditText) findViewById(R.id.et_search);
		searchText.addTextChangedListener(this);
		// The bar is hidden while typing; a finger scroll of the list shows it again.
		searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ivAlphabet.setVisibility(View.GONE);
				}
				
			}
		});
		
		searchText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ivAlphabet.setVisibility(View.GONE);
			}
		});
	}



	/**
	 * Call once beanList is filled: the indexer computes its positions from beanList here, and
	 * later changes reach it only through the adapter's notifyDataSetChanged.
	 */
	protected void onBeanListPrepared(AlphabetIndexerAdapter adapter) {
		this.adapter = adapter;
		itemListView.setAdapter(this.adapter);
		indexer = new AlphabetSectionIndexer(beanList);
		this.adapter.setIndexer(indexer);
		setContentListView();
		setAlphabetListener();
	}

	private void setContentListView() {
		itemListView.setAdapter(adapter);
		itemListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a finger-driven scroll closes the keyboard and shows the bar; flings and
				// idle states are ignored.
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					hideSoftInput();
					ivAlphabet.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	private void setAlphabetListener() {
		ivAlphabet.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float y = event.getY();
				final float h = ivAlphabet.getHeight();
				// 27 sections share the height of the alphabet bar
				int realIndex = (int) (y / h / (1f / 27));
				// Example: y = 155 on a bar 270 high gives 155 / 270 × 27 = 15.5, cast to 15,
				// which is "O" in realSections, where "#" is 0 and A is 1. Touches past either end
				// clamp to the first or last section.
				if (realIndex < 0)
					realIndex = 0;
				else if (realIndex > 26)
					realIndex = 26;
				
				String section = (String) indexer.getRealSections()[realIndex];
				// First row of that letter, or of the nearest earlier letter with rows; -1 if
				// there is none.
				int position = indexer.getRealPositionForSection(realIndex);

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ivAlphabet.setBackgroundResource(R.drawable.iv_alphabet_bg);
					sectionToastLayout.setVisibility(View.VISIBLE);
					sectionToastText.setText(section);
					itemListView.setSelection(position);
					break;
				case MotionEvent.ACTION_MOVE:
					sectionToastText.setText(section);
					itemListView.setSelection(position);
					break;
				// Up, cancel and any other action restore the bar image and hide the letter popup.
				default:
					ivAlphabet.setBackgroundResource(R.drawable.iv_alphabet);
					sectionToastLayout.setVisibility(View.GONE);
					break;
				}
				return true;
			}
		});
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Stored so the UI-thread callbacks can tell whether their search is still current.
		searchString = searchText.getText().toString().trim().toUpperCase();
		// 触发搜索
		searchTask(searchString);
	}

	private synchronized void searchTask(final String keyword) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Each search fills its own list, so a later search can't change the rows the
				// adapter shows.
				final List filterList = new ArrayList();
				inSearchMode = keyword.length() > 0 ? true : false;
				
				if (inSearchMode) {
					for (Iterator it = beanList.iterator(); it.hasNext();) {
						AlphabetIndexerBean bean = (AlphabetIndexerBean) it
								.next();
						if (StringTools.isEmpty(bean.getSortKey())) {
							Log.w("sortKey为空");
							continue;
						}
						// Substring match anywhere in the key; the key isn't upper-cased, so
						// keyword "AN" matches "BANANA" but not "banana".
						if (bean.getSortKey().indexOf(
								keyword.toUpperCase()) >= 0)
							filterList.add(bean);
					}
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// A search for text that has changed since is dropped.
							if (!keyword.equals(searchString))
								return;
							beanFilterList = filterList;
							// The adapter's notifyDataSetChanged also rebuilds the indexer from
							// the filtered rows, so the bar jumps within the results.
							adapter.setBeanList(beanFilterList);
							adapter.notifyDataSetChanged();
						}
					});
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (!keyword.equals(searchString))
								return;
							// An empty search restores the full list and rebuilds the indexer from
							// it.
							adapter.setBeanList(beanList);
							adapter.notifyDataSetChanged();
						}
					});

				}
			}
		}).start();

	}
	
	protected void add(AlphabetIndexerBean bean) {
		beanList.add(bean);
	}
	
	protected void clear() {
		if (beanList.size() > 0)
			beanList.clear();
	}
	protected ListView getListView() {
		return itemListView;
	}
	/**
	 * Returns the live list; edits reach the indexer only after the adapter's
	 * notifyDataSetChanged.
	 */
	protected List getList() {
		return beanList;
	}
	
	protected List getBeanFilterList() {
		return beanFilterList;
	}
	
}
