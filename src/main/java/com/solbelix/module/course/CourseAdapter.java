/*
 * Binds a list of CourseEntity items to list rows. Each row shows a title, a formatted time,
 * content folded at 100 characters, and zero, one or several thumbnails. Rows are recycled through
 * a ViewHolder kept in the view's tag, so every bind resets each view's visibility, text and
 * adapter. Clicks go to ExpandToggleListener, ThumbnailClickListener and
 * ThumbnailItemClickListener, which read the package-private context field.
 */
package com.solbelix.module.course;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelix.R;
import com.solbelix.common.utils.CopyTextAdapter;
import com.solbelix.common.utils.ImageLoadUtil;
import com.solbelix.common.utils.PhotoUtil;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.common.utils.TimeUtil;
import com.solbelix.module.course.entity.CourseEntity;

import java.util.ArrayList;

public final class CourseAdapter extends BaseAdapter {
    private ArrayList items;
    Context context;

    public CourseAdapter(Context context, ArrayList items) {
        this.items = new ArrayList<>();
        this.context = context;
        // The caller's list object itself is kept, so changes the activity makes to it appear
        // after notifyDataSetChanged.
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row inflates the layout and caches its six child views in a ViewHolder. A recycled
        // row reuses the cached ones.
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.course_main_list_item, null);
            holder = new ViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.course_main_list_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.course_main_list_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.course_main_list_content);
            holder.moreView = (TextView) convertView.findViewById(R.id.course_list_show_more);
            holder.picGrid = (GridView) convertView.findViewById(R.id.course_main_list_pics);
            holder.picView = (ImageView) convertView.findViewById(R.id.course_main_list_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CourseEntity course = (CourseEntity) this.getItem(position);
        holder.titleView.setText(course.getTitle());
        holder.timeView.setText(TimeUtil.longToTime(course.getTime(), 5));
        final String content = course.getContent();
        // Empty content hides the text view. The tag holds the full text even when the shown text
        // is cut.
        holder.contentView.setVisibility(content.length() > 0 ? View.VISIBLE : View.GONE);
        holder.contentView.setTag(content);
        holder.contentView.setOnLongClickListener(new CopyTextAdapter(this.context));
        // 内容过长时折叠显示
        if (content.length() >= 100) {
            holder.contentView.setText(content.substring(0, 100) + "...");
            holder.moreView.setVisibility(View.VISIBLE);
        } else {
            holder.contentView.setText(content);
            holder.moreView.setVisibility(View.GONE);
        }

        // The label is reset on every bind because ExpandToggleListener chooses between expanding
        // and folding by comparing this exact text. A recycled row that was left expanded would
        // otherwise toggle the wrong way.
        holder.moreView.setText("显示更多");
        holder.moreView.setOnClickListener(new ExpandToggleListener(this, holder, content));
        // "a_th.jpg" gives one name and shows the single image, and "a,b" gives two names and
        // shows the grid. "" gives one empty string, which fails the next check because
        // "".endsWith(x) is true only for an empty x, so both image views are hidden.
        String[] thumbUrls = course.getPics().split(",");
        if (thumbUrls.length == 1 && !"".endsWith(thumbUrls[0])) {
            holder.picGrid.setVisibility(View.GONE);
            // Clearing the grid adapter drops thumbnails that a recycled row may still hold.
            holder.picGrid.setAdapter(null);
            holder.picView.setVisibility(View.VISIBLE);
            holder.picView.setOnClickListener(new ThumbnailClickListener(this, thumbUrls));
            String fileName = thumbUrls[0];
            // decodeFile is tried first with 250 and 250. When it returns null, the image is
            // loaded from the file server address joined with the name.
            Bitmap bitmap = PhotoUtil.decodeFile(this.context, fileName, 250, 250);
            if (null != bitmap) {
                holder.picView.setImageBitmap(bitmap);
            } else {
                ImageLoadUtil.loadImage(holder.picView, SharedPreferenceConstants.getFileServer() + fileName, ImageLoadUtil.ImageStyle.PHOTO);
            }
        } else if (thumbUrls.length >= 2) {
            holder.picView.setVisibility(View.GONE);
            holder.picGrid.setVisibility(View.VISIBLE);
            holder.picGrid.setAdapter(new ThumbnailGridAdapter(this, this.context, thumbUrls));
            holder.picGrid.setOnItemClickListener(new ThumbnailItemClickListener(this, thumbUrls));
        } else {
            holder.picGrid.setAdapter(null);
            holder.picGrid.setVisibility(View.GONE);
            holder.picView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
