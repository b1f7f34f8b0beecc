/*
 * Stateless static helpers: radix conversion between ints and binary, octal or hex strings, plane
 * distance, range checks, hex and byte-array encoding, character-code conversion, and packing an
 * int into four bytes in either byte order. Each cross-radix method parses to an int and reprints
 * it, so it keeps the int range and sign rules of Integer.valueOf and Integer.toXxxString.
 */
package com.selvovel.glxss.common.utils;

public class MathUtils {

    public static String decimalToBinaryString(int i) {
        return Integer.toBinaryString(i);
    }

    public static String decimalToOctalString(int i) {
        return Integer.toOctalString(i);
    }

    public static String decimalToHexString(int i) {
        return Integer.toHexString(i);
    }

    /**
     * Integer.valueOf accepts a leading sign but rejects values beyond the int range, whereas the
     * decimalTo methods print negative ints as unsigned two's complement, e.g. -1 gives
     * "11111111111111111111111111111111".
     */
    public static int binaryToDecimal(String s) {
        return Integer.valueOf(s, 2);
    }

    public static int octalToDecimal(String s) {
        return Integer.valueOf(s, 8);
    }

    public static int hexToDecimal(String s) {
        return Integer.valueOf(s, 16);
    }

    public static String binaryToOctalString(String s) {
        return decimalToOctalString(binaryToDecimal(s));
    }

    public static String binaryToHexString(String s) {
        return decimalToHexString(binaryToDecimal(s));
    }

    public static String octalToBinaryString(String s) {
        return decimalToBinaryString(octalToDecimal(s));
    }

    public static String octalToHexString(String s) {
        return decimalToHexString(octalToDecimal(s));
    }

    public static String hexToOctalString(String s) {
        return decimalToOctalString(hexToDecimal(s));
    }

    public static String hexToBinaryString(String s) {
        return decimalToBinaryString(hexToDecimal(s));
    }

    public static double getDistance(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow((x2 - x1), 2) + Math.pow((y2 - y1), 2));
    }

    /**
     * Inclusive on both ends, and the bounds may come in either order, e.g. isBetween(5, 10, 1) is
     * true.
     */
    public static boolean isBetween(int check, int arg1, int arg2) {
        return (check >= arg1 && check <= arg2) || (check >= arg2 && check <= arg1);
    }

    public static final StringBuilder byte2hex(byte[] b) {
        StringBuilder str = new StringBuilder(b.length);
        for (byte b1 : b) {
            // %02X prints a negative byte as its unsigned value, and trim drops the trailing
            // space, so {0x0A, -1} becomes "0AFF" with no separators.
            str.append(String.format("%02X ", b1).trim());
        }
        return str;
    }

    public static final byte[] hex2byte(String s) throws IllegalArgumentException {
        // Two hex digits make one byte, so an odd length cannot be decoded.
        if (s.length() % 2 != 0) {
            throw new IllegalArgumentException();
        }
        char[] cs = s.toCharArray();
        byte[] b = new byte[s.length() / 2];
        // Each pass consumes two characters, one through the i++ inside the body and one through
        // the loop update, while c advances once, e.g. "0AFF" gives {10, -1}; a non-hex digit
        // makes parseInt throw NumberFormatException.
        for (int i = 0, c = 0, len = s.length(); i < len; i++, c++) {
            int highByte = Integer.parseInt("" + cs[i++] + cs[i], 16) & 0xFF;
            b[c] = new Integer(highByte).byteValue();
        }
        return b;
    }

    public static String stringToASCII(String value) {
        StringBuilder sbu = new StringBuilder();
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Decimal char codes are joined without separators, e.g. "AB" gives "6566", so the
            // result cannot be split back unambiguously.
            sbu.append((int) chars[i]);
        }
        return sbu.toString();
    }

    public static String asciiToString(int value) {
        return Character.toString((char) value);
    }

    public static int ensureNumberIsEven(int num) {
        // Odd values round up, e.g. 3 gives 4 and -3 gives -2; Integer.MAX_VALUE overflows to
        // Integer.MIN_VALUE.
        if (num % 2 != 0) {
            num = num + 1;
        }
        return num;
    }

    /**
     * int转byte[] 小端
     */
    public static byte[] intToBytesLow(int a) {
        byte[] bu = new byte[4];
        // Least significant byte first, e.g. 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
        bu[3] = (byte) ((a >> 24) & 0xFF);
        bu[2] = (byte) ((a >> 16) & 0xFF);
        bu[1] = (byte) ((a >> 8) & 0xFF);
        bu[0] = (byte) (a & 0xFF);
        return bu;
    }

    /**
     * byte[]转int 小端
     *
     * @param bytes  byte[]
     * @param offset byte[]的偏移量
     * @return 转换后的数值
     */
    public static int bytesToIntLow(byte[] bytes, int offset) {
        // Reads bytes[offset] through bytes[offset + 3], so offset + 3 must be inside the array;
        // the & 0xFF masks stop negative bytes from sign-extending over the higher bits.
        return (bytes[offset] & 0xFF)
                | ((bytes[offset + 1] & 0xFF) << 8)
                | ((bytes[offset + 2] & 0xFF) << 16)
                | ((bytes[offset + 3] & 0xFF) << 24);
    }

    /**
     * int转byte[] 大端
     */
    public static byte[] intToBytesHigh(int one) {
        byte[] byteNum = new byte[4];
        for (int ix = 0; ix < 4; ++ix) {
            // Shifts by 24, 16, 8, then 0, so 0x12345678 gives {0x12, 0x34, 0x56, 0x78}.
            int offset = 32 - (ix + 1) * 8;
            byteNum[ix] = (byte) ((one >> offset) & 0xff);
        }
        return byteNum;
    }

    /**
     * byte[]转int 大端
     *
     * @param bytes  byte[]
     * @param offset byte[]的偏移量
     */
    public static int bytesToIntHigh(byte[] bytes, int offset) {

        int nums = 0;
        nums = (bytes[offset] & 0xff) << 24;
        nums |= (bytes[offset + 1] & 0xff) << 16;
        nums |= (bytes[offset + 2] & 0xff) << 8;
        nums |= (bytes[offset + 3] & 0xff);

        return nums;
    }

}
