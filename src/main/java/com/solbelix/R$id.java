/*
 * Gives each listed name a fixed int ID, so Java code and packaged layouts can refer to the same
 * view by one number when they call Android lookups. The class has no methods and no mutable
 * state. Every member is a compile-time constant read as R$id.name, and access needs no particular
 * order. A field's entry index is its value minus 2131099648 (0x7F060000): for ItemImage,
 * 2131099686 − 2131099648 = 38. Because the values are constant expressions, they can serve as
 * case labels in a switch over view IDs, and two fields with equal values could not both label
 * cases of one switch.
 */
package com.solbelix;

/**
 * Holds the view ID constants of package com.solbelix. Each value must equal the ID that the
 * packaged resource table gives the same name. Otherwise findViewById and layout references
 * resolve to a different view or return null. Every value has the form 0xPPTTEEEE: package byte
 * 0x7F, type byte 0x06, then a 16-bit entry index. All of them therefore lie between 0x7F060000
 * and 0x7F0601CE. The fields are static final int constants, so Java inlines them into the classes
 * that read them. Changing a value here leaves callers already compiled with the old number.
 * Fields are ordered by name, not by value, so neighbours in this file are not neighbours in
 * number.
 */
public final class R$id
{

	/**
	 * Names that start with a capital letter come first because the sort puts A–Z before a–z.
	 * ItemImage is entry 38 and ItemText is entry 39.
	 */
	public static final int ItemImage = 2131099686;
	public static final int ItemText = 2131099687;
	/**
	 * ValidateContent is entry 95 and ValidateTitle is entry 93. Even within one pair, name order
	 * and number order disagree, so code must not assume that a field listed later holds a larger
	 * value.
	 */
	public static final int ValidateContent = 2131099743;
	public static final int ValidateTitle = 2131099741;
	/**
	 * about is 2131099925, which is entry 277 (0x115). The same subtraction of 2131099648 gives
	 * the entry of any field in this class.
	 */
	public static final int about = 2131099925;
	public static final int action = 2131099914;
	public static final int actionBar = 2131099995;
	public static final int actionLayout = 2131099872;
	public static final int action_menu = 2131099998;
	/**
	 * By number these run activity_about_code 19, activity_about_version 20, activity_about_clause
	 * 21. clause sorts first here but has the largest entry of the three.
	 */
	public static final int activity_about_clause = 2131099669;
	public static final int activity_about_code = 2131099667;
	public static final int activity_about_version = 2131099668;
	public static final int activity_header_chatcontent = 2131099733;
	public static final int activity_header_homeworklist = 2131099866;
	public static final int activity_header_trendslist = 2131099933;
	public static final int addFriendText = 2131099817;
	public static final int addFriendsPanel = 2131099815;
	public static final int addIcon = 2131099816;
	/**
	 * The alphabet IDs fill entries 326 to 332 without gaps, but in a different order from these
	 * lines. alphabetSearchBarContainer is 326 and alphabetImageView is 330.
	 */
	public static final int alphabetImageView = 2131099978;
	public static final int alphabetListView = 2131099976;
	public static final int alphabetSearchBarContainer = 2131099974;
	public static final int alphabetSearchText = 2131099975;
	public static final int alphabetSectionToastLayout = 2131099979;
	public static final int alphabetSectionToastText = 2131099980;
	public static final int alphabetSwipeListView = 2131099977;
	/**
	 * arrow is 2131100090, which is entry 442, near the top of the range.
	 */
	public static final int arrow = 2131100090;
	public static final int articleGridView = 2131099831;
	public static final int articleLinerLayout = 2131099858;
	public static final int article_content = 2131099830;
	public static final int article_home = 2131099860;
	public static final int article_id = 2131099679;
	public static final int article_time = 2131099829;
	public static final int article_title = 2131099828;
	public static final int author_name = 2131099868;
	public static final int background = 2131099936;
	public static final int bar_head = 2131100105;
	/**
	 * both is entry 8. In numeric order, entries 0 to 18 belong to on, onTouch, off, empty, full,
	 * disabled, pullFromStart, pullFromEnd, both, manualOnly, pullDownFromTop, pullUpFromBottom,
	 * rotate, flip, tag_fromView, tag_toView, isFrom, filePath and head. This file scatters them
	 * by name.
	 */
	public static final int both = 2131099656;
	/**
	 * A shared prefix does not mean nearby numbers. The bt_ IDs form three runs: 229 to 231 for
	 * bt_calendar, bt_clear and bt_express; 324 and 325 for bt_cancel and bt_confirm; and 355, 358
	 * and 359 for bt_zhaopian, bt_weizhi and bt_paizhao.
	 */
	public static final int bt_calendar = 2131099877;
	public static final int bt_cancel = 2131099972;
	public static final int bt_clear = 2131099878;
	public static final int bt_confirm = 2131099973;
	public static final int bt_express = 2131099879;
	public static final int bt_paizhao = 2131100007;
	public static final int bt_weizhi = 2131100006;
	public static final int bt_zhaopian = 2131100003;
	/**
	 * btnAddApply and btnCancel are entries 27 and 28, while btnOk is 142 and btnSendMessage is
	 * 308.
	 */
	public static final int btnAddApply = 2131099675;
	public static final int btnCancel = 2131099676;
	public static final int btnOk = 2131099790;
	public static final int btnSendMessage = 2131099956;
	public static final int btn_ferry_month_stat = 2131099805;
	public static final int btn_search = 2131099993;
	public static final int btn_search_friend = 2131099751;
	public static final int btn_seticon = 2131099762;
	public static final int cancel = 2131099913;
	public static final int cancelLayout = 2131099971;
	public static final int catelog_left = 2131099689;
	public static final int catelog_mid = 2131099698;
	public static final int catelog_right = 2131099703;
	/**
	 * The change_password IDs fill entries 65 to 71. Numerically, edt_old_rl is 65, tvw_temp2 66,
	 * edt_old 67, edt_new_rl 68, edt_new 69, edt_re_rl 70 and edt_input_again 71.
	 */
	public static final int change_password_edt_input_again = 2131099719;
	public static final int change_password_edt_new = 2131099717;
	public static final int change_password_edt_new_rl = 2131099716;
	public static final int change_password_edt_old = 2131099715;
	public static final int change_password_edt_old_rl = 2131099713;
	public static final int change_password_edt_re_rl = 2131099718;
	public static final int change_password_tvw_temp2 = 2131099714;
	public static final int chat_content = 2131099724;
	public static final int chat_icon = 2131099721;
	public static final int chat_name = 2131099722;
	public static final int chat_tab = 2131099728;
	public static final int chat_time = 2131099723;
	/**
	 * The chatting_ IDs lie between 2131100009 and 2131100028 (entries 361 to 380), interleaved
	 * with other names such as voice_iv at 362 and progress at 366.
	 */
	public static final int chatting_avatar_iv = 2131100016;
	public static final int chatting_click_area = 2131100009;
	public static final int chatting_content_iv = 2131100018;
	public static final int chatting_load_progress = 2131100025;
	public static final int chatting_map_in = 2131100022;
	public static final int chatting_name_tv = 2131100017;
	public static final int chatting_state_iv = 2131100028;
	public static final int chatting_text_tv = 2131100021;
	public static final int chatting_voice_duration_tv = 2131100026;
	public static final int chatting_voice_iv = 2131100023;
	public static final int chatting_voiceing_iv = 2131100024;
	public static final int className = 2131099673;
	public static final int clearAccount = 2131099885;
	public static final int clearBt = 2131099994;
	public static final int clearPassword = 2131099888;
	public static final int commentBt = 2131099873;
	public static final int commentLayout = 2131099871;
	public static final int commonTitle = 2131099990;
	public static final int commontAndPraiseLayout = 2131099938;
	public static final int commontLayout = 2131099940;
	public static final int complete_filename = 2131100043;
	public static final int complete_text = 2131100044;
	public static final int content = 2131099682;
	public static final int contentText = 2131099945;
	public static final int contentVoice = 2131099946;
	public static final int convert = 2131100031;
	public static final int convertDate = 2131100030;
	public static final int convertResult = 2131100032;
	public static final int convertTop = 2131100029;
	public static final int course_id = 2131099760;
	public static final int deleteIcon = 2131099814;
	public static final int description = 2131100092;
	/**
	 * dialog_button_0 is entry 392, while dialog_button_1 to dialog_button_5 are 387 to 391. The
	 * digit in the name is therefore no offset from a common base, and code that picks one of
	 * these by index has to list each field rather than add to dialog_button_0.
	 */
	public static final int dialog_button_0 = 2131100040;
	public static final int dialog_button_1 = 2131100035;
	public static final int dialog_button_2 = 2131100036;
	public static final int dialog_button_3 = 2131100037;
	public static final int dialog_button_4 = 2131100038;
	public static final int dialog_button_5 = 2131100039;
	public static final int disabled = 2131099653;
	public static final int duration_tv = 2131100012;
	public static final int edit_class_intrest_lay = 2131099787;
	public static final int edit_class_name_lay = 2131099784;
	public static final int edit_family_account = 2131099767;
	public static final int edit_family_email = 2131099777;
	public static final int edit_family_email_lay = 2131099776;
	public static final int edit_family_forum_name = 2131099773;
	public static final int edit_family_forum_name_lay = 2131099771;
	public static final int edit_family_name = 2131099770;
	public static final int edit_family_telephone = 2131099775;
	public static final int edit_family_telephone_lay = 2131099774;
	public static final int edit_kid_birthday = 2131099783;
	public static final int edit_kid_birthday_lay = 2131099781;
	public static final int edit_kid_class = 2131099786;
	public static final int edit_kid_interest = 2131099789;
	public static final int edit_kid_name = 2131099780;
	public static final int edit_kid_name_lay = 2131099778;
	public static final int edit_personal_area_lay = 2131099768;
	public static final int edit_personal_icon = 2131099763;
	public static final int edit_personal_icon_lay = 2131099761;
	public static final int edit_personal_name_lay = 2131099765;
	public static final int edit_search = 2131099992;
	public static final int edit_search_input = 2131099750;
	/**
	 * empty is entry 3, and full two lines below the next block is entry 4.
	 */
	public static final int empty = 2131099651;
	public static final int etInput = 2131099875;
	public static final int event = 2131100020;
	public static final int exit_layout2 = 2131100033;
	public static final int expression_bt = 2131100004;
	public static final int feedback = 2131099929;
	public static final int ferryDetailLinerLayout = 2131099836;
	public static final int ferryInNameLayout = 2131100061;
	public static final int ferryInTimeLayout = 2131100058;
	public static final int ferryLinerLayout = 2131099833;
	public static final int ferryListView = 2131099798;
	public static final int ferryName = 2131099839;
	public static final int ferryOutNameLayout = 2131100070;
	public static final int ferryOutTimeLayout = 2131100067;
	public static final int ferryPanel = 2131099794;
	public static final int ferryTime = 2131099838;
	public static final int ferryTitle = 2131099834;
	/**
	 * ferry_in and ferry_out are 153 and 154. ferry_in_time, ferry_in_name and ferry_in_picture
	 * sit far higher at 412, 415 and 417, and the matching ferry_out_ IDs are 421, 424 and 426.
	 */
	public static final int ferry_dialog_testview = 2131099791;
	public static final int ferry_in = 2131099801;
	public static final int ferry_in_name = 2131100063;
	public static final int ferry_in_picture = 2131100065;
	public static final int ferry_in_school = 2131099795;
	public static final int ferry_in_time = 2131100060;
	public static final int ferry_list_header = 2131099797;
	public static final int ferry_out = 2131099802;
	public static final int ferry_out_name = 2131100072;
	public static final int ferry_out_picture = 2131100074;
	public static final int ferry_out_school = 2131099796;
	public static final int ferry_out_time = 2131100069;
	public static final int ferry_time = 2131099799;
	public static final int ferry_time_lable = 2131099837;
	public static final int ferry_tip_no = 2131099835;
	public static final int ferry_week = 2131099800;
	public static final int fileName = 2131100046;
	public static final int filePath = 2131099665;
	public static final int fl_inner = 2131100099;
	public static final int flip = 2131099661;
	public static final int focusTv = 2131099991;
	/**
	 * By number, each frame_icon_ entry comes directly before its icon_ partner, for example
	 * frame_icon_article 62 and icon_article 63. frame_img_home 430 precedes img_home 431 the same
	 * way, and frame_chat_icon 72 precedes chat_icon 73.
	 */
	public static final int frame_chat_icon = 2131099720;
	public static final int frame_icon_article = 2131099710;
	public static final int frame_icon_chat = 2131099706;
	public static final int frame_icon_cookbook = 2131099690;
	public static final int frame_icon_course = 2131099694;
	public static final int frame_icon_homework = 2131099708;
	public static final int frame_icon_knowlege = 2131099701;
	public static final int frame_icon_notice = 2131099692;
	public static final int frame_icon_setting = 2131099696;
	public static final int frame_icon_trends = 2131099704;
	public static final int frame_img_catalog = 2131100086;
	public static final int frame_img_chat = 2131100084;
	public static final int frame_img_ferry = 2131100080;
	public static final int frame_img_home = 2131100078;
	public static final int frame_img_trends = 2131100082;
	public static final int full = 2131099652;
	public static final int game_guide_indicator = 2131099827;
	public static final int gridView = 2131099684;
	public static final int groupIcon = 2131099809;
	public static final int groupName = 2131099740;
	public static final int group_member_list_item_delet = 2131099825;
	public static final int group_member_list_item_icon = 2131099822;
	public static final int group_member_list_item_name = 2131099823;
	public static final int group_member_list_item_role = 2131099824;
	public static final int groupto = 2131099810;
	public static final int guide_item_image = 2131100075;
	public static final int guide_item_start_btn = 2131100076;
	public static final int guide_viewpage = 2131099826;
	public static final int gvCalendar = 2131099807;
	public static final int handleButton = 2131099742;
	public static final int head = 2131099666;
	public static final int headLayout = 2131099678;
	public static final int head_contentLayout = 2131100103;
	public static final int holidayIv = 2131100102;
	public static final int homeWorkBadgeView = 2131099851;
	public static final int homeWorkContent = 2131099850;
	public static final int homeWorkRelativeLayout = 2131099847;
	public static final int home_expandableListView = 2131099754;
	public static final int homeworkView = 2131099852;
	/**
	 * icon is entry 284, far from every icon_ field, which fall between 43 and 63 or higher.
	 */
	public static final int icon = 2131099932;
	public static final int icon_article = 2131099711;
	public static final int icon_chat = 2131099707;
	public static final int icon_cookbook = 2131099691;
	public static final int icon_course = 2131099695;
	public static final int icon_ferry = 2131099699;
	public static final int icon_home = 2131099700;
	public static final int icon_homework = 2131099709;
	public static final int icon_knowlege = 2131099702;
	public static final int icon_msg_article = 2131099859;
	public static final int icon_msg_homework = 2131099848;
	public static final int icon_msg_notice = 2131099671;
	public static final int icon_msg_trends = 2131099854;
	public static final int icon_notice = 2131099693;
	public static final int icon_right = 2131099772;
	public static final int icon_setting = 2131099697;
	public static final int icon_trends = 2131099705;
	public static final int icon_user = 2131099989;
	/**
	 * image is entry 408 and imageView is entry 37. A name that is a prefix of another tells
	 * nothing about their numbers.
	 */
	public static final int image = 2131100056;
	public static final int imageView = 2131099685;
	public static final int img_article_notify = 2131099904;
	public static final int img_catalog = 2131100087;
	public static final int img_chat = 2131100085;
	public static final int img_ferry = 2131100081;
	public static final int img_ferry_notify = 2131099896;
	public static final int img_friends_notify = 2131099906;
	public static final int img_head_arrow = 2131100104;
	public static final int img_home = 2131100079;
	public static final int img_homework_notify = 2131099900;
	public static final int img_notice_notify = 2131099898;
	public static final int img_trends = 2131100083;
	public static final int img_trends_notify = 2131099902;
	public static final int info = 2131100034;
	public static final int infoLayout = 2131099746;
	public static final int isFrom = 2131099664;
	public static final int isupdate = 2131099923;
	public static final int ivUnreadIcon = 2131100027;
	public static final int label_in_name = 2131100062;
	public static final int label_in_time = 2131100059;
	public static final int label_out_name = 2131100071;
	public static final int label_out_time = 2131100068;
	public static final int layout01 = 2131099738;
	public static final int layoutSecretary = 2131099755;
	public static final int layout_netsituation = 2131099907;
	/**
	 * lbl_week1 to lbl_week7 hold entries 309 to 315, and txtDate1 to txtDate7 follow at 316 to
	 * 322. In these values lbl_weekN + 7 equals txtDateN, for example 2131099957 + 7 = 2131099964.
	 * Code that steps through them by adding to lbl_week1 depends on this numbering, while code
	 * that reads each field by name does not.
	 */
	public static final int lbl_week1 = 2131099957;
	public static final int lbl_week2 = 2131099958;
	public static final int lbl_week3 = 2131099959;
	public static final int lbl_week4 = 2131099960;
	public static final int lbl_week5 = 2131099961;
	public static final int lbl_week6 = 2131099962;
	public static final int lbl_week7 = 2131099963;
	public static final int leftButton = 2131099987;
	public static final int leftImage = 2131099982;
	public static final int leftLayout = 2131099981;
	public static final int leftText = 2131099983;
	public static final int line = 2131099744;
	public static final int linearLayout = 2131099747;
	/**
	 * list is entry 172, listView is 89 and listView1 is 144.
	 */
	public static final int list = 2131099820;
	public static final int listView = 2131099737;
	public static final int listView1 = 2131099792;
	public static final int ll_action_menu = 2131100002;
	public static final int ll_facedialog = 2131100049;
	public static final int ll_menu = 2131099996;
	public static final int loadMoreBt = 2131099934;
	/**
	 * Together with clearAccount at 237 and clearPassword at 240, which sort elsewhere in this
	 * file, the login_ IDs fill 233 to 246 from login_ll up to login_avatar_iv.
	 */
	public static final int login_account = 2131099884;
	public static final int login_account_icon = 2131099883;
	public static final int login_avatar_iv = 2131099894;
	public static final int login_contact = 2131099891;
	public static final int login_forget = 2131099892;
	public static final int login_input_ll = 2131099882;
	public static final int login_ll = 2131099881;
	public static final int login_login = 2131099889;
	public static final int login_password = 2131099887;
	public static final int login_password_icon = 2131099886;
	public static final int login_register = 2131099893;
	public static final int login_tips = 2131099890;
	public static final int logo = 2131099739;
	public static final int lvw_group_member = 2131099819;
	public static final int main = 2131099808;
	public static final int main_bottom = 2131100077;
	public static final int manualOnly = 2131099657;
	public static final int mapIcon = 2131100005;
	public static final int menu = 2131099869;
	public static final int message = 2131099674;
	public static final int moreText = 2131099683;
	public static final int myGridView = 2131100041;
	public static final int myImageViewPager = 2131099745;
	public static final int mySendLayoutSimple = 2131099867;
	public static final int name = 2131099943;
	public static final int nameLayout = 2131099942;
	public static final int netLayout = 2131099726;
	public static final int netTv = 2131099727;
	public static final int netsituation = 2131099908;
	public static final int netsituation_chat = 2131099731;
	public static final int noArticle = 2131099861;
	public static final int noMsg = 2131099843;
	public static final int noNotice = 2131099844;
	public static final int noTrends = 2131099856;
	public static final int notice1 = 2131099916;
	public static final int notice2 = 2131099918;
	public static final int noticeBadgeView = 2131099845;
	public static final int noticeRelativeLayout = 2131099842;
	public static final int noticeView = 2131099846;
	public static final int notice_id = 2131099909;
	/**
	 * on is 2131099648 itself, which is entry 0 and the lowest value in the class. onTouch is
	 * entry 1 and off is entry 2.
	 */
	public static final int off = 2131099650;
	public static final int on = 2131099648;
	public static final int onClickView = 2131100008;
	public static final int onTouch = 2131099649;
	/**
	 * page_select is entry 402 and page0_select to page4_select are 403 to 407. Here pageN_select
	 * equals page_select + N + 1, so page2_select = 2131100050 + 3 = 2131100053.
	 */
	public static final int page0_select = 2131100051;
	public static final int page1_select = 2131100052;
	public static final int page2_select = 2131100053;
	public static final int page3_select = 2131100054;
	public static final int page4_select = 2131100055;
	public static final int page_select = 2131100050;
	/**
	 * pager0 and pager1 are adjacent entries 81 and 82.
	 */
	public static final int pager0 = 2131099729;
	public static final int pager1 = 2131099730;
	public static final int pannel_article = 2131099759;
	public static final int personal_birthday_name = 2131099782;
	public static final int personal_class_name = 2131099785;
	public static final int personal_intrest_name = 2131099788;
	public static final int personal_kid_name = 2131099779;
	public static final int personal_user_area = 2131099769;
	public static final int personal_user_name = 2131099766;
	public static final int photo_function = 2131099911;
	public static final int plan = 2131099849;
	public static final int praiseBt = 2131099941;
	public static final int praiseMember = 2131099939;
	public static final int preview = 2131099910;
	public static final int progress = 2131100014;
	public static final int progressBar = 2131099935;
	public static final int progress_bar = 2131100091;
	public static final int progressbtn = 2131100047;
	public static final int progresslayout = 2131100045;
	public static final int publish_date = 2131099757;
	public static final int pullDownFromTop = 2131099658;
	public static final int pullFromEnd = 2131099655;
	public static final int pullFromStart = 2131099654;
	public static final int pullToRefreshListView = 2131099677;
	public static final int pullUpFromBottom = 2131099659;
	/**
	 * pull_to_refresh_header, _progress, _image, _text and _updated_at are consecutive entries 446
	 * to 450 in that order. pull_to_refresh_head at 441, pull_to_refresh_sub_text at 452 and
	 * pull_refresh_list at 86 lie outside that run.
	 */
	public static final int pull_refresh_list = 2131099734;
	public static final int pull_to_refresh_head = 2131100089;
	public static final int pull_to_refresh_header = 2131100094;
	public static final int pull_to_refresh_image = 2131100096;
	public static final int pull_to_refresh_progress = 2131100095;
	public static final int pull_to_refresh_sub_text = 2131100100;
	public static final int pull_to_refresh_text = 2131100097;
	public static final int pull_to_refresh_updated_at = 2131100098;
	public static final int rate = 2131100048;
	/**
	 * Each label and its _value partner take adjacent entries, label first: realname 300 and
	 * realname_value 301, sex 302 and 303, usertel 304 and 305, usermail 306 and 307.
	 */
	public static final int realname = 2131099948;
	public static final int realname_value = 2131099949;
	public static final int record_bt = 2131099999;
	public static final int replyName = 2131099944;
	public static final int resend = 2131099870;
	public static final int rightButton = 2131099988;
	public static final int rightImage = 2131099985;
	public static final int rightLayout = 2131099984;
	public static final int rightText = 2131099986;
	public static final int rll_group_member = 2131099818;
	public static final int root = 2131099688;
	public static final int rotate = 2131099660;
	public static final int search_listview = 2131099753;
	public static final int search_no_msg = 2131099752;
	public static final int sectionTextView = 2131099821;
	/**
	 * send is 264, sendLayout is 87 and send_bt is 352.
	 */
	public static final int send = 2131099912;
	public static final int sendLayout = 2131099735;
	public static final int send_bt = 2131100000;
	/**
	 * Every setting_ ID except one lies between 247 (setting_ferry) and 283 (setting_exit).
	 * setting_user_name is entry 116.
	 */
	public static final int setting_about = 2131099924;
	public static final int setting_article = 2131099903;
	public static final int setting_exit = 2131099931;
	public static final int setting_feedback = 2131099928;
	public static final int setting_ferry = 2131099895;
	public static final int setting_friend = 2131099905;
	public static final int setting_homework = 2131099899;
	public static final int setting_information = 2131099915;
	public static final int setting_notice = 2131099897;
	public static final int setting_password = 2131099920;
	public static final int setting_shake_notifi = 2131099919;
	public static final int setting_trends = 2131099901;
	public static final int setting_update = 2131099921;
	public static final int setting_use_desc = 2131099926;
	public static final int setting_user_name = 2131099764;
	public static final int setting_voice_notifi = 2131099917;
	public static final int sex = 2131099950;
	public static final int sex_value = 2131099951;
	public static final int shareBt = 2131099874;
	public static final int slidingLayout = 2131099736;
	public static final int slogan = 2131099937;
	public static final int startView = 2131100101;
	public static final int sv_scroll = 2131099832;
	/**
	 * tag_fromView and tag_toView are entries 14 and 15. If they serve as keys for
	 * View.setTag(int, Object), their package byte 0x7F marks them as app resource IDs, which that
	 * method requires of its keys.
	 */
	public static final int tag_fromView = 2131099662;
	public static final int tag_toView = 2131099663;
	public static final int templbl = 2131099840;
	public static final int tempvalue = 2131099841;
	/**
	 * text is 155 and text2 is 156, but text1 is 440.
	 */
	public static final int text = 2131099803;
	public static final int text1 = 2131100088;
	public static final int text2 = 2131099804;
	public static final int textIn = 2131100057;
	public static final int textOut = 2131100066;
	/**
	 * textView1 and textView2 are adjacent entries 100 and 101.
	 */
	public static final int textView1 = 2131099748;
	public static final int textView2 = 2131099749;
	public static final int text_edit = 2131100001;
	public static final int time = 2131099681;
	public static final int tipContent = 2131099880;
	public static final int tips = 2131099712;
	public static final int title = 2131099680;
	public static final int toggle_mode_bt = 2131099997;
	public static final int trends = 2131099758;
	public static final int trendsGridView = 2131099865;
	public static final int trendsPanel = 2131099857;
	public static final int trendsRelativelayout = 2131099853;
	public static final int trends_content = 2131099864;
	public static final int trends_home = 2131099855;
	public static final int trends_time = 2131099863;
	public static final int trends_title = 2131099862;
	public static final int tvName = 2131099756;
	public static final int tvNoHistoryTip = 2131099725;
	public static final int tvtext = 2131100015;
	/**
	 * txtDate1 is entry 316, right after lbl_week7 at 315.
	 */
	public static final int txtDate1 = 2131099964;
	public static final int txtDate2 = 2131099965;
	public static final int txtDate3 = 2131099966;
	public static final int txtDate4 = 2131099967;
	public static final int txtDate5 = 2131099968;
	public static final int txtDate6 = 2131099969;
	public static final int txtDate7 = 2131099970;
	public static final int txtNoFeryyInTip = 2131100064;
	public static final int txtNoFeryyOutTip = 2131100073;
	public static final int txtNoRecordMsg = 2131099793;
	/**
	 * txt_for_update and txt_update_time are adjacent entries 458 and 459.
	 */
	public static final int txt_for_update = 2131100106;
	public static final int txt_update_time = 2131100107;
	public static final int unread_iv = 2131100013;
	public static final int update = 2131099922;
	public static final int updateBadgeView = 2131099930;
	/**
	 * update_completed is 394 and updated_at is 445, while update itself is 274.
	 */
	public static final int update_completed = 2131100042;
	public static final int updated_at = 2131100093;
	public static final int use_desc = 2131099927;
	public static final int userDesc = 2131099947;
	/**
	 * userIcon 22 and userName 24 are among the lowest entries, while userId, userType and
	 * userIconUrl are 163, 164 and 165 in that order.
	 */
	public static final int userIcon = 2131099670;
	public static final int userIconUrl = 2131099813;
	public static final int userId = 2131099811;
	public static final int userName = 2131099672;
	public static final int userType = 2131099812;
	public static final int usermail = 2131099954;
	public static final int usermail_value = 2131099955;
	public static final int usertel = 2131099952;
	public static final int usertel_value = 2131099953;
	public static final int viewpager = 2131099732;
	/**
	 * voice_image, voice_value and voice_cancel_hint are entries 460, 461 and 462. Since 462 is
	 * 0x1CE, voice_cancel_hint holds 2131100110, the highest value in the class and the top of the
	 * range the class comment gives.
	 */
	public static final int voice_cancel_hint = 2131100110;
	public static final int voice_image = 2131100108;
	public static final int voice_iv = 2131100010;
	public static final int voice_value = 2131100109;
	public static final int voiceing_iv = 2131100011;
	public static final int week_calendar = 2131099806;
	/**
	 * zishu ends the file only because of name order. Its entry is 228.
	 */
	public static final int zishu = 2131099876;

	/**
	 * All members are static, so an instance holds no state, and callers read the fields as
	 * R$id.name without creating one.
	 */
	public R$id()
	{
	}
}
