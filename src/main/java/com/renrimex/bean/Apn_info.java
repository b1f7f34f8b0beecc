/*
 * Holds one APN entry: id, display name, APN string and a selected flag. The no-arg constructor
 * replaces the null field defaults with empty strings, and only the selected flag has a setter.
 */
package com.renrimex.bean;

public class Apn_info {
    public String id = null;
    public String name = null;
    public String apn = null;
    public boolean selected = false;

    public Apn_info() {
        this.id = "";
        this.name = "";
        this.apn = "";
        this.selected = false;
    }

    public Apn_info(String id, String name, String apn, boolean selected) {
        this.id = id;
        this.name = name;
        this.apn = apn;
        this.selected = selected;
    }

    public void setSelected(boolean Selected) {
        this.selected = Selected;
    }

}
