package com.jaltatix.entity;

public class MyMessage {
}
