/*
 * Opens the image viewer from FerryDetailActivity with activity.ferry.getRemark() as its single
 * path. The value is read at tap time.
 */
package com.solbelix.module.ferry;

import android.view.View;

import com.solbelix.common.activity.CommonViewPagerActivity;
import com.solbelix.common.utils.StringTools;

final class FerryDetailSecondPhotoListener implements android.view.View.OnClickListener
{
    final FerryDetailActivity activity;

    FerryDetailSecondPhotoListener(FerryDetailActivity ferrydetailactivity)
    {
        activity = ferrydetailactivity;
    }

    @Override
	public final void onClick(View view)
    {
        String urls[] = new String[1];
        urls[0] = activity.ferry.getRemark();
        CommonViewPagerActivity.launcher(activity, StringTools.urlReplaceThumb(urls), 1);
    }

}
