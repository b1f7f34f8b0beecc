// Stand-in for a body camera's device-control service binder.
package com.android.yoyo.yoyointerface;

interface IDmInterface {
    void setInfrared(boolean enable);
    void setItmotor(boolean enable);
}
