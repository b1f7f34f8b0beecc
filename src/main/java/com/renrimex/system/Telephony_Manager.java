package com.renrimex.system;

public class Telephony_Manager {
}
