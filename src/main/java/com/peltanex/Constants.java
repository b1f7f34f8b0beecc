/*
 * Holds the numeric command codes and reply status values of a USB settings protocol as static
 * constants, with no behaviour of its own. Each OPCODE_ value names one device operation: mostly a
 * GET/SET pair for one setting, plus one-off actions such as exit, format or save. The USB_SIMPLE_
 * members give a protocol version string and three status byte values. Callers refer to the
 * constants by name, so changing a number changes what every user of that name sends or matches.
 */
package com.peltanex;

/**
 * Every member is public static final with a constant initializer, so javac inlines the values
 * into the classes that use them. Changing a value therefore needs those classes recompiled as
 * well, not only this one.
 */
public class Constants {

    /**
     * Values are 16-bit shorts. The largest here is 0x0168 (360), far below Short.MAX_VALUE
     * (0x7FFF), so each literal fits without a cast and stays positive.
     */
    public final static short OPCODE_INIT_DEVICE               = 0x0001;
    public final static short OPCODE_GET_ID_CODE               = 0x0002;
    public final static short OPCODE_SET_MSDC	              = 0x0003;
    public final static short OPCODE_GET_BATTERY_ENERGY        = 0x0004;
    public final static short OPCODE_INPUT_SUPER_PASSWORD      = 0x0005;
    public final static short OPCODE_SET_SUPER_PASSWORD        = 0x0006;
    public final static short OPCODE_INPUT_PASSWORD            = 0x0007;
    public final static short OPCODE_SET_PASSWORD              = 0x0008;
    public final static short OPCODE_GET_SERIAL                = 0x0009;
    /**
     * From here to 0x0011 each SET code is its GET code plus one. For example, GET_USER_NO 0x000a
     * pairs with SET_USER_NO 0x000b, and GET_UNIT_NAME 0x0010 pairs with SET_UNIT_NAME 0x0011.
     */
    public final static short OPCODE_GET_USER_NO               = 0x000a;
    public final static short OPCODE_SET_USER_NO               = 0x000b;
    public final static short OPCODE_GET_USER_NAME             = 0x000c;
    public final static short OPCODE_SET_USER_NAME             = 0x000d;
    public final static short OPCODE_GET_UNIT_NO               = 0x000e;
    public final static short OPCODE_SET_UNIT_NO               = 0x000f;
    public final static short OPCODE_GET_UNIT_NAME             = 0x0010;
    public final static short OPCODE_SET_UNIT_NAME             = 0x0011;
    /**
     * GET_PRODUCT_ID (0x0014) has no SET_ partner. The only other PRODUCT_ID code is
     * WRITE_PRODUCT_ID at 0x0036, so it must be looked up by name, not derived.
     */
    public final static short OPCODE_GET_PRODUCT_ID            = 0x0014;
    public final static short OPCODE_GET_LCD_OFF_TIME          = 0x0015;
    public final static short OPCODE_SET_LCD_OFF_TIME          = 0x0016;
    public final static short OPCODE_GET_VIDEO_RES             = 0x0017;
    public final static short OPCODE_SET_VIDEO_RES             = 0x0018;
    public final static short OPCODE_GET_PHOTO_RES             = 0x0019;
    public final static short OPCODE_SET_PHOTO_RES             = 0x001a;
    public final static short OPCODE_GET_PHOTO_QUALITY         = 0x001b;
    public final static short OPCODE_SET_PHOTO_QUALITY         = 0x001c;
    public final static short OPCODE_GET_G_SENSOR_SENSITIVITY  = 0x001d;
    public final static short OPCODE_SET_G_SENSOR_SENSITIVITY  = 0x001e;
    public final static short OPCODE_GET_DATE_TIME             = 0x0021;
    public final static short OPCODE_SET_DATE_TIME             = 0x0022;
    public final static short OPCODE_GET_IR_SENSITIVITY        = 0x0023;
    public final static short OPCODE_SET_IR_SENSITIVITY      	= 0x0024;
    /**
     * Declaration order is not numeric order: LANGUAGE (0x0029, 0x002a) is listed before
     * SPLIT_TIME (0x0027, 0x0028). To check whether a new value is free, search the whole class,
     * not only the last line.
     */
    public final static short OPCODE_GET_LANGUAGE              = 0x0029;
    public final static short OPCODE_SET_LANGUAGE              = 0x002a;
    public final static short OPCODE_GET_SPLIT_TIME            = 0x0027;
    public final static short OPCODE_SET_SPLIT_TIME            = 0x0028;
    /**
     * The four codes from 0x0032 to 0x0035 are GET_-only, so they have no SET_ value to pair with.
     */
    public final static short OPCODE_GET_FW_VERSION            = 0x0032;
    public final static short OPCODE_GET_HW_VERSION            = 0x0033;
    public final static short OPCODE_GET_TF_CAPACITY           = 0x0034;
    public final static short OPCODE_GET_TF_REMAINED_CAPACITY  = 0x0035;
    public final static short OPCODE_GET_PRE_RECORD_TIME       = 0x003b;
    public final static short OPCODE_SET_PRE_RECORD_TIME       = 0x003c;
    public final static short OPCODE_GET_POST_RECORD_TIME      = 0x003d;
    public final static short OPCODE_SET_POST_RECORD_TIME      = 0x003e;
    /**
     * SET_CONNECTION_NUM has no GET_ partner. The security-code pair uses GET and INPUT, at 0x0045
     * and 0x0046, rather than GET and SET.
     */
    public final static short OPCODE_SET_CONNECTION_NUM        = 0x0047;
    public final static short OPCODE_GET_SECURITY_CODE         = 0x0045;
    public final static short OPCODE_INPUT_SECURITY_CODE       = 0x0046;
    public final static short OPCODE_SAVE_SETTING_DATA         = 0x004C;
    /**
     * Here the pairing flips: GET_SEC_VIDEO_RES is 0x004B and SET_SEC_VIDEO_RES is 0x004A, so set
     * = get − 1. Most later pairs follow this order, so no single offset turns a GET code into its
     * SET code across the class.
     */
    public final static short OPCODE_GET_SEC_VIDEO_RES         = 0x004B;
    public final static short OPCODE_SET_SEC_VIDEO_RES         = 0x004A;
    public final static short OPCODE_SET_IMPACK_SENSITIVITY 		= 0x006D;
    public final static short OPCODE_GET_IMPACK_SENSITIVITY 		= 0x006E;
    /**
     * The user code 0x0049 is listed before the admin code 0x0048, though it is one higher.
     */
    public final static short OPCODE_USER_KEY_AUTHENTICATION   = 0x0049;
    public final static short OPCODE_ADMIN_KEY_AUTHENTICATION  = 0x0048;
    public final static short OPCODE_GET_WIFI_STATUS           = 0x002F;
    public final static short OPCODE_SET_WIFI_STATUS           = 0x0030;
    public final static short OPCODE_SET_DEFAULT               = 0x0031;
    public final static short OPCODE_WRITE_PRODUCT_ID          = 0x0036;
    public final static short OPCODE_GET_WIFI_MAC				= 0x0037;
    public final static short OPCODE_SET_WIFI_MAC              = 0x0038;
    public final static short OPCODE_GET_BT_MAC                = 0x0039;
    public final static short OPCODE_SET_BT_MAC				= 0x003A;
    public final static short OPCODE_SET_WIFI_MODE             = 0x002E;
    /**
     * WIFI_MODE still keeps set = get + 1 (GET 0x002D, SET 0x002E), even though the SET line is
     * declared first.
     */
    public final static short OPCODE_GET_WIFI_MODE             = 0x002D;
    public final static short OPCODE_SET_DEV_SN                = 0x0052;
    public final static short OPCODE_GET_DEV_SN                = 0x0053;
    public final static short OPCODE_GET_SALES_AREA            = 0x0055;
    /**
     * From DEV_SN to DEV_NAME, each SET code is one below its GET code, e.g. SET_SALES_AREA 0x0054
     * with GET_SALES_AREA 0x0055.
     */
    public final static short OPCODE_SET_SALES_AREA            = 0x0054;
    public final static short OPCODE_GET_CUSTOMER_CODE		    = 0x0057;
    public final static short OPCODE_SET_CUSTOMER_CODE         = 0x0056;
    public final static short OPCODE_SET_DEV_CODE              = 0x0058;
    public final static short OPCODE_GET_DEV_CODE			    = 0x0059;
    public final static short OPCODE_SET_DEV_NAME              = 0x005a;
    public final static short OPCODE_GET_DEV_NAME              = 0x005b;
    public final static short OPCODE_GET_BT_STATUS             = 0x005d;
    public final static short OPCODE_SET_BT_STATUS             = 0x005e;
    /**
     * BT_ID goes back to set = get + 1 (GET 0x005f, SET 0x0060), unlike the DEV_ pairs just above.
     */
    public final static short OPCODE_SET_BT_ID                 = 0x0060;
    public final static short OPCODE_GET_BT_ID				    = 0x005f;
    public final static short OPCODE_APP_EXIT                  = 0x0061;
    public final static short OPCODE_GET_WIFI_SSID			    = 0x003f;
    public final static short OPCODE_SET_WIFI_SSID			    = 0x0040;
    /**
     * WIFI_PASSWORD is one of the few pairs that are not adjacent: SET at 0x0041 and GET at
     * 0x004d, twelve apart. GET_BT_PASSWORD has no SET_ at all.
     */
    public final static short OPCODE_SET_WIFI_PASSWORD		    = 0x0041;
    public final static short OPCODE_GET_WIFI_PASSWORD		    = 0x004d;
    public final static short OPCODE_GET_BT_PASSWORD			= 0x004e;
    public final static short OPCODE_CARD_FORMAT				= 0x004f;
    public final static short OPCODE_GET_ENCRYPT_ENABLE		= 0x0064;
    public final static short OPCODE_SET_ENCRYPT_ENABLE		= 0x0063;
    public final static short OPCODE_GET_VIDEO_CIRCULATE_RECORD = 0x0066;
    public final static short OPCODE_SET_VIDEO_CIRCULATE_RECORD = 0x0065;
    public final static short OPCODE_GET_PROGRAMMEKEY          = 0x0068;
    public final static short OPCODE_SET_PROGRAMMEKEY          = 0x0067;
    public final static short OPCODE_GET_FLICKER  	            = 0x006c;
    public final static short OPCODE_SET_FLICKER			    = 0x006b;
    public final static short OPCODE_GET_CONFIG_VER            = 0x006f;
    public final static short OPCODE_GET_PB_PWD                = 0x0071;
    public final static short OPCODE_SET_PB_PWD  	            = 0x0070;
    public final static short OPCODE_SET_VIDEO_QUALITY         = 0x0072;
    public final static short OPCODE_GET_VIDEO_QUALITY         = 0x0073;
    /**
     * SET_USB_MODE has no GET_ partner. GPS_STATUS, just after it, uses set = get + 1 (0x0075,
     * 0x0076).
     */
    public final static short OPCODE_SET_USB_MODE  	          = 0x0074;
    public final static short OPCODE_GET_GPS_STATUS            = 0x0075;
    public final static short OPCODE_SET_GPS_STATUS  	        = 0x0076;
    /**
     * From 0x0101 on, the codes are above 0xFF (0x0101 is 257), so they cannot fit in one byte and
     * need the full short.
     */
    public final static short OPCODE_GET_WATER_MARK  	        = 0x0102;
    public final static short OPCODE_SET_WATER_MARK  	        = 0x0101;
    public final static short OPCODE_SET_CHAR_MARK  	          = 0x0103;
    public final static short OPCODE_GET_CHAR_MARK  	          = 0x0104;
    public final static short OPCODE_SET_VIDEO_CODEC           = 0x0105;
    public final static short OPCODE_GET_VIDEO_CODEC  	        = 0x0106;
    public final static short OPCODE_GET_POC_SERVER_IP         = 0x010E;
    public final static short OPCODE_SET_POC_SERVER_IP  	      = 0x010D;
    public final static short OPCODE_GET_POC_PORT              = 0x0110;
    public final static short OPCODE_SET_POC_PORT  	          = 0x010F;
    public final static short OPCODE_GET_POC_DOMAIN_NAME       = 0x0112;
    public final static short OPCODE_SET_POC_DOMAIN_NAME  	    = 0x0111;
    public final static short OPCODE_SET_IMEI  		          = 0x0113;
    public final static short OPCODE_GET_IMEI  		          = 0x0114;
    public final static short OPCODE_SET_MEID  		          = 0x0115;
    public final static short OPCODE_GET_MEID  		          = 0x0116;

    /**
     * The POC user codes (0x0109 to 0x010C) are declared after IMEI and MEID (0x0113 to 0x0116),
     * though they are numerically lower.
     */
    public final static short OPCODE_GET_POC_USER_NAME         = 0x010A;
    public final static short OPCODE_SET_POC_USER_NAME  	      = 0x0109;
    public final static short OPCODE_GET_POC_USER_PASSWD       = 0x010C;
    public final static short OPCODE_SET_POC_USER_PASSWD  	    = 0x010B;

    public final static short OPCODE_GET_COMPANY_CODE		    = 0x011E;
    public final static short OPCODE_SET_COMPANY_CODE          = 0x011D;
    public final static short OPCODE_GET_POC_LANDING_MODE      = 0x0120;
    public final static short OPCODE_SET_POC_LANDING_MODE  	  = 0x011F;
    public final static short OPCODE_GET_POC_AUDIO_RECORD_ENABLE  			= 0x0122;
    public final static short OPCODE_SET_POC_AUDIO_RECORD_ENABLE  			= 0x0121;

    public final static short OPCODE_GET_WIRELESS_DATA_AUTO_ACQUISITION_ENABLE  	= 0x0128;
    public final static short OPCODE_SET_WIRELESS_DATA_AUTO_ACQUISITION_ENABLE  	= 0x0127;

    public final static short OPCODE_GET_DEM_SERVER_IP		  = 0x012C;
    public final static short OPCODE_SET_DEM_SERVER_IP  	      = 0x012B;
    public final static short OPCODE_GET_DEM_SERVER_PORT		  = 0x012E;
    public final static short OPCODE_SET_DEM_SERVER_PORT  	  = 0x012D;

    public final static short OPCODE_GET_WIRELESS_DATA_ENCRYPT_ENABLE = 0x0134;
    public final static short OPCODE_SET_WIRELESS_DATA_ENCRYPT_ENABLE = 0x0133;

    /**
     * The MDM server codes (0x012F to 0x0132) are numerically below the wireless encrypt pair
     * (0x0133, 0x0134) that is declared above them.
     */
    public final static short OPCODE_GET_MDM_SERVER_IP		  = 0x0130;
    public final static short OPCODE_SET_MDM_SERVER_IP  	      = 0x012F;
    public final static short OPCODE_GET_MDM_SERVER_PORT		  = 0x0132;
    public final static short OPCODE_SET_MDM_SERVER_PORT  	  = 0x0131;

    public final static short OPCODE_GET_WIRELESS_UPGRADE_REMIND_INTERVAL_TIME = 0x0142;
    public final static short OPCODE_SET_WIRELESS_UPGRADE_REMIND_INTERVAL_TIME = 0x0141;

    public final static short OPCODE_GET_WIRELESS_UPGRADE_REMIND_COUNTER	 = 0x0144;
    public final static short OPCODE_SET_WIRELESS_UPGRADE_REMIND_COUNTER  = 0x0143;
    public final static short OPCODE_GET_MOBILE_DATA_MODE				 = 0x0148;
    public final static short OPCODE_SET_MOBILE_DATA_MODE  				 = 0x0147;

    public final static short OPCODE_GET_WIRELESS_COLLECT_WAY			 = 0x014E;
    public final static short OPCODE_SET_WIRELESS_COLLECT_WAY  			 = 0x014D;

    public final static short OPCODE_GET_WIRELESS_COLLECT_START_TIME	 = 0x0150;
    public final static short OPCODE_SET_WIRELESS_COLLECT_START_TIME  	 = 0x014F;

    public final static short OPCODE_GET_WIRELESS_COLLECT_STOP_TIME	 = 0x0152;
    public final static short OPCODE_SET_WIRELESS_COLLECT_STOP_TIME  	 = 0x0151;

    /**
     * USER_POSITION and USER_LEVEL are the only pairs above 0x0100 where SET is GET plus one
     * (0x013A to 0x013B, 0x013C to 0x013D). Every other pair in this range has set = get − 1.
     */
    public final static short OPCODE_GET_USER_POSITION			        = 0x013A;
    public final static short OPCODE_SET_USER_POSITION  				 = 0x013B;

    public final static short OPCODE_GET_USER_LEVEL			            = 0x013C;
    public final static short OPCODE_SET_USER_LEVEL  				    = 0x013D;

    public final static short OPCODE_GET_WLAN_SHOW_MODE			        = 0x015C;
    public final static short OPCODE_SET_WLAN_SHOW_MODE  				= 0x015B;

    public final static short OPCODE_GET_BT_SHOW_MODE			        = 0x015E;
    public final static short OPCODE_SET_BT_SHOW_MODE  				    = 0x015D;

    /**
     * The DEM and MDM show-mode codes (0x0157 to 0x015A) are declared after the WLAN and BT ones
     * but are numerically below them (0x015B to 0x015E).
     */
    public final static short OPCODE_GET_DEM_SHOW_MODE			        = 0x015A;
    public final static short OPCODE_SET_DEM_SHOW_MODE  				    = 0x0159;
    public final static short OPCODE_GET_MDM_SHOW_MODE			        = 0x0158;
    public final static short OPCODE_SET_MDM_SHOW_MODE  				    = 0x0157;

    public final static short OPCODE_GET_POC_TYPE			            = 0x0162;
    public final static short OPCODE_SET_POC_TYPE  					    = 0x0161;

    public final static short OPCODE_GET_PRE2POST_REC_SHOW_MODE		    = 0x0160;
    public final static short OPCODE_SET_PRE2POST_REC_SHOW_MODE			= 0x015F;

    public final static short OPCODE_GET_SMARTEYE_SERVER_IP			    = 0x0164;
    public final static short OPCODE_SET_SMARTEYE_SERVER_IP  			= 0x0163;

    public final static short OPCODE_GET_SMARTEYE_SERVER_PORT  		    = 0x0166;
    public final static short OPCODE_SET_SMARTEYE_SERVER_PORT  			= 0x0165;

    /**
     * HOTSPOT_SHOW_MODE holds the highest value in the class, 0x0168, so the next free code above
     * all others is 0x0169.
     */
    public final static short OPCODE_GET_HOTSPOT_SHOW_MODE			    = 0x0168;
    public final static short OPCODE_SET_HOTSPOT_SHOW_MODE  			    = 0x0167;


    /**
     * This is the only String member. Like the numeric members, it is a compile-time constant and
     * is inlined where it is used.
     */
    public static final String USB_SIMPLE_CONFIG_VER	         = "V2.5.02.000";	//USB协议版本号
    /**
     * The three status values 100, 101 and 102 are consecutive and distinct. All of them lie
     * within the signed byte range (up to 127), so the (byte) casts keep them positive and
     * unchanged.
     */
    public final static byte	USB_SIMPLE_SETTING_OK			 = (byte)100;	//验证正常
    public final static byte USB_SIMPLE_SETTING_NO_PERMISSION = (byte)101;	//无指令权限
    public final static byte USB_SIMPLE_SETTING_NG			 = (byte)102;	//无此命令
}
