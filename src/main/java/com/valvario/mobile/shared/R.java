package com.valvario.mobile.shared;

public final class R
{
    public final static class styleable
    {
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int LoadingImageView[] = {R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};
        public static final int SignInButton[] = {R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
    }


    public static final class string
    {
        public static final int access_cents = 2131296725;
        
        public static final int access_dollars = 2131296741;
        
        public static final int am = 2131298301;
        
        public static final int apr = 2131296887;
        
        public static final int augu = 2131296888;
        
        public static final int cents_separator = 2131296924;
        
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
        
        public static final int dateformat = 2131298336;
        
        public static final int dece = 2131297026;
        
        public static final int dollar_sign = 2131297056;
        
        public static final int feb = 2131297090;
        
        public static final int format = 2131297132;
        
        public static final int jan = 2131297352;
        
        public static final int july = 2131297353;
        
        public static final int june = 2131297354;
        
        public static final int march = 2131297554;
        
        public static final int may = 2131297556;
        
        public static final int nov = 2131297735;
        
        public static final int nove = 2131298446;
        
        public static final int octob = 2131297738;
        
        public static final int pm = 2131298461;
        
        public static final int sept = 2131297917;
        
        public static final int time = 2131298023;
        
        public static final int timeformat = 2131298534;
        
        public static final int timezone = 2131298024;
    }


    public final static class integer
    {
        public static final int google_play_services_version = 2131623942;
    }


    public static final class id
    {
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


    public final static class drawable
    {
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


    public final static class color
    {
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


    public final static class attr
    {
        public static final int buttonSize = 2130772290;
        public static final int circleCrop = 2130772227;
        public static final int colorScheme = 2130772291;
        public static final int imageAspectRatio = 2130772226;
        public static final int imageAspectRatioAdjust = 2130772225;
        public static final int scopeUris = 2130772292;
    }


}
