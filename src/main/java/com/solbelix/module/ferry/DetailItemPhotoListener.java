/*
 * Opens one PickupRecord's photo in the image viewer from FerryDetailActivity. The record's photo
 * path is passed as a one-item array through StringTools.urlReplaceThumb to
 * CommonViewPagerActivity.launcher.
 */
package com.solbelix.module.ferry;

import android.view.View;

import com.solbelix.common.activity.CommonViewPagerActivity;
import com.solbelix.common.utils.StringTools;
import com.solbelix.protocol.PickupRecord;

final class DetailItemPhotoListener
        implements android.view.View.OnClickListener
{
    final FerryDetailActivity activity;
    private final PickupRecord record;

    DetailItemPhotoListener(FerryDetailActivity ferrydetailactivity, PickupRecord pickuprecord)
    {
        activity = ferrydetailactivity;
        record = pickuprecord;
    }

    @Override
	public final void onClick(View view)
    {
        // The viewer takes an array of paths, so the single photo is wrapped in a one-slot array.
        String urls[] = new String[1];
        urls[0] = record.photo;
        CommonViewPagerActivity.launcher(activity, StringTools.urlReplaceThumb(urls), 1);
    }

}
