/*
 * Grid adapter for one row's picture paths, built by TrendsAdapter from either the item's pics or
 * its file paths. Count and items come straight from the urls array, and each cell first tries to
 * decode its path as a local file at 100 by 100, falling back to loading the file server address
 * plus the path.
 */
package com.solbelix.module.trends;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solbelix.R;
import com.solbelix.common.utils.ImageLoadUtil;
import com.solbelix.common.utils.PhotoUtil;
import com.solbelix.common.utils.SharedPreferenceConstants;

import java.util.ArrayList;

class PhotoGridAdapter extends BaseAdapter {
    final TrendsAdapter adapter;
    private ArrayList items = new ArrayList();
    private Context context;
    private String[] urls;

    public PhotoGridAdapter(TrendsAdapter adapter, Context context, String[] urls) {
        this.adapter = adapter;
        this.context = context;
        this.urls = urls;
        for (int i = 0; i < urls.length; i++) {
            items.add(urls[i].replace("_th", ""));
        }
    }

    public final int getCount() {
        return this.urls.length;
    }

    public final Object getItem(int position) {
        return this.urls[position];
    }

    /**
     * The id is simply the position passed in.
     */
    public final long getItemId(int id) {
        return id;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is replaced by a fresh inflation on every call, so a cell never shows an
        // image left from another position.
        convertView = View.inflate(context, R.layout.common_trend_list_item_photo, null);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.common_trend_list_item_photo_button);
        String url = (String) getItem(position);
        // A null bitmap leads to the remote load; for example path "p/1.jpg" is loaded from
        // getFileServer() + "p/1.jpg".
        final Bitmap bitmap = PhotoUtil.decodeFile(context, url, 100, 100);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            ImageLoadUtil.loadImage(imageView, SharedPreferenceConstants.getFileServer() + (String) getItem(position), ImageLoadUtil.ImageStyle.PHOTO);
        }
        return convertView;
    }
}
