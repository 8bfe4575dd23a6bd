package com.zensanix.app;

public final class R {
    private R() {}
    public static final class color {
        private color() {}
        public static int black=0x7f060021;
        public static int zensanix_background=0x7f06006d;
        public static int zensanix_blue=0x7f06006e;
        public static int zensanix_blue_soft=0x7f06006f;
        public static int zensanix_border=0x7f060070;
        public static int zensanix_error=0x7f060071;
        public static int zensanix_error_soft=0x7f060072;
        public static int zensanix_green=0x7f060073;
        public static int zensanix_green_dark=0x7f060074;
        public static int zensanix_green_soft=0x7f060075;
        public static int zensanix_navy=0x7f060076;
        public static int zensanix_navy_dark=0x7f060077;
        public static int zensanix_orange=0x7f060078;
        public static int zensanix_orange_soft=0x7f060079;
        public static int zensanix_purple=0x7f06007a;
        public static int zensanix_purple_soft=0x7f06007b;
        public static int zensanix_surface=0x7f06007c;
        public static int zensanix_text=0x7f06007d;
        public static int zensanix_text_secondary=0x7f06007e;
        public static int ic_launcher_background=0x7f060081;
        public static int white=0x7f060328;
    }
    public static final class dimen {
        private dimen() {}
        public static int payment_account_default_stroke=0x7f07031d;
        public static int payment_account_selected_stroke=0x7f07031e;
    }
    public static final class drawable {
        private drawable() {}
        public static int bg_brand_mark=0x7f080079;
        public static int bg_default_selected=0x7f08007a;
        public static int bg_notification_image=0x7f08007b;
        public static int bg_number_circle=0x7f08007c;
        public static int bg_payment_details=0x7f08007d;
        public static int bg_profile_avatar=0x7f08007e;
        public static int bg_status_active=0x7f08007f;
        public static int bg_status_light=0x7f080080;
        public static int bg_top_bar=0x7f080081;
        public static int bg_unread_dot=0x7f080082;
        public static int zensanix_logo=0x7f0800a3;
        public static int zensanix_logo_latest=0x7f0800a4;
        public static int ic_arrow_down=0x7f0800a8;
        public static int ic_arrow_up=0x7f0800a9;
        public static int ic_back=0x7f0800aa;
        public static int ic_bank=0x7f0800ab;
        public static int ic_bell=0x7f0800ac;
        public static int ic_card=0x7f0800b3;
        public static int ic_check_circle=0x7f0800b4;
        public static int ic_contact=0x7f0800b7;
        public static int ic_copy=0x7f0800b8;
        public static int ic_zensanix_launcher=0x7f0800b9;
        public static int ic_history=0x7f0800ba;
        public static int ic_home=0x7f0800bb;
        public static int ic_launcher_background=0x7f0800bd;
        public static int ic_launcher_legacy=0x7f0800be;
        public static int ic_lock=0x7f0800bf;
        public static int ic_person=0x7f0800c8;
        public static int ic_upi=0x7f0800ca;
    }
    public static final class font {
        private font() {}
        public static int inter=0x7f090000;
        public static int inter_bold=0x7f090001;
        public static int inter_medium=0x7f090002;
        public static int inter_regular=0x7f090003;
        public static int inter_semibold=0x7f090004;
        public static int poppins=0x7f090005;
        public static int poppins_bold=0x7f090006;
    }
    public static final class string {
        private string() {}
        public static int app_name=0x7f13001c;
        public static int borrow_money=0x7f13001e;
        public static int continue_text=0x7f130042;
        public static int dashboard=0x7f130044;
        public static int good_morning=0x7f13004f;
        public static int lend_money=0x7f130053;
        public static int login_helper=0x7f130058;
        public static int mobile_number=0x7f13007f;
        public static int notifications=0x7f1300c2;
        public static int otp_helper=0x7f1300c3;
        public static int pay_now=0x7f1300c9;
        public static int payment_due=0x7f1300ca;
        public static int tagline=0x7f1300d5;
        public static int total_position=0x7f1300d6;
        public static int transactions=0x7f1300d7;
        public static int verify_continue=0x7f1300d8;
        public static int verify_mobile=0x7f1300d9;
        public static int welcome_back=0x7f1300da;
    }
    public static final class array {
        private array() {}
        public static int com_google_android_gms_fonts_certs=0x7f030000;
        public static int com_google_android_gms_fonts_certs_dev=0x7f030001;
        public static int com_google_android_gms_fonts_certs_prod=0x7f030002;
        public static int preloaded_fonts=0x7f030003;
    }
    public static final class style {
        private style() {}
        public static int ZensaNixOutlinedInput=0x7f140122;
        public static int ShapeAppearanceOverlay_ZensaNix_Circle=0x7f140182;
        public static int TextAppearance_ZensaNix_TopBar=0x7f1401d6;
        public static int Theme_ZensaNix=0x7f14022b;
        public static int Widget_ZensaNix_CircularProgressIndicator=0x7f140341;
    }
    public static final class id {
        private id() {}
        public static int accountCard=0x7f0a0031;
        public static int accountContainer=0x7f0a0032;
        public static int accountDetailFragment=0x7f0a0033;
        public static int accountHolder=0x7f0a0034;
        public static int accountInput=0x7f0a0035;
        public static int accountLayout=0x7f0a0036;
        public static int accountNumber=0x7f0a0037;
        public static int accountStatus=0x7f0a0038;
        public static int accountsFragment=0x7f0a0039;
        public static int action_dashboard_to_accounts=0x7f0a0046;
        public static int action_dashboard_to_borrow_plans=0x7f0a0047;
        public static int action_dashboard_to_lend_plans=0x7f0a0048;
        public static int action_dashboard_to_notifications=0x7f0a0049;
        public static int action_dashboard_to_profile=0x7f0a004a;
        public static int action_dashboard_to_transactions=0x7f0a004b;
        public static int action_login_to_dashboard=0x7f0a004e;
        public static int action_login_to_forgot_password=0x7f0a004f;
        public static int action_login_to_otp=0x7f0a0050;
        public static int action_otp_to_dashboard=0x7f0a0056;
        public static int action_profile_to_bank_accounts=0x7f0a0057;
        public static int action_profile_to_change_password=0x7f0a0058;
        public static int action_profile_to_contact=0x7f0a0059;
        public static int action_profile_to_payout_preference=0x7f0a005a;
        public static int action_profile_to_personal_details=0x7f0a005b;
        public static int action_profile_to_upi_accounts=0x7f0a005c;
        public static int activePlansList=0x7f0a005f;
        public static int activeSectionTitle=0x7f0a0060;
        public static int addAccount=0x7f0a0063;
        public static int addMethod=0x7f0a0064;
        public static int address=0x7f0a0065;
        public static int addressInput=0x7f0a0066;
        public static int addressLayout=0x7f0a0067;
        public static int amount=0x7f0a006f;
        public static int applyButton=0x7f0a0075;
        public static int availableSectionTitle=0x7f0a007d;
        public static int backButton=0x7f0a007f;
        public static int bankAccountsFragment=0x7f0a0080;
        public static int bankDetails=0x7f0a0081;
        public static int bankInput=0x7f0a0082;
        public static int bankLayout=0x7f0a0083;
        public static int bankName=0x7f0a0084;
        public static int borrowButton=0x7f0a008c;
        public static int borrowPlansFragment=0x7f0a008d;
        public static int borrowSummary=0x7f0a008e;
        public static int brandMark=0x7f0a0094;
        public static int changePassword=0x7f0a00a7;
        public static int changePasswordFragment=0x7f0a00a8;
        public static int confirmPasswordInput=0x7f0a00b4;
        public static int confirmPasswordLayout=0x7f0a00b5;
        public static int contactFragment=0x7f0a00b8;
        public static int contactSupport=0x7f0a00b9;
        public static int content=0x7f0a00bb;
        public static int continueButton=0x7f0a00be;
        public static int continueToConfirmation=0x7f0a00bf;
        public static int copyPaymentDetails=0x7f0a00c2;
        public static int currentPasswordInput=0x7f0a00c6;
        public static int currentPasswordLayout=0x7f0a00c7;
        public static int daily=0x7f0a00cc;
        public static int dashboardContent=0x7f0a00ce;
        public static int dashboardFragment=0x7f0a00cf;
        public static int directionIcon=0x7f0a00df;
        public static int dueAmount=0x7f0a00ee;
        public static int dueHelper=0x7f0a00ef;
        public static int duration=0x7f0a00f0;
        public static int editProfile=0x7f0a00f6;
        public static int email=0x7f0a00fa;
        public static int emailAddress=0x7f0a00fb;
        public static int emailButton=0x7f0a00fc;
        public static int emailInput=0x7f0a00fd;
        public static int emailLayout=0x7f0a00fe;
        public static int empty=0x7f0a0100;
        public static int emptyInstallments=0x7f0a0101;
        public static int errorText=0x7f0a0106;
        public static int filterActive=0x7f0a0110;
        public static int filterAll=0x7f0a0111;
        public static int filterAvailable=0x7f0a0112;
        public static int filterGroup=0x7f0a0113;
        public static int filterRejected=0x7f0a0114;
        public static int forgotPassword=0x7f0a011e;
        public static int forgotPasswordFragment=0x7f0a011f;
        public static int holderInput=0x7f0a012e;
        public static int holderLayout=0x7f0a012f;
        public static int iconCard=0x7f0a0136;
        public static int ifscCode=0x7f0a013a;
        public static int ifscInput=0x7f0a013b;
        public static int ifscLayout=0x7f0a013c;
        public static int installmentAmount=0x7f0a0144;
        public static int installmentDate=0x7f0a0145;
        public static int installmentList=0x7f0a0146;
        public static int installmentNumber=0x7f0a0147;
        public static int installmentStatus=0x7f0a0148;
        public static int lendButton=0x7f0a0155;
        public static int lendPlansFragment=0x7f0a0156;
        public static int lendSummary=0x7f0a0157;
        public static int list=0x7f0a015c;
        public static int loadingOverlay=0x7f0a015f;
        public static int loginFragment=0x7f0a0161;
        public static int logoutButton=0x7f0a0162;
        public static int main_nav=0x7f0a0165;
        public static int manualAccountDetails=0x7f0a0166;
        public static int manualFields=0x7f0a0167;
        public static int manualPaymentStep=0x7f0a0168;
        public static int methodSubtitle=0x7f0a0183;
        public static int methodTitle=0x7f0a0184;
        public static int mobile=0x7f0a0187;
        public static int mobileInput=0x7f0a0188;
        public static int mobileLayout=0x7f0a0189;
        public static int name=0x7f0a01a9;
        public static int nameInput=0x7f0a01aa;
        public static int nameLayout=0x7f0a01ab;
        public static int nav_host=0x7f0a01ad;
        public static int newPasswordInput=0x7f0a01b9;
        public static int newPasswordLayout=0x7f0a01ba;
        public static int nextPageButton=0x7f0a01bb;
        public static int noInternetPanel=0x7f0a01bc;
        public static int notificationCard=0x7f0a01c2;
        public static int notificationDate=0x7f0a01c3;
        public static int notificationIcon=0x7f0a01c4;
        public static int notificationImage=0x7f0a01c5;
        public static int notificationMessage=0x7f0a01c6;
        public static int notificationTitle=0x7f0a01c7;
        public static int notificationsButton=0x7f0a01cb;
        public static int notificationsFragment=0x7f0a01cc;
        public static int options=0x7f0a01de;
        public static int otpFragment=0x7f0a01e4;
        public static int otpInput=0x7f0a01e5;
        public static int otpLayout=0x7f0a01e6;
        public static int pageLabel=0x7f0a01eb;
        public static int paginationBar=0x7f0a01ec;
        public static int paidTick=0x7f0a01ed;
        public static int passwordInput=0x7f0a01f3;
        public static int passwordLayout=0x7f0a01f4;
        public static int passwordLoginButton=0x7f0a01f5;
        public static int payButton=0x7f0a01f9;
        public static int payNowButton=0x7f0a01fa;
        public static int paymentDate=0x7f0a01fb;
        public static int paymentForm=0x7f0a01fc;
        public static int paymentFragment=0x7f0a01fd;
        public static int payoutPreference=0x7f0a01fe;
        public static int payoutPreferenceFragment=0x7f0a01ff;
        public static int personalDetails=0x7f0a0202;
        public static int personalDetailsFragment=0x7f0a0203;
        public static int planCard=0x7f0a0205;
        public static int planName=0x7f0a0206;
        public static int planTitle=0x7f0a0207;
        public static int plansList=0x7f0a0208;
        public static int preferenceSummary=0x7f0a020c;
        public static int previousPageButton=0x7f0a020e;
        public static int principal=0x7f0a020f;
        public static int profileButton=0x7f0a0210;
        public static int profileContent=0x7f0a0211;
        public static int profileFragment=0x7f0a0212;
        public static int profileInitials=0x7f0a0213;
        public static int profileLoading=0x7f0a0214;
        public static int profileName=0x7f0a0215;
        public static int progress=0x7f0a0216;
        public static int progressBar=0x7f0a0217;
        public static int qrCode=0x7f0a021a;
        public static int qrHint=0x7f0a021b;
        public static int reference=0x7f0a021f;
        public static int referenceText=0x7f0a0220;
        public static int rememberLogin=0x7f0a0221;
        public static int resendText=0x7f0a0223;
        public static int resetButton=0x7f0a0224;
        public static int retryButton=0x7f0a0225;
        public static int saveBankButton=0x7f0a022e;
        public static int saveButton=0x7f0a022f;
        public static int saveNameButton=0x7f0a0230;
        public static int saveUpiButton=0x7f0a0231;
        public static int securityNote=0x7f0a0246;
        public static int sendOtpButton=0x7f0a024a;
        public static int settledAmount=0x7f0a024b;
        public static int setupTitle=0x7f0a024c;
        public static int sheetSubtitle=0x7f0a024f;
        public static int sheetTitle=0x7f0a0250;
        public static int splashLogo=0x7f0a0262;
        public static int status=0x7f0a0273;
        public static int statusBadge=0x7f0a0274;
        public static int submit=0x7f0a0278;
        public static int subtitle=0x7f0a027a;
        public static int title=0x7f0a029b;
        public static int toolbar=0x7f0a029f;
        public static int topAppBar=0x7f0a02a1;
        public static int total=0x7f0a02a3;
        public static int totalAmount=0x7f0a02a4;
        public static int totalPosition=0x7f0a02a5;
        public static int transactionAmount=0x7f0a02a7;
        public static int transactionId=0x7f0a02a8;
        public static int transactionMeta=0x7f0a02a9;
        public static int transactionReference=0x7f0a02aa;
        public static int transactionStatus=0x7f0a02ab;
        public static int transactionTitle=0x7f0a02ac;
        public static int transactionsButton=0x7f0a02ad;
        public static int transactionsFragment=0x7f0a02ae;
        public static int unreadDot=0x7f0a02bd;
        public static int updatedAt=0x7f0a02bf;
        public static int upiAccountsFragment=0x7f0a02c0;
        public static int upiDetails=0x7f0a02c1;
        public static int upiId=0x7f0a02c2;
        public static int upiIdInput=0x7f0a02c3;
        public static int upiIdLayout=0x7f0a02c4;
        public static int upiName=0x7f0a02c5;
        public static int upiNameInput=0x7f0a02c6;
        public static int upiNameLayout=0x7f0a02c7;
        public static int useOtpButton=0x7f0a02c9;
        public static int userName=0x7f0a02ca;
        public static int verifyButton=0x7f0a02cb;
        public static int verifyOtpButton=0x7f0a02cc;
        public static int viewButton=0x7f0a02cf;
        public static int webview=0x7f0a02d8;
        public static int whatsappButton=0x7f0a02da;
        public static int whatsappNumber=0x7f0a02db;
    }
    public static final class layout {
        private layout() {}
        public static int activity_main=0x7f0d001c;
        public static int activity_splash=0x7f0d001d;
        public static int activity_webpay=0x7f0d001e;
        public static int bottom_sheet_add_bank=0x7f0d001f;
        public static int bottom_sheet_add_upi=0x7f0d0020;
        public static int bottom_sheet_complete_profile=0x7f0d0021;
        public static int bottom_sheet_complete_setup=0x7f0d0022;
        public static int bottom_sheet_edit_profile=0x7f0d0023;
        public static int fragment_account_detail=0x7f0d0036;
        public static int fragment_accounts=0x7f0d0037;
        public static int fragment_borrow_plans=0x7f0d0038;
        public static int fragment_change_password=0x7f0d0039;
        public static int fragment_contact=0x7f0d003a;
        public static int fragment_dashboard=0x7f0d003b;
        public static int fragment_financial_accounts=0x7f0d003c;
        public static int fragment_forgot_password=0x7f0d003d;
        public static int fragment_login=0x7f0d003e;
        public static int fragment_notifications=0x7f0d003f;
        public static int fragment_otp=0x7f0d0040;
        public static int fragment_payment=0x7f0d0041;
        public static int fragment_payout_preference=0x7f0d0042;
        public static int fragment_personal_details=0x7f0d0043;
        public static int fragment_profile=0x7f0d0044;
        public static int fragment_transactions=0x7f0d0045;
        public static int item_account=0x7f0d0048;
        public static int item_bank_account=0x7f0d0049;
        public static int item_borrow_plan=0x7f0d004a;
        public static int item_installment=0x7f0d004b;
        public static int item_notification=0x7f0d004c;
        public static int item_transaction=0x7f0d004d;
        public static int item_upi_account=0x7f0d004e;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher=0x7f0f0000;
        public static int ic_launcher_foreground=0x7f0f0001;
        public static int ic_launcher_round=0x7f0f0002;
    }
    public static final class navigation {
        private navigation() {}
        public static int main_nav=0x7f100000;
    }
}
