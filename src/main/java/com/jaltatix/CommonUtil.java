package com.jaltatix;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CommonUtil {

	/**
	 * Sign passed as iFlg to transTime; it picks which way the hour shift goes.
	 */
	public final static int ServerToLocal = 1;
	public final static int LocalToServer = -1;
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static void makeDir(String dir) {
		File file = new File(dir);
		if (!file.exists()) {
			// The mkdirs result is ignored, so a failed create goes unnoticed.
			file.mkdirs();
		}
	}

	public static InputStream getStringStream(String sInputString) {
		
		if (sInputString != null) {
			try 
			{
				// Uses the default charset. Returns null for null input.
				return new ByteArrayInputStream(sInputString.getBytes());
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}
		}
		
		return null;
	}
	
	/**
	 * Treats Audio as little-endian 16-bit samples; an odd trailing byte is left untouched.
	 */
	public static void raise(byte[] Audio, int length, int gain) {
		
		int iCount = 0;
		if(length % 2 == 0) {
			iCount = length/2;
		}
		else {
			iCount = (length - 1)/2;
		}
		for(int i = 0; i < iCount; i++) {
			byte[] buf = new byte[2];
			// Bytes are swapped into buf because byte2Short reads high byte first.
			buf[1] = Audio[i*2];
			buf[0] = Audio[i*2 + 1];
			short value = ByteUtil.byte2Short(buf, 0);
			
			int ret = value * gain;
			
			// Clamped to ±32767. For example, 20000 × gain 2 = 40000 becomes 32767. -32768 is
			// never produced.
			if(ret > 32767) {
				ret = 32767;
			}
			else if(ret < -32767) {
				ret = -32767;
			}
			
			ByteUtil.short2Byte((short)ret, buf, 0);
			Audio[i*2] = buf[1];
			Audio[i*2 + 1] = buf[0];
		}
	}
	
	/**
	 * Returns null for null input or text that fails to parse.
	 */
	public static String transTime(String sTime, int iFlg) {
		
		String ret = null;
		if(sTime != null) {
			try {
				Date dateServer = dateFormat.parse(sTime);
				
				Calendar cal = new GregorianCalendar();
			    int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
			    int dstOffset = cal.get(Calendar.DST_OFFSET);
			    
			    cal.setTime(dateServer);
			    // Shift in whole hours = (local offset − ServerTimeZone) × iFlg. With local UTC+8
			    // and -7, ServerToLocal adds 15 hours. Integer division drops half hours: UTC+5:30
			    // counts as 5.
			    cal.add(Calendar.HOUR_OF_DAY, ((zoneOffset + dstOffset)/(60*60*1000) - Config.ServerTimeZone) * iFlg);
			    
			    ret = dateFormat.format(cal.getTime());
			    
			} catch (ParseException e) {
				e.printStackTrace();
			} 
		}
		
	    return ret;
	}
	
	public static boolean isNotEmpty(String sValue) {
		
		return sValue != null && !sValue.equals("");
	}
	
	/**
	 * monthOfYear is zero-based, so 0 prints as "01". Every field is padded to two digits.
	 */
	public static String getTimeString(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute){
	    	
		String monthOfYearString = String.valueOf(monthOfYear+1);
		if((monthOfYear+1)<10) {
			monthOfYearString = "0" + (monthOfYear+1);
		}
		
		String dayOfMonthString = String.valueOf(dayOfMonth);
		if(dayOfMonth<10) {
			dayOfMonthString = "0" + dayOfMonth;
		}
		
		String hourOfDaysString = String.valueOf(hourOfDay);
		if(hourOfDay<10) {
			hourOfDaysString = "0" + hourOfDay;
		}
		
		String minutesString = String.valueOf(minute);
		if(minute<10) {
			minutesString = "0" + minute;
		}
		
	 	return new StringBuilder().append(year).append("-").append(monthOfYearString).append("-").append(dayOfMonthString)
	    		  			 	  .append(" ").append(hourOfDaysString).append(":").append(minutesString).toString();
	}

	public static void sleep(long millis) {

		try {
			// An interrupt ends the sleep early and is only printed; the caller cannot tell.
			Thread.sleep(millis);
		} 
		catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public static String getStackTrace(Throwable throwable) {
	    Writer writer = new StringWriter();
	    PrintWriter printWriter = new PrintWriter(writer);
	    throwable.printStackTrace(printWriter);
	    Throwable cause = throwable.getCause();
	    while (cause != null) {
	        cause.printStackTrace(printWriter);
	        cause = cause.getCause();
	    }
	    printWriter.close();
	    String result = writer.toString();
	    return result;
	}
}
