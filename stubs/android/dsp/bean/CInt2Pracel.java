package android.dsp.bean;

public class CInt2Pracel {
}
