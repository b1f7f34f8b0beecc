// Stand-in for the device framework's DSP channel database bean: an analogue channel's settings.
package android.dsp.rcdb;

public class RcdbAnalogChParam {
    public long TXFrequency;
    public long RXFrequency;
}
