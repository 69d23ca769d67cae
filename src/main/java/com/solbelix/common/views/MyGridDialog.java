/*
 * Modal dialog that shows a grid of icon-and-label cells; tapping a cell records its index and
 * closes the dialog. Callers read the choice through getPosition after dismissal, where -1 means
 * nothing was tapped. The inner adapter reads the dialog's iconIds and texts arrays, so the grid
 * has one cell per icon, and texts must be at least as long as iconIds.
 */
package com.solbelix.common.views;

import com.solbelix.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

public class MyGridDialog extends Dialog{
	private GridView dlg_grid;
	private Context context;
	/**
	 * Stays -1 until a cell is tapped, and nothing here resets it between showings.
	 */
	int position = -1;
	Integer[] iconIds = {};
	String [] texts = {};
	
	public MyGridDialog(Context context, int theme,Integer[] iconIds,String[] texts) {
		super(context, theme);
		this.context = context;
		this.iconIds = iconIds;
		this.texts = texts;
	}
	
	/**
	 * iconIds and texts stay empty here, so the grid shows no items.
	 */
	public MyGridDialog(Context context){
		super(context);
		this.context = context;
	}
	
	public int getPosition(){
		return position;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.common_dialog_grid);
		dlg_grid = (GridView)findViewById(R.id.dlg_grid);
		dlg_grid.setAdapter(new IconAdapter(context));
		
		dlg_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The index is stored before dismiss, so code reacting to the dismissal already
				// sees the choice through getPosition.
				MyGridDialog.this.position = position;
			    MyGridDialog.this.dismiss();
			}
		});
	}
	
		
	public class IconAdapter extends BaseAdapter{
		
        private Context mContext;
        
        public IconAdapter(Context c) {  
            mContext = c;  
        }
 
		@Override
		public int getCount() {
			return iconIds.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the index itself rather than item data, because cell content comes straight
			// from the arrays.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each cell takes the icon and text at the same index; for example, position 2 shows
			// iconIds[2] beside texts[2].
			View gridView = LayoutInflater.from(mContext).inflate(R.layout.common_share_list_item, null);  
			((ImageView)gridView.findViewById(R.id.share_item_icon)).setImageResource(iconIds[position]);
			((TextView)gridView.findViewById(R.id.share_item_text)).setText(texts[position]);
			return gridView;
		}
		
	}
}
