package com.selvovel.glass3.core.key;

oneway interface IKeyEventListener {
    void onKeyChanged(int type, int keyCode);
}
