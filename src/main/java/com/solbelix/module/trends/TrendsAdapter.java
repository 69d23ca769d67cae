/*
 * Binds a list of Trends items to feed rows for TrendsListActivity. getView reuses rows through a
 * ViewHolder kept in each row's tag, then fills avatar, title, relative time, content with a
 * 100-character preview, a picture area, praise and comment sections, and fresh click listeners.
 * The listeners reach this adapter's context and activity fields: comment and like taps write the
 * activity's commentTargetId and selectedPosition, and picture taps open CommonViewPagerActivity.
 * Because rows are recycled, every bind resets visibility, text and listeners so nothing from a
 * previous item remains.
 */
package com.solbelix.module.trends;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbelix.R;
import com.solbelix.common.cbo.GroupComment;
import com.solbelix.common.utils.CopyTextAdapter;
import com.solbelix.common.utils.ExpressionUtil;
import com.solbelix.common.utils.ImageLoadUtil;
import com.solbelix.common.utils.ImageLoadUtil.ImageStyle;
import com.solbelix.common.utils.PhotoUtil;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.common.utils.TimeUtil;
import com.solbelix.common.views.MyTrendTextComment;
import com.solbelix.common.views.MyTrendVoiceComment;
import com.solbelix.module.trends.model.Trends;

import java.util.ArrayList;

public final class TrendsAdapter extends BaseAdapter {
    /**
     * Package-private so the click listeners can reach them; context and activity refer to the
     * same object.
     */
    Context context;
    TrendsListActivity activity;
    private int viewType;
    private ArrayList items = new ArrayList();

    /**
     * The context must be a TrendsListActivity or the cast below throws ClassCastException; items
     * must hold Trends objects, since getView casts each one.
     */
    public TrendsAdapter(Context context, ArrayList items, int viewType) {
        this.context = context;
        this.items = items;
        this.viewType = viewType;
        activity = (TrendsListActivity) context;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int id) {
        return id;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its views looked up only once; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.common_trend_list_item, null);
            holder = new ViewHolder(this);
            holder.avatar = (ImageView) convertView.findViewById(R.id.common_trend_list_item_avatar);
            holder.contentText = (TextView) convertView.findViewById(R.id.common_trend_list_item_content);
            holder.timeText = (TextView) convertView.findViewById(R.id.common_trend_list_item_time);
            holder.commentText = (TextView) convertView.findViewById(R.id.common_trend_list_item_comment);
            holder.expandText = (TextView) convertView.findViewById(R.id.common_trend_list_item_expand);
            holder.photoGrid = (GridView) convertView.findViewById(R.id.common_trend_list_item_photolist);
            holder.photo = (ImageView) convertView.findViewById(R.id.common_trend_list_item_photo);
            holder.icon = (ImageView) convertView.findViewById(R.id.common_trend_list_item_icon);
            holder.iconLabel = (TextView) convertView.findViewById(R.id.common_trend_list_item_icon_label);
            holder.commentButton = (ImageButton) convertView.findViewById(R.id.common_trend_list_item_comment_btn);
            holder.likeButton = (ImageButton) convertView.findViewById(R.id.common_trend_list_item_favorite);
            holder.shareButton = (ImageButton) convertView.findViewById(R.id.common_trend_list_item_share);
            holder.actionBar = convertView.findViewById(R.id.common_trend_list_item_action);
            holder.divider = convertView.findViewById(R.id.common_trend_list_item_divider);
            holder.commentList = (LinearLayout) convertView.findViewById(R.id.common_trend_list_item_commentlist);
            holder.extraText = (TextView) convertView.findViewById(R.id.common_trend_list_item_extra);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Trends item = (Trends) getItem(position);
        ImageLoadUtil.loadRoundImage(holder.avatar, SharedPreferenceConstants.getFileServer() + item.getAvatar(), R.drawable.global_default_avatar_small);
        holder.contentText.setText(item.getTitle());
        holder.timeText.setText(TimeUtil.fromNow(item.getTime()) + "  ");

        final String content = item.getContent();
        // The tag keeps the raw, untruncated content even when only the preview is displayed.
        holder.commentText.setTag(content);
        holder.commentText.setOnLongClickListener(new CopyTextAdapter(context));

        // getContent must not be null. Length 100 already counts as long: 100 characters give the
        // same 100 plus "..." and a visible expand label, while 99 are shown in full with the
        // label gone.
        if (content.length() > 0) {
            holder.commentText.setVisibility(View.VISIBLE);
            if (content.length() >= 100) {

                CharSequence sequence = Html.fromHtml(content.substring(0, 100) + "...");
                SpannableString spannableString = ExpressionUtil.getExpressionString4TrendsComment(context, sequence.toString());
                holder.commentText.setText(spannableString);

                holder.expandText.setVisibility(View.VISIBLE);
            } else {

                CharSequence sequence = Html.fromHtml(content);
                SpannableString spannableString = ExpressionUtil.getExpressionString4TrendsComment(context, sequence.toString());
                holder.commentText.setText(spannableString);

                holder.expandText.setVisibility(View.GONE);
            }
        } else {
            holder.commentText.setVisibility(View.GONE);
            holder.expandText.setVisibility(View.GONE);
        }
        // Reset on every bind so a recycled row that was expanded starts in preview form again;
        // ExpandCommentClickListener compares against this exact text.
        holder.expandText.setText("显示更多");
        holder.expandText.setOnClickListener(new ExpandCommentClickListener(this, holder, content, position));
        // String.split drops trailing empty strings but keeps a lone empty one, so "" gives [""]
        // and "a.jpg," gives ["a.jpg"]; getPics and getFilePaths must not be null.
        final String[] realPics = item.getPics().split(",");
        final String[] thumbs = item.getFilePaths().split(",");
        // "".endsWith(x) is true only when x is empty, so this branch needs exactly one non-empty
        // path. Example: pics "a.jpg" shows the single photo view, "a.jpg,b.jpg" the grid, and ""
        // falls through to the file-paths check.
        if (realPics.length == 1 && !"".endsWith(realPics[0])) {
            holder.photoGrid.setVisibility(View.GONE);
            holder.photoGrid.setAdapter(null);
            holder.photo.setVisibility(View.VISIBLE);
            holder.photo.setOnClickListener(new ImagePreviewClickListener(this, realPics));
            String path = realPics[0];
            // Local decode is tried at 250 by 250; a null result falls back to loading the file
            // server address plus the path.
            Bitmap bitmap = PhotoUtil.decodeFile(context, path, 250, 250);
            if (bitmap != null) {
                holder.photo.setImageBitmap(bitmap);
            } else {
                ImageLoadUtil.loadImage(holder.photo, SharedPreferenceConstants.getFileServer() + path, ImageStyle.PHOTO);
            }
        } else if (realPics.length >= 2) {
            holder.photo.setVisibility(View.GONE);
            holder.photoGrid.setVisibility(View.VISIBLE);
            holder.photoGrid.setAdapter(new PhotoGridAdapter(this, context, realPics));
            holder.photoGrid.setOnItemClickListener(new PhotoGridItemClickListener(this, realPics));
        } else if (thumbs.length > 0 && !"".endsWith(thumbs[0])) {
            holder.photo.setVisibility(View.GONE);
            holder.photoGrid.setVisibility(View.VISIBLE);
            holder.photoGrid.setAdapter(new PhotoGridAdapter(this, context, thumbs));
            holder.photoGrid.setOnItemClickListener(new PhotoGridListClickListener(this, thumbs));
        } else {
            holder.photoGrid.setAdapter(null);
            holder.photoGrid.setVisibility(View.GONE);
            holder.photo.setVisibility(View.GONE);
        }

        // Action bar is hidden only when both counts are 0, praise text shows when praises are
        // non-zero, and the divider shows only when both are non-zero. Example: 3 comments and 0
        // praises show the action bar but hide the praise text and divider.
        if (item.getCommentCount() == 0 && item.getPraiseCount() == 0) {
            holder.actionBar.setVisibility(View.GONE);
        } else {
            holder.actionBar.setVisibility(View.VISIBLE);
        }

        if (item.getPraiseCount() == 0) {
            holder.extraText.setVisibility(View.GONE);
        } else {
            holder.extraText.setVisibility(View.VISIBLE);
            holder.extraText.setText(item.getPraises());
        }

        if (item.getCommentCount() == 0 || item.getPraiseCount() == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Recycled rows still hold the previous item's comment views, so they are cleared before
        // the current comments are added in list order.
        holder.commentList.removeAllViews();
        for (int i = 0; i < item.getComments().size(); i++) {
            GroupComment comment = (GroupComment) item.getComments().get(i);
            // Content type 2 is built as a voice comment with the content appended to the file
            // server address; any other type is shown as text.
            if (comment.getContentType() == 2) {
                MyTrendVoiceComment voiceComment = new MyTrendVoiceComment(context,
                        comment.getCreateUserName(),
                        SharedPreferenceConstants.getFileServer() + comment.getContent(),
                        comment.getCreateUserId().intValue());
                holder.commentList.addView(voiceComment);
            } else {
                MyTrendTextComment textComment = new MyTrendTextComment(context,
                        comment.getCreateUserName(),
                        comment.getContent(), comment.getCreateUserId().intValue());
                holder.commentList.addView(textComment);
            }
        }

        // New listeners are made on each bind so they capture this item and position rather than
        // those a recycled row was last bound to.
        holder.commentButton.setOnClickListener(new CommentClickListener(this, item, position));
        // Praised 0 shows the plain like icon and any other value the liked one.
        holder.likeButton.setImageResource(item.getPraised() == 0 ? R.drawable.global_btn_like : R.drawable.global_btn_liked);

        holder.likeButton.setOnClickListener(new LikeClickListener(this, item, position, holder));

        // The label shows only when published is 1; its listener is set either way.
        holder.iconLabel.setVisibility(item.getPublished() == 1 ? View.VISIBLE : View.GONE);
        holder.iconLabel.setOnClickListener(new ReplyClickListener(this, item));
        holder.shareButton.setOnClickListener(new IdleClickListener(this));

        holder.avatar.setOnClickListener(new PlaceholderClickListener(this));
        return convertView;
    }
}
