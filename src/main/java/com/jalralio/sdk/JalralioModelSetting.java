package com.jalralio.sdk;

public class JalralioModelSetting {
    public int id;
    public String[] model;
    public JalralioDevice device;

    public JalralioModelSetting(int id, String[] model, JalralioDevice device) {
        this.id = id;
        this.model = model;
        this.device = device;
    }
}
