package com.peltanex.utils;

/**
 * The "short array" format holds one byte value (0..255) per element, with the low byte first.
 */
public class ConvertUtil {

    /**
     * Change String to Unicode format.
     */
    public char[] stringToUnicode(String string) {
        if (string != null) {
            return string.toCharArray();
        }
        return null;
    }

    /**
     * Change Unicode to String format.
     */
    public String unicodeToString(char[] unicode) {
        if (unicode != null) {
            // '\0' ends the text: {'A','B','\0','C'} gives "AB", and a leading '\0' gives "".
            if (unicode.length == 0 || unicode[0] == '\0') {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < unicode.length; i++) {
                if (unicode[i] != '\0') {
                    builder.append(unicode[i]);
                } else {
                    break;
                }
            }
            return builder.toString();
        }
        return null;
    }

    /**
     * Change String to ascii format.
     */
    public byte[] stringToAscii(String string) {
        if (string != null) {
            // getBytes uses the platform default charset, so characters outside ASCII can take
            // several bytes.
            return string.getBytes();
        }
        return null;
    }

    /**
     * Change ascii to String format.
     */
    public String asciiToString(byte[] ch) {
        if (ch != null) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < ch.length; i++) {
                if (ch[i] != 0) {
                    // Casting a byte to char sign-extends, so bytes 0x80..0xFF become
                    // U+FF80..U+FFFF.
                    builder.append((char) ch[i]);
                } else {
                    break;
                }
            }
            return builder.toString();
        }
        return null;
    }

    /**
     * Change short format array to Unicode format.
     * Because Unicode is 2-byte ,So the length of return Unicode array is a half of the length of short format array.
     */
    public char[] convertToUnicode(short[] shortArray) {
        char[] unicode = new char[shortArray.length / 2];
        for (int i = 0; i < unicode.length; i++) {
            for (int j = 0; j < 2; j++) {
                unicode[i] = (char) (unicode[i] | ((shortArray[i * 2 + j] & 0xff) << j * 8));
            }
        }
        return unicode;
    }

    /**
     * Change Unicode format to short format array.
     * Because Unicode is 2-byte ,So the length of return short format array is two times the length of Unicode array.
     */
    public short[] convertToShortArray(char[] unicode) {
        short[] shortArray = new short[unicode.length * 2];
        for (int i = 0; i < unicode.length; i++) {
            for (int j = 0; j < 2; j++) {
                shortArray[i * 2 + j] = (short) ((unicode[i] >> j * 8) & 0xff);
            }
        }
        return shortArray;
    }

    /**
     * Change 4-byte to short format array.
     */
    public short[] convertToShortArray(int result) {
        short[] shortArray = new short[4];
        for (int i = 0; i < shortArray.length; i++) {
            // Little-endian: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
            shortArray[i] = (short) ((result >> i * 8) & 0xff);
        }
        return shortArray;
    }

    /**
     * Change short format to ascii format.
     */
    public byte[] convertToAscii(short[] shortArray) {
        byte[] ascii = new byte[shortArray.length];
        for (int i = 0; i < shortArray.length; i++) {
            // Only the low 8 bits of each element are kept.
            ascii[i] = (byte) shortArray[i];
        }
        return ascii;
    }

    /**
     * Insert ascii format to short format array.
     */
    public void insertShortArray(int offset, short[] shortArray, byte[] ascii) {
        for (int i = 0; i < ascii.length; i++) {
            // Bytes are sign-extended, so 0x80 is stored as -128. offset plus ascii.length must
            // not exceed shortArray.length.
            shortArray[offset + i] = (short) ascii[i];
        }
    }

    /**
     * Insert short format to short format array.
     */
    public void insertShortArray(int offset, short[] shortArray, short[] insertArray) {
        for (int i = 0; i < insertArray.length; i++) {
            shortArray[offset + i] = insertArray[i];
        }
    }

}
