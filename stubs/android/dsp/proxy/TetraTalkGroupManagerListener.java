package android.dsp.proxy;

public class TetraTalkGroupManagerListener {
}
