package com.evdenor.api.base.tetra;

public interface PppOfTetraListener {
    void pppDailResult(int result, byte[] ip, byte[] subnet, byte[] dns1, byte[] dns2);

    void pppReadData(int length, byte[] data);
}
