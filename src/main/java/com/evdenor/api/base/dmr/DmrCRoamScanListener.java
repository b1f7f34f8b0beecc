package com.evdenor.api.base.dmr;

public interface DmrCRoamScanListener {
    void unsolDmrCScanSwitch(int isOpen);

    void unsolDmrCRoamSwitch(int isOpen);
}
