/*
 * Assigns each color entry a fixed integer identifier: 83 constants from 2131165184 to 2131165266,
 * with every number in that range used once. Some names describe a role, and others, such as
 * c_823101, are only labels. The code attaches no color value to either kind, so nothing here
 * checks what a name suggests. Several neighbouring pairs are declared in the opposite order to
 * their numbers. The values are compile-time constants inlined into the classes that read them, so
 * renumbering needs those classes rebuilt.
 */
package com.solbelix;

public final class R$color {
    public static final int black_translucent = 2131165184;
    public static final int date_yellow = 2131165185;
    public static final int default_line = 2131165186;
    public static final int default_text_main_383838 = 2131165187;
    public static final int default_text_golden = 2131165188;
    public static final int default_bg_golden = 2131165189;
    public static final int space_background = 2131165190;
    public static final int default_listView_item_background = 2131165191;
    public static final int common_bg_listitem_top = 2131165192;
    public static final int common_bg_listitem_nor = 2131165193;
    public static final int common_bg_listitem_hover = 2131165194;
    public static final int listitem_transparent = 2131165195;
    public static final int transparent = 2131165196;
    public static final int darkgray = 2131165197;
    /**
     * black and white are swapped relative to their numbers: black is 2131165199 and white is
     * 2131165198, one below it.
     */
    public static final int black = 2131165199;
    public static final int white = 2131165198;
    public static final int light_gray = 2131165200;
    public static final int my_light_gray = 2131165201;
    public static final int background = 2131165202;
    /**
     * blue is 2131165204 and top_background on the next line is 2131165203, another pair declared
     * out of numeric order.
     */
    public static final int blue = 2131165204;
    public static final int top_background = 2131165203;
    public static final int top_background2 = 2131165205;
    public static final int listitem_black = 2131165206;
    /**
     * From header_center_text_color at 2131165207 through viewfinder_mask at 2131165236, the
     * numbers rise by one per line with no swaps.
     */
    public static final int header_center_text_color = 2131165207;
    public static final int default_circle_indicator_fill_color = 2131165208;
    public static final int default_circle_indicator_page_color = 2131165209;
    public static final int default_circle_indicator_stroke_color = 2131165210;
    public static final int personal_data_tvw_color = 2131165211;
    public static final int personal_data_tvw_color_black = 2131165212;
    public static final int red = 2131165213;
    public static final int contents_text = 2131165214;
    public static final int encode_view = 2131165215;
    public static final int help_button_view = 2131165216;
    public static final int help_view = 2131165217;
    public static final int possible_result_points = 2131165218;
    public static final int result_image_border = 2131165219;
    public static final int result_minor_text = 2131165220;
    public static final int result_points = 2131165221;
    public static final int result_text = 2131165222;
    public static final int result_view = 2131165223;
    public static final int sbc_header_text = 2131165224;
    public static final int sbc_header_view = 2131165225;
    public static final int sbc_list_item = 2131165226;
    public static final int sbc_layout_view = 2131165227;
    public static final int sbc_page_number_text = 2131165228;
    public static final int sbc_snippet_text = 2131165229;
    public static final int share_text = 2131165230;
    public static final int share_view = 2131165231;
    public static final int status_view = 2131165232;
    public static final int status_text = 2131165233;
    public static final int viewfinder_frame = 2131165234;
    public static final int viewfinder_laser = 2131165235;
    public static final int viewfinder_mask = 2131165236;
    /**
     * By value, orange at 2131165237 comes before edeff2 at 2131165238, the reverse of declaration
     * order. The same one-step swap recurs for c_C8C8C8 and c_383838, c_B49561 and c_525252, and
     * c_FFD700 and c_D7D7D7.
     */
    public static final int edeff2 = 2131165238;
    public static final int orange = 2131165237;
    public static final int c_823101 = 2131165239;
    public static final int c_646464 = 2131165240;
    public static final int c_D8D8D8 = 2131165241;
    public static final int c_ececec = 2131165242;
    public static final int c_C8C8C8 = 2131165244;
    public static final int c_383838 = 2131165243;
    public static final int c_B49561 = 2131165246;
    public static final int c_525252 = 2131165245;
    public static final int c_838383 = 2131165247;
    public static final int c_696969 = 2131165248;
    public static final int c_EA4F4A = 2131165249;
    public static final int c_F5F5F5 = 2131165250;
    public static final int c_555555 = 2131165251;
    public static final int c_D6D6D6 = 2131165252;
    public static final int c_3687B1 = 2131165253;
    public static final int c_BB0708 = 2131165254;
    public static final int c_8E8E8E = 2131165255;
    public static final int c_DADADA = 2131165256;
    public static final int c_EFEFEF = 2131165257;
    public static final int c_E1AE54 = 2131165258;
    public static final int c_FFD700 = 2131165260;
    public static final int c_D7D7D7 = 2131165259;
    public static final int c_373737 = 2131165261;
    public static final int c_d5d5d5 = 2131165262;
    public static final int c_e5c264 = 2131165263;
    public static final int c_7feaeaea = 2131165264;
    /**
     * qrcode_scan_corner sits among the c_ entries at 2131165265, and c_868686 after it takes
     * 2131165266, the highest number in the block.
     */
    public static final int qrcode_scan_corner = 2131165265;
    public static final int c_868686 = 2131165266;
}
