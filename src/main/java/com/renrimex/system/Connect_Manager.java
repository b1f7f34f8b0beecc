package com.renrimex.system;

public class Connect_Manager {
}
