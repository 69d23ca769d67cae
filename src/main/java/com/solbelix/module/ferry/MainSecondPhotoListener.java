/*
 * Opens the second panel's photo in the image viewer, reading secondPhotoUrl at tap time so it
 * follows the last type 2 record shown.
 */
package com.solbelix.module.ferry;

import android.view.View;

import com.solbelix.common.activity.CommonViewPagerActivity;
import com.solbelix.common.utils.StringTools;

final class MainSecondPhotoListener
        implements android.view.View.OnClickListener
{

    MainSecondPhotoListener(FerryMainActivity ferrymainactivity)
    {
        activity = ferrymainactivity;
    }

    @Override
	public final void onClick(View view)
    {
        String urls[] = new String[1];
        urls[0] = activity.secondPhotoUrl;
        CommonViewPagerActivity.launcher(activity, StringTools.urlReplaceThumb(urls), 1);
    }

    final FerryMainActivity activity;
}
