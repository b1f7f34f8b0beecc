// Stand-in for a docking-station service's callback binder.
package com.selravia.station;

interface IStationCallback {
}
