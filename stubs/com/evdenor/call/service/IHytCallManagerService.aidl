// Stand-in for the radio call service's binder interface (com.evdenor.call service).
package com.evdenor.call.service;

import com.evdenor.callapi.IHytCallSrvApi;
import com.dream.callapi.IPocCallSrvApiEx;

interface IHytCallManagerService {
    IHytCallSrvApi getEvdenorCallApi();
    IPocCallSrvApiEx getPocCallApiEx();
}
