package com.evdenor.api.base.bean;

public class CInt4PracelBean {
}
