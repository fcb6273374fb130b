package com.valvario.mobile.authentication;

/* AUTO-GENERATED FILE.  DO NOT MODIFY. */
public final class R {
	public static final class styleable {
		public static final int[] LoadingImageView = { 0x7f010101, 0x7f010102, 0x7f010103 };
		public static final int LoadingImageView_circleCrop = 2;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
		public static final int[] SignInButton = { 0x7f010142, 0x7f010143, 0x7f010144 };
		public static final int SignInButton_buttonSize = 0;
		public static final int SignInButton_colorScheme = 1;
		public static final int SignInButton_scopeUris = 2;
	}
	public static final class attr {
		public static final int circleCrop = 0x7f010103;
		public static final int imageAspectRatio = 0x7f010102;
		public static final int imageAspectRatioAdjust = 0x7f010101;
		public static final int buttonSize = 0x7f010142;
		public static final int colorScheme = 0x7f010143;
		public static final int scopeUris = 0x7f010144;
	}
	public static final class color {
		public static final int common_google_signin_btn_text_dark = 0x7f0f00f5;
		public static final int common_google_signin_btn_text_dark_default = 0x7f0f002f;
		public static final int common_google_signin_btn_text_dark_disabled = 0x7f0f0030;
		public static final int common_google_signin_btn_text_dark_focused = 0x7f0f0031;
		public static final int common_google_signin_btn_text_dark_pressed = 0x7f0f0032;
		public static final int common_google_signin_btn_text_light = 0x7f0f00f6;
		public static final int common_google_signin_btn_text_light_default = 0x7f0f0033;
		public static final int common_google_signin_btn_text_light_disabled = 0x7f0f0034;
		public static final int common_google_signin_btn_text_light_focused = 0x7f0f0035;
		public static final int common_google_signin_btn_text_light_pressed = 0x7f0f0036;
		public static final int common_plus_signin_btn_text_dark = 0x7f0f00f7;
		public static final int common_plus_signin_btn_text_dark_default = 0x7f0f0037;
		public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0f0038;
		public static final int common_plus_signin_btn_text_dark_focused = 0x7f0f0039;
		public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0f003a;
		public static final int common_plus_signin_btn_text_light = 0x7f0f00f8;
		public static final int common_plus_signin_btn_text_light_default = 0x7f0f003b;
		public static final int common_plus_signin_btn_text_light_disabled = 0x7f0f003c;
		public static final int common_plus_signin_btn_text_light_focused = 0x7f0f003d;
		public static final int common_plus_signin_btn_text_light_pressed = 0x7f0f003e;
		public static final int hint_color = 0x7f0f007f;
		public static final int material_red_500 = 0x7f0f009c;
		public static final int success_color = 0x7f0f00cd;
		public static final int warning_color = 0x7f0f00e1;
	}
	public static final class drawable {
		public static final int common_full_open_on_phone = 0x7f02009c;
		public static final int common_google_signin_btn_icon_dark = 0x7f02009d;
		public static final int common_google_signin_btn_icon_dark_disabled = 0x7f02009e;
		public static final int common_google_signin_btn_icon_dark_focused = 0x7f02009f;
		public static final int common_google_signin_btn_icon_dark_normal = 0x7f0200a0;
		public static final int common_google_signin_btn_icon_dark_pressed = 0x7f0200a1;
		public static final int common_google_signin_btn_icon_light = 0x7f0200a2;
		public static final int common_google_signin_btn_icon_light_disabled = 0x7f0200a3;
		public static final int common_google_signin_btn_icon_light_focused = 0x7f0200a4;
		public static final int common_google_signin_btn_icon_light_normal = 0x7f0200a5;
		public static final int common_google_signin_btn_icon_light_pressed = 0x7f0200a6;
		public static final int common_google_signin_btn_text_dark = 0x7f0200a7;
		public static final int common_google_signin_btn_text_dark_disabled = 0x7f0200a8;
		public static final int common_google_signin_btn_text_dark_focused = 0x7f0200a9;
		public static final int common_google_signin_btn_text_dark_normal = 0x7f0200aa;
		public static final int common_google_signin_btn_text_dark_pressed = 0x7f0200ab;
		public static final int common_google_signin_btn_text_light = 0x7f0200ac;
		public static final int common_google_signin_btn_text_light_disabled = 0x7f0200ad;
		public static final int common_google_signin_btn_text_light_focused = 0x7f0200ae;
		public static final int common_google_signin_btn_text_light_normal = 0x7f0200af;
		public static final int common_google_signin_btn_text_light_pressed = 0x7f0200b0;
		public static final int common_ic_googleplayservices = 0x7f0200b1;
		public static final int common_plus_signin_btn_icon_dark = 0x7f0200b2;
		public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f0200b3;
		public static final int common_plus_signin_btn_icon_dark_focused = 0x7f0200b4;
		public static final int common_plus_signin_btn_icon_dark_normal = 0x7f0200b5;
		public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f0200b6;
		public static final int common_plus_signin_btn_icon_light = 0x7f0200b7;
		public static final int common_plus_signin_btn_icon_light_disabled = 0x7f0200b8;
		public static final int common_plus_signin_btn_icon_light_focused = 0x7f0200b9;
		public static final int common_plus_signin_btn_icon_light_normal = 0x7f0200ba;
		public static final int common_plus_signin_btn_icon_light_pressed = 0x7f0200bb;
		public static final int common_plus_signin_btn_text_dark = 0x7f0200bc;
		public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0200bd;
		public static final int common_plus_signin_btn_text_dark_focused = 0x7f0200be;
		public static final int common_plus_signin_btn_text_dark_normal = 0x7f0200bf;
		public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0200c0;
		public static final int common_plus_signin_btn_text_light = 0x7f0200c1;
		public static final int common_plus_signin_btn_text_light_disabled = 0x7f0200c2;
		public static final int common_plus_signin_btn_text_light_focused = 0x7f0200c3;
		public static final int common_plus_signin_btn_text_light_normal = 0x7f0200c4;
		public static final int common_plus_signin_btn_text_light_pressed = 0x7f0200c5;
		public static final int ic_fingerprint_error = 0x7f02015a;
		public static final int ic_fingerprint_success = 0x7f02015b;
		public static final int ic_fp_40px = 0x7f02015c;
		public static final int tile = 0x7f0201f1;
	}
	public static final class id {
		public static final int none = 0x7f100010;
		public static final int auto = 0x7f100021;
		public static final int description = 0x7f1000a1;
		public static final int adjust_width = 0x7f100044;
		public static final int adjust_height = 0x7f100043;
		public static final int buttonPanel = 0x7f100060;
		public static final int spacer = 0x7f100061;
		public static final int icon_only = 0x7f10004d;
		public static final int standard = 0x7f10004e;
		public static final int wide = 0x7f10004f;
		public static final int dark = 0x7f100050;
		public static final int light = 0x7f100051;
		public static final int fingerprint_status = 0x7f1001e2;
		public static final int progressBar = 0x7f100337;
		public static final int password_description = 0x7f1001d9;
		public static final int new_fingerprint_enrolled_description = 0x7f1001da;
		public static final int backup_container = 0x7f1001d8;
		public static final int password = 0x7f1001db;
		public static final int use_fingerprint_in_future_check = 0x7f1001dc;
		public static final int cancel_button = 0x7f1001dd;
		public static final int second_dialog_button = 0x7f1001de;
		public static final int fingerprint_container = 0x7f1001df;
		public static final int fingerprint_description = 0x7f1001e0;
		public static final int fingerprint_icon = 0x7f1001e1;
	}
	public static final class integer {
		public static final int google_play_services_version = 0x7f0e0006;
	}
	public static final class layout {
		public static final int fingerprint_dialog_backup = 0x7f040083;
		public static final int fingerprint_dialog_container = 0x7f040084;
		public static final int fingerprint_dialog_content = 0x7f040085;
		public static final int progressdialog = 0x7f040117;
	}
	public static final class string {
		public static final int access_cents = 0x7f0901d5;
		public static final int access_dollars = 0x7f0901e5;
		public static final int am = 0x7f0907fd;
		public static final int answereaa_request = 0x7f0907fe;
		public static final int app_name = 0x7f090275;
		public static final int apr = 0x7f090277;
		public static final int augu = 0x7f090278;
		public static final int cancel = 0x7f090291;
		public static final int cents_separator = 0x7f09029c;
		public static final int check_session = 0x7f090812;
		public static final int common_google_play_services_api_unavailable_text = 0x7f090013;
		public static final int common_google_play_services_enable_button = 0x7f090014;
		public static final int common_google_play_services_enable_text = 0x7f090015;
		public static final int common_google_play_services_enable_title = 0x7f090016;
		public static final int common_google_play_services_install_button = 0x7f090017;
		public static final int common_google_play_services_install_text_phone = 0x7f090018;
		public static final int common_google_play_services_install_text_tablet = 0x7f090019;
		public static final int common_google_play_services_install_title = 0x7f09001a;
		public static final int common_google_play_services_invalid_account_text = 0x7f09001b;
		public static final int common_google_play_services_invalid_account_title = 0x7f09001c;
		public static final int common_google_play_services_network_error_text = 0x7f09001d;
		public static final int common_google_play_services_network_error_title = 0x7f09001e;
		public static final int common_google_play_services_notification_ticker = 0x7f09001f;
		public static final int common_google_play_services_resolution_required_text = 0x7f090020;
		public static final int common_google_play_services_resolution_required_title = 0x7f090021;
		public static final int common_google_play_services_restricted_profile_text = 0x7f090022;
		public static final int common_google_play_services_restricted_profile_title = 0x7f090023;
		public static final int common_google_play_services_sign_in_failed_text = 0x7f090024;
		public static final int common_google_play_services_sign_in_failed_title = 0x7f090025;
		public static final int common_google_play_services_unknown_issue = 0x7f090026;
		public static final int common_google_play_services_unsupported_text = 0x7f090027;
		public static final int common_google_play_services_unsupported_title = 0x7f090028;
		public static final int common_google_play_services_update_button = 0x7f090029;
		public static final int common_google_play_services_update_text = 0x7f09002a;
		public static final int common_google_play_services_update_title = 0x7f09002b;
		public static final int common_google_play_services_updating_text = 0x7f09002c;
		public static final int common_google_play_services_updating_title = 0x7f09002d;
		public static final int common_google_play_services_wear_update_text = 0x7f09002e;
		public static final int common_open_on_phone = 0x7f09002f;
		public static final int common_signin_button_text = 0x7f090030;
		public static final int common_signin_button_text_long = 0x7f090031;
		public static final int dateformat = 0x7f090820;
		public static final int dece = 0x7f090302;
		public static final int dollar_sign = 0x7f090320;
		public static final int feb = 0x7f090342;
		public static final int format = 0x7f09036c;
		public static final int initializing = 0x7f090860;
		public static final int jan = 0x7f090448;
		public static final int july = 0x7f090449;
		public static final int june = 0x7f09044a;
		public static final int march = 0x7f090512;
		public static final int may = 0x7f090514;
		public static final int mobile_authorisation_request = 0x7f090885;
		public static final int nov = 0x7f0905c7;
		public static final int nove = 0x7f09088e;
		public static final int octob = 0x7f0905ca;
		public static final int password = 0x7f090894;
		public static final int fingerprint_description = 0x7f090833;
		public static final int fingerprint_hint = 0x7f090835;
		public static final int fingerprint_not_recognized = 0x7f090836;
		public static final int fingerprint_success = 0x7f09083b;
		public static final int new_fingerprint_enrolled_description = 0x7f09088a;
		public static final int no_fingerprints_registered = 0x7f09088c;
		public static final int password_description = 0x7f090895;
		public static final int password_not_recognized = 0x7f090896;
		public static final int pm = 0x7f09089d;
		public static final int pvq_request = 0x7f0908a8;
		public static final int pvqquestions_request = 0x7f0908a9;
		public static final int pvqsetup_request = 0x7f0908aa;
		public static final int rememberMe = 0x7f0908b7;
		public static final int sept = 0x7f09067d;
		public static final int sign_in = 0x7f0908d6;
		public static final int signout_request = 0x7f0908dc;
		public static final int time = 0x7f0906e7;
		public static final int timeformat = 0x7f0908e6;
		public static final int timezone = 0x7f0906e8;
		public static final int use_fingerprint_in_future = 0x7f09090c;
		public static final int use_password = 0x7f09090d;
		public static final int wtm_request = 0x7f09093a;
	}
	public static final class raw {
		public static final int answereaa_request = 0x7f080014;
		public static final int check_session = 0x7f08001d;
		public static final int mobile_authorisation_request = 0x7f08003d;
		public static final int mobileauthenticationrequest = 0x7f08003e;
		public static final int pvq_request = 0x7f08004a;
		public static final int pvqquestions_request = 0x7f08004b;
		public static final int pvqrequest = 0x7f08004c;
		public static final int pvqsetup_request = 0x7f08004d;
		public static final int remember_id = 0x7f080050;
		public static final int services = 0x7f080059;
		public static final int signout_request = 0x7f08005a;
		public static final int signoutrequest = 0x7f08005b;
		public static final int wtm_request = 0x7f08006c;
		public static final int wtmrequest = 0x7f08006d;
	}

}
