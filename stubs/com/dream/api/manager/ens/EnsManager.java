// Stand-in for a radio vendor device SDK's ENS manager interface.
package com.dream.api.manager.ens;

public interface EnsManager {
    EnsCommonManager getEnsCommonManager();
}
