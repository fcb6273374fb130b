package com.valvario.mobile.webservices;

public final class R
{
    public static final class attr
    {
        public static final int buttonSize = 2130772290;
        public static final int circleCrop = 2130772227;
        public static final int colorScheme = 2130772291;
        public static final int imageAspectRatio = 2130772226;
        public static final int imageAspectRatioAdjust = 2130772225;
        public static final int scopeUris = 2130772292;

        public attr()
        {
        }
    }

    public static final class color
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
        public static final int hint_color = 2131689599;
        public static final int material_red_500 = 2131689628;
        public static final int success_color = 2131689677;
        public static final int warning_color = 2131689697;

        public color()
        {
        }
    }

    public static final class drawable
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
        public static final int ic_fingerprint_error = 2130837850;
        public static final int ic_fingerprint_success = 2130837851;
        public static final int ic_fp_40px = 2130837852;
        public static final int tile = 2130838001;

        public drawable()
        {
        }
    }

    public static final class id
    {
        public static final int adjust_height = 2131755075;
        public static final int adjust_width = 2131755076;
        public static final int auto = 2131755041;
        public static final int backup_container = 2131755480;
        public static final int buttonPanel = 2131755104;
        public static final int cancel_button = 2131755485;
        public static final int dark = 2131755088;
        public static final int description = 2131755169;
        public static final int fingerprint_container = 2131755487;
        public static final int fingerprint_description = 2131755488;
        public static final int fingerprint_icon = 2131755489;
        public static final int fingerprint_status = 2131755490;
        public static final int icon_only = 2131755085;
        public static final int light = 2131755089;
        public static final int new_fingerprint_enrolled_description = 2131755482;
        public static final int none = 2131755024;
        public static final int password = 2131755483;
        public static final int password_description = 2131755481;
        public static final int progressBar = 2131755831;
        public static final int second_dialog_button = 2131755486;
        public static final int spacer = 2131755105;
        public static final int standard = 2131755086;
        public static final int use_fingerprint_in_future_check = 2131755484;
        public static final int wide = 2131755087;

        public id()
        {
        }
    }

    public static final class integer
    {
        public static final int google_play_services_version = 2131623942;

        public integer()
        {
        }
    }

    public static final class layout
    {
        public static final int fingerprint_dialog_backup = 2130968707;
        public static final int fingerprint_dialog_container = 2130968708;
        public static final int fingerprint_dialog_content = 2130968709;
        public static final int progressdialog = 2130968855;

        public layout()
        {
        }
    }

    public static final class raw
    {
        public static final int accountdetailsmorehistoryrequest = 2131230720;
        public static final int accountdetailsrealtimerequest = 2131230721;
        public static final int accountdetailsrequest = 2131230722;
        public static final int accountsrequest = 2131230723;
        public static final int addbillpayeerequest = 2131230724;
        public static final int addetransferpayeerequest = 2131230725;
        public static final int addotherpayeerequest = 2131230726;
        public static final int alertschecksession = 2131230739;
        public static final int atmbranchlocatorrequest = 2131230741;
        public static final int authenticateetransferpayeerequest = 2131230742;
        public static final int canceletransferrequest = 2131230747;
        public static final int companydetailsrequest = 2131230751;
        public static final int companysearchfirstrequest = 2131230752;
        public static final int companysearchsubsequentrequest = 2131230753;
        public static final int creditaddrequest = 2131230754;
        public static final int declineetransferrequest = 2131230756;
        public static final int deletepayeerequest = 2131230757;
        public static final int depositetransferrequest = 2131230758;
        public static final int disessionauthentication = 2131230760;
        public static final int etransferdetailsrequest = 2131230761;
        public static final int etransfertransactiondetailsrequest = 2131230762;
        public static final int feecalculationrequest = 2131230763;
        public static final int fingerprintpreferencesave = 2131230764;
        public static final int getfeerequest = 2131230765;
        public static final int getgtmrequest = 2131230766;
        public static final int getpaymenthistoryfirstrequest = 2131230767;
        public static final int getpaymenthistorysubsequentrequest = 2131230768;
        public static final int heartbeatrequest = 2131230773;
        public static final int intelliresponseautocomplete = 2131230775;
        public static final int intelliresponsegetsession = 2131230776;
        public static final int intelliresponserate = 2131230777;
        public static final int intelliresponseretriveanswer = 2131230778;
        public static final int intelliresponsetopquestion = 2131230779;
        public static final int mdc_errors = 2131230780;
        public static final int mobileauthenticationrequest = 2131230782;
        public static final int paybillsrequest = 2131230783;
        public static final int payeedetailsrequest = 2131230784;
        public static final int payeelistrequest = 2131230785;
        public static final int postdatedtransactionaddpayment = 2131230786;
        public static final int postdatedtransactionaddtransfer = 2131230787;
        public static final int postdatedtransactiondelete = 2131230788;
        public static final int postdatedtransactionedit = 2131230789;
        public static final int postdatedtransactionlist = 2131230790;
        public static final int prelogindatarequest = 2131230791;
        public static final int profilecustomerinfo = 2131230793;
        public static final int pvqrequest = 2131230796;
        public static final int quickbalancepreferencesave = 2131230798;
        public static final int quickbalancesaveaccounts = 2131230799;
        public static final int resendetransferrequestasis = 2131230801;
        public static final int resendetransferrequestchangequestion = 2131230802;
        public static final int resendetransferrequestnochange = 2131230803;
        public static final int send_etransfer_new_payee_add = 2131230804;
        public static final int send_etransfer_new_payee_no_add = 2131230805;
        public static final int sendetransferrequestpayeenoupdate = 2131230806;
        public static final int sendiemtrequest = 2131230807;
        public static final int sendonetimeemtrequest = 2131230808;
        public static final int services = 2131230809;
        public static final int signoutrequest = 2131230811;
        public static final int transferfunds3pprequest = 2131230817;
        public static final int transferfundsrequest = 2131230818;
        public static final int update_profile = 2131230819;
        public static final int updatebillpayeerequest = 2131230820;
        public static final int updateetransferpayeerequest = 2131230821;
        public static final int updateotherpayeerequest = 2131230822;
        public static final int validatefinancialtransactionrequest = 2131230823;
        public static final int wtmrequest = 2131230829;

        public raw()
        {
        }
    }

    public static final class string
    {
        public static final int ADD_CLIENT_ERROR_250001 = 2131298119;
        public static final int ADD_CLIENT_ERROR_250003 = 2131298120;
        public static final int ADD_CLIENT_ERROR_250024 = 2131298121;
        public static final int ADD_CLIENT_ERROR_250093 = 2131298122;
        public static final int ADD_CLIENT_ERROR_250105 = 2131298123;
        public static final int ADD_CLIENT_ERROR_250110 = 2131298124;
        public static final int ADD_CLIENT_ERROR_250118 = 2131298125;
        public static final int ADD_CLIENT_ERROR_250119 = 2131298126;
        public static final int ADD_CLIENT_ERROR_250171 = 2131298127;
        public static final int ADD_CLIENT_ERROR_250172 = 2131298128;
        public static final int ADD_CLIENT_ERROR_250173 = 2131298129;
        public static final int ADD_CLIENT_ERROR_250175 = 2131298130;
        public static final int ADD_CLIENT_ERROR_250176 = 2131298131;
        public static final int ADD_CLIENT_ERROR_250177 = 2131298132;
        public static final int ADD_CLIENT_ERROR_250178 = 2131298133;
        public static final int ADD_CLIENT_ERROR_250179 = 2131298134;
        public static final int ADD_CLIENT_ERROR_250190 = 2131298135;
        public static final int ADD_CLIENT_ERROR_250723 = 2131298136;
        public static final int ADD_CLIENT_ERROR_250999 = 2131298137;
        public static final int CANCEL_ETRANSFER_ERROR_160001 = 2131296347;
        public static final int CANCEL_ETRANSFER_ERROR_160013 = 2131298140;
        public static final int CANCEL_ETRANSFER_ERROR_160042 = 2131298141;
        public static final int CANCEL_ETRANSFER_ERROR_160043 = 2131298142;
        public static final int CANCEL_ETRANSFER_ERROR_160044 = 2131298143;
        public static final int CANCEL_ETRANSFER_ERROR_160045 = 2131298144;
        public static final int CANCEL_ETRANSFER_ERROR_160047 = 2131298145;
        public static final int CANCEL_ETRANSFER_ERROR_160048 = 2131298146;
        public static final int CANCEL_ETRANSFER_ERROR_160049 = 2131298147;
        public static final int CANCEL_ETRANSFER_ERROR_160051 = 2131298148;
        public static final int CANCEL_ETRANSFER_ERROR_160052 = 2131298149;
        public static final int CANCEL_ETRANSFER_ERROR_160053 = 2131298150;
        public static final int CANCEL_ETRANSFER_ERROR_160054 = 2131296348;
        public static final int CANCEL_ETRANSFER_ERROR_160055 = 2131298151;
        public static final int CANCEL_ETRANSFER_ERROR_160057 = 2131298152;
        public static final int CANCEL_ETRANSFER_ERROR_160058 = 2131298153;
        public static final int CANCEL_ETRANSFER_ERROR_160059 = 2131298154;
        public static final int CANCEL_ETRANSFER_ERROR_160149 = 2131298155;
        public static final int CANCEL_ETRANSFER_ERROR_160152 = 2131298156;
        public static final int CANCEL_ETRANSFER_ERROR_160174 = 2131298157;
        public static final int CANCEL_ETRANSFER_ERROR_160180 = 2131298158;
        public static final int CANCEL_ETRANSFER_ERROR_160201 = 2131298159;
        public static final int CANCEL_ETRANSFER_ERROR_160301 = 2131298160;
        public static final int CANCEL_ETRANSFER_ERROR_160305 = 2131298161;
        public static final int CANCEL_ETRANSFER_ERROR_160320 = 2131296349;
        public static final int CANCEL_ETRANSFER_ERROR_160332 = 2131298162;
        public static final int CANCEL_ETRANSFER_ERROR_160375 = 2131298163;
        public static final int CANCEL_ETRANSFER_ERROR_160387 = 2131298164;
        public static final int CANCEL_ETRANSFER_ERROR_160999 = 2131298165;
        public static final int CANCEL_ETRANSFER_ERROR_162204 = 2131298166;
        public static final int CANCEL_ETRANSFER_ERROR_162205 = 2131298167;
        public static final int CANCEL_ETRANSFER_ERROR_162206 = 2131298168;
        public static final int CANCEL_ETRANSFER_ERROR_162217 = 2131298169;
        public static final int CANCEL_ETRANSFER_ERROR_162218 = 2131298170;
        public static final int CANCEL_ETRANSFER_ERROR_162224 = 2131298171;
        public static final int CANCEL_ETRANSFER_ERROR_162225 = 2131298172;
        public static final int CANCEL_ETRANSFER_ERROR_GEN_160056 = 2131298173;
        public static final int DELETE_PAYEE_ERROR_230001 = 2131298174;
        public static final int DELETE_PAYEE_ERROR_230100 = 2131298175;
        public static final int DELETE_PAYEE_ERROR_230110 = 2131298176;
        public static final int DELETE_PAYEE_ERROR_230301 = 2131298177;
        public static final int DELETE_PAYEE_ERROR_230303 = 2131298178;
        public static final int DELETE_PAYEE_ERROR_230322 = 2131298179;
        public static final int DELETE_PAYEE_ERROR_230340 = 2131298180;
        public static final int DELETE_PAYEE_ERROR_232235 = 2131298181;
        public static final int DELETE_PAYEE_ERROR_232255 = 2131298182;
        public static final int DELETE_PAYEE_ERROR_232256 = 2131298183;
        public static final int ERROR_101 = 2131296380;
        public static final int ERROR_1011 = 2131296381;
        public static final int ERROR_400 = 2131296382;
        public static final int ERROR_404 = 2131296383;
        public static final int ERROR_502 = 2131296384;
        public static final int ERROR_80049 = 2131296385;
        public static final int ERROR_999 = 2131296386;
        public static final int ERROR_DEFAULT = 2131296387;
        public static final int ETRANSFER_TRANSACTION_DETAIL_180001 = 2131298188;
        public static final int ETRANSFER_TRANSACTION_DETAIL_180003 = 2131298189;
        public static final int ETRANSFER_TRANSACTION_DETAIL_180352 = 2131298190;
        public static final int ETRANSFER_TRANSACTION_DETAIL_180999 = 2131298191;
        public static final int ETRANSFER_TRANSACTION_DETAIL_182245 = 2131298192;
        public static final int Foreign_Exchange_Timeout_453 = 2131296396;
        public static final int HISTORY_ERROR_280001 = 2131298196;
        public static final int HISTORY_ERROR_280114 = 2131298197;
        public static final int HISTORY_ERROR_280115 = 2131298198;
        public static final int HISTORY_ERROR_280161 = 2131298199;
        public static final int HISTORY_ERROR_280999 = 2131298200;
        public static final int MP_EPAYEE_200001 = 2131298202;
        public static final int MP_EPAYEE_200003 = 2131298203;
        public static final int MP_EPAYEE_200119 = 2131298204;
        public static final int MP_EPAYEE_200302 = 2131298205;
        public static final int MP_EPAYEE_200303 = 2131298206;
        public static final int MP_EPAYEE_200304 = 2131298207;
        public static final int MP_EPAYEE_200412 = 2131298208;
        public static final int MP_EPAYEE_200413 = 2131298209;
        public static final int MP_EPAYEE_200999 = 2131298210;
        public static final int MP_EPAYEE_202201 = 2131298211;
        public static final int MP_EPAYEE_202209 = 2131296471;
        public static final int MP_EPAYEE_202229 = 2131296472;
        public static final int MP_EPAYEE_202235 = 2131298212;
        public static final int MP_EPAYEE_202260 = 2131298213;
        public static final int MP_EPAYEE_232230 = 2131296473;
        public static final int MSG313 = 2131296477;
        public static final int MSG356 = 2131296478;
        public static final int MSG461 = 2131296479;
        public static final int MSG515 = 2131296480;
        public static final int MSG515_header = 2131296481;
        public static final int MSG_ACTIVE_OUTAGE_STATUS_MESSAGE = 2131296482;
        public static final int MSG_ADD_PAYEE_ALREADY_EXIST = 2131296483;
        public static final int MSG_ADD_PAYEE_ENTER_ACCOUNT_NUM = 2131298214;
        public static final int MSG_ADD_PAYEE_INVALID_ACCOUNT_NUM = 2131296484;
        public static final int MSG_ADD_PAYEE_MAX_PAYEE = 2131298215;
        public static final int MSG_ADD_PAYEE_PAYEE_NO_LONGER_EXIST = 2131298216;
        public static final int MSG_ADD_PAYEE_PAYMENT_EXIST = 2131298217;
        public static final int MSG_ADD_PAYEE_SELECT_FROM_TO_LIST = 2131298218;
        public static final int MSG_ANOTHER_ACTIVE_SESSION = 2131296485;
        public static final int MSG_AUTHENTICATION_ERROR = 2131296486;
        public static final int MSG_DATA_REQUEST_ERROR = 2131296487;
        public static final int MSG_DATE_SET_TOO_EARLY = 2131298219;
        public static final int MSG_INVALID_CARD = 2131296488;
        public static final int MSG_INVALID_CREDENTIALS = 2131296489;
        public static final int MSG_MISCELLANEOUS = 2131296490;
        public static final int MSG_NEWER_VERSION_AVAILABLE = 2131296491;
        public static final int MSG_NOT_SIGNED_AGREEMENT = 2131296492;
        public static final int MSG_NOT_SIGNED_EXCHANGE_AGREEMENT = 2131296493;
        public static final int MSG_NOT_SIGNED_SUITABILITY_WAIVER = 2131296494;
        public static final int MSG_NO_ACTIVE_ACCOUNT = 2131296495;
        public static final int MSG_NO_EMT_FROM_ACCOUNTS = 2131296496;
        public static final int MSG_NO_EMT_RECIPIENTS_SETUP = 2131296497;
        public static final int MSG_NO_ERROR = 2131296498;
        public static final int MSG_NO_LOCATIONS = 2131296499;
        public static final int MSG_NO_LOCATION_SERVICES = 2131296500;
        public static final int MSG_NO_NETWORK_CONNECTIVITY = 2131296501;
        public static final int MSG_NO_SEARCH = 2131296502;
        public static final int MSG_PARTIAL_DATA_RETURNED = 2131296503;
        public static final int MSG_PASSWORD_TOO_SHORT = 2131296504;
        public static final int MSG_POST_DATED_FOR_USD = 2131296505;
        public static final int MSG_PVQS_MUST_CHANGE = 2131296506;
        public static final int MSG_PVQ_ANSWER_TOO_LONG = 2131296507;
        public static final int MSG_PVQ_ANSWER_TOO_SHORT = 2131296508;
        public static final int MSG_PVQ_ERROR = 2131296509;
        public static final int MSG_PVQ_INVALID_ANSWER = 2131296510;
        public static final int MSG_PVQ_INVALID_STATE = 2131296511;
        public static final int MSG_PVQ_LOCKOUT = 2131296512;
        public static final int MSG_PVQ_RETRY_EXCEEDED = 2131296513;
        public static final int MSG_PVQ_TEMPORARY_PASSWORD = 2131296514;
        public static final int MSG_REDEMPTION_BUSINESS_FAILURE = 2131298220;
        public static final int MSG_REDEMPTION_FAILURE = 2131298221;
        public static final int MSG_REDEMPTION_GRID_FAILURE = 2131298222;
        public static final int MSG_RESPONSE_NULL = 2131296515;
        public static final int MSG_RETRY_COUNT_EXCEEDED = 2131296516;
        public static final int MSG_SERVER_SESSION_MULTI_TIMEOUT = 2131298223;
        public static final int MSG_SERVER_SESSION_TIMEOUT = 2131298224;
        public static final int MSG_SSL_EXCEPTION = 2131296517;
        public static final int MSG_TEMPORARY_PASSWORD = 2131296518;
        public static final int MSG_TEMPORARY_PROBLEMS = 2131296519;
        public static final int MSG_UNDELIVERABLE_ACCOUNT = 2131296520;
        public static final int MSG_UNHANDLED_EXCEPTION = 2131296521;
        public static final int MSG_WTM_ERROR = 2131296522;
        public static final int MSG_WTM_INVALID_STATE = 2131296523;
        public static final int MSG_WTM_NO_PROCEED = 2131296524;
        public static final int MSG_WTM_TEMP_PASSWORD = 2131296525;
        public static final int PayBills_RTDFraudDecline_90070 = 2131296560;
        public static final int RECEIVE_ETRANSFER_ERROR_202214 = 2131296563;
        public static final int RECEIVE_ETRANSFER_ERROR_270001 = 2131296564;
        public static final int RECEIVE_ETRANSFER_ERROR_MSG191 = 2131296565;
        public static final int RESEND_ETRANSFER_ERROR_290301 = 2131298229;
        public static final int RESEND_ETRANSFER_ERROR_290305 = 2131298230;
        public static final int RESEND_ETRANSFER_ERROR_290320 = 2131298231;
        public static final int RESEND_ETRANSFER_ERROR_290332 = 2131298232;
        public static final int RESEND_ETRANSFER_ERROR_290342 = 2131298233;
        public static final int RESEND_ETRANSFER_ERROR_290379 = 2131296566;
        public static final int RESEND_ETRANSFER_ERROR_290380 = 2131298234;
        public static final int RESEND_ETRANSFER_ERROR_290387 = 2131298235;
        public static final int RESEND_ETRANSFER_ERROR_292203 = 2131298236;
        public static final int RESEND_ETRANSFER_ERROR_292209 = 2131298237;
        public static final int RESEND_ETRANSFER_ERROR_292211 = 2131298238;
        public static final int RESEND_ETRANSFER_ERROR_292214 = 2131298239;
        public static final int RESEND_ETRANSFER_ERROR_292215 = 2131298240;
        public static final int RESEND_ETRANSFER_ERROR_292226 = 2131298241;
        public static final int RESEND_ETRANSFER_ERROR_292228 = 2131298242;
        public static final int RESEND_ETRANSFER_ERROR_292253 = 2131298243;
        public static final int RESEND_ETRANSFER_ERROR_292258 = 2131298244;
        public static final int RESEND_ETRANSFER_ERROR_292260 = 2131298245;
        public static final int Receiveemt_AccountNotAccessible_443_Header = 2131296571;
        public static final int Receiveemt_AccountNotAccessible_443_Msg = 2131296572;
        public static final int Receiveemt_CannotDeclineTransfer_409_Header = 2131296573;
        public static final int Receiveemt_CannotDeclineTransfer_409_Msg = 2131296574;
        public static final int Receiveemt_DifferentAuthenticatedAccounts_1404_Header = 2131296575;
        public static final int Receiveemt_DifferentAuthenticatedAccounts_1404_Msg = 2131296576;
        public static final int Receiveemt_SameAccounts_413_Header = 2131296577;
        public static final int Receiveemt_SameAccounts_413_Msg = 2131296578;
        public static final int Receiveemt_ThirdWrongAnswer_408_Header = 2131296579;
        public static final int Receiveemt_ThirdWrongAnswer_408_Msg = 2131296580;
        public static final int Receiveemt_TransferCannotBeCompleted_459_Header = 2131296581;
        public static final int Receiveemt_TransferCannotBeCompleted_459_Msg = 2131296582;
        public static final int Receiveemt_WrongAnswer_407_Msg = 2131296583;
        public static final int SEND_ETRANSFER_ERROR_320001 = 2131296589;
        public static final int SEND_ETRANSFER_ERROR_320393 = 2131298246;
        public static final int SEND_ETRANSFER_ERROR_322229 = 2131298247;
        public static final int SEND_ETRANSFER_ERROR_MSG101 = 2131296590;
        public static final int SEND_ETRANSFER_ERROR_MSG121 = 2131296591;
        public static final int SEND_ETRANSFER_ERROR_MSG141 = 2131296592;
        public static final int SEND_ETRANSFER_ERROR_MSG189 = 2131296593;
        public static final int SEND_ETRANSFER_ERROR_MSG205 = 2131296594;
        public static final int SEND_ETRANSFER_ERROR_MSG210 = 2131296595;
        public static final int SEND_ETRANSFER_ERROR_MSG212 = 2131296596;
        public static final int SEND_ETRANSFER_ERROR_MSG356 = 2131296597;
        public static final int TRANSFER_FUND_ERROR_MSG118 = 2131296626;
        public static final int TRANSFER_FUND_ERROR_MSG122 = 2131296627;
        public static final int TRANSFER_FUND_ERROR_MSG129 = 2131296628;
        public static final int TRANSFER_FUND_ERROR_MSG210 = 2131296629;
        public static final int TRANSFER_FUND_ERROR_MSG211 = 2131296630;
        public static final int TRANSFER_FUND_ERROR_MSG356 = 2131296631;
        public static final int TRANSFER_FUND_ERROR_MSG440 = 2131296632;
        public static final int TRANSFER_FUND_ERROR_MSG450 = 2131296633;
        public static final int TRANSFER_FUND_ERROR_MSG514 = 2131296634;
        public static final int TRANSFER_FUND_ERROR_MSG_FromHighInterestNoticeAccount = 2131296635;
        public static final int Transfers_AccountUnavailableAlert_011_Msg = 2131296640;
        public static final int Transfers_AccountUnavailableAlert_014_Msg = 2131296641;
        public static final int Transfers_AccountUnavailableAlert_016_Msg = 2131296642;
        public static final int Transfers_AccountUnavailableAlert_017_Msg = 2131296643;
        public static final int Transfers_AccountUnavailableAlert_018_Msg = 2131296644;
        public static final int Transfers_AccountUnavailableAlert_019_Msg = 2131296645;
        public static final int Transfers_AccountUnavailableAlert_026_Msg = 2131296646;
        public static final int Transfers_AccountUnavailableAlert_028_Msg = 2131296647;
        public static final int Transfers_EmptyAmountAlert_Msg = 2131296648;
        public static final int Transfers_FromAccountNotAccessibleAlert_006_Msg = 2131298248;
        public static final int Transfers_FromAccountNotAccessibleAlert_015_Msg = 2131296649;
        public static final int Transfers_FromAccountNotFoundAlert_003_Msg = 2131296650;
        public static final int Transfers_FromAccountNotFoundAlert_010_Msg = 2131296651;
        public static final int Transfers_FromAccountNotFoundAlert_024_Msg = 2131296652;
        public static final int Transfers_FromAccountRestrictedAlert_002_Msg = 2131296653;
        public static final int Transfers_FromAccountRestrictedAlert_004_Msg = 2131296654;
        public static final int Transfers_FromAccountRestrictedAlert_005_Msg = 2131296655;
        public static final int Transfers_FromAccountRestrictedAlert_009_Msg = 2131296656;
        public static final int Transfers_FromAccountRestrictedAlert_012_Msg = 2131296657;
        public static final int Transfers_FromAccountRestrictedAlert_013_Msg = 2131296658;
        public static final int Transfers_FundsNotAvailable_051_Msg = 2131296659;
        public static final int Transfers_IllegalText_Msg = 2131296660;
        public static final int Transfers_InvalidAmountAlert_001_Msg = 2131296661;
        public static final int Transfers_InvalidAmountAlert_021_Msg = 2131296662;
        public static final int Transfers_InvalidCurrency_060_Msg = 2131296663;
        public static final int Transfers_InvalidSelectionAlert_029_Msg = 2131296664;
        public static final int Transfers_InvalidTransactionAlert_031_Msg = 2131296665;
        public static final int Transfers_JointAccount_Msg = 2131296666;
        public static final int Transfers_LimitExceededAlert_050_Msg = 2131296667;
        public static final int Transfers_LoanNotAccepted_061_Msg = 2131296668;
        public static final int Transfers_LoanNotAccepted_dialog_Msg = 2131296669;
        public static final int Transfers_MaxPaymentAlert_008_Msg = 2131296670;
        public static final int Transfers_MaxPaymentAlert_025_Msg = 2131296671;
        public static final int Transfers_MemorizeTransactionNotAccepted_063_Msg = 2131296672;
        public static final int Transfers_MinChargeAlert_022_Msg = 2131296673;
        public static final int Transfers_MinimumAmountRequired_065_Msg = 2131296674;
        public static final int Transfers_NSFAlert_007_Msg = 2131296675;
        public static final int Transfers_NSFAlert_Msg = 2131296676;
        public static final int Transfers_NoPayeesAlert_Msg = 2131296677;
        public static final int Transfers_RTDFraudDecline = 2131296678;
        public static final int Transfers_RequestIncompleteAlTransfers_ToAccountRestricted_Msgert_034_Msg = 2131296679;
        public static final int Transfers_RequestIncompleteAlert_020_Msg = 2131296680;
        public static final int Transfers_RequestIncompleteAlert_030_Msg = 2131296681;
        public static final int Transfers_RequestIncompleteAlert_032_Msg = 2131296682;
        public static final int Transfers_RequestIncompleteAlert_033_Msg = 2131296683;
        public static final int Transfers_RequestIncompleteAlert_034_Msg = 2131298249;
        public static final int Transfers_RequestIncompleteAlert_035_Msg = 2131296684;
        public static final int Transfers_RequestIncompleteAlert_036_Msg = 2131296685;
        public static final int Transfers_SameAccountAlert_023_Msg = 2131296686;
        public static final int Transfers_SameAccounts_Alert_Dialog = 2131296688;
        public static final int Transfers_SameAccountsAlert = 2131296687;
        public static final int Transfers_ToAccountNotAccessible_052_Msg = 2131296689;
        public static final int Transfers_ToAccountRestricted_Msg = 2131296690;
        public static final int Transfers_UnsuccessfulTransactionAlert_Msg = 2131296691;
        public static final int Transfers_amountFieldsDoNotMatch = 2131296692;
        public static final int UPCOMING_ETRANSFER_ERROR_2015 = 2131296696;
        public static final int access_cents = 2131296725;
        public static final int access_dollars = 2131296741;
        public static final int account_details_request = 2131298266;
        public static final int account_request = 2131298267;
        public static final int add_e_transfer_payee = 2131298269;
        public static final int add_update_bill_payee_request = 2131298270;
        public static final int am = 2131298301;
        public static final int app_name = 2131296885;
        public static final int apr = 2131296887;
        public static final int atm_branch_locator_request = 2131298304;
        public static final int augu = 2131296888;
        public static final int authenticate_emt_recipient_request = 2131298305;
        public static final int bridgetrack_request = 2131298312;
        public static final int cancel = 2131296913;
        public static final int cancel_etransfer_request = 2131298320;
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
        public static final int company_details_request = 2131298326;
        public static final int company_search_request = 2131298327;
        public static final int credit_add_request = 2131298329;
        public static final int dateformat = 2131298336;
        public static final int dece = 2131297026;
        public static final int decline_emt_request = 2131298337;
        public static final int delete_payee = 2131298338;
        public static final int deposit_emt_request = 2131298339;
        public static final int dids_session_service = 2131298341;
        public static final int dollar_sign = 2131297056;
        public static final int etransfer_detail_request = 2131298352;
        public static final int feb = 2131297090;
        public static final int fee_calculation_request = 2131298353;
        public static final int fingerprint_description = 2131298355;
        public static final int fingerprint_hint = 2131298357;
        public static final int fingerprint_not_recognized = 2131298358;
        public static final int fingerprint_save_preference = 2131298359;
        public static final int fingerprint_success = 2131298363;
        public static final int format = 2131297132;
        public static final int getFee_request = 2131298370;
        public static final int initializing = 2131298400;
        public static final int intelli_response_auto_complete = 2131298402;
        public static final int intelli_response_base_url = 2131298403;
        public static final int intelli_response_base_url_isuggest = 2131298404;
        public static final int jan = 2131297352;
        public static final int july = 2131297353;
        public static final int june = 2131297354;
        public static final int link_imp_info = 2131297371;
        public static final int march = 2131297554;
        public static final int may = 2131297556;
        public static final int new_fingerprint_enrolled_description = 2131298442;
        public static final int no_fingerprints_registered = 2131298444;
        public static final int nov = 2131297735;
        public static final int nove = 2131298446;
        public static final int octob = 2131297738;
        public static final int password = 2131298452;
        public static final int password_description = 2131298453;
        public static final int password_not_recognized = 2131298454;
        public static final int pay_bills_ConvertedAmountExceedsMaxCAD = 2131297758;
        public static final int pay_bills_insufficient_funds = 2131297760;
        public static final int pay_bills_postdated_add_request = 2131298455;
        public static final int pay_bills_request = 2131298456;
        public static final int payee_detail_request = 2131298457;
        public static final int payee_list_request = 2131298458;
        public static final int payment_history = 2131298459;
        public static final int personal_loan_account = 2131297777;
        public static final int pm = 2131298461;
        public static final int post_dated_transaction_delete = 2131298462;
        public static final int post_dated_transaction_edit = 2131298463;
        public static final int post_dated_transaction_list = 2131298464;
        public static final int profile_setting = 2131298468;
        public static final int quick_balance_account_list_service = 2131298475;
        public static final int quick_balance_save_accounts = 2131298476;
        public static final int quick_balance_save_preference = 2131298477;
        public static final int real_time_request = 2131298481;
        public static final int receive_emt_request = 2131298482;
        public static final int resend_etransfer_request = 2131298488;
        public static final int send_e_transfer = 2131298492;
        public static final int send_e_transfer_new_payee_add = 2131298493;
        public static final int send_e_transfer_new_payee_no_add = 2131298494;
        public static final int send_money_insufficient_funds = 2131297892;
        public static final int sept = 2131297917;
        public static final int sign_in = 2131298518;
        public static final int time = 2131298023;
        public static final int timeformat = 2131298534;
        public static final int timezone = 2131298024;
        public static final int transfer_funds_3pp_request = 2131298548;
        public static final int transfer_funds_postdated_add_request = 2131298549;
        public static final int transfer_funds_request = 2131298550;
        public static final int update_rbc_client_payee = 2131298568;
        public static final int use_fingerprint_in_future = 2131298572;
        public static final int use_password = 2131298573;
        public static final int validate_financial_transaction_request = 2131298616;

        public string()
        {
        }
    }

    public static final class styleable
    {
        public static final int LoadingImageView[] = {
            2130772225, 2130772226, 2130772227
        };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int SignInButton[] = {
            2130772290, 2130772291, 2130772292
        };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;

        public styleable()
        {
        }
    }

}
