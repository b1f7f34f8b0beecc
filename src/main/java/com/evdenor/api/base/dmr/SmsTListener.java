package com.evdenor.api.base.dmr;

public class SmsTListener {
}
