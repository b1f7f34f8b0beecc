package com.jaltatix.api;

public class Api {
}
