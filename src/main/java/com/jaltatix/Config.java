/*
 * Holds numeric ids for build variants plus a few process-wide settings that other classes read.
 * VersionType picks the active variant and is compared against these ids elsewhere, for example by
 * Country.getDefaultCountry.
 */
package com.jaltatix;

public class Config {

	public static final int VERSION_KOM = 22;
	public static final int Version_PTToC = 17;
	public static final int VERSION_Rongqia = 19;
	public static final int VERSION_Xinwei = 18;
	/**
	 * The only non-final variant field, so it can change at runtime; its default 1 equals
	 * Version_Normal.
	 */
	public static int VersionType = 1;
	public static final int VERSION_RadioTrunk = 20;
	public static final int VERSION_RedPTT = 21;
	public static final int VERSION_LTE = 24;
	public static final int VERSION_UNIVOX = 23;

	public static final int Version_PTT = 16;

	public static final int Version_Dispacther = 15;

	public static final int Version_GRS = 14;

	public static final int Version_HaloPTT = 13;

	public static final int Version_Xinwh = 12;

	public static final int Version_Radio = 11;

	public static final int Version_Pink = 10;

	public static final int Version_GalaxyPTT = 9;

	public static final int Version_Neural = 8;

	public static final int Version_iPTT = 7;

	public static final int Version_OpenPoc = 6;

	public static final int Version_Mega = 5;

	public static final int Version_P2Talk = 4;

	public static final int Version_MOTOPLUS = 3;

	public static final int Version_FixedAccount = 2;

	public static final int Version_Normal = 1;

	public static final int Version_Talkee = 26;

	public static final int Version_Toooair = 27;

	public static final int Version_Xinwh2 = 25;

	public static final int Version_Bdwt = 28;
	
	public static final int Version_229 = 29;
	
	// Need to change time by zone
	public static int ServerTimeZone = -7;
	/**
	 * Holds the same -7 hour offset as ServerTimeZone, here as a GMT id string, and nothing in
	 * this class keeps the two in step.
	 */
	public static String GpsTimeZone = "GMT-7:00";
	

	/**
	 * Static and non-final, so any class can change it at runtime for the whole process.
	 */
	public static boolean AccountPwdEditable = true;
	
	/**
	 * Every member is static, so an instance carries no state.
	 */
	public Config(){

	}
}
