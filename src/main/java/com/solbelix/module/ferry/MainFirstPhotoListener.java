/*
 * Opens the first panel's photo in the image viewer. It reads firstPhotoUrl at tap time, so it
 * follows whatever record showRecords last put there.
 */
package com.solbelix.module.ferry;

import android.view.View;

import com.solbelix.common.activity.CommonViewPagerActivity;
import com.solbelix.common.utils.StringTools;

final class MainFirstPhotoListener implements android.view.View.OnClickListener
{
    final FerryMainActivity activity;

    MainFirstPhotoListener(FerryMainActivity ferrymainactivity)
    {
        activity = ferrymainactivity;
    }

    @Override
	public final void onClick(View view)
    {
        String urls[] = new String[1];
        urls[0] = activity.firstPhotoUrl;
        CommonViewPagerActivity.launcher(activity, StringTools.urlReplaceThumb(urls), 1);
    }

}
