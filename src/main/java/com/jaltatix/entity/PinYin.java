/*
 * Holds several written forms of the same Chinese text in six string fields. Each field starts as
 * an empty string, so its getter returns a non-null value unless a setter is passed null.
 */
package com.jaltatix.entity;

/**
 * 汉字与拼音的各种格式
 */
public class PinYin {
    // 汉子简体
    private String JT = "";
    // 汉子繁体
    private String FT = "";
    // 拼音首字母
    private String QPPY = "";
    // 拼音全拼
    private String SPELL = "";
    // 五笔首字母
    private String QPWB = "";
    // 五笔全部
    private String WBZT = "";

    public void setJT(String jT) {
        JT = jT;
    }

    public void setFT(String fT) {
        FT = fT;
    }

    public void setQPPY(String qPPY) {
        QPPY = qPPY;
    }

    public void setSPELL(String sPELL) {
        SPELL = sPELL;
    }

    public void setQPWB(String qPWB) {
        QPWB = qPWB;
    }

    public void setWBZT(String wBZT) {
        WBZT = wBZT;
    }

    public String getJT() {
        return JT;
    }

    public String getFT() {
        return FT;
    }

    public String getQPPY() {
        return QPPY;
    }

    public String getSPELL() {
        return SPELL;
    }

    public String getQPWB() {
        return QPWB;
    }

    public String getWBZT() {
        return WBZT;
    }

    @Override
    public String toString() {
        // Prints the six fields in declaration order, JT through WBZT, under labels that differ
        // from the field names. Search logs by these labels, not by the field names.
        return "F2028 [f2028a=" + JT + ", f2029b=" + FT + ", f2030c=" + QPPY
                + ", f2031d=" + SPELL + ", f2032e=" + QPWB + ", f=" + WBZT + "]";
    }
}
