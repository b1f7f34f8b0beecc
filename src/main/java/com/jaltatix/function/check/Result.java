package com.jaltatix.function.check;

public class Result {
}
