package android.dsp.rcdb;

public class RcdbAnalogChParam {
    public long TXFrequency;
    public long RXFrequency;
}
