package com.evnoto.payjar;

public final class R {
    public static final class anim {
        public static final int dialog_enter = 0x7f040000;
        public static final int dialog_exit = 0x7f040001;
    }
    public static final class attr {
        public static final int randomkeys = 0x7f010001;
        /**  Keyboard attributes 
         */
        public static final int xml = 0x7f010000;
    }
    public static final class color {
        public static final int black = 0x7f070002;
        public static final int blue = 0x7f070004;
        public static final int category_divider_color = 0x7f070018;
        public static final int category_list_bg = 0x7f070016;
        public static final int category_name_gray = 0x7f070015;
        public static final int category_text_color = 0x7f070019;
        public static final int category_vertival_line = 0x7f070017;
        public static final int contents_text = 0x7f07001a;
        public static final int crimson = 0x7f070014;
        public static final int dark_red = 0x7f070005;
        public static final int encode_view = 0x7f07001b;
        public static final int font_gray = 0x7f07000b;
        public static final int font_red = 0x7f07000a;
        public static final int gray = 0x7f070001;
        public static final int help_button_view = 0x7f07001c;
        public static final int help_view = 0x7f07001d;
        public static final int light_gray = 0x7f070008;
        public static final int lightblack = 0x7f070013;
        public static final int limit_buy_border_bg = 0x7f07000e;
        public static final int limit_buy_green = 0x7f070011;
        public static final int limit_buy_text_bg = 0x7f070012;
        public static final int limit_buy_title_bg = 0x7f07000f;
        public static final int limit_buy_title_border_bg = 0x7f070010;
        public static final int orange_line = 0x7f070009;
        public static final int possible_result_points = 0x7f07001e;
        public static final int product_even_row = 0x7f070007;
        public static final int product_odd_row = 0x7f070006;
        public static final int product_options_active = 0x7f07000c;
        public static final int product_options_passive = 0x7f07000d;
        public static final int red = 0x7f070000;
        public static final int result_image_border = 0x7f07001f;
        public static final int result_minor_text = 0x7f070020;
        public static final int result_points = 0x7f070021;
        public static final int result_text = 0x7f070022;
        public static final int result_view = 0x7f070023;
        public static final int sbc_header_text = 0x7f070024;
        public static final int sbc_header_view = 0x7f070025;
        public static final int sbc_layout_view = 0x7f070027;
        public static final int sbc_list_item = 0x7f070026;
        public static final int sbc_page_number_text = 0x7f070028;
        public static final int sbc_snippet_text = 0x7f070029;
        public static final int share_text = 0x7f07002a;
        public static final int share_view = 0x7f07002b;
        public static final int status_text = 0x7f07002d;
        public static final int status_view = 0x7f07002c;
        public static final int title_bar_bg = 0x7f070032;
        public static final int title_bar_split = 0x7f070033;
        public static final int title_code_color = 0x7f070034;
        public static final int transparent = 0x7f07002e;
        public static final int viewfinder_frame = 0x7f07002f;
        public static final int viewfinder_laser = 0x7f070030;
        public static final int viewfinder_mask = 0x7f070031;
        public static final int white = 0x7f070003;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f080000;
        public static final int activity_vertical_margin = 0x7f080001;
        public static final int key_height = 0x7f080002;
        public static final int keyboard_height = 0x7f080003;
    }
    public static final class drawable {
        public static final int btn_keyboard_key = 0x7f020002;
        public static final int btn_keyboard_opkey = 0x7f020003;
        public static final int cardicon = 0x7f020004;
        public static final int config_camera = 0x7f02004e;
        public static final int icon_back = 0x7f020077;
        public static final int icon_back_n = 0x7f020078;
        public static final int icon_back_p = 0x7f020079;
        public static final int key_normal_color = 0x7f0200a4;
        public static final int key_selected_color = 0x7f0200a5;
        public static final int keyboard_bg_color = 0x7f0200a7;
        public static final int normal_key_bg = 0x7f020090;
        public static final int normal_key_hl_bg = 0x7f020091;
        public static final int ob_icon_camera_solid = 0x7f020092;
        public static final int opkey_selected_color = 0x7f0200a6;
        public static final int radiusbutton = 0x7f020097;
        public static final int radiusbuttonred = 0x7f020098;
        public static final int sym_keyboard_delete = 0x7f02009f;
        public static final int sym_keyboard_done = 0x7f0200a0;
        public static final int transparent = 0x7f0200a1;
        public static final int xzpay = 0x7f0200a3;
    }
    public static final class id {
        public static final int account_filed = 0x7f0c002c;
        public static final int actionBar_placeholder = 0x7f0c0026;
        public static final int actionBar_title = 0x7f0c0025;
        public static final int amount = 0x7f0c002d;
        public static final int antionAutoScan_imbt = 0x7f0c0038;
        public static final int antionBarleft_imbt = 0x7f0c0024;
        public static final int card_no = 0x7f0c0037;
        public static final int card_no_field = 0x7f0c0036;
        public static final int cardicon = 0x7f0c0034;
        public static final int exp_date = 0x7f0c0039;
        public static final int itemImg = 0x7f0c0029;
        public static final int itemTitle = 0x7f0c002a;
        public static final int linearLayout1 = 0x7f0c002b;
        public static final int merchant_name = 0x7f0c002f;
        public static final int merchant_name_field = 0x7f0c002e;
        public static final int methodsListView = 0x7f0c0028;
        public static final int order_no = 0x7f0c0033;
        public static final int order_no_filed = 0x7f0c0032;
        public static final int payMethoPromptTitle = 0x7f0c0027;
        public static final int paycancel = 0x7f0c003f;
        public static final int paynow = 0x7f0c003e;
        public static final int product_name = 0x7f0c0031;
        public static final int product_name_field = 0x7f0c0030;
        public static final int secure_code = 0x7f0c003d;
        public static final int secure_code_field = 0x7f0c003c;
        public static final int spinner_month = 0x7f0c003a;
        public static final int spinner_year = 0x7f0c003b;
        public static final int supportCard_field = 0x7f0c0035;
        public static final int webPay = 0x7f0c0040;
    }
    public static final class layout {
        public static final int activity_methods = 0x7f030000;
        public static final int activity_methods_item = 0x7f030001;
        public static final int activity_payinfo = 0x7f030002;
        public static final int activity_payweb = 0x7f030003;
        public static final int mykeyboardview = 0x7f03005c;
    }
    public static final class string {
        public static final int CANCEL = 0x7f09001d;
        public static final int CardNumStaErr = 0x7f09001c;
        public static final int CardNumber = 0x7f090012;
        public static final int CardNumberHint = 0x7f090013;
        public static final int ExpirationDate = 0x7f090014;
        public static final int Loading = 0x7f090019;
        public static final int MerchantName = 0x7f09000c;
        public static final int MerchantNameText = 0x7f09000d;
        public static final int NEXT = 0x7f090003;
        public static final int Notice = 0x7f09001b;
        public static final int OrderAmount = 0x7f09000a;
        public static final int OrderAmountText = 0x7f09000b;
        public static final int OrderNO = 0x7f090010;
        public static final int OrderNOText = 0x7f090011;
        public static final int PAYNOW = 0x7f090004;
        public static final int PayCreditCard = 0x7f090007;
        public static final int PayMethods = 0x7f090006;
        public static final int PayWeb = 0x7f090009;
        public static final int Payment = 0x7f090005;
        public static final int ProductName = 0x7f09000e;
        public static final int ProductNameText = 0x7f09000f;
        public static final int SecureCode = 0x7f090017;
        public static final int SecureCodeHint = 0x7f090018;
        public static final int Wait = 0x7f09001a;
        public static final int app_name = 0x7f090000;
        public static final int inValidCardNumber = 0x7f09001e;
        public static final int month = 0x7f090015;
        public static final int payMethodsPrompt = 0x7f090008;
        public static final int title_activity_method = 0x7f090001;
        public static final int title_activity_payinfo = 0x7f090002;
        public static final int year = 0x7f090016;
    }
    public static final class style {
        public static final int AnimationFade = 0x7f0a0000;
    }
    public static final class styleable {
        public static final int[] keyboard = {
            0x7f010000, 0x7f010001
        };
        public static final int keyboard_randomkeys = 1;
        public static final int keyboard_xml = 0;
    }
    public static final class xml {
        public static final int amountinputkeyboard = 0x7f050000;
        public static final int priceinputkeyboard = 0x7f050001;
    }
}
