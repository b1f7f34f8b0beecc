package com.jaltatix.function.check;

public class Event {
}
