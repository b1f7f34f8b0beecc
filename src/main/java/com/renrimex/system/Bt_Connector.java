package com.renrimex.system;

public class Bt_Connector {
}
