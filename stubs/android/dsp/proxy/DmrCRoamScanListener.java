package android.dsp.proxy;

public class DmrCRoamScanListener {
    public void unsolDmrCScanSwitch(int isOpen) {
    }

    public void unsolDmrCRoamSwitch(int isOpen) {
    }
}
