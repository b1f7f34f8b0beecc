// Stand-in for a docking-station service binder.
package com.selravia.station;

interface IStationService {
}
