// Stand-in for the Baidu Map SDK's Polyline overlay.
package com.baidu.mapapi.map;

public class Polyline extends Overlay {
}
