package com.quanonix.one;

public final class R {
	public static final class style {
		public static final int Theme = 2131493094;
	}

	public static final class string {
		public static final int app_name = 2131296296;
		public static final int pingpp_alipay = 2131296600;
		public static final int pingpp_back_activity_pay = 2131296601;
		public static final int pingpp_bfb = 2131296602;
		public static final int pingpp_continue_buy = 2131296603;
		public static final int pingpp_copyright = 2131296604;
		public static final int pingpp_create_bill = 2131296605;
		public static final int pingpp_label_amount = 2131296606;
		public static final int pingpp_label_bill_name = 2131296607;
		public static final int pingpp_pay_failed = 2131296608;
		public static final int pingpp_prompt_pay_falied = 2131296609;
		public static final int pingpp_title_activity_pay = 2131296610;
		public static final int pingpp_title_activity_pay_failed = 2131296611;
		public static final int pingpp_title_activity_pay_filed = 2131296612;
		public static final int pingpp_title_activity_success = 2131296613;
		public static final int pingpp_upmp = 2131296614;
		public static final int pingpp_wechar = 2131296615;
		public static final int shopping_cart = 2131296798;
	}

	public static final class layout {
		public static final int pingpp_activity_pay = 2130968760;
		public static final int pingpp_activity_pay_failed = 2130968761;
		public static final int pingpp_activity_pay_successed = 2130968762;
		public static final int pingpp_bill_item = 2130968763;
	}

	public static final class id {
		public static final int alipayButton = 2131755832;
		public static final int bfbButton = 2131755834;
		public static final int bill_layout = 2131755836;
		public static final int bill_list = 2131755831;
		public static final int button = 2131755243;
		public static final int category_name = 2131755837;
		public static final int count = 2131755594;
		public static final int error_msg = 2131755200;
		public static final int lable_order_number = 2131755827;
		public static final int lable_order_total_money = 2131755829;
		public static final int name = 2131755593;
		public static final int textview_order_number = 2131755828;
		public static final int textview_total_money = 2131755830;
		public static final int title = 2131755103;
		public static final int upmpButton = 2131755835;
		public static final int wechatButton = 2131755833;
		public static final int order_logisticsSum = 2131755239;
	}

	public static final class drawable {
		public static final int ic_launcher = 2130837758;
		public static final int pingpp_alipay = 2130837914;
		public static final int pingpp_baidu = 2130837915;
		public static final int pingpp_common_pay_button_blue = 2130837916;
		public static final int pingpp_common_pay_button_green = 2130837917;
		public static final int pingpp_common_pay_channel_btton = 2130837918;
		public static final int pingpp_done = 2130837919;
		public static final int pingpp_failed = 2130837920;
		public static final int pingpp_shopping = 2130837921;
		public static final int pingpp_success = 2130837922;
		public static final int pingpp_unionpay = 2130837923;
		public static final int pingpp_wechat = 2130837924;
	}

	public static final class color {
		public static final int pingpp_common_text_color = 2131689563;
	}
}
