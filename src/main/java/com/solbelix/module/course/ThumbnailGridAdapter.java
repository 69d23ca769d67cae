/*
 * Feeds a row's thumbnail names to its GridView, one image per cell. Each call to getView inflates
 * a new cell, tries decodeFile on the name with 100 and 100, and when that returns null loads the
 * file server address joined with the name. The adapter keeps a reference to the CourseAdapter
 * that created it.
 */
package com.solbelix.module.course;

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

final class ThumbnailGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList fullUrls;
    private String[] thumbUrls;
    final CourseAdapter adapter;

    public ThumbnailGridAdapter(CourseAdapter adapter, Context context, String[] thumbUrls) {
        this.fullUrls = new ArrayList<>();
        this.adapter = adapter;
        this.context = context;
        this.thumbUrls = thumbUrls;

        for(int i = 0; i < thumbUrls.length; ++i) {
            this.fullUrls.add(thumbUrls[i].replace("_th", ""));
        }

    }

    @Override
    public final int getCount() {
        // The cell count and the items both come from thumbUrls, one entry per comma-separated
        // name in the row's pics string.
        return this.thumbUrls.length;
    }

    @Override
    public final Object getItem(int position) {
        return this.thumbUrls[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View view = View.inflate(this.context, R.layout.course_main_list_item_gv_iv, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.course_main_list_item_gv_iv);
        String fileName = (String)this.getItem(position);
        Bitmap bitmap = PhotoUtil.decodeFile(this.context, fileName, 100, 100);
        if (null != bitmap) {
            imageView.setImageBitmap(bitmap);
        } else {
            ImageLoadUtil.loadImage(imageView, SharedPreferenceConstants.getFileServer() + this.getItem(position), ImageLoadUtil.ImageStyle.PHOTO);
        }

        return view;
    }

}
