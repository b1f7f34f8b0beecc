/*
 * Layout that takes over key handling when it is the view held by the service's video session
 * manager. On devices with the checked model string, volume keys are consumed on the down event
 * and applied as one volume step on the up event. Other keys go first to the session manager, then
 * to the main view for the listed USB camera makers. Outside that case, the back key deletes one
 * character at a time from a focused, enabled EditText. setPocService must be called before any
 * key event arrives, because dispatchKeyEvent reads the service without a null check.
 */
package com.jaltatix.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class MyRelativeLayout extends RelativeLayout {
	public final static String TAG = "MyRelativeLayout";
	private PocService service;
	public MyRelativeLayout(Context context, AttributeSet attrs,
                            int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs,
                            int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRelativeLayout(Context context) {
		super(context);
	}
	/**
	 * Static, so the value is shared by every instance. Key-down events with a repeat count under
	 * 20 set it to true.
	 */
	public static boolean isRelativeShortPress = true;
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent pEvent) {
        int keyCode = pEvent.getKeyCode();
        int action = pEvent.getAction();
        int repeatCount = pEvent.getRepeatCount();
        Log.e(TAG, "dispatchKeyEvent:keycode:" + keyCode);
        Log.e(TAG, "dispatchKeyEvent:action:" + action);
        Log.e(TAG, "dispatchKeyEvent:hasFocus:" + this.hasFocus());
        Log.e(TAG, "dispatchKeyEvent:repeatCount:" + repeatCount);
        Log.e(TAG, "dispatchKeyEvent:isRelativeShortPress:"
                + isRelativeShortPress);
        // Identity comparison: this branch only applies when this exact layout is the session
        // manager's view.
        if (this == this.service.getVideoSessionManager().getView()) {
        	if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
        		if (Build.MODEL.equals("N9S")) {
        			if (action == KeyEvent.ACTION_DOWN) {
        				// The down event is always consumed, so the default volume handling never
        				// sees it. Only the up event changes the volume.
        				if (repeatCount < 20) {
        					isRelativeShortPress = true;
        				}
        				return true;
        			} else if (action == KeyEvent.ACTION_UP) {
        				if (isRelativeShortPress) {
        					// After the volume step, the up event falls through to the session
        					// manager dispatch below.
        					AndroidUtil.RaiseVolume(this.service);
        				}
        			}
        		}
        	} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
        		if (Build.MODEL.equals("N9S")) {
        			if (action == KeyEvent.ACTION_DOWN) {
        				if (repeatCount < 20) {
        					isRelativeShortPress = true;
        				}
        				return true;
        			} else if (action == KeyEvent.ACTION_UP) {
        				if (isRelativeShortPress) {
        					AndroidUtil.LowerVolume(this.service);
        				}
        			}
        		}
        	}
        	// The session manager gets the first chance. If it declines and a camera from the
        	// listed makers is connected, the main view's result is returned. If the main view is
        	// null, the event continues to the back-key check.
        	if (this.service.getVideoSessionManager().dispatchKeyEvent(pEvent)) {
                return true;
            } else if(this.service.getUVCCameraManager().isConnected()&&(this.service.getUVCCameraManager().getManufacturerName().equals("JSK")||this.service.getUVCCameraManager().getManufacturerName().startsWith("TTGK"))){
                if(this.service.getMainView()!=null){
                    return this.service.getMainView().dispatchKeyEvent(pEvent);
                }
            }
        }
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Only reached when the branch above did not return.
            if(handleKeyOnEditText(keyCode,action,pEvent.getRepeatCount())){
                return true;
            }
        }
        Log.e(TAG, "dispatchKeyEvent:end");
        return super.dispatchKeyEvent(pEvent);
    }
    /**
     * Records whether the current back press has deleted text, so its up event is consumed as
     * well.
     */
    private boolean hasDeleteEditTextContent;
    // 返回键在获得焦点的输入框中逐字删除内容
    private boolean handleKeyOnEditText(int keyCode,int action,int repeatCount){
        if(action == KeyEvent.ACTION_DOWN){
            // A down event with repeat count 0 starts a new press, so the flag is cleared.
            if(repeatCount == 0){
                hasDeleteEditTextContent = false;
            }
        }
        View view = this.findFocus();
        if(view != null){
            if(view instanceof EditText){
                EditText editText = (EditText) view;
                if(editText.isEnabled()){
                    String text = editText.getText().toString();
                    if(keyCode == KeyEvent.KEYCODE_BACK){
                        if(action == KeyEvent.ACTION_DOWN){
                            if(text.length()>0){
                                Log.d(TAG,"Focus EditText:"+text);
                                // "abc" becomes "ab" with the caret at the end. While the key is
                                // held, each repeated down event deletes one more character.
                                text = text.substring(0,text.length()-1);
                                editText.setText(text);
                                editText.setSelection(text.length());
                                hasDeleteEditTextContent = true;
                                return true;
                            }
                        }else{
                            // The up event is consumed while text remains, or if this press
                            // deleted something. Example: "a" is deleted on down, leaving an empty
                            // field with the flag true, so the up event is still consumed.
                            // Pressing back on a field that is already empty returns false, and
                            // normal back handling runs.
                            if(text.length()>0){
                                return true;
                            }else{
                                if(hasDeleteEditTextContent){
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when no enabled EditText has focus, or when the field was empty and this press
        // deleted nothing.
        return false;
    }

    public void setPocService(PocService service) {
		this.service = service;
	}
}
