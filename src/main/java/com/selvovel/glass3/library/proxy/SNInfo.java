/*
 * Decodes a fixed 64-byte binary serial-number record into string fields, or holds a software
 * version plus a hex device id, and carries either form between Android components as a
 * Parcelable. The byte constructor fills only the hardware fields through parseBytes. The (String,
 * long) constructor fills only softwareVersion and glxssId, so the other group stays null.
 * writeToParcel and the Parcel constructor move all twelve strings, and both must keep the same
 * field order for a round trip to work.
 */
package com.selvovel.glass3.library.proxy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * 设备SN信息
 * </p>
 */
public class SNInfo implements Parcelable {
    /** 软件版本号 */
    public String softwareVersion;
    /** glxss ID */
    public String glxssId;

    /** 平台ID 1Byte */
    private String platformID;
    /** 产品ID 7Byte */
    private String productID;
    /** 固件开发ID 2Byte */
    private String firmID;
    /** BSN业务流水号 16Byte */
    private String bsnID;
    /** PSN生产流水号 16Byte */
    private String psnID;
    /** BOMID 2Byte */
    private String bomID;
    /** ISP机型ID标志 8Byte */
    private String ispID;
    /** 固件版本ID 8Byte */
    private String firmwareID;
    /** OLED宽度 2Byte */
    private String resolutionWidth;
    /** OLED高度 2Byte */
    private String resolutionHeight;

    /**
     * 解析二进制SN数据
     * @param data 二进制SN
     */
    public SNInfo(byte[] data) {
        // Parsing errors are caught inside parseBytes, so construction does not fail here; a null
        // or short array just leaves some or all hardware fields null.
        parseBytes(data);
    }

    /**
     * 解析SN二进制结构中的各个字段
     * @param data 二进制SN
     */
    private void parseBytes(byte[] data) {
        String str = null;
        // Fields sit at fixed byte offsets: 0 platform, 1-7 product, 8-9 firm, 10-25 BSN, 26-41
        // PSN, 42-43 BOM, 44-51 ISP, 52-59 firmware, 60-61 width and 62-63 height. If the array
        // ends early, the index exception jumps to the outer catch, so fields set before that
        // offset keep their values and later ones stay null.
        try{
            // 平台ID 1Byte
            platformID = String.format("%02x", data[0]&0xFF).trim();

            StringBuilder sb = new StringBuilder();
            // 产品ID 7Byte
            for (int i = 1; i < 8; i++) {
                // Zero bytes are skipped rather than ending the field, so NUL padding anywhere in
                // the 7 bytes drops out. Each other byte becomes one char, which reads the field
                // as ASCII text.
                if (data[i] != 0x0) {
                    sb.append((char) data[i]);
                }
            }
            productID = sb.toString().trim();
            // Empties the shared builder so the next field starts fresh; without it, text would
            // pile up across fields.
            sb.replace(0, sb.length(), "");
            // 固件开发ID 2Byte
            str = String.format("%02x", data[8]&0xFF);
            // Each byte becomes two hex digits, so bytes 0x12 and 0x0A give firmID "120a". The &
            // 0xFF stops a byte above 0x7F from widening to a negative int, which %02x would print
            // as eight digits.
            str += String.format("%02x", data[9]&0xFF);
            firmID = str.trim();

            // BSN业务流水号 16Byte
            for (int i = 10; i < 26; i++) {
                if (data[i] != 0x0) {
                    sb.append((char) data[i]);
                }
            }
            bsnID = sb.toString().trim();
            sb.replace(0, sb.length(), "");
            // PSN生产流水号 16Byte
            for (int i = 26; i < 42; i++) {
                if (data[i] != 0x0) {
                    sb.append((char) data[i]);
                }
            }
            psnID = sb.toString().trim();
            sb.replace(0, sb.length(), "");

            // BOMID 2Byte
            sb.append((char) data[42]);
            // Unlike the other text fields, BOM bytes are appended even when zero. trim() then
            // strips NUL and other characters up to space from both ends, so only zeros in the
            // middle would remain.
            sb.append((char) data[43]);
            bomID = sb.toString().trim();
            sb.replace(0, sb.length(), "");
            // ISP机型ID标志 8Byte
            for (int i = 44; i < 52; i++) {
                if (data[i] != 0x0) {
                    sb.append((char) data[i]);
                }
            }
            ispID = sb.toString().trim();
            sb.replace(0, sb.length(), "");
            // 固件版本ID 8Byte
            for (int i = 52; i < 60; i++) {
                if (data[i] != 0x0) {
                    sb.append((char) data[i]);
                }
            }
            firmwareID = sb.toString().trim();
            sb.replace(0, sb.length(), "");

            // OLED宽度 2Byte
            str = String.format("%02x", data[60]&0xFF);
            str += String.format("%02x", data[61]&0xFF);
            // The four hex digits are read back as a decimal number. Bytes 0x05 0x00 give "0500",
            // which parses to 500. Bytes 0x0A 0x00 give "0a00", which fails to parse, so the hex
            // string itself is stored.
            try {
                resolutionWidth = "" + Integer.valueOf(str);
            } catch (NumberFormatException e) {
                resolutionWidth = str;
            }
            // OLED高度 2Byte
            str = String.format("%02x", data[62]&0xFF);
            str += String.format("%02x", data[63]&0xFF);
            // Height follows the same rule; for example, 0x02 0x80 gives "0280" and then "280".
            try {
                resolutionHeight = "" + Integer.valueOf(str);
            } catch (NumberFormatException e) {
                resolutionHeight = str;
            }
        } catch (Exception e) {
            // Any failure is only logged; the object is still built with whatever fields were set
            // before it.
            e.printStackTrace();
        }
    }

    /**
     * 软件SN信息
     * @param softwareVersion 软件版本号
     * @param glxssId glxss ID
     */
    public SNInfo(String softwareVersion, long glxssId) {
        this.softwareVersion = softwareVersion;
        // Stores the id as lowercase hex without leading zeros; a negative long yields all 16
        // digits of its two's-complement form.
        this.glxssId = Long.toHexString(glxssId);
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public String getGlxssId() {
        return glxssId;
    }

    /**
     * 兼容老版的glxssId: 长度不小于8时取前8位并在前面补"00"
     */
    public String getCompatibleGlxssId() {
        // For example, id 0x123456789A is stored as "123456789a" and becomes "0012345678", while a
        // shorter id such as "abc" is returned unchanged. glxssId must be non-null here, which
        // holds after the (String, long) constructor.
        String str = this.glxssId;
        if (str.length() >= 8) {
            str = "00" + str.substring(0, 8);
        }

        return str;
    }

    public String getPlatformID() {
        return platformID;
    }

    public String getProductID() {
        return productID;
    }

    public String getFirmID() {
        return firmID;
    }

    public String getBsnID() {
        return bsnID;
    }

    public String getPsnID() {
        return psnID;
    }

    public String getBomID() {
        return bomID;
    }

    public String getIspID() {
        return ispID;
    }

    public String getFirmwareID() {
        return firmwareID;
    }

    public String getResolutionWidth() {
        return resolutionWidth;
    }

    public String getResolutionHeight() {
        return resolutionHeight;
    }

    @Override
    public String toString() {
        return "SNInfo{" +
                "softwareVersion='" + softwareVersion + '\'' +
                ", glxssId=" + glxssId +
                ", platformID='" + platformID + '\'' +
                ", productID='" + productID + '\'' +
                ", firmID='" + firmID + '\'' +
                ", bsnID='" + bsnID + '\'' +
                ", psnID='" + psnID + '\'' +
                ", bomID='" + bomID + '\'' +
                ", ispID='" + ispID + '\'' +
                ", firmwareID='" + firmwareID + '\'' +
                ", resolutionWidth='" + resolutionWidth + '\'' +
                ", resolutionHeight='" + resolutionHeight + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here must match the Parcel constructor exactly, since parcels hold values by
        // position, not by name. Null strings are written and read back as null.
        parcel.writeString(softwareVersion);
        parcel.writeString(glxssId);
        parcel.writeString(platformID);
        parcel.writeString(productID);
        parcel.writeString(firmID);
        parcel.writeString(bsnID);
        parcel.writeString(psnID);
        parcel.writeString(bomID);
        parcel.writeString(ispID);
        parcel.writeString(firmwareID);
        parcel.writeString(resolutionWidth);
        parcel.writeString(resolutionHeight);
    }

    public static final Parcelable.Creator<SNInfo> CREATOR = new Parcelable.Creator<SNInfo>() {

        @Override
        public SNInfo[] newArray(int size) {
            return new SNInfo[size];
        }

        @Override
        public SNInfo createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which reads the fields back in write
            // order.
            return new SNInfo(source);
        }
    };

    protected SNInfo(Parcel parcel) {
        softwareVersion = parcel.readString();
        glxssId = parcel.readString();
        platformID = parcel.readString();
        productID = parcel.readString();
        firmID = parcel.readString();
        bsnID = parcel.readString();
        psnID = parcel.readString();
        bomID = parcel.readString();
        ispID = parcel.readString();
        firmwareID = parcel.readString();
        resolutionWidth = parcel.readString();
        resolutionHeight = parcel.readString();
    }

}
