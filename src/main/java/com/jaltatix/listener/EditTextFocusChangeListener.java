package com.jaltatix.listener;

public class EditTextFocusChangeListener {
}
