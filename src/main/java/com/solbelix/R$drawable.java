/*
 * Maps each drawable resource name to the integer ID that Android code passes to calls such as
 * Resources.getDrawable or setImageResource to load that image. Every ID here shares the top bytes
 * 0x7f02: 0x7f marks a resource of the application's own package, and 0x02 is the type slot that
 * all these drawables share. The low 16 bits count up by one per constant, from 0x0000 to 0x0193,
 * 404 entries in all. Names run in character-code order and each next name takes the next index,
 * so adding, removing or renaming one drawable shifts the ID of every name sorted after it.
 */
package com.solbelix;

/**
 * Holds only static constants and no methods, so no instance is ever needed. Each value is a
 * compile-time constant, and javac copies it into every class that reads it. A class compiled
 * against an older set of IDs therefore keeps the old numbers until it is recompiled, and after a
 * shift it can load the wrong image instead of failing.
 */
public final class R$drawable {
    /**
     * The first entry takes index 0x0000. a_z sorts ahead of add because the underscore (0x5F) has
     * a lower code than the letter d (0x64). a_z_click follows a_z directly, since a name that is
     * a prefix of another sorts before it.
     */
    public static final int a_z = 0x7f020000;
    public static final int a_z_click = 0x7f020001;
    public static final int add = 0x7f020002;
    /**
     * The nine amp entries take indices 0x0003 through 0x000b. With single digits, text order and
     * numeric order agree, so amp1 + (n - 1) gives ampn for n from 1 to 9. That holds only while
     * no new name sorts between amp1 and amp9.
     */
    public static final int amp1 = 0x7f020003;
    public static final int amp2 = 0x7f020004;
    public static final int amp3 = 0x7f020005;
    public static final int amp4 = 0x7f020006;
    public static final int amp5 = 0x7f020007;
    public static final int amp6 = 0x7f020008;
    public static final int amp7 = 0x7f020009;
    public static final int amp8 = 0x7f02000a;
    public static final int amp9 = 0x7f02000b;
    public static final int app_icon = 0x7f02000c;
    public static final int apply_user_icon = 0x7f02000d;
    public static final int badge_bg = 0x7f02000e;
    public static final int badge_ifaux = 0x7f02000f;
    public static final int bg_comment_dialog = 0x7f020010;
    public static final int bg_login_bottom = 0x7f020011;
    public static final int bg_member_delet = 0x7f020012;
    public static final int bg_photopre = 0x7f020013;
    public static final int bg_select_date = 0x7f020014;
    public static final int btn_common_clear = 0x7f020015;
    public static final int btn_contact_agree = 0x7f020016;
    public static final int btn_contact_agreed = 0x7f020017;
    public static final int btn_dialog_selector = 0x7f020018;
    public static final int btn_friend_add = 0x7f020019;
    public static final int btn_friend_delete = 0x7f02001a;
    public static final int btn_guide = 0x7f02001b;
    /**
     * btn_guide_normal and btn_guide_pressed follow btn_guide because btn_guide is a prefix of
     * both. _normal comes before _pressed since n (0x6E) is lower than p (0x70).
     */
    public static final int btn_guide_normal = 0x7f02001c;
    public static final int btn_guide_pressed = 0x7f02001d;
    public static final int btn_login = 0x7f02001e;
    public static final int btn_login_selector = 0x7f02001f;
    public static final int btn_photopre_center = 0x7f020020;
    public static final int btn_photopre_center_hover = 0x7f020021;
    public static final int btn_photopre_center_nor = 0x7f020022;
    public static final int btn_photopre_side = 0x7f020023;
    public static final int btn_photopre_side_hover = 0x7f020024;
    public static final int btn_photopre_side_nor = 0x7f020025;
    public static final int btn_register_selector = 0x7f020026;
    public static final int calendar = 0x7f020027;
    public static final int catelog_bg = 0x7f020028;
    /**
     * Each chat_btn_ base name is followed by its _hover and _nor names, because h sorts before n.
     * This gives runs of three consecutive IDs, such as 0x02a, 0x02b and 0x02c for delete. The
     * runs come only from sorting, not from any link between the constants.
     */
    public static final int chat_bg_06 = 0x7f020029;
    public static final int chat_btn_delete = 0x7f02002a;
    public static final int chat_btn_delete_hover = 0x7f02002b;
    public static final int chat_btn_delete_nor = 0x7f02002c;
    public static final int chat_btn_expression = 0x7f02002d;
    public static final int chat_btn_expression_hover = 0x7f02002e;
    public static final int chat_btn_expression_nor = 0x7f02002f;
    public static final int chat_btn_face = 0x7f020030;
    public static final int chat_btn_face_hover = 0x7f020031;
    public static final int chat_btn_face_nor = 0x7f020032;
    public static final int chat_btn_keyboard = 0x7f020033;
    public static final int chat_btn_keyboard_hover = 0x7f020034;
    public static final int chat_btn_keyboard_nor = 0x7f020035;
    public static final int chat_btn_location = 0x7f020036;
    public static final int chat_btn_location_hover = 0x7f020037;
    public static final int chat_btn_location_nor = 0x7f020038;
    public static final int chat_btn_menu = 0x7f020039;
    public static final int chat_btn_menu_hover = 0x7f02003a;
    public static final int chat_btn_menu_nor = 0x7f02003b;
    public static final int chat_btn_more = 0x7f02003c;
    public static final int chat_btn_more_hover = 0x7f02003d;
    public static final int chat_btn_more_nor = 0x7f02003e;
    public static final int chat_btn_photo = 0x7f02003f;
    public static final int chat_btn_photo_hover = 0x7f020040;
    public static final int chat_btn_photo_nor = 0x7f020041;
    public static final int chat_btn_picture = 0x7f020042;
    public static final int chat_btn_picture_hover = 0x7f020043;
    public static final int chat_btn_picture_nor = 0x7f020044;
    public static final int chat_btn_send = 0x7f020045;
    public static final int chat_btn_send_hover = 0x7f020046;
    public static final int chat_btn_send_nor = 0x7f020047;
    public static final int chat_btn_talk = 0x7f020048;
    public static final int chat_btn_talk_hover = 0x7f020049;
    public static final int chat_btn_talk_nor = 0x7f02004a;
    public static final int chat_btn_voice = 0x7f02004b;
    public static final int chat_btn_voice_hover = 0x7f02004c;
    public static final int chat_btn_voice_nor = 0x7f02004d;
    public static final int chat_icon_menu_toggle = 0x7f02004e;
    public static final int chat_tab_chat = 0x7f02004f;
    public static final int chat_tab_tel = 0x7f020050;
    /**
     * chat_tab_tel ends the chat_ names before chatting_ begins, since the underscore sorts below
     * t. chatting_bg_from_system has no hover or nor neighbours, so the pattern of threes breaks
     * here and code cannot assume that every base name has variants.
     */
    public static final int chatting_bg_from_msg = 0x7f020051;
    public static final int chatting_bg_from_msg_hover = 0x7f020052;
    public static final int chatting_bg_from_msg_nor = 0x7f020053;
    public static final int chatting_bg_from_system = 0x7f020054;
    public static final int chatting_bg_to_msg = 0x7f020055;
    public static final int chatting_bg_to_msg_hover = 0x7f020056;
    public static final int chatting_bg_to_msg_nor = 0x7f020057;
    public static final int chatting_icon_clock = 0x7f020058;
    public static final int chatting_icon_fail = 0x7f020059;
    /**
     * The from_voice frames hold 0x05a to 0x05c and the to_voice frames hold 0x05d to 0x05f. A
     * frame number n maps to chatting_icon_from_voice_1 + n - 1 only for n from 1 to 3; n = 4
     * would land on the first to_voice entry.
     */
    public static final int chatting_icon_from_voice_1 = 0x7f02005a;
    public static final int chatting_icon_from_voice_2 = 0x7f02005b;
    public static final int chatting_icon_from_voice_3 = 0x7f02005c;
    public static final int chatting_icon_to_voice_1 = 0x7f02005d;
    public static final int chatting_icon_to_voice_2 = 0x7f02005e;
    public static final int chatting_icon_to_voice_3 = 0x7f02005f;
    public static final int circle_bg_data = 0x7f020060;
    public static final int circle_bg_data_join_bottom = 0x7f020061;
    public static final int circle_btn_person_info_actionbar_like = 0x7f020062;
    public static final int circle_btn_person_info_actionbar_like_hover = 0x7f020063;
    public static final int circle_btn_person_info_actionbar_like_nor = 0x7f020064;
    public static final int circle_btn_person_info_actionbar_sendmsg = 0x7f020065;
    public static final int circle_btn_person_info_actionbar_sendmsg_hover = 0x7f020066;
    public static final int circle_btn_person_info_actionbar_sendmsg_nor = 0x7f020067;
    public static final int circle_icon_systemmessages = 0x7f020068;
    public static final int common_bg_activity_header = 0x7f020069;
    public static final int common_bg_badge = 0x7f02006a;
    public static final int common_bg_button_small_hover = 0x7f02006b;
    public static final int common_bg_button_small_nor = 0x7f02006c;
    public static final int common_bg_button_small_unclick = 0x7f02006d;
    public static final int common_bg_comment_voice = 0x7f02006e;
    public static final int common_bg_comment_voice_hover = 0x7f02006f;
    public static final int common_bg_comment_voice_nor = 0x7f020070;
    public static final int common_bg_head = 0x7f020071;
    public static final int common_bg_input_bar = 0x7f020072;
    public static final int common_bg_input_bar_hover = 0x7f020073;
    public static final int common_bg_input_bar_nor = 0x7f020074;
    public static final int common_bg_listitem = 0x7f020075;
    public static final int common_bg_listitem_top = 0x7f020076;
    public static final int common_bg_preference_first = 0x7f020077;
    public static final int common_bg_preference_first_hover = 0x7f020078;
    public static final int common_bg_preference_first_nor = 0x7f020079;
    public static final int common_bg_preference_last = 0x7f02007a;
    public static final int common_bg_preference_last_hover = 0x7f02007b;
    public static final int common_bg_preference_last_nor = 0x7f02007c;
    public static final int common_bg_preference_middle = 0x7f02007d;
    public static final int common_bg_preference_middle_hover = 0x7f02007e;
    public static final int common_bg_preference_middle_nor = 0x7f02007f;
    public static final int common_bg_preference_single = 0x7f020080;
    public static final int common_bg_preference_single_hover = 0x7f020081;
    public static final int common_bg_preference_single_nor = 0x7f020082;
    public static final int common_bg_slidmenu = 0x7f020083;
    public static final int common_bg_title = 0x7f020084;
    /**
     * Name length has no effect on the ID. This name gets index 0x0085 only from its sorted
     * position: after common_bg_title, because i sorts before r, and before
     * common_btn_button_small, because "bg" and "btn" first differ at g, which sorts before t.
     */
    public static final int common_bg_transparent2background_nametoolong_butilikeit = 0x7f020085;
    public static final int common_btn_button_small = 0x7f020086;
    public static final int common_btn_clear_hover = 0x7f020087;
    public static final int common_btn_clear_nor = 0x7f020088;
    public static final int common_btn_slidmenu_gry = 0x7f020089;
    public static final int common_btn_slidmenu_gry_hover = 0x7f02008a;
    public static final int common_btn_slidmenu_gry_nor = 0x7f02008b;
    /**
     * The slidmenu_red names have only _hover and _nor entries, while gry and yellow also have a
     * base name. So the three-entry sets are not uniform, and an offset learned from one set does
     * not carry over to another.
     */
    public static final int common_btn_slidmenu_red_hover = 0x7f02008c;
    public static final int common_btn_slidmenu_red_nor = 0x7f02008d;
    public static final int common_btn_slidmenu_yellow = 0x7f02008e;
    public static final int common_btn_slidmenu_yellow_hover = 0x7f02008f;
    public static final int common_btn_slidmenu_yellow_nor = 0x7f020090;
    public static final int common_btn_style_red = 0x7f020091;
    public static final int common_btn_title_back_hover = 0x7f020092;
    public static final int common_btn_title_back_nor = 0x7f020093;
    public static final int common_btn_title_nor = 0x7f020094;
    public static final int common_close_container = 0x7f020095;
    public static final int common_icon_arrow = 0x7f020096;
    public static final int common_icon_avatar = 0x7f020097;
    public static final int common_icon_avatar2 = 0x7f020098;
    public static final int common_icon_search = 0x7f020099;
    public static final int current_day_bgc = 0x7f02009a;
    public static final int current_month_sum = 0x7f02009b;
    public static final int date_convert = 0x7f02009c;
    public static final int default_picture = 0x7f02009d;
    /**
     * default_ptr_flip precedes default_ptr_rotate because f sorts before r. Both follow
     * default_picture, since "pi" sorts before "pt".
     */
    public static final int default_ptr_flip = 0x7f02009e;
    public static final int default_ptr_rotate = 0x7f02009f;
    public static final int dialog_bg_group_add = 0x7f0200a0;
    public static final int divide_line = 0x7f0200a1;
    public static final int divide_line_tip = 0x7f0200a2;
    public static final int exhibition_arrow = 0x7f0200a3;
    public static final int exhibition_selected = 0x7f0200a4;
    public static final int exit_account = 0x7f0200a5;
    public static final int feedback_submit = 0x7f0200a6;
    public static final int ferry_border_record = 0x7f0200a7;
    public static final int ferry_date_week_bg = 0x7f0200a8;
    public static final int ferry_default_photo = 0x7f0200a9;
    public static final int ferry_list_header = 0x7f0200aa;
    public static final int filled_box = 0x7f0200ab;
    public static final int gridview_bk = 0x7f0200ac;
    public static final int guide_1 = 0x7f0200ad;
    public static final int guide_2 = 0x7f0200ae;
    public static final int guide_3 = 0x7f0200af;
    public static final int header_activity_login = 0x7f0200b0;
    public static final int home_push_arrow = 0x7f0200b1;
    public static final int ic_action_search = 0x7f0200b2;
    /**
     * ic_action_search and ic_launcher sit at 0x0b2 and 0x0b3, ahead of the long icon_ run. The
     * third character of "ic_" is an underscore, which is lower than the o in "icon".
     */
    public static final int ic_launcher = 0x7f0200b3;
    public static final int icon_about = 0x7f0200b4;
    public static final int icon_arow_down = 0x7f0200b5;
    public static final int icon_article = 0x7f0200b6;
    public static final int icon_chat = 0x7f0200b7;
    public static final int icon_checked = 0x7f0200b8;
    public static final int icon_cookbook = 0x7f0200b9;
    public static final int icon_course = 0x7f0200ba;
    public static final int icon_default_avatar_2 = 0x7f0200bb;
    public static final int icon_default_cricle_contacts = 0x7f0200bc;
    public static final int icon_default_photo = 0x7f0200bd;
    public static final int icon_default_photo_big = 0x7f0200be;
    public static final int icon_ferry = 0x7f0200bf;
    public static final int icon_home = 0x7f0200c0;
    public static final int icon_homework = 0x7f0200c1;
    public static final int icon_knowlege = 0x7f0200c2;
    public static final int icon_main_article = 0x7f0200c3;
    public static final int icon_main_ferry = 0x7f0200c4;
    public static final int icon_main_lession = 0x7f0200c5;
    public static final int icon_main_notice = 0x7f0200c6;
    public static final int icon_main_trends = 0x7f0200c7;
    public static final int icon_mobile = 0x7f0200c8;
    public static final int icon_notice = 0x7f0200c9;
    public static final int icon_notification = 0x7f0200ca;
    public static final int icon_password = 0x7f0200cb;
    public static final int icon_profile = 0x7f0200cc;
    public static final int icon_pull_down = 0x7f0200cd;
    public static final int icon_search = 0x7f0200ce;
    public static final int icon_secret = 0x7f0200cf;
    public static final int icon_setting = 0x7f0200d0;
    public static final int icon_setting_notice = 0x7f0200d1;
    /**
     * icon_switch_off and icon_switch_on sit at 0x0d2 and 0x0d3 because f sorts before n. A toggle
     * that picks between them should name both constants, because an offset of 1 holds only while
     * nothing sorts between them.
     */
    public static final int icon_switch_off = 0x7f0200d2;
    public static final int icon_switch_on = 0x7f0200d3;
    public static final int icon_system_message = 0x7f0200d4;
    public static final int icon_trends = 0x7f0200d5;
    public static final int icon_unchecked = 0x7f0200d6;
    /**
     * The image_ selector names precede img_apply at 0x0dc because "ima" sorts before "img", a
     * before g.
     */
    public static final int image_catelog_selector = 0x7f0200d7;
    public static final int image_chat_selector = 0x7f0200d8;
    public static final int image_ferry_selector = 0x7f0200d9;
    public static final int image_home_selector = 0x7f0200da;
    public static final int image_trends_selector = 0x7f0200db;
    public static final int img_apply = 0x7f0200dc;
    public static final int img_cancel = 0x7f0200dd;
    public static final int img_collapse = 0x7f0200de;
    public static final int img_expand = 0x7f0200df;
    public static final int img_ok = 0x7f0200e0;
    public static final int indicator_arrow = 0x7f0200e1;
    public static final int indicator_bg_bottom = 0x7f0200e2;
    public static final int indicator_bg_top = 0x7f0200e3;
    public static final int input_bar_hover = 0x7f0200e4;
    public static final int input_bar_nor = 0x7f0200e5;
    public static final int item = 0x7f0200e6;
    public static final int kid_picture = 0x7f0200e7;
    /**
     * list_item_selected_bg precedes listview_item_selector because the underscore after "list"
     * sorts below v. The same rule places login_icon_ names before login_password_icon.
     */
    public static final int list_item_selected_bg = 0x7f0200e8;
    public static final int listview_item_selector = 0x7f0200e9;
    public static final int listview_item_selector_bg_full = 0x7f0200ea;
    public static final int login_bg_input = 0x7f0200eb;
    public static final int login_icon_input = 0x7f0200ec;
    public static final int login_icon_password = 0x7f0200ed;
    public static final int login_icon_username = 0x7f0200ee;
    public static final int login_password_icon = 0x7f0200ef;
    public static final int main_footer_bkg = 0x7f0200f0;
    public static final int mark = 0x7f0200f1;
    public static final int next_year = 0x7f0200f2;
    public static final int notebook = 0x7f0200f3;
    public static final int page_focused = 0x7f0200f4;
    public static final int page_unfocused = 0x7f0200f5;
    public static final int personinfo_btn_send_message = 0x7f0200f6;
    public static final int previous_year = 0x7f0200f7;
    public static final int progress_btn_cancel = 0x7f0200f8;
    public static final int progress_btn_start = 0x7f0200f9;
    public static final int progress_btn_stop = 0x7f0200fa;
    public static final int refresh_home = 0x7f0200fb;
    public static final int schedule_bk = 0x7f0200fc;
    public static final int schedule_type = 0x7f0200fd;
    public static final int section_toast = 0x7f0200fe;
    public static final int send_bg_input_bar = 0x7f0200ff;
    /**
     * The 105 smiley entries fill indices 0x0100 through 0x0168 in text order, not numeric order.
     * smiley_1 is 0x101, smiley_10 is 0x102 and smiley_100 is 0x103, while smiley_2 arrives only
     * at 0x111. Adding n to smiley_0 therefore gives smiley_10 for n = 2 and smiley_99 for n =
     * 104. Code that turns a number into an ID must look the name up, for example with
     * Resources.getIdentifier and the name "smiley_" + n.
     */
    public static final int smiley_0 = 0x7f020100;
    public static final int smiley_1 = 0x7f020101;
    public static final int smiley_10 = 0x7f020102;
    public static final int smiley_100 = 0x7f020103;
    public static final int smiley_101 = 0x7f020104;
    public static final int smiley_102 = 0x7f020105;
    public static final int smiley_103 = 0x7f020106;
    public static final int smiley_104 = 0x7f020107;
    /**
     * smiley_104 at 0x107 sits before smiley_11 at 0x108, because its second digit, 0, is below 1.
     * The same rule puts the three-digit names directly after smiley_10.
     */
    public static final int smiley_11 = 0x7f020108;
    public static final int smiley_12 = 0x7f020109;
    public static final int smiley_13 = 0x7f02010a;
    public static final int smiley_14 = 0x7f02010b;
    public static final int smiley_15 = 0x7f02010c;
    public static final int smiley_16 = 0x7f02010d;
    public static final int smiley_17 = 0x7f02010e;
    public static final int smiley_18 = 0x7f02010f;
    public static final int smiley_19 = 0x7f020110;
    /**
     * smiley_2 lands at index 17 after smiley_0, which is 0x111. The sixteen names starting with 1
     * (1, 10, 100 to 104, and 11 to 19) all sort ahead of it.
     */
    public static final int smiley_2 = 0x7f020111;
    public static final int smiley_20 = 0x7f020112;
    public static final int smiley_21 = 0x7f020113;
    public static final int smiley_22 = 0x7f020114;
    public static final int smiley_23 = 0x7f020115;
    public static final int smiley_24 = 0x7f020116;
    public static final int smiley_25 = 0x7f020117;
    public static final int smiley_26 = 0x7f020118;
    public static final int smiley_27 = 0x7f020119;
    public static final int smiley_28 = 0x7f02011a;
    public static final int smiley_29 = 0x7f02011b;
    public static final int smiley_3 = 0x7f02011c;
    public static final int smiley_30 = 0x7f02011d;
    public static final int smiley_31 = 0x7f02011e;
    public static final int smiley_32 = 0x7f02011f;
    public static final int smiley_33 = 0x7f020120;
    public static final int smiley_34 = 0x7f020121;
    public static final int smiley_35 = 0x7f020122;
    public static final int smiley_36 = 0x7f020123;
    public static final int smiley_37 = 0x7f020124;
    public static final int smiley_38 = 0x7f020125;
    public static final int smiley_39 = 0x7f020126;
    public static final int smiley_4 = 0x7f020127;
    /**
     * smiley_40 through smiley_49 happen to sit at 0x128 through 0x131, at indices equal to their
     * numbers. So adding n to smiley_0 gives the right entry only for n = 0, 1 and 40 to 49, and a
     * check that tries only those values will not show the misordering.
     */
    public static final int smiley_40 = 0x7f020128;
    public static final int smiley_41 = 0x7f020129;
    public static final int smiley_42 = 0x7f02012a;
    public static final int smiley_43 = 0x7f02012b;
    public static final int smiley_44 = 0x7f02012c;
    public static final int smiley_45 = 0x7f02012d;
    public static final int smiley_46 = 0x7f02012e;
    public static final int smiley_47 = 0x7f02012f;
    public static final int smiley_48 = 0x7f020130;
    public static final int smiley_49 = 0x7f020131;
    public static final int smiley_5 = 0x7f020132;
    public static final int smiley_50 = 0x7f020133;
    public static final int smiley_51 = 0x7f020134;
    public static final int smiley_52 = 0x7f020135;
    public static final int smiley_53 = 0x7f020136;
    public static final int smiley_54 = 0x7f020137;
    public static final int smiley_55 = 0x7f020138;
    public static final int smiley_56 = 0x7f020139;
    public static final int smiley_57 = 0x7f02013a;
    public static final int smiley_58 = 0x7f02013b;
    public static final int smiley_59 = 0x7f02013c;
    public static final int smiley_6 = 0x7f02013d;
    public static final int smiley_60 = 0x7f02013e;
    public static final int smiley_61 = 0x7f02013f;
    public static final int smiley_62 = 0x7f020140;
    public static final int smiley_63 = 0x7f020141;
    public static final int smiley_64 = 0x7f020142;
    public static final int smiley_65 = 0x7f020143;
    public static final int smiley_66 = 0x7f020144;
    public static final int smiley_67 = 0x7f020145;
    public static final int smiley_68 = 0x7f020146;
    public static final int smiley_69 = 0x7f020147;
    public static final int smiley_7 = 0x7f020148;
    public static final int smiley_70 = 0x7f020149;
    public static final int smiley_71 = 0x7f02014a;
    public static final int smiley_72 = 0x7f02014b;
    public static final int smiley_73 = 0x7f02014c;
    public static final int smiley_74 = 0x7f02014d;
    public static final int smiley_75 = 0x7f02014e;
    public static final int smiley_76 = 0x7f02014f;
    public static final int smiley_77 = 0x7f020150;
    public static final int smiley_78 = 0x7f020151;
    public static final int smiley_79 = 0x7f020152;
    public static final int smiley_8 = 0x7f020153;
    public static final int smiley_80 = 0x7f020154;
    public static final int smiley_81 = 0x7f020155;
    public static final int smiley_82 = 0x7f020156;
    public static final int smiley_83 = 0x7f020157;
    public static final int smiley_84 = 0x7f020158;
    public static final int smiley_85 = 0x7f020159;
    public static final int smiley_86 = 0x7f02015a;
    public static final int smiley_87 = 0x7f02015b;
    public static final int smiley_88 = 0x7f02015c;
    public static final int smiley_89 = 0x7f02015d;
    public static final int smiley_9 = 0x7f02015e;
    public static final int smiley_90 = 0x7f02015f;
    public static final int smiley_91 = 0x7f020160;
    public static final int smiley_92 = 0x7f020161;
    public static final int smiley_93 = 0x7f020162;
    public static final int smiley_94 = 0x7f020163;
    public static final int smiley_95 = 0x7f020164;
    public static final int smiley_96 = 0x7f020165;
    public static final int smiley_97 = 0x7f020166;
    public static final int smiley_98 = 0x7f020167;
    public static final int smiley_99 = 0x7f020168;
    /**
     * spinner_background_color_selector at 0x169 follows the smiley block. A new name such as
     * smiley_105 would sort between smiley_104 and smiley_11 and move this ID and every later one
     * up by one.
     */
    public static final int spinner_background_color_selector = 0x7f020169;
    public static final int splash_bg = 0x7f02016a;
    public static final int splash_btn_login_hover = 0x7f02016b;
    public static final int splash_btn_login_nor = 0x7f02016c;
    /**
     * splash_btn_register_hor sorts before splash_btn_register_hover because r (0x72) is below v
     * (0x76). The two are separate entries, 0x16d and 0x16e, and swapping them in code still
     * compiles, since both are plain ints.
     */
    public static final int splash_btn_register_hor = 0x7f02016d;
    public static final int splash_btn_register_hover = 0x7f02016e;
    public static final int start = 0x7f02016f;
    /**
     * The five tab_ pairs put hover just before normal, since h sorts before n; for example,
     * tab_home is 0x176 for hover and 0x177 for normal. That offset of one holds only while no
     * other name sorts between the two.
     */
    public static final int tab_catelog_hover = 0x7f020170;
    public static final int tab_catelog_normal = 0x7f020171;
    public static final int tab_chat_hover = 0x7f020172;
    public static final int tab_chat_normal = 0x7f020173;
    public static final int tab_ferry_hover = 0x7f020174;
    public static final int tab_ferry_normal = 0x7f020175;
    public static final int tab_home_hover = 0x7f020176;
    public static final int tab_home_normal = 0x7f020177;
    public static final int tab_trends_hover = 0x7f020178;
    public static final int tab_trends_normal = 0x7f020179;
    public static final int tel_search = 0x7f02017a;
    public static final int tel_search_bottom_line = 0x7f02017b;
    public static final int test_food = 0x7f02017c;
    public static final int title_btn_back = 0x7f02017d;
    public static final int title_btn_right = 0x7f02017e;
    /**
     * top at 0x17f comes before top_day, because a name that is a prefix sorts first. Both come
     * before the trends_ names, since "to" and "tr" first differ at o, which is below r.
     */
    public static final int top = 0x7f02017f;
    public static final int top_day = 0x7f020180;
    public static final int trends_bg_list_comment = 0x7f020181;
    public static final int trends_btn_comment = 0x7f020182;
    public static final int trends_btn_comment_hover = 0x7f020183;
    public static final int trends_btn_comment_nor = 0x7f020184;
    public static final int trends_btn_menu = 0x7f020185;
    /**
     * trends_btn_praise has a _nor variant but no _hover. trends_btn_praised sorts after both,
     * because "praise_" and "praised" first differ at the underscore, which is below d.
     */
    public static final int trends_btn_praise = 0x7f020186;
    public static final int trends_btn_praise_nor = 0x7f020187;
    public static final int trends_btn_praised = 0x7f020188;
    public static final int trends_btn_share = 0x7f020189;
    public static final int trends_btn_share_hover = 0x7f02018a;
    public static final int trends_btn_share_nor = 0x7f02018b;
    public static final int trends_default_header = 0x7f02018c;
    public static final int trends_icon_praise = 0x7f02018d;
    public static final int trends_top = 0x7f02018e;
    public static final int user_group = 0x7f02018f;
    public static final int validate_agree = 0x7f020190;
    public static final int validate_confuse = 0x7f020191;
    public static final int voice_rcd_cancel = 0x7f020192;
    /**
     * The last index is 0x0193, which is 403: one less than the 404 constants, so the IDs run
     * without gaps from 0x0000. A new drawable that sorts after week_top would take 0x7f020194.
     */
    public static final int week_top = 0x7f020193;
}
