// Stand-in for the radio call service's PoC extension binder interface.
package com.dream.callapi;

import com.evdenor.callapi.IHytCallSrvListener;

interface IPocCallSrvApiEx {
    boolean addHytCallSrvListener(IHytCallSrvListener listener, int binderType, String packageName);
    void setPocCallingContact(String callingName, String contactName, int callingMethod);
}
