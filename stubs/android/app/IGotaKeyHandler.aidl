// Stand-in for the vendor framework's key handler binder (GOTA radios).
package android.app;

interface IGotaKeyHandler {
    void onPTTKeyDown();
    void onPTTKeyUp();
    void onSOSKeyDown();
    void onSOSKeyUp();
    void onSOSKeyLong();
    void onKeyDown(int keyCode);
    void onKeyUp(int keyCode);
    void onKeyLong(int keyCode);
}
