/*
 * Converts text to pinyin. Each character in the CJK range U+4E00–U+9FFF is replaced by the first
 * toneless reading pinyin4j gives for it, or by just that reading's first letter when moreFlag is
 * false. Every other character is copied unchanged, and the public methods then fold the case of
 * the whole result.
 */
package com.jaltatix.util;

import com.jaltatix.common.Config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class ChineseCharacterUtil {
	public static String getUpperCase(String chinese,boolean moreFlag){
		return convertHanzi2Pinyin(chinese,moreFlag).toUpperCase();
	}
	
	public static String getLowerCase(String chinese,boolean moreFlag){
		// When Config.isVP760Version() is true, lower-case conversion is skipped entirely and
		// callers get an empty string, while getUpperCase still converts.
		if (Config.isVP760Version()) {
			return "";
		}
		
		return convertHanzi2Pinyin(chinese,moreFlag).toLowerCase();
	}
	
	private static String convertHanzi2Pinyin(String hanzi,boolean moreFlag) {
        String result ="";
        // Null, empty or whitespace-only input returns an empty string before any lookup or
        // logging happens.
        if(hanzi==null || "".equals(hanzi.trim()))
            return "";

        for (int i = 0; i < hanzi.length(); i++) {
            char word = hanzi.charAt(i);
            // 非完整拼音模式下只取拼音首字母
            boolean match = match(String.valueOf(word), "^[\u4E00-\u9FFF]+$");
            Log.i("convertHanzi2Pinyin", "unit:" + word + ",match:" + match);
            
            if(match) {
            	String pinyin = convertSingleHanzi2Pinyin(word);
            	Log.i("convertHanzi2Pinyin", "pinyin:" + pinyin);
            	
            	// In initials mode a reading such as "zhong" contributes only "z"; a failed lookup
            	// yields an empty reading, which the else branch appends as nothing.
            	if (!moreFlag && pinyin != "") {
            		result += pinyin.charAt(0);
				}else {
					result +=pinyin;
				}
            }
            else
                result += word;
        }
        return result;
	 }
	/**
     * 单个汉字转拼音
     */
    private static String convertSingleHanzi2Pinyin(char hanzi){
    	Log.i("convertSingleHanzi2Pinyin", "char:" + hanzi);
    	// A polyphonic character yields several readings; only s[0] is kept, so the choice of
    	// reading does not depend on context.
    	String[] s = null;// 用来存放转化后的各个拼音
        HanyuPinyinOutputFormat hanyuPinyinOutputFormat = new HanyuPinyinOutputFormat();
        hanyuPinyinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuffer pinyinStr = new StringBuffer();
		try {
			// If the array is null or empty, reading s[0] throws, and the catch turns that into an
			// empty string.
			s = PinyinHelper.toHanyuPinyinStringArray(hanzi, hanyuPinyinOutputFormat);
	        pinyinStr.append(s[0]);
		} catch (Exception e) {
			Log.i("convertSingleHanzi2Pinyin", "Exception:" + e.getMessage());
			return "";
		}
        Log.i("convertSingleHanzi2Pinyin", ":append:" + pinyinStr.toString());
        return pinyinStr.toString();
    }
    /**
     * 正则匹配，识别是否为中文汉字
     */
    private static boolean match(String unit, String regex)
    {
        // The regex is compiled on every call; because it is anchored with ^ and $, find() here
        // behaves like a full match.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(unit);
        boolean flag;
        if(!matcher.find())
            flag = false;
        else
            flag = true;
        return flag;
    }
    
    
    /**
     * Demonstration entry point that prints the initials-mode conversion of a mixed string in
     * lower case.
     */
    public static void main(String[] args){   
    	System.out.println(ChineseCharacterUtil.convertHanzi2Pinyin("弗格森的广东省q",false).toLowerCase());
    } 
}
