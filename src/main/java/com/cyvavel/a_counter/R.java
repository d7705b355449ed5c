package com.cyvavel.a_counter;

public final class R {
	private R() {}
	public static final class array {
		private array() {}
		public static final int alpha_list=0x7f010000;
		public static final int alpha_list_values=0x7f010001;
		public static final int bonus_count_list=0x7f010002;
		public static final int bonus_count_list_values=0x7f010003;
		public static final int bonus_reset_list=0x7f010004;
		public static final int bonus_reset_list_values=0x7f010005;
		public static final int bonusend_list=0x7f010006;
		public static final int bonusend_list_values=0x7f010007;
		public static final int bonushyouji_list=0x7f010008;
		public static final int bonushyouji_list_values=0x7f010009;
		public static final int count_list=0x7f01000a;
		public static final int count_list_=0x7f01000b;
		public static final int count_list_values=0x7f01000c;
		public static final int count_list_values_=0x7f01000d;
		public static final int countif_list=0x7f01000e;
		public static final int countif_list_values=0x7f01000f;
		public static final int easy_bonus_count_list=0x7f010010;
		public static final int easy_bonus_count_list_values=0x7f010011;
		public static final int furi_list=0x7f010012;
		public static final int furi_list_p=0x7f010013;
		public static final int furi_list_values=0x7f010014;
		public static final int hyouji_list=0x7f010015;
		public static final int hyouji_list_values=0x7f010016;
		public static final int illumination_list=0x7f010017;
		public static final int illumination_list_values=0x7f010018;
		public static final int judge_end_list=0x7f010019;
		public static final int judge_end_list_values=0x7f01001a;
		public static final int judge_list=0x7f01001b;
		public static final int judge_list_values=0x7f01001c;
		public static final int judge_on_list=0x7f01001d;
		public static final int judge_on_list_values=0x7f01001e;
		public static final int keizoku_game_list=0x7f01001f;
		public static final int keizoku_game_list_values=0x7f010020;
		public static final int koyaku_bonus_end_list=0x7f010021;
		public static final int koyaku_bonus_end_list_values=0x7f010022;
		public static final int koyaku_list=0x7f010023;
		public static final int koyaku_list_=0x7f010024;
		public static final int koyaku_list_values=0x7f010025;
		public static final int koyaku_list_values_=0x7f010026;
		public static final int kugi_list=0x7f010027;
		public static final int kugi_list_values=0x7f010028;
		public static final int machine_list=0x7f010029;
		public static final int machine_list_values=0x7f01002a;
		public static final int machine_number=0x7f01002b;
		public static final int parts_color_list=0x7f01002c;
		public static final int parts_color_list_values=0x7f01002d;
		public static final int pbonus_reset_list=0x7f01002e;
		public static final int pbonus_reset_list_values=0x7f01002f;
		public static final int pin_change_on_list=0x7f010030;
		public static final int pin_change_on_list_values=0x7f010031;
		public static final int rate_list=0x7f010032;
		public static final int rate_list_=0x7f010033;
		public static final int rate_list_values=0x7f010034;
		public static final int same_bonus_reset_list=0x7f010035;
		public static final int same_bonus_reset_list_values=0x7f010036;
		public static final int seg_list=0x7f010037;
		public static final int seg_list_values=0x7f010038;
		public static final int seg_select_list=0x7f010039;
		public static final int seg_select_list_values=0x7f01003a;
		public static final int stock_list=0x7f01003b;
		public static final int stock_list_values=0x7f01003c;
		public static final int syoukyu_list=0x7f01003d;
		public static final int syoukyuu_list_=0x7f01003e;
		public static final int syoukyuu_list_values_=0x7f01003f;
	}
	public static final class bool {
		private bool() {}
		public static final int ex_tip=0x7f020000;
		public static final int ga_autoActivityTracking=0x7f020001;
		public static final int ga_reportUncaughtExceptions=0x7f020002;
		public static final int rainbow=0x7f020003;
	}
	public static final class color {
		private color() {}
		public static final int b_line_0_in=0x7f030000;
		public static final int b_line_0_out=0x7f030001;
		public static final int b_line_1_in=0x7f030002;
		public static final int b_line_1_out=0x7f030003;
		public static final int b_line_2_in=0x7f030004;
		public static final int b_line_2_out=0x7f030005;
		public static final int bg_color=0x7f030006;
		public static final int bonus_0_in=0x7f030007;
		public static final int bonus_0_out=0x7f030008;
		public static final int bonus_1_in=0x7f030009;
		public static final int bonus_1_out=0x7f03000a;
		public static final int bonus_2_in=0x7f03000b;
		public static final int bonus_2_out=0x7f03000c;
		public static final int bonus_3_in=0x7f03000d;
		public static final int bonus_3_out=0x7f03000e;
		public static final int bonus_4_in=0x7f03000f;
		public static final int bonus_4_out=0x7f030010;
		public static final int bonus_5_in=0x7f030011;
		public static final int bonus_5_out=0x7f030012;
		public static final int bonus_6_in=0x7f030013;
		public static final int bonus_6_out=0x7f030014;
		public static final int bonus_7_in=0x7f030015;
		public static final int bonus_7_out=0x7f030016;
		public static final int bonus_8_in=0x7f030017;
		public static final int bonus_8_out=0x7f030018;
		public static final int bt_off=0x7f030019;
		public static final int bt_on=0x7f03001a;
		public static final int e_r_line_in=0x7f03001b;
		public static final int e_r_line_out=0x7f03001c;
		public static final int eria_0_in=0x7f03001d;
		public static final int eria_0_out=0x7f03001e;
		public static final int eria_1_in=0x7f03001f;
		public static final int eria_1_out=0x7f030020;
		public static final int eria_2_in=0x7f030021;
		public static final int eria_2_out=0x7f030022;
		public static final int eria_3_in=0x7f030023;
		public static final int eria_3_out=0x7f030024;
		public static final int eria_4_in=0x7f030025;
		public static final int eria_4_out=0x7f030026;
		public static final int g_in=0x7f030027;
		public static final int g_memori_in=0x7f030028;
		public static final int g_memori_out=0x7f030029;
		public static final int g_out=0x7f03002a;
		public static final int g_top_in=0x7f03002b;
		public static final int g_top_out=0x7f03002c;
		public static final int g_under_in=0x7f03002d;
		public static final int g_under_out=0x7f03002e;
		public static final int g_v_in=0x7f03002f;
		public static final int g_v_out=0x7f030030;
		public static final int hit=0x7f030031;
		public static final int k_line_in=0x7f030032;
		public static final int k_line_out=0x7f030033;
		public static final int kakuritu_in=0x7f030034;
		public static final int kakuritu_out=0x7f030035;
		public static final int kakutoku_in=0x7f030036;
		public static final int kakutoku_out=0x7f030037;
		public static final int keizoku_in=0x7f030038;
		public static final int keizoku_out=0x7f030039;
		public static final int koyaku_in=0x7f03003a;
		public static final int koyaku_out=0x7f03003b;
		public static final int koyaku_u_in=0x7f03003c;
		public static final int koyaku_u_out=0x7f03003d;
		public static final int main_in=0x7f03003e;
		public static final int main_out=0x7f03003f;
		public static final int medal_in=0x7f030040;
		public static final int medal_out=0x7f030041;
		public static final int p_bonus_in=0x7f030042;
		public static final int p_bonus_out=0x7f030043;
		public static final int p_bottom_in=0x7f030044;
		public static final int p_bottom_out=0x7f030045;
		public static final int p_line_in=0x7f030046;
		public static final int p_line_out=0x7f030047;
		public static final int p_memori_in=0x7f030048;
		public static final int p_memori_out=0x7f030049;
		public static final int r_b_0_in=0x7f03004a;
		public static final int r_b_0_out=0x7f03004b;
		public static final int r_b_1_in=0x7f03004c;
		public static final int r_b_1_out=0x7f03004d;
		public static final int r_b_2_in=0x7f03004e;
		public static final int r_b_2_out=0x7f03004f;
		public static final int r_b_3_in=0x7f030050;
		public static final int r_b_3_out=0x7f030051;
		public static final int r_b_4_in=0x7f030052;
		public static final int r_b_4_out=0x7f030053;
		public static final int r_b_5_in=0x7f030054;
		public static final int r_b_5_out=0x7f030055;
		public static final int r_b_6_in=0x7f030056;
		public static final int r_b_6_out=0x7f030057;
		public static final int r_b_7_in=0x7f030058;
		public static final int r_b_7_out=0x7f030059;
		public static final int r_b_8_in=0x7f03005a;
		public static final int r_b_8_out=0x7f03005b;
		public static final int rireki_0_in=0x7f03005c;
		public static final int rireki_0_out=0x7f03005d;
		public static final int rireki_1_in=0x7f03005e;
		public static final int rireki_1_out=0x7f03005f;
		public static final int rireki_2_in=0x7f030060;
		public static final int rireki_2_out=0x7f030061;
		public static final int rireki_3_in=0x7f030062;
		public static final int rireki_3_out=0x7f030063;
		public static final int rireki_4_in=0x7f030064;
		public static final int rireki_4_out=0x7f030065;
		public static final int samai_in=0x7f030066;
		public static final int samai_out=0x7f030067;
		public static final int samai_s_in=0x7f030068;
		public static final int samai_s_out=0x7f030069;
		public static final int strat_in=0x7f03006a;
		public static final int strat_out=0x7f03006b;
		public static final int tip_start=0x7f03006c;
		public static final int title_in=0x7f03006d;
		public static final int title_out=0x7f03006e;
		public static final int top_line_in=0x7f03006f;
		public static final int top_line_out=0x7f030070;
		public static final int version_in=0x7f030071;
		public static final int version_out=0x7f030072;
	}
	public static final class dimen {
		private dimen() {}
		public static final int activity_horizontal_margin=0x7f040000;
		public static final int activity_vertical_margin=0x7f040001;
	}
	public static final class drawable {
		private drawable() {}
		public static final int atari=0x7f050000;
		public static final int graph_grad2=0x7f050001;
		public static final int ic_launcher=0x7f050002;
		public static final int pin_lump_off=0x7f050003;
		public static final int pin_lump_on=0x7f050004;
		public static final int seven_off=0x7f050005;
		public static final int seven_on=0x7f050006;
		public static final int st=0x7f050007;
	}
	public static final class id {
		private id() {}
		public static final int action_settings=0x7f060000;
		public static final int bonusList1=0x7f060001;
		public static final int bonusTextView0=0x7f060002;
		public static final int bonusTextView1=0x7f060003;
		public static final int bonusTextView10=0x7f060004;
		public static final int bonusTextView11=0x7f060005;
		public static final int bonusTextView2=0x7f060006;
		public static final int bonusTextView3=0x7f060007;
		public static final int bonusTextView4=0x7f060008;
		public static final int bonusTextView5=0x7f060009;
		public static final int bonusTextView6=0x7f06000a;
		public static final int bonusTextView7=0x7f06000b;
		public static final int bonusTextView8=0x7f06000c;
		public static final int bonusTextView9=0x7f06000d;
		public static final int button1=0x7f06000e;
		public static final int button2=0x7f06000f;
		public static final int button3=0x7f060010;
		public static final int button4=0x7f060011;
		public static final int button5=0x7f060012;
		public static final int checkBox1=0x7f060013;
		public static final int data=0x7f060014;
		public static final int editText1=0x7f060015;
		public static final int editText2=0x7f060016;
		public static final int eriaTextView1=0x7f060017;
		public static final int eriaTextView2=0x7f060018;
		public static final int eriaTextView3=0x7f060019;
		public static final int eriaTextView4=0x7f06001a;
		public static final int image=0x7f06001b;
		public static final int imageView=0x7f06001c;
		public static final int layout_root=0x7f06001d;
		public static final int layout_root1=0x7f06001e;
		public static final int layout_root2=0x7f06001f;
		public static final int linearSurfaceView=0x7f060020;
		public static final int list=0x7f060021;
		public static final int listView1=0x7f060022;
		public static final int medals=0x7f060023;
		public static final int pageButton1=0x7f060024;
		public static final int samai=0x7f060025;
		public static final int samai2=0x7f060026;
		public static final int scrollView1=0x7f060027;
		public static final int selectMachine=0x7f060028;
		public static final int surfaceView=0x7f060029;
		public static final int textView1=0x7f06002a;
		public static final int textView2=0x7f06002b;
		public static final int textView3=0x7f06002c;
		public static final int textView4=0x7f06002d;
		public static final int textView5=0x7f06002e;
		public static final int totalStart=0x7f06002f;
		public static final int totalStart2=0x7f060030;
		public static final int viewpager=0x7f060031;
	}
	public static final class integer {
		private integer() {}
		public static final int b_line_0=0x7f070000;
		public static final int b_line_0_w=0x7f070001;
		public static final int b_line_1=0x7f070002;
		public static final int b_line_1_w=0x7f070003;
		public static final int b_line_2=0x7f070004;
		public static final int b_line_2_w=0x7f070005;
		public static final int def_seg_0=0x7f070006;
		public static final int def_seg_1=0x7f070007;
		public static final int def_seg_2=0x7f070008;
		public static final int def_seg_3=0x7f070009;
		public static final int e_r_line=0x7f07000a;
		public static final int e_r_line_w=0x7f07000b;
		public static final int g_top=0x7f07000c;
		public static final int g_top_w=0x7f07000d;
		public static final int g_under=0x7f07000e;
		public static final int g_under_w=0x7f07000f;
		public static final int k_line=0x7f070010;
		public static final int k_line_w=0x7f070011;
		public static final int koyaku=0x7f070012;
		public static final int koyaku_u=0x7f070013;
		public static final int koyaku_u_w=0x7f070014;
		public static final int koyaku_w=0x7f070015;
		public static final int p=0x7f070016;
		public static final int samai=0x7f070017;
		public static final int samai_s=0x7f070018;
		public static final int samai_s_w=0x7f070019;
		public static final int samai_w=0x7f07001a;
		public static final int tip=0x7f07001b;
		public static final int top_line=0x7f07001c;
		public static final int top_line_w=0x7f07001d;
	}
	public static final class layout {
		private layout() {}
		public static final int bonushistory=0x7f080000;
		public static final int bonushistorybase_row=0x7f080001;
		public static final int counter_layout=0x7f080002;
		public static final int eria=0x7f080003;
		public static final int eria_row=0x7f080004;
		public static final int font_select=0x7f080005;
		public static final int font_select_row=0x7f080006;
		public static final int fragment0=0x7f080007;
		public static final int import_now_data_row=0x7f080008;
		public static final int machine_select=0x7f080009;
		public static final int machine_select_row=0x7f08000a;
		public static final int main_layout=0x7f08000b;
		public static final int pachi=0x7f08000c;
		public static final int page2=0x7f08000d;
		public static final int page3=0x7f08000e;
		public static final int past_data_row=0x7f08000f;
		public static final int rowdata=0x7f080010;
	}
	public static final class menu {
		private menu() {}
		public static final int main=0x7f090000;
	}
	public static final class string {
		private string() {}
		public static final int action_settings=0x7f0a0000;
		public static final int app_name=0x7f0a0001;
		public static final int bonus_koyakucount=0x7f0a0002;
		public static final int bonus_notkoyakucount=0x7f0a0003;
		public static final int count_not=0x7f0a0004;
		public static final int count_start=0x7f0a0005;
		public static final int count_starttotal=0x7f0a0006;
		public static final int count_total=0x7f0a0007;
		public static final int data_now=0x7f0a0008;
		public static final int data_total=0x7f0a0009;
		public static final int ga_trackingId=0x7f0a000a;
		public static final int hashtag=0x7f0a000b;
		public static final int hello_world=0x7f0a000c;
		public static final int hyouji_not=0x7f0a000d;
		public static final int input_bonus=0x7f0a000e;
		public static final int input_default=0x7f0a000f;
		public static final int input_game=0x7f0a0010;
		public static final int input_mechine=0x7f0a0011;
		public static final int kaiten=0x7f0a0012;
		public static final int publisher_id=0x7f0a0013;
		public static final int sd_root=0x7f0a0014;
		public static final int seg_0=0x7f0a0015;
		public static final int seg_1=0x7f0a0016;
		public static final int signal_notreset=0x7f0a0017;
		public static final int signal_notreset_g=0x7f0a0018;
		public static final int signal_offreset=0x7f0a0019;
		public static final int signal_offreset_g=0x7f0a001a;
		public static final int signal_onreset=0x7f0a001b;
		public static final int signal_onreset_g=0x7f0a001c;
		public static final int stock_count1=0x7f0a001d;
		public static final int stock_count2=0x7f0a001e;
		public static final int stock_count3=0x7f0a001f;
		public static final int stock_count4=0x7f0a0020;
		public static final int stock_count5=0x7f0a0021;
		public static final int stock_decrement=0x7f0a0022;
		public static final int stock_notcount=0x7f0a0023;
		public static final int twitter_consumer_key=0x7f0a0024;
		public static final int twitter_consumer_secret=0x7f0a0025;
		public static final int version=0x7f0a0026;
	}
	public static final class style {
		private style() {}
		public static final int AppBaseTheme=0x7f0b0000;
		public static final int AppTheme=0x7f0b0001;
	}
	public static final class xml {
		private xml() {}
		public static final int device_filter=0x7f0c0000;
		public static final int network_security_config=0x7f0c0001;
		public static final int newpref=0x7f0c0002;
		public static final int pachi_setting_pref=0x7f0c0003;
		public static final int pref=0x7f0c0004;
		public static final int skinpref=0x7f0c0005;
		public static final int slot_setting_pref=0x7f0c0006;
	}
}
