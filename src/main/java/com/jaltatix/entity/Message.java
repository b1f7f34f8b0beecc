package com.jaltatix.entity;

public class Message {
}
