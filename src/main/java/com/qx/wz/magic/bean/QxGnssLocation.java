package com.qx.wz.magic.bean;

public class QxGnssLocation {
}
