// Stand-in for the device framework's DSP callback; does nothing unless overridden.
package android.dsp.proxy;

public class CommonManagerListener {
    public void HRCPP_SendtoTF_Reply(byte[] dataString) {
    }

    public void onRssiValue(int netMode, int value) {
    }

    public void unsolKeyStatus(int keyID, int keyStatus) {
    }
}
