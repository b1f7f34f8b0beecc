/*
 * Gives each supported country a fixed int id and picks a default one from the active build
 * variant in Config.
 */
package com.jaltatix;

public class Country {
	
	/**
	 * Ids run from 0 to 33 with no gaps, so Custom at 33 is the highest and there are 34 values.
	 */
	public final static int China = 0;
	public final static int France = 1;
	public final static int Ireland = 2;
	public final static int CostaRica = 3;
	public final static int Russia = 4;
	public final static int Canada = 5;
	public final static int Australia = 6;
	public final static int HongKong = 7;
	public final static int England = 8;
	public final static int America = 9;
	public final static int Germany = 10;	
	public final static int TaiWan = 11;	
	public final static int Singapore = 12;
	public final static int Malaysia = 13;
	public final static int Indonesia = 14;
	public final static int Philippines = 15;	
	public final static int SouthAfrica = 16;
	public final static int Nigeria = 17;
	public final static int Bangladesh = 18;
	public final static int Kazakhstan = 19;
	public final static int India = 20;
	public final static int Congo = 21;
	public final static int Spain = 22;
	public final static int Brazil = 23;
	public final static int NewZealand = 24;
	public final static int IvoryCoast = 25;
	public final static int Mexico = 26;
	public final static int Israel = 27;
	public final static int Poland = 28;
	public final static int Thailand = 29;
	public final static int Salvador = 30;
	public final static int SriLanka = 31;
	public final static int Chile = 32;
	public final static int Custom = 33;

	/**
	 * Returns Salvador (30) only when Config.VersionType equals VERSION_RedPTT (21); for every
	 * other value, including the default 1, it returns France (1). VersionType is read on each
	 * call, so a change to it takes effect at once.
	 */
	public static int getDefaultCountry(){
        return Config.VersionType == Config.VERSION_RedPTT ? Country.Salvador:Country.France;
	}
}
