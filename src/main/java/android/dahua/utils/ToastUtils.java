/*
 * Shows short toasts through one shared Toast, replacing its text on later calls so repeated
 * messages update one toast instead of queueing.
 */
package android.dahua.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * ToastUtils的toast显示
 * 
 * <br>类描述:防止连续提醒不停断
 */
public class ToastUtils {
	private static Toast mToast;

	/**
	 * toast显示
	 */
	public static void makeText(Context context, int text) {
		if (mToast == null) {
			mToast = Toast.makeText(context, context.getText(text), Toast.LENGTH_SHORT);
		} else {
			mToast.setText(context.getText(text));
		}
		mToast.show();
	}
	
	public static void dissmissToast() {
	    if (mToast != null) {
            mToast.cancel();
            // Nulling it makes the next makeText build a fresh Toast.
            mToast = null;
        }
	}
}
