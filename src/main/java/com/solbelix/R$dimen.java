/*
 * Assigns fixed integer identifiers to dimension entries: 48 constants numbered 2131230720 through
 * 2131230767 in unbroken declaration order. The names carry sizes and uses, but the code holds
 * only the identifiers and no measurement, so the size written in a name such as size_5dp is not
 * enforced here. As with the other constant classes, the values are inlined into readers at
 * compile time.
 */
package com.solbelix;

public final class R$dimen {
    public static final int activity_horizontal_margin = 2131230720;
    public static final int activity_vertical_margin = 2131230721;
    public static final int avatar_less = 2131230722;
    public static final int avatar_small = 2131230723;
    public static final int avatar_normal = 2131230724;
    public static final int avatar_large = 2131230725;
    public static final int avatar_great = 2131230726;
    /**
     * The size_ entries run from 2131230727 to 2131230747 in the order declared, dp names first
     * and then sp names, each one above the last.
     */
    public static final int size_5dp = 2131230727;
    public static final int size_8dp = 2131230728;
    public static final int size_10dp = 2131230729;
    public static final int size_20dp = 2131230730;
    public static final int size_30dp = 2131230731;
    public static final int size_35dp = 2131230732;
    public static final int size_40dp = 2131230733;
    public static final int size_45dp = 2131230734;
    public static final int size_50dp = 2131230735;
    public static final int size_60dp = 2131230736;
    public static final int size_100dp = 2131230737;
    public static final int size_120dp = 2131230738;
    public static final int size_130dp = 2131230739;
    public static final int size_150dp = 2131230740;
    public static final int size_8sp = 2131230741;
    public static final int size_10sp = 2131230742;
    public static final int size_13sp = 2131230743;
    public static final int size_15sp = 2131230744;
    public static final int size_17sp = 2131230745;
    public static final int size_20sp = 2131230746;
    public static final int size_25sp = 2131230747;
    public static final int header_bg_height = 2131230748;
    public static final int defalut_item_height = 2131230749;
    public static final int defalut_item_space = 2131230750;
    public static final int defalut_text_size = 2131230751;
    public static final int defalut_line_size = 2131230752;
    public static final int find_item_height = 2131230753;
    public static final int setting_item_height = 2131230754;
    public static final int personal_data_tvw_padding = 2131230755;
    public static final int personal_data_tvw_size = 2131230756;
    /**
     * indicator_right_padding through header_footer_top_bottom_padding take 2131230757 to
     * 2131230761, one per line.
     */
    public static final int indicator_right_padding = 2131230757;
    public static final int indicator_corner_radius = 2131230758;
    public static final int indicator_internal_padding = 2131230759;
    public static final int header_footer_left_right_padding = 2131230760;
    public static final int header_footer_top_bottom_padding = 2131230761;
    /*ドット*/
    public static final int default_circle_indicator_radius = 2131230762;
    /*輪郭*/
    public static final int default_circle_indicator_stroke_width = 2131230763;
    /*間隔*/
    public static final int default_circle_indicator_padding = 2131230764;
    /**
     * The padding_ entries close the block at 2131230765 through 2131230767, directly after the
     * three circle indicator constants above.
     */
    public static final int padding_large = 2131230765;
    public static final int padding_medium = 2131230766;
    public static final int padding_small = 2131230767;
}
