package android.dsp;

interface IGPSManagerListener {
    void onGPSStateAck(int result, int state);
    void getGPSVersionAck(int result, String version);
    void setGPSPositionSystemAck(int result, int system);
}
