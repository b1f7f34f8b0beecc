/*
 * Declares integer codes for internal messages, held only as constants: the UI_ codes run from 0
 * to 11 and from 21 to 22, and two further codes sit at 100 and 101.
 */
package com.jaltatix.common;

/** 
 * 内部消息
 * 
 */
@SuppressWarnings("unused")
public class Methods
{
	public static final int UI_ShowUserListView = 0;
	public static final int UI_ShowLogoutView = 1;
	public static final int UI_ShowLoginView = 2;
	public static final int UI_ShowLoginingView = 3;
	public static final int UI_UpdateUserList = 4;
	public static final int UI_SetTalker = 5;
	public static final int UI_SetInfo = 6;
	
	public static final int UI_UpdateGroup = 7;
	public static final int UI_UpdateName = 8;
	public static final int UI_UpdateMonitor = 9;
	public static final int UI_NotifyMsg = 10;
	public static final int UI_NotifyData = 11;
	
	/**
	 * The text-to-speech codes start at 21, so they stay apart from the lower UI codes.
	 */
	public static final int UI_TTSStop = 21;
	public static final int UI_TTSSpk = 22;
	
	
	// 在主线程中显示用户位置
	public static final int ShowUsersPosition = 100;
	// 弹出消息
	public static final int ShowToast = 101;
}
