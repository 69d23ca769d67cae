/*
 * Holds the integer identifiers for animation entries as named constants, one per entry, with no
 * methods or state. Each field is static final with a literal value, so the compiler copies the
 * number into any class that reads it, and a changed value reaches only callers that are
 * recompiled.
 */
package com.solbelix;

public final class R$anim {
    /**
     * The values rise by one per line from this one, so activity_slide_right_out is this value
     * plus 8 and slide_out_to_top, the last of the 24, is plus 23.
     */
    public static final int activity_imageviewpager_in = 2130968576;
    public static final int activity_imageviewpager_out = 2130968577;
    public static final int activity_nothing = 2130968578;
    public static final int activity_slide_bottom_in = 2130968579;
    public static final int activity_slide_bottom_out = 2130968580;
    public static final int activity_slide_left_in = 2130968581;
    public static final int activity_slide_left_out = 2130968582;
    public static final int activity_slide_right_in = 2130968583;
    public static final int activity_slide_right_out = 2130968584;
    public static final int chatting_icon_from_voice_playing = 2130968585;
    public static final int chatting_icon_to_voice_playing = 2130968586;
    public static final int circle_bg = 2130968587;
    public static final int push_bottom_in = 2130968588;
    public static final int push_bottom_out = 2130968589;
    public static final int push_left_in = 2130968590;
    public static final int push_left_out = 2130968591;
    public static final int push_right_in = 2130968592;
    public static final int push_right_out = 2130968593;
    public static final int push_top_in = 2130968594;
    public static final int push_top_out = 2130968595;
    public static final int slide_in_from_bottom = 2130968596;
    public static final int slide_in_from_top = 2130968597;
    public static final int slide_out_to_bottom = 2130968598;
    public static final int slide_out_to_top = 2130968599;
}
