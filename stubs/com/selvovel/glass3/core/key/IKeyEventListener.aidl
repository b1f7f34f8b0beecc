// Stand-in for the smart glasses' key service callback binder.
package com.selvovel.glass3.core.key;

oneway interface IKeyEventListener {
    void onKeyChanged(int type, int keyCode);
}
