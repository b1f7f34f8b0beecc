package com.velvara.common;

public final class R {

    public static final class string {
    	public static final int app_name = 2131493657;
        
        private string() {
        }
    }

    private R() {
    }
}
