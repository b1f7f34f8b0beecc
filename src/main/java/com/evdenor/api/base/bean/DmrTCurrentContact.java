package com.evdenor.api.base.bean;

public class DmrTCurrentContact {
}
