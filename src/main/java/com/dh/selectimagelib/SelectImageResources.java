/*
 * Holds fixed int constants grouped under the nested Layout and Id classes, which act as
 * namespaces for names such as header_layout or cropImageView. Each constant is a public static
 * final int set from a literal, so it is a compile-time constant. Referencing classes copy the
 * value in when they are compiled, and a changed value reaches them only after they are
 * recompiled. Nothing in this class links the values to anything else, so they stay exactly as
 * written.
 */
package com.dh.selectimagelib;

/**
 * final prevents subclassing. With no constructor declared, the implicit public one still allows
 * instances, though no member needs one.
 */
public final class SelectImageResources {


	/**
	 * Layout names mapped to int values. The listing does not follow numeric order, so checking
	 * whether a value is already used means scanning every entry. The compiler accepts two names
	 * holding the same value.
	 */
	public static final class Layout {
		public static final int header_layout=0x7f0b0067;
		public static final int item_camera=0x7f0b0073;
		public static final int thumb_show_item=0x7f0b00c3;
		public static final int loading_dialog=0x7f0b0099;
		/**
		 * abc_ entries take consecutive values 0x7f0b0000 through 0x7f0b0019, in alphabetical
		 * order of name.
		 */
		public static final int abc_action_bar_title_item=0x7f0b0000;
		public static final int abc_action_bar_up_container=0x7f0b0001;
		public static final int abc_action_menu_item_layout=0x7f0b0002;
		public static final int abc_action_menu_layout=0x7f0b0003;
		public static final int abc_action_mode_bar=0x7f0b0004;
		public static final int abc_action_mode_close_item_material=0x7f0b0005;
		public static final int abc_activity_chooser_view=0x7f0b0006;
		public static final int abc_activity_chooser_view_list_item=0x7f0b0007;
		public static final int abc_alert_dialog_button_bar_material=0x7f0b0008;
		public static final int abc_alert_dialog_material=0x7f0b0009;
		public static final int abc_alert_dialog_title_material=0x7f0b000a;
		public static final int abc_dialog_title_material=0x7f0b000b;
		public static final int abc_expanded_menu_layout=0x7f0b000c;
		public static final int abc_list_menu_item_checkbox=0x7f0b000d;
		public static final int abc_list_menu_item_icon=0x7f0b000e;
		public static final int abc_list_menu_item_layout=0x7f0b000f;
		public static final int abc_list_menu_item_radio=0x7f0b0010;
		public static final int abc_popup_menu_header_item_layout=0x7f0b0011;
		public static final int abc_popup_menu_item_layout=0x7f0b0012;
		public static final int abc_screen_content_include=0x7f0b0013;
		public static final int abc_screen_simple=0x7f0b0014;
		public static final int abc_screen_simple_overlay_action_mode=0x7f0b0015;
		public static final int abc_screen_toolbar=0x7f0b0016;
		public static final int abc_search_dropdown_item_icons_2line=0x7f0b0017;
		public static final int abc_search_view=0x7f0b0018;
		public static final int abc_select_dialog_material=0x7f0b0019;
		/**
		 * These three are consecutive, 0x7f0b00be to 0x7f0b00c0, just below
		 * support_simple_spinner_dropdown_item at 0x7f0b00c1.
		 */
		public static final int select_dialog_item_material=0x7f0b00be;
		public static final int select_dialog_multichoice_material=0x7f0b00bf;
		public static final int select_dialog_singlechoice_material=0x7f0b00c0;
		public static final int notification_action=0x7f0b00ad;
		public static final int notification_action_tombstone=0x7f0b00ae;
		public static final int notification_media_action=0x7f0b00af;
		public static final int notification_media_cancel_action=0x7f0b00b0;
		public static final int notification_template_big_media=0x7f0b00b1;
		/**
		 * Listed before notification_template_big_media_custom (0x7f0b00b2) although its value is
		 * larger; entries here are ordered neither by name nor by value.
		 */
		public static final int notification_template_big_media_narrow=0x7f0b00b3;
		public static final int notification_template_big_media_narrow_custom=0x7f0b00b4;
		public static final int notification_template_big_media_custom=0x7f0b00b2;
		public static final int notification_template_custom_big=0x7f0b00b5;
		public static final int notification_template_icon_group=0x7f0b00b6;
		public static final int notification_template_lines_media=0x7f0b00b7;
		public static final int notification_template_media=0x7f0b00b8;
		public static final int notification_template_media_custom=0x7f0b00b9;
		public static final int notification_template_part_chronometer=0x7f0b00ba;
		public static final int notification_template_part_time=0x7f0b00bb;
		/**
		 * activity_ values are not adjacent: activity_image_crop is at 0x7f0b0028, apart from the
		 * two take_picture entries at 0x7f0b003c and 0x7f0b003d.
		 */
		public static final int activity_take_picture=0x7f0b003c;
		public static final int activity_take_picture2=0x7f0b003d;
		public static final int activity_image_crop=0x7f0b0028;
		public static final int support_simple_spinner_dropdown_item=0x7f0b00c1;
		public static final int tooltip=0x7f0b00c4;

	}
	/**
	 * Id names mapped to int values, split by blank lines into groups. Because they are constant
	 * expressions, these values can serve as switch case labels, and comparisons against them are
	 * plain int equality. A new entry has to be checked by hand against all the others, since
	 * duplicates compile.
	 */
	public static final class Id{
 		/**
 		 * No numeric order holds: view_line at 0x7f090238 is followed by list_item at 0x7f0900fe.
 		 */
 		public static final int view_line=0x7f090238;
		public static final int list_item=0x7f0900fe;
		public static final int text2=0x7f090181;
		public static final int text=0x7f090180;
		public static final int search_go_btn=0x7f090158;
		public static final int tv_header_left=0x7f0901dd;
		public static final int iv_header_right=0x7f0900a4;
		public static final int layout_header=0x7f0900dc;
		public static final int tv_header_right=0x7f0901df;
		public static final int tv_header_mid=0x7f0901de;
		public static final int right_side=0x7f090148;
		public static final int right_icon=0x7f090147;
		public static final int wrap_content=0x7f090240;
		public static final int forever=0x7f09007f;
		public static final int action0=0x7f090015;
		public static final int end_padder=0x7f090066;
		public static final int icon_group=0x7f09008a;
		public static final int custom=0x7f09004f;
		public static final int time=0x7f090189;
		public static final int line1=0x7f0900f9;
		public static final int icon=0x7f090089;
		public static final int media_actions=0x7f090112;
		public static final int title_template=0x7f09018c;
		public static final int line3=0x7f0900fa;
		public static final int chronometer=0x7f090040;
		public static final int tv_max_count=0x7f0901ed;
		public static final int btn_take_a_pic_complete=0x7f090037;
		public static final int cancel_action=0x7f090039;
		public static final int tv_select_count=0x7f0901ff;
		public static final int view_status_bar_place=0x7f09023b;
		public static final int cropImageView=0x7f09004e;
		public static final int gridView_take_pic=0x7f090083;
		public static final int activity_take_a_picture_bottom=0x7f090029;
		public static final int view_item_icon=0x7f090237;
		public static final int not_show=0x7f09011c;
		public static final int show_always=0x7f090162;
		public static final int show_on_touch=0x7f090163;
		/**
		 * ratio_ entries run consecutively from 0x7f09012e to 0x7f090135, matching the
		 * alphabetical order of their suffixes.
		 */
		public static final int ratio_16_9=0x7f09012e;
		public static final int ratio_1_1=0x7f09012f;
		public static final int ratio_3_4=0x7f090130;
		public static final int ratio_4_3=0x7f090131;
		public static final int ratio_9_16=0x7f090132;
		public static final int ratio_custom=0x7f090133;
		public static final int ratio_fit_image=0x7f090134;
		public static final int ratio_free=0x7f090135;
		public static final int progress_circular=0x7f090129;
		public static final int progress_horizontal=0x7f09012a;
		public static final int thumb_show_item_icon=0x7f090188;
		public static final int layout_header_left=0x7f0900de;
		public static final int layout_header_container=0x7f0900dd;
		public static final int layout_header_right=0x7f0900df;
		public static final int iv_header_left=0x7f0900a3;
		public static final int tv_loading_msg=0x7f0901e9;
		public static final int iv_icon_data_selected=0x7f0900a7;
		public static final int normal=0x7f09011b;
		/**
		 * none and normal take adjacent values, 0x7f09011a and 0x7f09011b, listed here in reverse.
		 */
		public static final int none=0x7f09011a;

		public static final int tv1=0x7f090199;
		/**
		 * search_ entries span 0x7f090153 to 0x7f09015c. search_go_btn, listed near the top, holds
		 * 0x7f090158 inside that run, so the run has no gap.
		 */
		public static final int search_badge=0x7f090153;
		public static final int search_bar=0x7f090154;
		public static final int search_button=0x7f090155;
		public static final int search_close_btn=0x7f090156;
		public static final int search_edit_frame=0x7f090157;
		public static final int search_mag_icon=0x7f090159;
		public static final int search_plate=0x7f09015a;
		public static final int search_src_text=0x7f09015b;
		public static final int search_voice_btn=0x7f09015c;
		public static final int select_dialog_listview=0x7f09015d;
		public static final int shortcut=0x7f09015e;
		public static final int submit_area=0x7f09017a;

		/**
		 * Groups follow neither name nor value order: this one starts at 0x7f090116, after a group
		 * ending at 0x7f09017a.
		 */
		public static final int multiply=0x7f090116;
		public static final int radio=0x7f09012c;
		public static final int screen=0x7f09014d;
		public static final int scrollIndicatorDown=0x7f09014f;
		public static final int scrollIndicatorUp=0x7f090150;
		public static final int scrollView=0x7f090151;
		public static final int spacer=0x7f09016b;
		public static final int tabMode=0x7f09017d;
		public static final int textSpacerNoButtons=0x7f090182;
		public static final int textSpacerNoTitle=0x7f090183;
		public static final int title=0x7f09018a;
		public static final int titleDividerNoCustom=0x7f09018b;
		public static final int topPanel=0x7f090190;
		public static final int up=0x7f090222;

		public static final int split_action_bar=0x7f09016d;
		public static final int status_bar_latest_event_content=0x7f090175;
		public static final int message=0x7f090113;
		public static final int italic=0x7f09008f;

		public static final int dialog_view=0x7f090059;
		public static final int buttonPanel=0x7f090038;
		public static final int edit_query=0x7f090063;
		public static final int expand_activities_button=0x7f090075;
		public static final int expanded_menu=0x7f090076;
		public static final int image=0x7f09008c;
		public static final int item_touch_helper_previous_elevation=0x7f090091;
		public static final int home=0x7f090086;
		public static final int info=0x7f09008d;
		public static final int view_1=0x7f09022e;
		public static final int parentPanel=0x7f090125;
		/**
		 * action_ entries take 0x7f090016 through 0x7f090026 in order. action0 (0x7f090015) and
		 * actions (0x7f090027), listed elsewhere, sit at each end of that run.
		 */
		public static final int action_bar=0x7f090016;
		public static final int action_bar_activity_content=0x7f090017;
		public static final int action_bar_container=0x7f090018;
		public static final int action_bar_root=0x7f090019;
		public static final int action_bar_spinner=0x7f09001a;
		public static final int action_bar_subtitle=0x7f09001b;
		public static final int action_bar_title=0x7f09001c;
		public static final int action_container=0x7f09001d;
		public static final int action_context_bar=0x7f09001e;
		public static final int action_divider=0x7f09001f;
		public static final int action_image=0x7f090020;
		public static final int action_menu_divider=0x7f090021;
		public static final int action_menu_presenter=0x7f090022;
		public static final int action_mode_bar=0x7f090023;
		public static final int action_mode_bar_stub=0x7f090024;
		public static final int action_mode_close_button=0x7f090025;
		public static final int action_text=0x7f090026;

		public static final int activity_chooser_view_content=0x7f090028;
		public static final int add=0x7f09002a;
		public static final int alertTitle=0x7f09002b;
		public static final int async=0x7f09002e;
		public static final int blocking=0x7f090033;

		public static final int actions=0x7f090027;
		public static final int checkbox=0x7f09003f;
		public static final int circle=0x7f090041;
		public static final int contentPanel=0x7f09004c;
		public static final int customPanel=0x7f090050;
		public static final int decor_content_parent=0x7f090052;
		public static final int default_activity_button=0x7f090053;
		public static final int gif_loading=0x7f090081;
		public static final int listMode=0x7f0900fc;
		/**
		 * notification_background and the two main_column entries are consecutive, 0x7f09011d to
		 * 0x7f09011f.
		 */
		public static final int notification_background=0x7f09011d;
		public static final int notification_main_column=0x7f09011e;
		public static final int notification_main_column_container=0x7f09011f;
		/**
		 * The three src_ entries are consecutive, 0x7f090170 to 0x7f090172.
		 */
		public static final int src_atop=0x7f090170;
		public static final int src_in=0x7f090171;
		public static final int src_over=0x7f090172;
		public static final int submenuarrow=0x7f090179;
		public static final int uniform=0x7f090221;
		public static final int view=0x7f090224;

	}


}
