// Stand-in for the device framework's DSP channel database bean (RcdbDigitalChParam): a digital channel's settings.
package android.dsp.rcdb;

public class RcdbDigitalChParam {
    public int TXFrequency;
    public int RXFrequency;
}
