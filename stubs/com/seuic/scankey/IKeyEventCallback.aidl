// Stand-in for a scanner vendor's key-event callback binder.
package com.seuic.scankey;

interface IKeyEventCallback {
    void onKeyDown(int keyCode);
    void onKeyUp(int keyCode);
}
