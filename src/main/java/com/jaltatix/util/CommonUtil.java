/*
 * Static helpers whose only shared state is one date formatter and one size comparator. Time
 * methods parse and print "yyyy-MM-dd HH:mm:ss" text and shift it by whole hours between the local
 * zone and a server zone, with ServerToLocal or LocalToServer setting the sign. Audio methods
 * scale 16-bit little-endian PCM in place and clamp each sample. File methods read, write, delete
 * and list files, and getFileSort passes the listing to a sort by modification time. The rest
 * covers string, array, hex, HMAC-SHA1, device-id and IP checks.
 */
package com.jaltatix.util;

import android.content.Context;

import com.jaltatix.Config;
import com.jaltatix.entity.Size;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CommonUtil {

	/**
	 * Sign passed as iFlg to transTime; it picks which way the hour shift goes.
	 */
	public final static int ServerToLocal = 1;
	public final static int LocalToServer = -1;
	/**
	 * Shared by both transTime forms, so parsing and output use one pattern and the default time
	 * zone.
	 */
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
		// Both branches give length/2 rounded down: length 5 gives 2 samples and Audio[4] is not
		// touched. length must not exceed Audio.length.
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
			
			// After clamping the value fits a short, so the cast keeps it; the two bytes are
			// swapped back to low-then-high order.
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
			    // These offsets are read before setTime, so they describe daylight saving at the
			    // current moment, not at the parsed date.
			    int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
			    int dstOffset = cal.get(Calendar.DST_OFFSET);
			    
			    cal.setTime(dateServer);
			    // Shift in whole hours = (local offset − ServerTimeZone) × iFlg. With local UTC+8
			    // and -7, ServerToLocal adds 15 hours. Integer division drops half hours: UTC+5:30
			    // counts as 5.
			    cal.add(Calendar.HOUR_OF_DAY, ((zoneOffset + dstOffset)/(60*60*1000) - Config.ServerTimeZone) * iFlg);
			    
			    // Output uses the same pattern, so ServerToLocal followed by LocalToServer gives
			    // back the input text while the hour shift stays the same.
			    ret = dateFormat.format(cal.getTime());
			    
			} catch (ParseException e) {
				e.printStackTrace();
			} 
		}
		
	    return ret;
	}
	
	public static boolean isNotEmpty(String sValue) {
		
		// Text made only of spaces counts as not empty.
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
		
	 	// The year is appended unpadded; for month 0, day 5, hour 9 and minute 3 the rest reads
	 	// "-01-05 09:03".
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
	    // Walks the cause chain until getCause returns null, writing each cause's trace after the
	    // top-level one into the same writer.
	    while (cause != null) {
	        cause.printStackTrace(printWriter);
	        cause = cause.getCause();
	    }
	    // Closing flushes the PrintWriter into the StringWriter before its text is read.
	    printWriter.close();
	    return writer.toString();
	}

	public static String getTimeString(String format, Calendar calendar) {
		// A new formatter per call, using the default locale and zone.
		return new SimpleDateFormat(format).format(calendar.getTime());
	}

	public static Calendar getCalendar(int year, int month, int day, int hour, int minute, int second) {
		Calendar calendar = Calendar.getInstance();
		// month is zero-based as in Calendar; clearing milliseconds makes two calendars built from
		// the same fields compare equal.
		calendar.set(year, month, day, hour, minute, second);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	private static int getLocalZoneHours() {
		Calendar cal = new GregorianCalendar();
		// Whole hours only, truncated toward zero: UTC+5:30 gives 5 and UTC−3:30 gives −3.
		return (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / (60 * 60 * 1000);
	}

	/**
	 * Returns null for text that fails to parse.
	 */
	public static Calendar transTime(int serverTimeZone, String sTime, int iFlg) {
		Calendar cal = new GregorianCalendar();
		try {
			cal.setTime(dateFormat.parse(sTime));
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		// Same shift as the one-argument form, but with serverTimeZone passed in rather than read
		// from Config; with local 8 and server 0, ServerToLocal adds 8 hours.
		cal.add(Calendar.HOUR_OF_DAY, (getLocalZoneHours() - serverTimeZone) * iFlg);
		return cal;
	}

	public static Calendar transTimeInMillis(int serverTimeZone, long timeInMillis, int iFlg) {
		Calendar cal = new GregorianCalendar();
		cal.setTimeInMillis(timeInMillis);
		// Adding hours moves the instant itself; the result is a different moment, not the same
		// moment seen in another zone.
		cal.add(Calendar.HOUR_OF_DAY, (getLocalZoneHours() - serverTimeZone) * iFlg);
		return cal;
	}

	public static int getTimeZone() {
		// Uses the default zone's offset at this moment, daylight saving included, truncated to
		// whole hours.
		return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (60 * 60 * 1000);
	}

	public static boolean isPresent(String className) {
		try {
			// forName also initializes the class; catching Throwable turns linkage errors such as
			// NoClassDefFoundError into false as well.
			Class.forName(className);
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	public static boolean checkIfInnerClassExists(String className, String innerClassName) {
		// Nested classes are named Outer$Inner at runtime, which is the form forName expects.
		return isPresent(className + "$" + innerClassName);
	}

	public static boolean hasField(Class<?> clazz, String fieldName) {
		try {
			// getField finds only public fields, inherited ones included.
			clazz.getField(fieldName);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static String readFileContent(String path) {
		File file = new File(path);
		// Directories and missing paths return null before any read.
		if (!file.isFile()) {
			return null;
		}
		byte[] data = File2Bytes(path);
		// Bytes are decoded with the default charset.
		return data == null ? null : new String(data);
	}

	public static boolean writeFileContent(String path, String content) {
		return writeFileContent(path, content, false);
	}

	public static boolean writeFileContent(String path, String content, boolean append) {
		// Null content returns false without touching the file; text is encoded with the default
		// charset.
		return content != null && writeFile(path, content.getBytes(), append);
	}

	public static boolean writeFile(String path, byte[] data, boolean append) {
		FileOutputStream out = null;
		try {
			File file = new File(path);
			// A bare file name has no parent, so no directory is made; otherwise missing parent
			// directories are created first.
			if (file.getParentFile() != null) {
				makeDir(file.getParent());
			}
			// With append false, an existing file is truncated.
			out = new FileOutputStream(file, append);
			out.write(data);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static byte[] File2Bytes(String path) {
		FileInputStream in = null;
		try {
			File file = new File(path);
			in = new FileInputStream(file);
			// The array is sized from the length at open time; the loop fills it until full or
			// until the stream ends, and any part left unread stays zero.
			byte[] data = new byte[(int) file.length()];
			int offset = 0;
			int read;
			while (offset < data.length && (read = in.read(data, offset, data.length - offset)) > 0) {
				offset += read;
			}
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void deleteFile(Context context, File file) {
		if (file == null || !file.exists()) {
			return;
		}
		// Children are deleted depth-first, so each directory is empty when its own delete runs; a
		// null listing skips straight to the delete.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					deleteFile(context, f);
				}
			}
		}
		file.delete();
	}

	public static void getFiles(String path, ArrayList<File> files) {
		// listFiles returns null for a non-directory or unreadable path, which adds nothing;
		// subdirectories are recursed into and only their non-directory entries are collected.
		File[] list = new File(path).listFiles();
		if (list != null) {
			for (File file : list) {
				if (file.isDirectory()) {
					getFiles(file.getAbsolutePath(), files);
				} else {
					files.add(file);
				}
			}
		}
	}

	public static ArrayList<File> getFileSort(String path, int order) {
		return getFileSort(new String[]{path}, order);
	}

	public static ArrayList<File> getFileSort(String[] paths, int order) {
		ArrayList<File> files = new ArrayList<File>();
		for (String path : paths) {
			// Null paths are skipped, and files from every path go into one list before the single
			// sort.
			if (path != null) {
				getFiles(path, files);
			}
		}
		SortFiles(files, order);
		return files;
	}

	public static void SortFiles(ArrayList<File> files, final int order) {
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File f1, File f2) {
				int ret = Long.compare(f1.lastModified(), f2.lastModified());
				// A negative order sorts oldest first; zero or positive sorts newest first.
				return order < 0 ? ret : -ret;
			}
		});
	}

	public static String getFileNameNoEx(String fileName) {
		if (fileName != null) {
			int dot = fileName.lastIndexOf('.');
			// dot > 0 keeps names that start with a dot whole: ".profile" stays ".profile", and
			// "a.b.txt" becomes "a.b".
			if (dot > 0) {
				return fileName.substring(0, dot);
			}
		}
		return fileName;
	}

	public static String getFileNameEx(String fileName) {
		if (fileName != null) {
			int dot = fileName.lastIndexOf('.');
			// A trailing dot or no dot gives "": "a." returns "", ".profile" returns "profile".
			if (dot > -1 && dot < fileName.length() - 1) {
				return fileName.substring(dot + 1);
			}
		}
		return "";
	}

	public static void raisePCM(byte[] pcm, float multiple) {
		// The i + 1 bound skips an odd final byte.
		for (int i = 0; i + 1 < pcm.length; i += 2) {
			// Little-endian: pcm[i] is the low byte and the high byte is sign-extended; the int
			// cast truncates the float product toward zero.
			int value = (int) (((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))) * multiple);
			// Clamps to the full short range, −32768 included; 20000 × 1.5 gives 30000, while
			// 20000 × 2 gives 32767.
			value = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value));
			pcm[i] = (byte) value;
			pcm[i + 1] = (byte) (value >> 8);
		}
	}

	public static void raisePCM(byte[] pcm, int multiple) {
		raisePCM(pcm, (float) multiple);
	}

	public static int getVoiceSecond(int length) {
		// Rounds up to whole units of 500: 0 gives 0, 1 and 500 give 1, 501 gives 2.
		return (length + 499) / 500;
	}

	public static long[] ArrayListToArray(ArrayList<Long> list) {
		long[] array = new long[list.size()];
		for (int i = 0; i < array.length; i++) {
			// Unboxing throws NullPointerException on a null element.
			array[i] = list.get(i);
		}
		return array;
	}

	public static ArrayList<Long> ArrayToArrayList(long[] array) {
		ArrayList<Long> list = new ArrayList<Long>();
		// A null array gives an empty list.
		if (array != null) {
			for (long value : array) {
				list.add(value);
			}
		}
		return list;
	}

	public static String[] ArrayListToArrayWithString(ArrayList<String> list) {
		return list.toArray(new String[list.size()]);
	}

	private static boolean isDigitsNotAllZero(String value) {
		// Accepts hexadecimal digits in either case and rejects a string of zeros only.
		return value.matches("[0-9A-Fa-f]+") && !value.matches("0+");
	}

	public static boolean isAvailableIMEI(String imei) {
		// Also needs a length of at least 14; null fails.
		return imei != null && imei.length() >= 14 && isDigitsNotAllZero(imei);
	}

	public static boolean isAvailableICCID(String iccid) {
		// Also needs a length of at least 19; null fails.
		return iccid != null && iccid.length() >= 19 && isDigitsNotAllZero(iccid);
	}

	private static Comparator<Size> sizeComparator = new Comparator<Size>() {
		@Override
		public int compare(Size s1, Size s2) {
			// Orders by pixel area, so two sizes with equal area compare as equal whatever their
			// shape.
			return Integer.compare(s1.getWidth() * s1.getHeight(), s2.getWidth() * s2.getHeight());
		}
	};

	public static List<Size> sortPreviewSize(List<Size> sizes, int minResolution, int maxResolution, int orientation, boolean isCompareSize) {
		// Sorts a copy ascending by area; the caller's list is left as it was.
		List<Size> sorted = new ArrayList<Size>(sizes);
		Collections.sort(sorted, sizeComparator);
		return sorted;
	}

	public static void sortPictureSize(List<Size> sizes, int orientation) {
		// Sorts the caller's list in place, ascending by area.
		Collections.sort(sizes, sizeComparator);
	}

	public static List<Size> sortUvcAllPreviewSize(List<Size> sizes, int order) {
		List<Size> sorted = new ArrayList<Size>(sizes);
		Collections.sort(sorted, sizeComparator);
		// A negative order gives the largest size first.
		if (order < 0) {
			Collections.reverse(sorted);
		}
		return sorted;
	}

	public static String UpperFirstLatter(String text) {
		if (text == null || text.isEmpty()) {
			return text;
		}
		// Only the first character is uppercased, using the default locale.
		return text.substring(0, 1).toUpperCase() + text.substring(1);
	}

	public static String replaceEnter(String text) {
		// Every CR and LF is removed, wherever it appears.
		return text == null ? null : text.replaceAll("[\r\n]", "");
	}

	public static String getMaxLengthString(String[] items) {
		String max = "";
		for (String item : items) {
			// Ties keep the earlier item; an empty array gives "".
			if (item != null && item.length() > max.length()) {
				max = item;
			}
		}
		return max;
	}

	public static String toHexString(byte b) {
		// Uppercase, whereas ByteUtil.bytesToHex, used by hmacSha1, gives lowercase.
		return String.format("%02X", b & 0xff);
	}

	public static String printHexBinary(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(toHexString(b));
		}
		return sb.toString();
	}

	public static String hmacSha1(byte[] data, String key) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			// The key is encoded with the default charset; any failure, such as a null key,
			// returns null.
			mac.init(new SecretKeySpec(key.getBytes(), "HmacSHA1"));
			return ByteUtil.bytesToHex(mac.doFinal(data));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean isInternalIp(String ip) {
		try {
			// A literal address is parsed directly, while a host name may need a DNS lookup; a
			// failed lookup returns false.
			InetAddress address = InetAddress.getByName(ip);
			// Site-local covers 10/8, 172.16/12 and 192.168/16; loopback and link-local addresses
			// also count as internal.
			return address.isSiteLocalAddress() || address.isLoopbackAddress() || address.isLinkLocalAddress();
		} catch (Exception e) {
			return false;
		}
	}
}
