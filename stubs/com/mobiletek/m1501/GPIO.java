// Stand-in for a vendor GPIO library.
package com.mobiletek.m1501;

public class GPIO {
}
