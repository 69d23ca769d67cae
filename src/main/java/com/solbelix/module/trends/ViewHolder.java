/*
 * Holds one row's child views, looked up once when TrendsAdapter.getView inflates the row and
 * stored in its tag for reuse; the expand and like listeners also read commentText, expandText and
 * likeButton from it.
 */
package com.solbelix.module.trends;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
    ImageView avatar;
    TextView contentText;
    TextView timeText;
    TextView commentText;
    TextView expandText;
    GridView photoGrid;
    ImageView photo;
    ImageView icon;
    TextView iconLabel;
    ImageButton commentButton;
    ImageButton likeButton;
    ImageButton shareButton;
    View actionBar;
    View divider;
    LinearLayout commentList;
    TextView extraText;
    final TrendsAdapter adapter;

    ViewHolder(TrendsAdapter adapter) {
        this.adapter = adapter;
    }
}
