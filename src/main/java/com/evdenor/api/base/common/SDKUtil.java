/*
 * Static helpers that turn raw GPS bytes into strings or characters: fixed-width ASCII fields are
 * cut from the start of each array, and longitude and latitude can optionally be reformatted from
 * a digit string into degrees, minutes and seconds.
 */
package com.evdenor.api.base.common;

import java.io.UnsupportedEncodingException;

public class SDKUtil {

    /**
     * Reads the first 10 bytes, so a shorter array throws IndexOutOfBoundsException. With
     * isConvert, "11345.5000" gives 113 degrees from characters 0 to 2 and 45 minutes from 11345 %
     * 100. Characters 6 to 9 give 5000 / 10000 * 60 = 30 seconds, truncated by the int cast, for
     * 113°45'30". Character 5 is skipped, and any non-digit in the parsed ranges throws
     * NumberFormatException.
     */
    public static String getGpsLongitude(byte[] value, boolean isConvert) {
        String longitude = "";
        try {
            longitude = new String(value, 0, 10, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (isConvert) {
            int len = longitude.length();
            if (len == 10) {
                int second;
                int loi = Integer.parseInt(longitude.substring(0, 3));
                int mini = Integer.parseInt(longitude.substring(0, 5)) % 100;
                second = (int) (Integer.parseInt(longitude.substring(6, 10)) / 10000.0 * 3600 / 60);
                longitude = loi + "°" + mini + "'" + second + "\"";
            }
        }

        return longitude;
    }

    /**
     * Works like getGpsLongitude but on 9 bytes with two degree digits, so "2232.2500" becomes
     * 22°32'15".
     */
    public static String getGpsLatitude(byte[] value, boolean isConvert) {
        String latitude = "";
        try {
            latitude = new String(value, 0, 9, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (isConvert) {
            int len = latitude.length();
            if (len == 9) {
                int second;
                int loi = Integer.parseInt(latitude.substring(0, 2));
                int mini = Integer.parseInt(latitude.substring(0, 4)) % 100;
                second = (int) (Integer.parseInt(latitude.substring(5, 9)) / 10000.0 * 3600 / 60);
                latitude = loi + "°" + mini + "'" + second + "\"";
            }
        }
        return latitude;
    }

    /**
     * Returns the first 7 bytes unchanged, and getGpsDateOrTime the first 6, with no parsing.
     */
    public static String getGpsAltitude(byte[] value) {
        String altitude = "";
        try {
            altitude = new String(value, 0, 7, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return altitude;
    }

    public static String getGpsDateOrTime(byte[] value) {
        String dateOrTime = "";
        try {
            dateOrTime = new String(value, 0, 6, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return dateOrTime;
    }

    /**
     * Casts to char, keeping the low 16 bits of value, as do the two flag helpers below.
     */
    public static char getGpsStatus(int value) {
        return (char) value;
    }

    public static char getGpsNSFlag(int value) {
        return (char) value;
    }

    public static char getGpsEWFlag(int value) {
        return (char) value;
    }
}
