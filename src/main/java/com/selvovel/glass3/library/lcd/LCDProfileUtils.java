/*
 * Builds LCD packets by putting a 16-byte header in front of the display bytes: four format bytes,
 * a four-byte total length, then eight extended bytes. The short overload fills the format and
 * extended parts with the class defaults.
 */
package com.selvovel.glass3.library.lcd;

import com.selvovel.glxss.common.utils.LogUtil;
import com.selvovel.glxss.common.utils.MathUtils;

import java.util.Arrays;

public class LCDProfileUtils {
    private final static String logTag = LCDProfileUtils.class.getSimpleName();

    /** 格式定义 **/
    private final static byte[] defaultFormat = new byte[]{0x01, 0x00, 0x00, 0x00};
    /** extend 数据 **/
    private final static byte[] defaultExtended = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    /**
     * 创建 LCD 数据
     *
     * @param data 显示的数据
     */
    public static byte[] createLCDData(int startIndex,
                                       int displayCount,
                                       byte[] data) {
        return createLCDData(startIndex, displayCount, LCDProfileUtils.defaultFormat, LCDProfileUtils.defaultExtended, data);
    }

    /**
     * 创建 LCD 数据
     *
     * @param rawFormat 格式定义
     * @param extended  extend 数据
     * @param data      显示的数据
     */
    public static byte[] createLCDData(int startIndex,
                                       int displayCount,
                                       byte[] rawFormat,
                                       byte[] extended,
                                       byte[] data) {
        byte[] lcdData = null;
        // Null data yields null rather than a header-only packet, so callers must check the
        // result.
        if (data == null) {
            LogUtil.w(logTag, "create lcd data fail format = " + Arrays.toString(rawFormat) + " extended = " + Arrays.toString(extended) + " data is null");
            return lcdData;
        }

        LogUtil.i(logTag, "create lcd data format = " + Arrays.toString(rawFormat) + " extended = " + Arrays.toString(extended) + " len = " + data.length);
        lcdData = new byte[data.length + 4 + 4 + 8];
        // Exactly 4 format bytes and 8 extended bytes are copied, so shorter arrays make arraycopy
        // throw IndexOutOfBoundsException and only the first bytes of longer ones are used.
        System.arraycopy(rawFormat, 0, lcdData, 0, 4);
        // The length field counts the whole packet, header included: 100 data bytes give a
        // 116-byte array that stores 116 here.
        System.arraycopy(MathUtils.intToBytesLow(data.length + 16), 0, lcdData, 4, 4);
        System.arraycopy(extended, 0, lcdData, 8, 8);
        System.arraycopy(data, 0, lcdData, 16, data.length);

        return lcdData;
    }
}
