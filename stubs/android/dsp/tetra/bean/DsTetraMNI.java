package android.dsp.tetra.bean;

public class DsTetraMNI {
    public int MCC;
    public int MNC;
}
