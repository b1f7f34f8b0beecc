// Stand-in for a radio vendor's update service binder.
package com.ztegota.mcptt.update;

interface IUpdateService {
    void silentInstall(String path);
}
