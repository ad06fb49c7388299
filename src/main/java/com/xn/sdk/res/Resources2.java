/*
 * Holds the SDK's resource ids as fixed integer literals, grouped by kind into nested static final
 * classes: animations, colors, styles, view ids, raw files, drawables, strings, layouts and custom
 * attributes. Nothing here computes, checks or changes a value, and the classes share no state or
 * call order. Every int field is a compile-time constant, so Java copies the number into each
 * class that reads it, and a changed value reaches only callers that are recompiled. A literal is
 * useful only while it equals the id the resource build assigned to that name; nothing in this
 * code checks that.
 */
package com.xn.sdk.res;

/**
 * 资源 id 常量。
 */
public final class Resources2 {


    /**
     * Animation ids. Pass a value from here only where an animation id is expected, because the
     * same kind of number taken from another nested class names a different resource. The seven
     * values here all differ from one another.
     */
    public static final class Anim {

        public static final int sdk_loading_animation = 2130772008;
        /**
         * The in and out pair sits on consecutive values (2130771995 and 2130771996), as does
         * scale_in and scale_out (2130772005 and 2130772006). No code here depends on that, so
         * name each constant directly rather than deriving one from the other by adding one.
         */
        public static final int my_alpha_action_in = 2130771995;
        public static final int my_alpha_action_out = 2130771996;
        public static final int progress_smallround = 2130772001;
        public static final int scale_in = 2130772005;
        public static final int scale_out = 2130772006;
        public static final int blacklist_anim = 2130771983;
    }

    /**
     * Color ids. Declaration order does not follow value order: xn_sdk_head_bg (2131099851) comes
     * after xn_sdk_sendtime_color (2131099853). A lookup by position or by scanning in order would
     * therefore pair names with the wrong numbers.
     */
    public static final class Color2 {
        /**
         * The five xn_sdk_chat_ colors take the consecutive values 2131099844 to 2131099848, in
         * alphabetical order of their names. Each is still a separate constant, so adding or
         * renaming one means editing the literal itself.
         */
        public static final int xn_sdk_chat_face_color = 2131099844;
        public static final int xn_sdk_chat_left_color = 2131099845;
        public static final int xn_sdk_chat_ll_facechoose_color = 2131099846;
        public static final int xn_sdk_chat_ll_pluschoose_color = 2131099847;
        public static final int xn_sdk_chat_right_color = 2131099848;
        public static final int xn_sdk_dialog_bg = 2131099849;
        public static final int xn_sdk_edittext_normal = 2131099850;
        public static final int xn_sdk_hint = 2131099852;
        public static final int xn_sdk_sendtime_color = 2131099853;
        public static final int xn_sdk_head_bg = 2131099851;
        public static final int xn_user_list_public_bg = 2131099857;
        public static final int xn_bg_goods = 2131099824;
        public static final int xn_function_bg = 2131099832;
        public static final int xn_function_text = 2131099833;
        public static final int xn_edge = 2131099831;
        public static final int xn_leave_head_bg = 2131099837;
        public static final int xn_leave_text_bg = 2131099838;
        public static final int xn_centercontent = 2131099830;
        public static final int xn_background_color = 2131099821;

        /**
         * Two similar text colors exist: this one and xn_normal_text (2131099840). They are
         * separate ids, and using one in place of the other compiles without complaint.
         */
        public static final int xn_text_color = 2131099854;

        public static final int xn_red = 2131099842;
        public static final int xn_valuation_text = 2131099860;
        public static final int xn_valuation_text2 = 2131099861;
        public static final int xn_valuationsolve_text = 2131099862;
        public static final int xn_white = 2131099863;
        public static final int xn_transparent = 2131099856;
        public static final int xn_tips = 2131099855;
        public static final int xn_black = 2131099825;
        public static final int xn_username_color = 2131099858;

        public static final int xn_robot_listtext = 2131099843;

        /**
         * xn_bg_color_deep (2131099823) and xn_bg_color below (2131099822) differ only by a suffix
         * and by one in value. Picking the wrong one gives a different color, not an error.
         */
        public static final int xn_bg_color_deep = 2131099823;
        //背景色
        public static final int xn_bg_color = 2131099822;
        //无色
        public static final int xn_no_color = 2131099839;
        //蓝色
        public static final int xn_blue = 2131099828;
        //半透明黑色
        public static final int xn_black_half = 2131099827;
        public static final int xn_gray = 2131099834;
        //黑色2
        public static final int xn_black2 = 2131099826;

        /**
         * From 2131099821 to 2131099863 each value in this class belongs to exactly one name, and
         * values rise with alphabetical order. xn_card_title at 2131099829, for example, sits
         * between xn_blue (…828) and xn_centercontent (…830), which are declared elsewhere in the
         * class.
         */
        public static final int xn_card_title = 2131099829;
        public static final int xn_grey = 2131099835;
        public static final int xn_head_explo_bg = 2131099836;
        public static final int xn_normal_text = 2131099840;
        public static final int xn_press_text = 2131099841;
        public static final int xn_valu_text_bg = 2131099859;

    }


    public static final class Style {

        public static final int showpicturedialog = 2131755411;
        public static final int item_text_info = 2131755407;
        public static final int valuationdialog = 2131755421;
        public static final int chat_text_name_style = 2131755403;
        public static final int chat_text_date_style = 2131755402;
        public static final int chat_content_date_style = 2131755401;
        public static final int Widget_GifMoviewView = 2131755398;

        public static final int xn_activity_my_pg_bar = 2131755422;

        public static final int Myactivity_style = 2131755183;
        public static final int MyDialogTopRight = 2131755181;
        /**
         * DialogStyle, MyDialogTopRight, AgreementDialog, XNDialog, showpicturedialog and
         * valuationdialog are six separate dialog-related style values. Nothing here links any of
         * them to a particular dialog.
         */
        public static final int DialogStyle = 2131755178;
        public static final int AgreementDialog = 2131755009;

        public static final int XNDialog = 2131755400;
        public static final int Anim_alpha = 2131755012;
        public static final int Anim_scale = 2131755013;
        public static final int AppTheme = 2131755019;
    }

    /**
     * View ids. Many names come in left and right variants, such as tv_length_l (2131297357) and
     * tv_length_r (2131297358), and in near-duplicates with different values. Match the exact name
     * that a layout uses, because a close name still compiles but finds a different view or none.
     */
    public static final class Id {

        //发送按钮
        public static final int btn_send = 2131296368;
        public static final int tv_shoot = 2131297414;
        public static final int btn_shoot = 2131296369;
        /**
         * These two names read like field names, but they are plain int ids like the rest. Their
         * values are 2131296858 and 2131296859.
         */
        public static final int mCameraView = 2131296858;
        public static final int mTextureView = 2131296859;
        //完成
        public static final int button_done = 2131296377;
        //取消
        public static final int button_cancel = 2131296376;
        public static final int button_shoot = 2131296379;
        public static final int videoView_show = 2131297562;
        public static final int ll_pic_bottom = 2131296808;

        public static final int tv_after = 2131297297;
        public static final int tv_before = 2131297307;
        public static final int ib_robot = 2131296590;
        public static final int ib_roberttext = 2131296589;
        public static final int et_sendmessage = 2131296512;
        //头像
        public static final int iv_userhead = 2131296718;
        /**
         * The gif-message ids are split by side. pb_r_gif_sending, iv_r_gif_sendfailed,
         * rl_r_gif_pb, rl_r_gif_msg and rl_r_gif_picture use the r_ infix, while the l_ group
         * includes iv_l_gif_userhead, rl_l_gif_picture and rl_l_gif_msg.
         */
        public static final int pb_r_gif_sending = 2131296950;
        public static final int iv_r_gif_sendfailed = 2131296675;

        public static final int msg_listRL = 2131296893;
        public static final int iv_image = 2131296664;
        public static final int l_image_uname = 2131296724;
        public static final int iv_ri_userhead = 2131296679;
        public static final int iv_ri_falsei = 2131296678;
        public static final int tv_l_gif_sendtime = 2131297349;
        public static final int ll_left_text = 2131296801;
        public static final int iv_lv_userhead = 2131296668;
        /**
         * pb_video, pb_voice, pb_imagei, pb_loading, pb_loadmore, pb_requestkf, pb_text and
         * pb_time are distinct ids spread across 2131296947 to 2131296955.
         */
        public static final int pb_video = 2131296954;
        public static final int l_voice_red = 2131296730;
        public static final int l_tv_chatimage = 2131296729;

        public static final int iv_l_gif_userhead = 2131296667;
        public static final int pb_loading = 2131296948;
        public static final int rl_l_gif_picture = 2131297070;

        public static final int l_voice_uname = 2131296731;
        public static final int l_gif_uname = 2131296723;
        public static final int ll_function = 2131296794;
        public static final int video_view = 2131297563;


        public static final int l_rl_text_uname = 2131296726;
        public static final int l_rl_voice_uname = 2131296727;
        public static final int i_tv_chatccl = 2131296585;


        public static final int tv_rvideo_sendtime = 2131297409;
        public static final int tv_pic_back = 2131297390;


        public static final int tv_loadmore = 2131297361;
        public static final int pb_loadmore = 2131296949;


        public static final int bg_img = 2131296332;
        public static final int button_play = 2131296378;

        public static final int div_userhead = 2131296471;

        public static final int progressBar = 2131296968;
        public static final int sdk_chattop = 2131297124;

        public static final int progressBar_loading = 2131296969;
        public static final int tv_title = 2131297433;
        public static final int tv_contents = 2131297322;
        public static final int tv_toconfirm = 2131297435;
        public static final int tv_tocancel = 2131297434;


        public static final int ll_facechoose = 2131296793;
        public static final int btn_face = 2131296356;
        /**
         * The sdk_item_ group covers displeasure, good, ordinary, ungood and vgood with the
         * consecutive values 2131297128 to 2131297132, in alphabetical order. An offset from
         * sdk_item_displeasure therefore works for this group only.
         */
        public static final int sdk_item_vgood = 2131297132;
        public static final int sdk_item_displeasure = 2131297128;
        public static final int sdk_item_ungood = 2131297131;
        public static final int sdk_item_good = 2131297129;
        public static final int sdk_item_ordinary = 2131297130;
        public static final int sdk_define = 2131297125;


        public static final int sdk_cancel = 2131297121;
        public static final int iv_chatting_r = 2131296651;
        public static final int item_iv_face = 2131296636;
        /**
         * The item_ group is not contiguous. item_displeasure is 2131296633, item_good 2131296635,
         * item_ordinary 2131296637, item_ungood 2131296642 and item_vgood 2131296643, and
         * item_iv_face (…636) lies between good and ordinary.
         */
        public static final int item_vgood = 2131296643;
        public static final int item_ungood = 2131296642;
        public static final int item_ordinary = 2131296637;
        public static final int re_vgood = 2131297009;
        public static final int re_ordinary = 2131297007;
        public static final int re_ungood = 2131297008;
        public static final int re_displeasure = 2131297004;
        public static final int re_good = 2131297006;


        public static final int tv_leavemsgBoard = 2131297356;
        public static final int tv_name = 2131297371;
        /**
         * text_phone (2131297243) and tv_phone (2131297387) are separate ids. The phone field has
         * one of each name.
         */
        public static final int text_phone = 2131297243;
        public static final int tv_phone = 2131297387;
        public static final int tv_email = 2131297333;
        public static final int btn_voice = 2131296373;
        public static final int progress_bar = 2131296970;
        public static final int btn_re = 2131296365;
        public static final int btn_plus = 2131296364;
        public static final int bt_release = 2131296343;
        public static final int bt_accept = 2131296341;
        public static final int bt_refuse = 2131296342;
        public static final int rl_robot = 2131297082;
        public static final int rl_valu = 2131297090;
        public static final int leave_sf = 2131296736;
        public static final int textView1 = 2131297237;

        public static final int iv_kfhead = 2131296666;
        public static final int tv_tips2 = 2131297431;
        public static final int tv_leavemsg = 2131297355;
        public static final int rl_zhj = 2131297095;
        public static final int tv_leave = 2131297352;
        public static final int re_father = 2131297005;
        public static final int item_displeasure = 2131296633;
        public static final int item_good = 2131296635;
        public static final int fk_s = 2131296541;
        public static final int rl_finish = 2131297063;

        public static final int tv_changevideo = 2131297314;


        public static final int sdktipTextView = 2131297137;
        public static final int sdk_img = 2131297126;
        public static final int rl_leave = 2131297072;
        public static final int tv_explorer_back = 2131297334;
        public static final int iv_explorer_go2 = 2131296656;


        public static final int copys = 2131296445;
        public static final int copyurl = 2131296446;
        public static final int tv_goodsprice = 2131297342;
        public static final int iv_goods = 2131296658;
        public static final int tv_goodsname = 2131297341;
        public static final int wv_goods = 2131297592;
        public static final int fl_showgoods = 2131296543;
        public static final int iv_explorer_back2 = 2131296655;
        public static final int right_status = 2131297042;
        public static final int i_tv_chatimage = 2131296586;

        public static final int rl_explorer_bachorgo = 2131297059;
        public static final int tv_rt_sendtime = 2131297407;
        public static final int iv_rt_userhead = 2131296682;
        public static final int iv_rt_false = 2131296681;
        public static final int l_text_uname = 2131296728;

        public static final int pb_imagei = 2131296947;
        public static final int l_chatemo = 2131296722;
        public static final int fl_tip2 = 2131296544;

        public static final int tv_chatcontent = 2131297316;
        public static final int iv_rv_userhead = 2131296684;
        public static final int iv_rv_false = 2131296683;
        public static final int pb_voice = 2131296955;
        public static final int tv_ri_sendtime = 2131297405;
        public static final int tv_rv_sendtime = 2131297408;
        public static final int i_tvideo_chatcc = 2131296587;
        public static final int rl_r_gif_pb = 2131297080;
        public static final int rl_systype = 2131297086;
        public static final int tv_r_gif_sendtime = 2131297398;
        public static final int i_tv_chatcc = 2131296584;


        public static final int rl_iv_pb = 2131297067;

        public static final int r_chatemo = 2131297001;
        public static final int r_voice_red = 2131297002;
        public static final int tv_length_r = 2131297358;
        public static final int rl_r_gif_msg = 2131297079;

        public static final int tv_lt_sendtime = 2131297363;

        public static final int rl_r_gif_picture = 2131297081;

        public static final int l_rl_gif_name = 2131296725;


        public static final int iv_explorer_back = 2131296654;
        public static final int rl_explorer_top = 2131297062;
        public static final int rl_explorer_bottom = 2131297061;

        public static final int ll_headLayout = 2131296797;
        public static final int right_vv = 2131297045;
        public static final int rl_et_sendmessage = 2131297058;

        public static final int tv_systemmsg_text = 2131297420;

        public static final int tv_lastmsg = 2131297350;

        /**
         * sdt_chat_back stands as spelled, at 2131297138. Code must use this exact spelling, since
         * no sdk_chat_back constant exists in this class.
         */
        public static final int sdt_chat_back = 2131297138;

        public static final int sdk_chat_top = 2131297123;
        public static final int sdk_chat_finsh = 2131297122;

        public static final int wv_l_gif_picture = 2131297593;

        public static final int foreText = 2131296551;

        public static final int btn_exit = 2131296355;

        public static final int rl_custommsg = 2131297057;

        /**
         * From here to the end of Id, values rise in declaration order, from 2131296259 up to
         * 2131297610. Gaps are filled by constants declared earlier: between rl_bottom_root (…055)
         * and rl_explorer_back (…060) lie rl_et_sendmessage (…058) and rl_explorer_bachorgo
         * (…059), both above.
         */
        public static final int FaceRelativeLayout = 2131296259;
        public static final int back = 2131296323;
        public static final int btn_copytext = 2131296350;
        public static final int btn_copyurl = 2131296351;
        public static final int btn_record = 2131296366;
        public static final int cardDescription = 2131296383;
        public static final int cardImg = 2131296384;
        public static final int cardTitle = 2131296385;
        public static final int chatListView = 2131296415;
        /**
         * dialog_img, dialog_img2 and dialog_img3 are 2131296467 to 2131296469. The ed_rela group
         * that follows is 2131296473 to 2131296476, where the fourth name is ed_rela6.
         */
        public static final int dialog_img = 2131296467;
        public static final int dialog_img2 = 2131296468;
        public static final int dialog_img3 = 2131296469;
        public static final int ed_rela = 2131296473;
        public static final int ed_rela2 = 2131296474;
        public static final int ed_rela3 = 2131296475;
        public static final int ed_rela6 = 2131296476;
        public static final int fl_chat = 2131296542;
        public static final int fl_tip_black = 2131296545;
        public static final int gray_line = 2131296572;
        public static final int imageView_show = 2131296598;
        public static final int iv_chatting_l = 2131296650;
        public static final int iv_msgtx = 2131296670;
        public static final int iv_rg_userhead = 2131296677;
        public static final int iv_rvideo_false = 2131296685;
        public static final int iv_rvideo_userhead = 2131296686;
        public static final int left_vv = 2131296745;
        public static final int list_item_tv = 2131296779;
        public static final int ll_blank = 2131296786;
        public static final int ll_leave = 2131296800;
        public static final int messageFunctionBtn = 2131296870;
        public static final int messageFunctionName = 2131296871;
        public static final int movieRecorderView = 2131296891;
        public static final int msgTitle = 2131296892;
        public static final int negativeButton = 2131296908;
        public static final int oo = 2131296934;
        public static final int ooo = 2131296935;
        public static final int over_chat = 2131296938;
        public static final int pb_requestkf = 2131296951;
        public static final int pb_text = 2131296952;
        public static final int pb_time = 2131296953;
        public static final int positiveButton = 2131296965;
        public static final int rl_001 = 2131297051;
        public static final int rl_01 = 2131297052;
        public static final int rl_bigpicture = 2131297054;
        public static final int rl_bottom_root = 2131297055;
        public static final int rl_explorer_back = 2131297060;
        public static final int rl_kefu_time = 2131297068;
        public static final int rl_l_gif_msg = 2131297069;
        public static final int rl_l_image_uname = 2131297071;
        public static final int rl_lt_sendcontent = 2131297075;
        public static final int rl_system = 2131297085;
        public static final int scrollView1 = 2131297118;
        public static final int sdk_ison = 2131297127;
        public static final int sdk_leave_finish = 2131297133;
        public static final int sdk_pj_item = 2131297134;
        public static final int sdk_support = 2131297135;
        public static final int sdk_tv_chatcontent = 2131297136;
        public static final int show_image_item = 2131297167;
        public static final int showgoodslayout = 2131297181;
        public static final int showimage_icon = 2131297182;
        public static final int showphoto_back = 2131297183;
        public static final int solved = 2131297191;
        public static final int solving = 2131297192;
        public static final int ss = 2131297200;
        public static final int surface_view = 2131297216;
        /**
         * surfaceview (2131297217) is a different id from surface_view (2131297216) one line up.
         * Views found under one name are not found under the other.
         */
        public static final int surfaceview = 2131297217;
        public static final int textView_count_down = 2131297238;
        public static final int textView_release_to_cancel = 2131297239;
        public static final int textView_up_to_cancel = 2131297240;
        public static final int top = 2131297261;
        public static final int tv000 = 2131297290;
        public static final int tv001 = 2131297291;
        public static final int tv_back = 2131297301;
        public static final int tv_chat_username = 2131297315;
        public static final int tv_count_down = 2131297324;
        public static final int tv_csgroupname = 2131297327;
        public static final int tv_lastmsgtime = 2131297351;
        public static final int tv_leave_msg_title = 2131297353;
        public static final int tv_leaveinfo = 2131297354;
        public static final int tv_length_l = 2131297357;
        public static final int tv_li_sendtime = 2131297359;
        public static final int tv_lv_sendtime = 2131297364;
        public static final int tv_sendgoods = 2131297412;
        public static final int tv_stolocal = 2131297418;
        public static final int tv_time_remind = 2131297429;
        public static final int tv_tips3 = 2131297432;
        public static final int tv_zhuanjie = 2131297449;
        public static final int unsolved = 2131297548;
        public static final int valuation_text = 2131297559;
        public static final int video = 2131297561;
        public static final int videoplay_layout = 2131297564;
        public static final int videoplayer = 2131297565;
        public static final int view01 = 2131297566;
        public static final int view02 = 2131297567;
        /**
         * view01 and view02 (2131297566, 2131297567) are distinct from view1 and view2
         * (2131297568, 2131297569). Leading zeros are part of the name.
         */
        public static final int view1 = 2131297568;
        public static final int view2 = 2131297569;
        public static final int view_val01 = 2131297575;
        public static final int view_val02 = 2131297576;
        public static final int vp_contains = 2131297581;
        public static final int wv_biggif = 2131297590;
        public static final int wv_r_gif_picture = 2131297594;
        public static final int wv_xn_explorer = 2131297596;
        public static final int xn_pb_login = 2131297609;
        public static final int xncard = 2131297610;

    }

    /**
     * Raw resource ids. xnemoji here (2131623941) is a raw id and unrelated to the Drawable2
     * xnemoji_N drawables. emoji (2131623938) is a second, separate raw resource.
     */
    public static final class Raw {
        public static final int xnsdkconfig = 2131623942;
        public static final int xnemoji = 2131623941;

        public static final int emoji = 2131623938;
    }

    /**
     * Drawable ids. Declaration order mixes unrelated groups, but several numbered sets have
     * consecutive values. The set comments below trace which ones can be located by offset and
     * which cannot.
     */
    public static final class Drawable2 {

        public static final int btnvoice1 = 2131230858;


        public static final int ad_bg = 2131230813;

        public static final int xn_wb_shape = 2131231334;

        public static final int backback = 2131230837;

        public static final int failed = 2131230997;
        public static final int msgtx = 2131231116;
        /**
         * df1 to df3 take the consecutive values 2131230971 to 2131230973.
         */
        public static final int df1 = 2131230971;
        public static final int df2 = 2131230972;
        public static final int df3 = 2131230973;
        public static final int d1 = 2131230955;
        public static final int d2 = 2131230956;
        public static final int nt_chat_keyback_white = 2131231134;

        /**
         * chatto_bg (2131230943) and chatfrom_bg (2131230942) are separate bubble drawables listed
         * in reverse value order.
         */
        public static final int chatto_bg = 2131230943;
        public static final int chatfrom_bg = 2131230942;
        public static final int voice_anim = 2131231314;
        public static final int voice_leftanim = 2131231315;

        public static final int bg_bottom_custom_dialog = 2131230842;
        public static final int bg_title_custom_dialog = 2131230848;

        public static final int xn_copytext = 2131231332;

        public static final int play_big = 2131231147;
        public static final int nt_pop_black_pg = 2131231135;

        /**
         * record_again and record_ok (2131231181, 2131231182) are bracketed by record1 and record2
         * (…179, …180) and by recording and recordselector (…183, …184). Six record-related
         * drawables in all take 2131231179 to 2131231184.
         */
        public static final int record_again = 2131231181;
        public static final int record_ok = 2131231182;
        public static final int circle_01 = 2131230951;
        public static final int black_release = 2131230851;
        public static final int recording = 2131231183;

        public static final int start_record = 2131231257;

        public static final int squ_friends_sends_pictures_no = 2131231255;
        public static final int arrow = 2131230818;
        public static final int emo = 2131230986;
        public static final int kefu = 2131231042;
        public static final int robot_icon_normal = 2131231194;
        public static final int robot_icon_pressed = 2131231195;
        public static final int shadoww = 2131231220;
        public static final int key1 = 2131231043;
        public static final int plant = 2131231146;
        public static final int hyaline = 2131231017;

        public static final int qz = 2131231178;

        public static final int button_bg_red = 2131230859;
        public static final int recordselector = 2131231184;
        public static final int record1 = 2131231179;
        public static final int record2 = 2131231180;

        public static final int l2 = 2131231045;
        public static final int l22 = 2131231046;
        public static final int newl22 = 2131231119;
        public static final int toast = 2131231290;

        public static final int user_fragment_list_bg = 2131231299;

        public static final int solid_divider_fff = 2131231253;
        public static final int solid_divider_ccc = 2131231252;
        public static final int dial = 2131230974;
        public static final int pb_backgroundsdk = 2131231142;

        public static final int send_bt = 2131231214;

        /**
         * ll9 down to ll0 are declared in reverse, but their values rise with the digit. llN
         * equals ll0 + N: for ll7, 2131231058 + 7 = 2131231065, which matches this constant.
         */
        public static final int ll9 = 2131231067;
        public static final int ll8 = 2131231066;
        public static final int ll7 = 2131231065;
        public static final int ll6 = 2131231064;
        public static final int ll5 = 2131231063;
        public static final int ll4 = 2131231062;
        public static final int ll3 = 2131231061;
        public static final int ll2 = 2131231060;
        public static final int ll1 = 2131231059;
        public static final int ll0 = 2131231058;

        public static final int title = 2131231289;
        public static final int system_shape = 2131231273;
        public static final int moreselector = 2131231115;
        public static final int over = 2131231140;
        public static final int more1 = 2131231102;
        public static final int more2 = 2131231103;
        public static final int robot_selector = 2131231196;


        public static final int pic_icon = 2131231145;
        public static final int keyboard = 2131231044;
        public static final int voiceshape = 2131231317;
        public static final int message_short = 2131231101;
        public static final int edittext_normal = 2131230983;
        public static final int edittext_pressed = 2131230984;
        public static final int edittext_selector = 2131230985;
        public static final int switchto = 2131231264;
        public static final int ic_right_arraw_press = 2131231021;
        public static final int send_btn = 2131231215;
        public static final int goods_relative = 2131231003;



        public static final int chat_photo_style = 2131230923;
        public static final int chat_video_style = 2131230941;
        public static final int chat_summary_style = 2131230925;
        public static final int chat_camera_style = 2131230919;
        public static final int voice_selector = 2131231316;


        /**
         * xnemoji_1 to xnemoji_20 do not rise with the number: xnemoji_1 is 2131231335, xnemoji_10
         * …336, xnemoji_19 …345, xnemoji_2 …346, xnemoji_20 …347 and xnemoji_9 …354. The values
         * follow text order of the names, so xnemoji_1 + 1 gives xnemoji_10, not xnemoji_2.
         */
        public static final int xnemoji_10 = 2131231336;
        /**
         * sy1 to sy7 take the consecutive values 2131231266 to 2131231272, whatever their
         * declaration order. Here sy3, sy2 and sy1 appear first and sy4, sy6, sy5 and sy7 later.
         */
        public static final int sy3 = 2131231268;
        public static final int sy2 = 2131231267;
        public static final int sy1 = 2131231266;
        public static final int xnemoji_12 = 2131231338;
        public static final int xnemoji_13 = 2131231339;
        public static final int xnemoji_14 = 2131231340;
        public static final int xnemoji_11 = 2131231337;
        public static final int xnemoji_18 = 2131231344;
        public static final int xnemoji_19 = 2131231345;
        public static final int xnemoji_20 = 2131231347;
        public static final int xnemoji_17 = 2131231343;
        public static final int xnemoji_16 = 2131231342;
        public static final int xnemoji_9 = 2131231354;
        public static final int xnemoji_4 = 2131231349;
        public static final int xnemoji_1 = 2131231335;
        public static final int xnemoji_2 = 2131231346;
        public static final int xnemoji_3 = 2131231348;
        public static final int sy4 = 2131231269;
        public static final int xnemoji_15 = 2131231341;
        public static final int sy6 = 2131231271;
        public static final int sy5 = 2131231270;
        public static final int xnemoji_5 = 2131231350;
        public static final int xnemoji_6 = 2131231351;
        public static final int xnemoji_7 = 2131231352;
        public static final int sy7 = 2131231272;
        public static final int xnemoji_8 = 2131231353;
        public static final int xn_play = 2131231333;
        public static final int sdk_title = 2131231207;
        public static final int sdk_list_item = 2131231204;
        public static final int chat_head2 = 2131230921;
        /**
         * Each chat_tool_ select01 and select02 pair is consecutive: photo is 2131230932 and …933,
         * camera …928 and …929, conclusion …930 and …931, phrase …934 and …935, and blacklist …926
         * and …927.
         */
        public static final int chat_tool_photo_select01 = 2131230932;
        public static final int chat_tool_photo_select02 = 2131230933;
        public static final int chat_tool_camera_select01 = 2131230928;
        public static final int chat_tool_video_select = 2131230940;
        public static final int chat_tool_camera_select02 = 2131230929;
        public static final int chat_tool_video_pressed = 2131230939;
        /**
         * chat_tool_summary (2131230936), chat_tool_summary01 (…937) and chat_tool_summary02
         * (…938) are three ids. The unsuffixed one is not the same as summary01.
         */
        public static final int chat_tool_summary = 2131230936;
        public static final int chat_tool_conclusion_select01 = 2131230930;
        public static final int chat_tool_conclusion_select02 = 2131230931;
        public static final int chat_tool_summary02 = 2131230938;
        public static final int chat_tool_phrase_select01 = 2131230934;
        public static final int chat_tool_phrase_select02 = 2131230935;
        public static final int chat_tool_summary01 = 2131230937;
        public static final int chat_tool_blacklist_select01 = 2131230926;
        public static final int chat_tool_blacklist_select02 = 2131230927;
        public static final int qy = 2131231177;
        public static final int custom_progress_draw = 2131230954;
        public static final int rtt = 2131231202;
        public static final int rt = 2131231201;


        public static final int sr = 2131231256;
        public static final int sl = 2131231251;
        public static final int qx = 2131231176;
        public static final int sy = 2131231265;


        public static final int visitor = 2131231313;//访客
        public static final int valuation = 2131231304;//评价
        public static final int valuation2 = 2131231305;//评价2


        /**
         * accept_btn (2131230809) and reject_btn (2131231190) are far apart in value, so they are
         * not a numeric pair.
         */
        public static final int accept_btn = 2131230809;
        public static final int reject_btn = 2131231190;
        public static final int upfalse = 2131231297;

        public static final int function_selector = 2131231000;
        public static final int bg_movie_add_shoot = 2131230845;

        /**
         * valu_left and valu_right (2131231302, 2131231303) are followed by valuation, valuation2,
         * valuationshape, valution and valution2 at 2131231304 to 2131231308. The valution
         * spellings are distinct drawables from the valuation ones.
         */
        public static final int valu_left = 2131231302;
        public static final int valu_right = 2131231303;


        public static final int chat_blacklist_style = 2131230918;
        public static final int chat_conclusion_style = 2131230920;
        public static final int chat_phrase_style = 2131230924;

        public static final int invite_switch = 2131231034;

        public static final int xn_btn_selector = 2131231331;

        public static final int bg_movie_add_shoot_select = 2131230846;
        public static final int chat_headback = 2131230922;
        public static final int face_del_ico_dafeult = 2131230993;
        public static final int face_del_ico_pressed = 2131230994;
        public static final int face_del_icon = 2131230995;
        public static final int iv_face = 2131231035;
        public static final int iv_face_pressed = 2131231036;
        public static final int line_diviver = 2131231050;
        public static final int list_selector = 2131231055;
        /**
         * progress_hand is 2131231160 and progress_hand_1 to progress_hand_8 are 2131231161 to
         * 2131231168. So progress_hand_N equals progress_hand + N for N from 1 to 8, and
         * progress_flowersdk (…159) sits just below.
         */
        public static final int progress_flowersdk = 2131231159;
        public static final int progress_hand = 2131231160;
        public static final int progress_hand_1 = 2131231161;
        public static final int progress_hand_2 = 2131231162;
        public static final int progress_hand_3 = 2131231163;
        public static final int progress_hand_4 = 2131231164;
        public static final int progress_hand_5 = 2131231165;
        public static final int progress_hand_6 = 2131231166;
        public static final int progress_hand_7 = 2131231167;
        public static final int progress_hand_8 = 2131231168;
        public static final int progressbar_video = 2131231170;
        public static final int sdk_pj_item_select = 2131231205;
        public static final int sdk_pj_item_un = 2131231206;
        public static final int summary = 2131231261;
        public static final int valuationshape = 2131231306;
        public static final int valution = 2131231307;
        public static final int valution2 = 2131231308;
        public static final int video_play = 2131231311;
        public static final int video_press_bg = 2131231312;

    }

    public static final class StringRes {

        /**
         * Declared downward, these rise as listed back up: nt_camera_fail is 2131689761,
         * nt_camera_fail_2 to nt_camera_fail_6 are …762 to …766, and nt_camera_remind_4 to
         * nt_camera_remind_6 are …767 to …769. After them come nt_recording …770 and nt_second
         * …771.
         */
        public static final int nt_second = 2131689771;
        public static final int nt_recording = 2131689770;
        public static final int nt_camera_fail_6 = 2131689766;
        public static final int nt_camera_fail_5 = 2131689765;
        public static final int nt_camera_fail_4 = 2131689764;
        public static final int nt_camera_fail_3 = 2131689763;
        public static final int nt_camera_fail_2 = 2131689762;
        public static final int nt_camera_fail = 2131689761;
        public static final int nt_camera_remind_4 = 2131689767;
        public static final int nt_camera_remind_5 = 2131689768;
        public static final int nt_camera_remind_6 = 2131689769;


        public static final int xn_action_Tchat = 2131689939;
        public static final int xn_custom_send = 2131689967;


        public static final int xn_copy = 2131689965;


        public static final int xn_contact_provider = 2131689964;


        public static final int xn_fingerslip_totalk = 2131689971;
        public static final int xn_evaluation_yesorno = 2131689969;
        public static final int xn_demoexit = 2131689968;

        public static final int xn_remove_visitor = 2131690026;
        public static final int xn_refuse_visitor = 2131690024;


        public static final int xn_recent_person = 2131690022;


        public static final int xn_chatpage_back1 = 2131689957;

        public static final int xn_chatpage_kfname = 2131689959;
        public static final int xn_myimage_back = 2131690009;
        public static final int xn_myimage_savelocal = 2131690010;

        public static final int xn_toast_cancel = 2131690047;
        public static final int xn_leavingmsg = 2131690008;

        public static final int xn_chatlist_lastmsgtime = 2131689956;

        public static final int xn_tt_savepicture_success = 2131690096;
        public static final int xn_chatpage_blacklist = 2131689958;

        public static final int simple_sdk_groupname = 2131689872;
        public static final int xn_text_pulldown = 2131690042;
        public static final int xn_copylink = 2131689966;
        public static final int xn_phasebook_text = 2131690018;
        public static final int xn_robot_leave_message = 2131690029;

        public static final int xn_require_evaluation = 2131690028;
        public static final int xn_find_mylocation = 2131689970;
        public static final int xn_mylocation = 2131690011;
        public static final int xn_text_recentlyupdate = 2131690043;
        public static final int xn_chatlist_csgroupname = 2131689954;
        public static final int xn_ad_questionstatus = 2131689945;
        public static final int xn_valuation = 2131690105;
        public static final int xn_consultation_text = 2131689963;
        public static final int xn_historyinfo = 2131689984;
        public static final int xn_adviseandfeedback = 2131689946;


        /**
         * xn_btn_no (2131689947) and xn_btn_yes (2131689948) are adjacent. Unrelated to them,
         * xn_confirm and xn_cancel are separate strings.
         */
        public static final int xn_btn_no = 2131689947;
        public static final int xn_btn_yes = 2131689948;

        public static final int xn_toast_imagetoobig = 2131690053;//图片过大
        /**
         * xn_transferui_tip1 to xn_transferui_tip7 take 2131690069 to 2131690075, so tipN equals
         * tip1 + (N - 1). For tip5, 2131690069 + 4 = 2131690073.
         */
        public static final int xn_transferui_tip1 = 2131690069;
        public static final int xn_transferui_tip2 = 2131690070;
        public static final int xn_transferui_tip3 = 2131690071;
        public static final int xn_transferui_tip4 = 2131690072;
        public static final int xn_transferui_tip5 = 2131690073;
        public static final int xn_transferui_tip6 = 2131690074;
        public static final int xn_transferui_tip7 = 2131690075;
        public static final int xn_tt_leavemsg_failed = 2131690081;//留言失败
        public static final int xn_leavemesg_tel_hint = 2131690002;
        public static final int xn_noevaluat = 2131690014;//未评价
        public static final int xn_confirm = 2131689962;
        public static final int xn_leavecolor_message = 2131689999;
        public static final int xn_kefu_versiontip = 2131689993;

        public static final int hwpush_ability_value = 2131689702;
        /**
         * The five xn_ad_appraise_ strings (bad, good, normal, vb, vg) run 2131689940 to
         * 2131689944 in alphabetical order.
         */
        public static final int xn_ad_appraise_bad = 2131689940;
        public static final int xn_ad_appraise_good = 2131689941;
        public static final int xn_ad_appraise_normal = 2131689942;
        public static final int xn_ad_appraise_vb = 2131689943;
        public static final int xn_ad_appraise_vg = 2131689944;
        public static final int xn_cancel = 2131689949;
        public static final int xn_cancel_queue = 2131689950;
        public static final int xn_chatActivity_tipString3 = 2131689951;
        public static final int xn_chatActivity_tipString4 = 2131689952;
        public static final int xn_chatActivity_tryout = 2131689953;
        public static final int xn_chatlist_lastmsg = 2131689955;
        public static final int xn_chatpage_transferkefu = 2131689960;
        public static final int xn_close_chat_session = 2131689961;
        public static final int xn_functionSettingsBody4 = 2131689972;
        public static final int xn_functionSettingsBody5 = 2131689973;
        public static final int xn_functionSettingsBody6 = 2131689974;
        public static final int xn_functionSettingsBody7 = 2131689975;
        public static final int xn_function_camera = 2131689976;
        public static final int xn_function_evaluate = 2131689977;
        public static final int xn_function_order = 2131689978;
        public static final int xn_function_picture = 2131689979;
        public static final int xn_function_video = 2131689980;
        public static final int xn_getservicefail = 2131689981;
        public static final int xn_histalk_last = 2131689982;
        public static final int xn_histalk_next = 2131689983;
        public static final int xn_input_pe = 2131689985;
        public static final int xn_inputfunction_select = 2131689986;
        /**
         * xn_inputleavemsg_maxsize, xn_inputtext_size and xn_inputvaluatuion_maxsize (2131689987
         * to 2131689989) are separate strings. The misspelled name must be used as it stands.
         */
        public static final int xn_inputleavemsg_maxsize = 2131689987;
        public static final int xn_inputtext_size = 2131689988;
        public static final int xn_inputvaluatuion_maxsize = 2131689989;
        public static final int xn_kefu_inputing = 2131689990;
        public static final int xn_kefu_leave = 2131689991;
        public static final int xn_kefu_leave2 = 2131689992;
        public static final int xn_leave = 2131689994;
        public static final int xn_leave_message = 2131689995;
        public static final int xn_leave_queue = 2131689996;
        public static final int xn_leave_queue3 = 2131689997;
        public static final int xn_leave_queue4 = 2131689998;
        public static final int xn_leavemesg_email_hint = 2131690000;
        public static final int xn_leavemesg_name_hint = 2131690001;
        public static final int xn_leavemesg_words_hint = 2131690003;
        public static final int xn_leavemesg_words_hint2 = 2131690004;
        public static final int xn_leavemesg_words_hint3 = 2131690005;
        public static final int xn_leavemsg_dialogback = 2131690006;
        public static final int xn_leavesetting_confirm = 2131690007;
        public static final int xn_netinvalid_valuation = 2131690012;
        public static final int xn_newmsg_num = 2131690013;
        public static final int xn_normaldialog_title = 2131690015;
        public static final int xn_notify_newmsg = 2131690016;
        public static final int xn_offline = 2131690017;
        public static final int xn_queuing_tips1 = 2131690019;
        public static final int xn_queuing_tips2 = 2131690020;
        public static final int xn_queuing_toast = 2131690021;
        public static final int xn_record_tooshort = 2131690023;
        public static final int xn_releasetotalk = 2131690025;
        public static final int xn_requestkf = 2131690027;
        public static final int xn_sdk_havevaluation = 2131690030;
        public static final int xn_sdk_loosestop = 2131690031;
        public static final int xn_sdk_moreinfo = 2131690032;
        public static final int xn_sdk_nomoreinfo = 2131690033;
        public static final int xn_sdk_presstalk = 2131690034;
        public static final int xn_sdk_tryuse = 2131690035;
        public static final int xn_sendgoods = 2131690036;
        public static final int xn_showphoto_title = 2131690037;
        public static final int xn_submit = 2131690038;
        public static final int xn_swifttorobot = 2131690039;
        public static final int xn_swifttorobotsend = 2131690040;
        public static final int xn_switch_succeed = 2131690041;
        public static final int xn_text_refresh = 2131690044;
        public static final int xn_toast_authority = 2131690045;
        public static final int xn_toast_callcsfalse = 2131690046;
        public static final int xn_toast_errorinput = 2131690048;
        public static final int xn_toast_filempty = 2131690049;
        public static final int xn_toast_formaterror = 2131690050;
        public static final int xn_toast_getpicturefailed = 2131690051;
        public static final int xn_toast_getservicefail = 2131690052;
        public static final int xn_toast_nointernet = 2131690054;
        public static final int xn_toast_paramserror = 2131690055;
        public static final int xn_toast_restoreauthority = 2131690056;
        public static final int xn_toast_sendfail = 2131690057;
        public static final int xn_toast_storecamauthority = 2131690058;
        public static final int xn_toast_submit = 2131690059;
        public static final int xn_toast_videoauthority = 2131690060;
        public static final int xn_tooshort = 2131690061;
        public static final int xn_trailtitle_goodsdetail = 2131690062;
        public static final int xn_trailtitle_goodslist = 2131690063;
        public static final int xn_trailtitle_home = 2131690064;
        public static final int xn_trailtitle_order = 2131690065;
        public static final int xn_trailtitle_pay = 2131690066;
        public static final int xn_trailtitle_paysuccess = 2131690067;
        public static final int xn_trailtitle_shoppingcart = 2131690068;
        public static final int xn_tt_cameratip_cancel = 2131690076;
        public static final int xn_tt_cameratip_creatfilefailed = 2131690077;
        public static final int xn_tt_cameratip_getfilefailed = 2131690078;
        public static final int xn_tt_cameratip_nofindapplication = 2131690079;
        public static final int xn_tt_clearcache_success = 2131690080;
        /**
         * The xn_tt_leavemsgtip_ strings fill 2131690082 to 2131690094 with thirteen consecutive
         * names. Inserting a name means assigning it an id outside this run, since every value in
         * it is already taken.
         */
        public static final int xn_tt_leavemsgtip_1 = 2131690082;
        public static final int xn_tt_leavemsgtip_2 = 2131690083;
        public static final int xn_tt_leavemsgtip_content = 2131690084;
        public static final int xn_tt_leavemsgtip_email = 2131690085;
        public static final int xn_tt_leavemsgtip_failed = 2131690086;
        public static final int xn_tt_leavemsgtip_name = 2131690087;
        public static final int xn_tt_leavemsgtip_nikname = 2131690088;
        public static final int xn_tt_leavemsgtip_phone = 2131690089;
        public static final int xn_tt_leavemsgtip_phoneormail = 2131690090;
        public static final int xn_tt_leavemsgtip_righttext = 2131690091;
        public static final int xn_tt_leavemsgtip_success = 2131690092;
        public static final int xn_tt_leavemsgtip_trueemail = 2131690093;
        public static final int xn_tt_leavemsgtip_truephone = 2131690094;
        public static final int xn_tt_openspecifiedactivity_fail = 2131690095;
        public static final int xn_tt_sdcardtip_nowriteright = 2131690097;
        public static final int xn_tt_userid_is_illegal = 2131690098;
        public static final int xn_tt_username_is_illegal = 2131690099;
        public static final int xn_tt_voicetip_stopfailed = 2131690100;
        public static final int xn_tt_voicetip_tooshort = 2131690101;
        public static final int xn_val_done = 2131690102;
        public static final int xn_val_going = 2131690103;
        public static final int xn_val_no = 2131690104;
        public static final int xn_valuation_submit = 2131690106;
        public static final int xn_valuation_suggestion_hint = 2131690107;
        public static final int xn_valuationtip_hasposted = 2131690108;
        public static final int xn_xpush_notify01 = 2131690109;

    }

    public static final class Layout {

        public static final int xn_title = 2131427644;

        public static final int xn_activity_showphoto = 2131427614;

        public static final int activity_record_video = 2131427390;
        public static final int activity_video_attestation_upload = 2131427398;
        public static final int movie_recorder_view = 2131427501;
        public static final int nt_activity_record_video_2 = 2131427530;
        public static final int xn_activity_chatpage = 2131427608;
        public static final int xn_activity_explorer = 2131427609;
        public static final int xn_activity_leavemsgpage = 2131427610;
        public static final int xn_activity_my_pg_bar = 2131427611;
        public static final int xn_activity_myimage_dialog = 2131427612;
        public static final int xn_activity_showcamera = 2131427613;
        public static final int xn_activity_valuationpage = 2131427615;
        public static final int xn_blackline = 2131427616;
        /**
         * Left and right chat item layouts pair on consecutive values: gif is 2131427618 and …619,
         * image …620 and …621, text …623 and …624, video …625 and …626, voice …627 and …628. The
         * custommsg right layout (…617) has no left partner here.
         */
        public static final int xn_chatting_item_custommsg_text_right = 2131427617;
        public static final int xn_chatting_item_msg_gif_left = 2131427618;
        public static final int xn_chatting_item_msg_gif_right = 2131427619;
        public static final int xn_chatting_item_msg_image_left = 2131427620;
        public static final int xn_chatting_item_msg_image_right = 2131427621;
        public static final int xn_chatting_item_msg_system = 2131427622;
        public static final int xn_chatting_item_msg_text_left = 2131427623;
        public static final int xn_chatting_item_msg_text_right = 2131427624;
        public static final int xn_chatting_item_msg_video_left = 2131427625;
        public static final int xn_chatting_item_msg_video_right = 2131427626;
        public static final int xn_chatting_item_msg_voice_left = 2131427627;
        public static final int xn_chatting_item_msg_voice_right = 2131427628;
        public static final int xn_custom_facerelativelayout = 2131427629;
        public static final int xn_dialog_leavemsg = 2131427630;
        public static final int xn_dialog_myvioce = 2131427631;
        public static final int xn_fragment_video = 2131427632;
        public static final int xn_item_chatlist = 2131427633;
        public static final int xn_item_facelist = 2131427634;
        public static final int xn_lefthead_include = 2131427635;
        public static final int xn_listview_head = 2131427636;
        public static final int xn_message_function_layout = 2131427637;
        public static final int xn_movie_recorder_view = 2131427638;
        public static final int xn_normal_dialog = 2131427639;
        public static final int xn_popupwindow_copy = 2131427640;
        public static final int xn_righthead_include = 2131427641;
        public static final int xn_robotlist_item = 2131427642;
        public static final int xn_showgoods = 2131427643;
        public static final int xn_videoplayer = 2131427645;

    }

    /**
     * 自定义属性数组及其下标。
     */
    public static final class Styleable {
        public static final int XNMovieRecorderView_is_open_camera = 0;
        public static final int XNMovieRecorderView_record_height = 1;
        public static final int XNMovieRecorderView_record_max_time = 2;
        public static final int XNMovieRecorderView_record_width = 3;
        public static final int XNRingProgressBar_xncenterColor = 0;
        public static final int XNRingProgressBar_xnendColor = 1;
        public static final int XNRingProgressBar_xnmax = 2;
        public static final int XNRingProgressBar_xnprogress = 3;
        public static final int XNRingProgressBar_xnstartColor = 4;
        public static final int XNRoundedimageview_border_inside_color = 0;
        public static final int XNRoundedimageview_border_outside_color = 1;
        public static final int XNRoundedimageview_border_thickness = 2;
        /**
         * Unlike the int fields, an int[] is not a compile-time constant, so callers read this
         * array from this class at run time. Its values are listed in ascending order to line up
         * with the indices above. Adding an attribute means inserting its id in order and
         * renumbering every index after it: a new name sorting between record_height and
         * record_max_time would take index 2 and push the two after it to 3 and 4.
         */
        public static final int[] XNMovieRecorderView = new int[]{2130968770, 2130968886, 2130968887, 2130968888};
        public static final int[] XNRingProgressBar = new int[]{2130969033, 2130969034, 2130969035, 2130969036, 2130969037};
        public static final int[] XNRoundedimageview = new int[]{2130968641, 2130968642, 2130968643};
    }


}
