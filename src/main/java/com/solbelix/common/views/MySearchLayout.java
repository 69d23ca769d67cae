/*
 * Builds a search bar from an inflated layout with a text field, a clear icon and a search button,
 * and passes the trimmed text to a listener. In MANUAL mode, the default, the button or the
 * keyboard's search action hides the keyboard and calls the search listener. In AUTO mode the
 * button is hidden and each text change goes to the auto-search listener. Clearing empties the
 * field, hides the keyboard and moves focus to a separate text view.
 */
package com.solbelix.common.views;

import com.solbelix.R;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MySearchLayout extends LinearLayout {

	private OnSearchListener onSearchListener;

	private TextView focusTv;
	private EditText searchEt;
	ImageView clearBt;
	private TextView searchBt;
	OnAutoSearchListener onAutoSearchListener;
	String TAG = "MySearchLayout";
	/**
	 * This is set before initView runs, so the bar always starts in MANUAL mode; call setMode
	 * afterwards to switch to AUTO.
	 */
	Mode mMode = Mode.getDefault();

	public MySearchLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public MySearchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MySearchLayout(Context context) {
		super(context);
		initView(context);
	}

	private void hideSoftInputFromWindow(EditText ed) {
		InputMethodManager imm = (InputMethodManager) ed.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
	}

	private void initListener() {
		searchBt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				manualSearch();
			}
		});
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					manualSearch();
					handled = true;
				}
				return handled;
			}
		});

		
		searchEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String key = getSearchKey();
				// This fires on every edit, including the empty text set by clearAll, so the auto
				// listener can receive an empty key.
				if (Mode.AUTO == mMode && onAutoSearchListener != null) {
					onAutoSearchListener.autoSearch(key);
				} else {
					Log.d(TAG, "onAutoSearchListener is null");
				}

				// when searchEt is empty, clearBt disappears
				if (mMode == Mode.MANUAL) {
					// The key is trimmed, so a field holding only spaces keeps the clear icon
					// hidden.
					if (key.length() == 0) {
						clearBt.setVisibility(GONE);
					} else {
						clearBt.setVisibility(VISIBLE);
					}
				}else{
					clearBt.setVisibility(VISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		
		clearBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Mode.AUTO == mMode) {

				} else {
				}
				clearAll();
			}
		});

	}

	private void initMode(Mode mode) {
		switch (mode) {
		case MANUAL:
			searchBt.setVisibility(VISIBLE);
			break;
		case AUTO:
			searchBt.setVisibility(GONE);
			break;
		default:
			break;

		}
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.my_search_layout,
				this, true);
		focusTv = (TextView) findViewById(R.id.focusTv);
		searchEt = (EditText) findViewById(R.id.searchEt);
		clearBt = (ImageView) findViewById(R.id.clearBt);
		searchBt = (TextView) findViewById(R.id.SearchBt);
		// initMode must run after the lookups because it uses searchBt, and initListener needs
		// every view found.
		initMode(mMode);
		initListener();
	}

	public void clearAll() {
		hideSoftInputFromWindow(searchEt);
		searchEt.setText("");
		searchBt.clearFocus();
		clearBt.setVisibility(GONE);
		// requestFocus fails on a view that isn't focusable, so focusTv is made focusable first;
		// taking focus away leaves the emptied field without a cursor.
		focusTv.setFocusable(true);
		focusTv.setFocusableInTouchMode(true);
		focusTv.requestFocus();
	}

	public String getSearchKey() {
		return searchEt.getText().toString().trim();
	}

	protected void manualSearch() {
		String key = this.getSearchKey();
		// The keyboard search action can still arrive in AUTO mode, where it is only logged.
		if (mMode == Mode.MANUAL && onSearchListener != null) {
			hideSoftInputFromWindow(searchEt);
			onSearchListener.search(key);
		} else {
			Log.d(TAG, "setOnSearchListener is null");
		}
	}

	public void setHint(String text) {
		searchEt.setHint(text);
	}
	
	/**
	 * Only the button's visibility changes here; the clear icon keeps its state until the next
	 * edit.
	 */
	public void setMode(Mode mode){
		this.mMode = mode;
		initMode(this.mMode);
	}

	/**
	 * This overload sets the auto-search listener, and the compiler picks the overload from the
	 * argument's static type.
	 */
	public void setOnSearchListener(OnAutoSearchListener onSearchListener) {
		this.onAutoSearchListener = onSearchListener;
	}

	public void setOnSearchListener(OnSearchListener onSearchListener) {
		this.onSearchListener = onSearchListener;
	}

	public void setSearchKey(String text) {
		searchEt.setText(text);
	}

	public enum Mode {
		//use by caller
		AUTO, MANUAL;
		//the default
		 static Mode getDefault(){
			return MANUAL;
		}

	}

	public interface OnAutoSearchListener {
		void autoSearch(String key);
	}

	public interface OnSearchListener {
		void search(String key);
	}

}
