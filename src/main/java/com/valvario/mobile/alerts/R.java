package com.valvario.mobile.alerts;

public final class R {
    public static final class attr {
        public static final int buttonSize = 2130772290;
        public static final int circleCrop = 2130772227;
        public static final int colorScheme = 2130772291;
        public static final int imageAspectRatio = 2130772226;
        public static final int imageAspectRatioAdjust = 2130772225;
        public static final int scopeUris = 2130772292;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131689717;
        public static final int common_google_signin_btn_text_dark_default = 2131689519;
        public static final int common_google_signin_btn_text_dark_disabled = 2131689520;
        public static final int common_google_signin_btn_text_dark_focused = 2131689521;
        public static final int common_google_signin_btn_text_dark_pressed = 2131689522;
        public static final int common_google_signin_btn_text_light = 2131689718;
        public static final int common_google_signin_btn_text_light_default = 2131689523;
        public static final int common_google_signin_btn_text_light_disabled = 2131689524;
        public static final int common_google_signin_btn_text_light_focused = 2131689525;
        public static final int common_google_signin_btn_text_light_pressed = 2131689526;
        public static final int common_plus_signin_btn_text_dark = 2131689719;
        public static final int common_plus_signin_btn_text_dark_default = 2131689527;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131689528;
        public static final int common_plus_signin_btn_text_dark_focused = 2131689529;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131689530;
        public static final int common_plus_signin_btn_text_light = 2131689720;
        public static final int common_plus_signin_btn_text_light_default = 2131689531;
        public static final int common_plus_signin_btn_text_light_disabled = 2131689532;
        public static final int common_plus_signin_btn_text_light_focused = 2131689533;
        public static final int common_plus_signin_btn_text_light_pressed = 2131689534;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837660;
        public static final int common_google_signin_btn_icon_dark = 2130837661;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837662;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837663;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837664;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837665;
        public static final int common_google_signin_btn_icon_light = 2130837666;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837667;
        public static final int common_google_signin_btn_icon_light_focused = 2130837668;
        public static final int common_google_signin_btn_icon_light_normal = 2130837669;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837670;
        public static final int common_google_signin_btn_text_dark = 2130837671;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837672;
        public static final int common_google_signin_btn_text_dark_focused = 2130837673;
        public static final int common_google_signin_btn_text_dark_normal = 2130837674;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837675;
        public static final int common_google_signin_btn_text_light = 2130837676;
        public static final int common_google_signin_btn_text_light_disabled = 2130837677;
        public static final int common_google_signin_btn_text_light_focused = 2130837678;
        public static final int common_google_signin_btn_text_light_normal = 2130837679;
        public static final int common_google_signin_btn_text_light_pressed = 2130837680;
        public static final int common_ic_googleplayservices = 2130837681;
        public static final int common_plus_signin_btn_icon_dark = 2130837682;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837683;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837684;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837685;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837686;
        public static final int common_plus_signin_btn_icon_light = 2130837687;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837688;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837689;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837690;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837691;
        public static final int common_plus_signin_btn_text_dark = 2130837692;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837693;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837694;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837695;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837696;
        public static final int common_plus_signin_btn_text_light = 2130837697;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837698;
        public static final int common_plus_signin_btn_text_light_focused = 2130837699;
        public static final int common_plus_signin_btn_text_light_normal = 2130837700;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837701;
    }

    public static final class id {
        public static final int adjust_height = 2131755075;
        public static final int adjust_width = 2131755076;
        public static final int auto = 2131755041;
        public static final int dark = 2131755088;
        public static final int icon_only = 2131755085;
        public static final int light = 2131755089;
        public static final int none = 2131755024;
        public static final int standard = 2131755086;
        public static final int wide = 2131755087;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131623942;
    }

    public static final class raw {
        public static final int alert_center_consent_add = 2131230727;
        public static final int alert_center_consent_retrieve = 2131230728;
        public static final int alert_details = 2131230729;
        public static final int alert_details_update = 2131230730;
        public static final int alert_payload_delete_markread = 2131230731;
        public static final int alert_payload_delete_markread3 = 2131230732;
        public static final int alert_prefs = 2131230733;
        public static final int alert_prefs_dnd_update = 2131230734;
        public static final int alert_prefs_email_update = 2131230735;
        public static final int alert_prefs_number_update = 2131230736;
        public static final int alert_prefs_suspend_update = 2131230737;
        public static final int alertlistpayload2 = 2131230738;
        public static final int cc_update_alerts = 2131230748;
        public static final int creditcard_alerts = 2131230755;
        public static final int di_getsurrogateidrequest = 2131230759;
        public static final int getsamltoken = 2131230769;
        public static final int getsurrogateidrequest = 2131230770;
        public static final int getunreadalertscountrequest = 2131230771;
        public static final int single_alert_payload2 = 2131230812;
        public static final int stepup_authentication_double_optin = 2131230813;
        public static final int stepup_authentication_subscriber_status = 2131230814;
        public static final int stepup_authentication_token = 2131230815;
    }

    public static final class string {
        public static final int access_cents = 2131296725;
        public static final int access_dollars = 2131296741;
        public static final int account_credited_body = 2131296800;
        public static final int account_credited_subject = 2131296801;
        public static final int alert_amount_error = 2131298273;
        public static final int alert_list = 2131296848;
        public static final int alert_number_description = 2131298284;
        public static final int alert_number_error = 2131298285;
        public static final int alert_number_hint = 2131298286;
        public static final int alert_number_subtitle = 2131298287;
        public static final int alert_save_button = 2131298293;
        public static final int alert_settings_mobiliser_endpoint = 2131296856;
        public static final int am = 2131298301;
        public static final int apr = 2131296887;
        public static final int augu = 2131296888;
        public static final int bill_payment_reminde_body = 2131296897;
        public static final int bill_payment_reminde_subject = 2131296898;
        public static final int bill_payment_title = 2131298310;
        public static final int budget_summary_body_monthly = 2131296904;
        public static final int budget_summary_body_weekly = 2131296905;
        public static final int budget_summary_subject_monthly = 2131296906;
        public static final int budget_summary_subject_weekly = 2131296907;
        public static final int cents_separator = 2131296924;
        public static final int change_in_net_worth_body = 2131296925;
        public static final int change_in_net_worth_subject = 2131296926;
        public static final int common_google_play_services_api_unavailable_text = 2131296275;
        public static final int common_google_play_services_enable_button = 2131296276;
        public static final int common_google_play_services_enable_text = 2131296277;
        public static final int common_google_play_services_enable_title = 2131296278;
        public static final int common_google_play_services_install_button = 2131296279;
        public static final int common_google_play_services_install_text_phone = 2131296280;
        public static final int common_google_play_services_install_text_tablet = 2131296281;
        public static final int common_google_play_services_install_title = 2131296282;
        public static final int common_google_play_services_invalid_account_text = 2131296283;
        public static final int common_google_play_services_invalid_account_title = 2131296284;
        public static final int common_google_play_services_network_error_text = 2131296285;
        public static final int common_google_play_services_network_error_title = 2131296286;
        public static final int common_google_play_services_notification_ticker = 2131296287;
        public static final int common_google_play_services_resolution_required_text = 2131296288;
        public static final int common_google_play_services_resolution_required_title = 2131296289;
        public static final int common_google_play_services_restricted_profile_text = 2131296290;
        public static final int common_google_play_services_restricted_profile_title = 2131296291;
        public static final int common_google_play_services_sign_in_failed_text = 2131296292;
        public static final int common_google_play_services_sign_in_failed_title = 2131296293;
        public static final int common_google_play_services_unknown_issue = 2131296294;
        public static final int common_google_play_services_unsupported_text = 2131296295;
        public static final int common_google_play_services_unsupported_title = 2131296296;
        public static final int common_google_play_services_update_button = 2131296297;
        public static final int common_google_play_services_update_text = 2131296298;
        public static final int common_google_play_services_update_title = 2131296299;
        public static final int common_google_play_services_updating_text = 2131296300;
        public static final int common_google_play_services_updating_title = 2131296301;
        public static final int common_google_play_services_wear_update_text = 2131296302;
        public static final int common_open_on_phone = 2131296303;
        public static final int common_signin_button_text = 2131296304;
        public static final int common_signin_button_text_long = 2131296305;
        public static final int credit_card_payment_body = 2131296974;
        public static final int credit_card_payment_subject = 2131296975;
        public static final int credit_limit_title = 2131298333;
        public static final int credit_limit_warning_body = 2131296977;
        public static final int credit_limit_warning_subject = 2131296978;
        public static final int dateformat = 2131298336;
        public static final int dece = 2131297026;
        public static final int desc_date_format = 2131297031;
        public static final int di_surrogateId = 2131298340;
        public static final int dollar_sign = 2131297056;
        public static final int double_opt_in_service_url = 2131298344;
        public static final int feb = 2131297090;
        public static final int five_days = 2131298364;
        public static final int format = 2131297132;
        public static final int jan = 2131297352;
        public static final int july = 2131297353;
        public static final int june = 2131297354;
        public static final int large_deposit_title = 2131297359;
        public static final int large_payment_title = 2131298408;
        public static final int large_purchase_body = 2131297360;
        public static final int large_purchase_subject = 2131297361;
        public static final int large_purchase_title = 2131298411;
        public static final int large_withdraw_title = 2131298412;
        public static final int lorem_ipsum = 2131298420;
        public static final int low_balance_title = 2131297455;
        public static final int march = 2131297554;
        public static final int may = 2131297556;
        public static final int nov = 2131297735;
        public static final int nove = 2131298446;
        public static final int octob = 2131297738;
        public static final int over = 2131297752;
        public static final int pm = 2131298461;
        public static final int rbc_large_deposit_body = 2131297839;
        public static final int rbc_large_deposit_subject = 2131297840;
        public static final int rbc_low_balance_warning_body = 2131297841;
        public static final int rbc_low_balance_warning_subject = 2131297842;
        public static final int saml_alert_assertion = 2131297874;
        public static final int sept = 2131297917;
        public static final int seven_days = 2131298517;
        public static final int spending_exceeds_bud_body = 2131298006;
        public static final int spending_exceeds_bud_body_footer = 2131298007;
        public static final int spending_exceeds_bud_body_header = 2131298008;
        public static final int spending_exceeds_bud_subject = 2131298009;
        public static final int step_up_authentication_host = 2131298525;
        public static final int subscriber_status_service_url = 2131298529;
        public static final int surrogateId = 2131298015;
        public static final int ten_days = 2131298532;
        public static final int three_days = 2131298533;
        public static final int time = 2131298023;
        public static final int timeformat = 2131298534;
        public static final int timezone = 2131298024;
        public static final int token_url = 2131298544;
        public static final int transaction_warning_body = 2131298060;
        public static final int transaction_warning_subject = 2131298061;
        public static final int under = 2131298082;
        public static final int unread_alert_count = 2131298084;
    }

    public static final class styleable {
        public static final int[] LoadingImageView = new int[]{2130772225, 2130772226, 2130772227};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = new int[]{2130772290, 2130772291, 2130772292};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
