// Stand-in for a docking-station service's time message bean.
package com.selravia.station;

public class StationEntity {
}
