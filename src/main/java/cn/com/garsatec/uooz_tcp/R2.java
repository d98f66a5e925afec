/*
 * Holds named int constants in two nested groups, Id and Layout, so other code can refer to each
 * value by field name instead of by number. Nothing here is computed beyond assignment: most
 * fields get their value where they are declared, while a few in each group are blank finals that
 * the static block of their own nested class assigns when that class is first initialized. The two
 * nested classes share no state, have no methods and do not depend on each other.
 */
package cn.com.garsatec.uooz_tcp;

/**
 * Declared final and holding only static nested classes, so it works purely as a namespace; no
 * instance state exists even though the implicit constructor remains.
 */
public final class R2 {
    /**
     * Each field here with an initializer on its declaration line is a compile-time constant, so
     * javac copies its value into every class that reads it and it may be used as a switch case
     * label; changing such a value means recompiling those readers, or they keep the old number.
     */
    public static final class Id {
        public static final int LinearLayout1=2131296262;
        public static final int action0=2131296271;
        public static final int action_bar=2131296273;
        public static final int action_bar_activity_content=2131296274;
        public static final int action_bar_container=2131296275;
        public static final int action_bar_root=2131296276;
        public static final int action_bar_spinner=2131296277;
        public static final int action_bar_subtitle=2131296278;
        public static final int action_bar_title=2131296279;
        public static final int action_container=2131296280;
        public static final int action_context_bar=2131296281;
        public static final int action_divider=2131296282;
        public static final int action_image=2131296283;
        public static final int action_menu_divider=2131296284;
        public static final int action_menu_presenter=2131296285;
        public static final int action_mode_bar=2131296286;
        public static final int action_mode_bar_stub=2131296287;
        public static final int action_mode_close_button=2131296288;
        public static final int action_text=2131296289;
        public static final int actions=2131296290;
        public static final int activity_chooser_view_content=2131296292;
        public static final int add=2131296293;
        public static final int alertTitle=2131296302;
        public static final int always=2131296304;
        public static final int beginning=2131296312;
        /**
         * Declared without an initializer, so this is a blank final that the static block below
         * must assign exactly once; since it is not a compile-time constant, readers fetch it at
         * run time, and it cannot appear as a switch case label.
         */
        public static final int bn_connect;
        public static final int bn_send;
        public static final int bottom=2131296318;
        public static final int buttonPanel=2131296361;
        public static final int cancel_action=2131296373;
        public static final int checkbox=2131296397;
        public static final int chronometer=2131296401;
        public static final int collapseActionView=2131296421;
        public static final int contentPanel=2131296430;
        public static final int custom=2131296443;
        public static final int customPanel=2131296444;
        public static final int decor_content_parent=2131296453;
        public static final int default_activity_button=2131296454;
        public static final int disableHome=2131296491;
        /**
         * Blank final like bn_connect, so it is also assigned only in the static block below.
         */
        public static final int ed_dat;
        public static final int ed_ip;
        public static final int ed_port;
        public static final int edit_query=2131296506;
        public static final int end=2131296518;
        public static final int end_padder=2131296519;
        public static final int expand_activities_button=2131296573;
        public static final int expanded_menu=2131296575;
        public static final int home=2131296655;
        public static final int homeAsUp=2131296656;
        public static final int icon=2131296669;
        public static final int icon_group=2131296670;
        public static final int ifRoom=2131296684;
        public static final int image=2131296685;
        public static final int info=2131296707;
        public static final int line1=2131296810;
        public static final int line3=2131296811;
        public static final int listMode=2131296818;
        public static final int list_item=2131296822;
        public static final int media_actions=2131296941;
        public static final int middle=2131296967;
        public static final int multiply=2131296977;
        public static final int never=2131296985;
        public static final int none=2131296995;
        public static final int normal=2131296996;
        public static final int notification_background=2131296998;
        public static final int notification_main_column=2131296999;
        public static final int notification_main_column_container=2131297000;
        public static final int parentPanel=2131297032;
        public static final int progress_circular=2131297056;
        public static final int progress_horizontal=2131297059;
        public static final int radio=2131297080;
        public static final int right_icon=2131297271;
        public static final int right_side=2131297272;
        public static final int screen=2131297289;
        public static final int scrollIndicatorDown=2131297291;
        public static final int scrollIndicatorUp=2131297292;
        public static final int scrollView=2131297293;
        public static final int scrollView1=2131297294;
        public static final int search_badge=2131297301;
        public static final int search_bar=2131297302;
        public static final int search_button=2131297305;
        public static final int search_close_btn=2131297306;
        public static final int search_edit_frame=2131297307;
        public static final int search_go_btn=2131297308;
        public static final int search_mag_icon=2131297309;
        public static final int search_plate=2131297310;
        public static final int search_src_text=2131297311;
        public static final int search_voice_btn=2131297312;
        public static final int select_dialog_listview=2131297316;
        public static final int shortcut=2131297322;
        public static final int showCustom=2131297323;
        public static final int showHome=2131297324;
        public static final int showTitle=2131297325;
        public static final int spacer=2131297338;
        public static final int split_action_bar=2131297339;
        public static final int src_atop=2131297347;
        public static final int src_in=2131297348;
        public static final int src_over=2131297349;
        public static final int status_bar_latest_event_content=2131297351;
        public static final int submenuarrow=2131297355;
        public static final int submit_area=2131297357;
        public static final int tabMode=2131297362;
        public static final int text=2131297383;
        public static final int text2=2131297385;
        public static final int textSpacerNoButtons=2131297389;
        public static final int textSpacerNoTitle=2131297390;
        public static final int textView1=2131297392;
        public static final int textView2=2131297393;
        public static final int textView4=2131297395;
        public static final int time=2131297403;
        public static final int title=2131297410;
        public static final int titleDividerNoCustom=2131297412;
        public static final int title_template=2131297416;
        public static final int top=2131297420;
        public static final int topPanel=2131297421;
        /**
         * Blank final as well; its value comes from the static block, not from its place in this
         * list.
         */
        public static final int tx_receive;
        public static final int up=2131297751;
        public static final int useLogo=2131297752;
        public static final int withText=2131297785;
        public static final int wrap_content=2131297787;

        static {
            // Runs once, when Id is first initialized; every blank final above must be assigned
            // here, since the compiler rejects a blank final left unassigned or assigned twice.
            bn_connect=2131296315;
            bn_send=2131296316;
            ed_dat=2131296502;
            ed_ip=2131296503;
            ed_port=2131296504;
            tx_receive=2131297744;
        }
    }

    /**
     * Follows the same scheme as Id: the inline values are compile-time constants, and the single
     * blank final is set in this class's own static block, which runs separately from Id's.
     */
    public static final class Layout{
        public static final int abc_action_bar_title_item=2131427328;
        public static final int abc_action_bar_up_container=2131427329;
        public static final int abc_action_menu_item_layout=2131427330;
        public static final int abc_action_menu_layout=2131427331;
        public static final int abc_action_mode_bar=2131427332;
        public static final int abc_action_mode_close_item_material=2131427333;
        public static final int abc_activity_chooser_view=2131427334;
        public static final int abc_activity_chooser_view_list_item=2131427335;
        public static final int abc_alert_dialog_button_bar_material=2131427336;
        public static final int abc_alert_dialog_material=2131427337;
        public static final int abc_alert_dialog_title_material=2131427338;
        public static final int abc_dialog_title_material=2131427339;
        public static final int abc_expanded_menu_layout=2131427340;
        public static final int abc_list_menu_item_checkbox=2131427341;
        public static final int abc_list_menu_item_icon=2131427342;
        public static final int abc_list_menu_item_layout=2131427343;
        public static final int abc_list_menu_item_radio=2131427344;
        public static final int abc_popup_menu_header_item_layout=2131427345;
        public static final int abc_popup_menu_item_layout=2131427346;
        public static final int abc_screen_content_include=2131427347;
        public static final int abc_screen_simple=2131427348;
        public static final int abc_screen_simple_overlay_action_mode=2131427349;
        public static final int abc_screen_toolbar=2131427350;
        public static final int abc_search_dropdown_item_icons_2line=2131427351;

        /**
         * A blank final placed among initialized fields; where it is declared has no effect on its
         * value.
         */
        public static final int activity_tcp;
        public static final int abc_search_view=2131427352;
        public static final int abc_select_dialog_material=2131427353;
        public static final int notification_action=2131427636;
        public static final int notification_action_tombstone=2131427637;
        public static final int notification_media_action=2131427638;
        public static final int notification_media_cancel_action=2131427639;
        public static final int notification_template_big_media=2131427640;
        public static final int notification_template_big_media_custom=2131427641;
        public static final int notification_template_big_media_narrow=2131427642;
        public static final int notification_template_big_media_narrow_custom=2131427643;
        public static final int notification_template_custom_big=2131427644;
        public static final int notification_template_icon_group=2131427645;
        public static final int notification_template_lines_media=2131427646;
        public static final int notification_template_media=2131427647;
        public static final int notification_template_media_custom=2131427648;
        public static final int notification_template_part_chronometer=2131427649;
        public static final int notification_template_part_time=2131427650;
        public static final int select_dialog_item_material=2131427682;
        public static final int select_dialog_multichoice_material=2131427683;
        public static final int select_dialog_singlechoice_material=2131427684;
        public static final int support_simple_spinner_dropdown_item=2131427688;

        static {
            // Runs only when Layout is first initialized, so reading a field of Id alone never
            // triggers this block.
            activity_tcp=2131427450;
        }
    }

}
