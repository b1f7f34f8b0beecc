package com.jaltatix.listener;

public class MyAudioFocusChange {
}
