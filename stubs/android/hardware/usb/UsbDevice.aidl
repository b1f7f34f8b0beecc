// Stands in for the framework's AIDL declaration of android.hardware.usb.UsbDevice (class from android-all).
package android.hardware.usb;

parcelable UsbDevice;
