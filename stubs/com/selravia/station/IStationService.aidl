// Stand-in for a docking-station service binder.
package com.selravia.station;

import com.selravia.station.IStationCallback;

interface IStationService {
    boolean getConnectServerState();
    void registerStationCallback(IStationCallback callback);
}
