package android.dsp.dmr.bean;

public class DSDmrCReceiveMessage {
}
