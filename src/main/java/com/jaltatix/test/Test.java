/*
 * Stores a start time in milliseconds as decimal text in a file on external storage, and parses it
 * back as a long.
 */
package com.jaltatix.test;

import com.jaltatix.util.CommonUtil;

public class Test {
	
	public static void WriteStartTimeStampMs(long time){
		CommonUtil.writeFileContent("/sdcard/StartTimeStampMs", time+"");
	}
	public static long ReadStartTimeStampMs(){
		return Long.valueOf(CommonUtil.readFileContent("/sdcard/StartTimeStampMs"));
	}

}
