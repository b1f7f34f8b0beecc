package android.dsp.rcdb;

public class RcdbDigitalChParam {
    public int TXFrequency;
    public int RXFrequency;
}
