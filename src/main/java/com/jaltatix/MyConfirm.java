/*
 * Plain holder of a title, message, icon and reflected Method.
 */
package com.jaltatix;

import java.lang.reflect.Method;

public class MyConfirm {

	/**
	 * 确认后要调用的方法
	 */
	public Method method;
	
	public String title;
	
	public String message;
	
	public int icon;
	
	public MyConfirm() {
		
	}
}
