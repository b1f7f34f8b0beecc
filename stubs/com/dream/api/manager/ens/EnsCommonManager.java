// Stand-in for a radio vendor device SDK's ENS common manager interface.
package com.dream.api.manager.ens;

public interface EnsCommonManager {
    int getCurrentMode();
}
