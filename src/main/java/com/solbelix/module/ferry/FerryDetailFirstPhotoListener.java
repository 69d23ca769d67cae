/*
 * Opens the image viewer from FerryDetailActivity on the value of activity.ferry.getPhoto(). The
 * value is read when the view is tapped, not when the listener is built.
 */
package com.solbelix.module.ferry;

import android.view.View;

import com.solbelix.common.activity.CommonViewPagerActivity;
import com.solbelix.common.utils.StringTools;

final class FerryDetailFirstPhotoListener
        implements android.view.View.OnClickListener
{

    FerryDetailFirstPhotoListener(FerryDetailActivity ferrydetailactivity)
    {
        activity = ferrydetailactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // A one-slot array, because the viewer launcher takes a list of paths.
        String urls[] = new String[1];
        urls[0] = activity.ferry.getPhoto();
        CommonViewPagerActivity.launcher(activity, StringTools.urlReplaceThumb(urls), 1);
    }

    final FerryDetailActivity activity;
}
