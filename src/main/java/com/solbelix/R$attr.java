/*
 * Maps attribute names to fixed integer identifiers as compile-time constants, which are copied
 * into referencing classes at build time. The 40 fields use every number from 2130771968 to
 * 2130772007 exactly once. Declaration order follows the numbers except for one swapped pair.
 */
package com.solbelix;

public final class R$attr {
    public static final int guidelines = 2130771968;
    public static final int fixAspectRatio = 2130771969;
    public static final int aspectRatioX = 2130771970;
    public static final int aspectRatioY = 2130771971;
    public static final int imageResource = 2130771972;
    public static final int count = 2130771973;
    public static final int space = 2130771974;
    public static final int point_size = 2130771975;
    public static final int point_seleted_color = 2130771976;
    public static final int point_normal_color = 2130771977;
    public static final int point_radius = 2130771978;
    public static final int vpiCirclePageIndicatorStyle = 2130771979;
    public static final int centered = 2130771980;
    public static final int fillColor = 2130771981;
    public static final int pageColor = 2130771982;
    public static final int radius = 2130771983;
    public static final int snap = 2130771984;
    public static final int strokeColor = 2130771985;
    public static final int strokeWidth = 2130771986;
    /**
     * unIndicateCircleType is one above padding on the next line, so declaration order and numeric
     * order disagree for these two.
     */
    public static final int unIndicateCircleType = 2130771988;
    public static final int padding = 2130771987;
    /**
     * From here to the end, the ptr-prefixed entries take consecutive numbers from 2130771989
     * through 2130772007, nineteen in all.
     */
    public static final int ptrRefreshableViewBackground = 2130771989;
    public static final int ptrHeaderBackground = 2130771990;
    public static final int ptrHeaderTextColor = 2130771991;
    public static final int ptrHeaderSubTextColor = 2130771992;
    public static final int ptrMode = 2130771993;
    public static final int ptrShowIndicator = 2130771994;
    public static final int ptrDrawable = 2130771995;
    public static final int ptrDrawableStart = 2130771996;
    public static final int ptrDrawableEnd = 2130771997;
    public static final int ptrOverScroll = 2130771998;
    public static final int ptrHeaderTextAppearance = 2130771999;
    public static final int ptrSubHeaderTextAppearance = 2130772000;
    public static final int ptrAnimationStyle = 2130772001;
    public static final int ptrScrollingWhileRefreshingEnabled = 2130772002;
    public static final int ptrListViewExtrasEnabled = 2130772003;
    public static final int ptrRotateDrawableWhilePulling = 2130772004;
    public static final int ptrAdapterViewBackground = 2130772005;
    public static final int ptrDrawableTop = 2130772006;
    public static final int ptrDrawableBottom = 2130772007;
}
