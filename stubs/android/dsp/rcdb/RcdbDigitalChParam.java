// Stand-in for the device framework's DSP channel database bean: a digital channel's settings.
package android.dsp.rcdb;

public class RcdbDigitalChParam {
    public int TXFrequency;
    public int RXFrequency;
}
