package com.jalralio.sdk;

public class JalralioPointF {
    public float x;
    public float y;
}
