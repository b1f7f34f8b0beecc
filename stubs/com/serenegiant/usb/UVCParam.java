// Stand-in for the UVC camera library's open parameters (defaults only).
package com.serenegiant.usb;

public class UVCParam {
}
