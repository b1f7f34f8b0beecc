/*
 * Provides a draggable overlay that shows download and upload speeds. The service creates it with
 * WindowManager layout params. Touch events move the window by the finger's change in screen
 * position, clamped so the view stays fully on screen. On release the final position is saved to
 * shared preferences. updateNetworkSpeed only rewrites the two text labels.
 */
package com.jaltatix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class NetworkSpeedView extends LinearLayout implements View.OnTouchListener{
    public static final String TAG = "NetworkSpeedView";
    private TextView TextView_downLink;
    private TextView TextView_upLink;

    /**
     * These params are shared with the window manager: drag code changes them in place and passes
     * them back to updateViewLayout.
     */
    private WindowManager.LayoutParams layoutParams;
    private PocService service;

    /**
     * Raw screen coordinates of the previous touch event, so each move applies only the change
     * since the last event.
     */
    private int lastX;
    private int lastY;

    public NetworkSpeedView(PocService service, WindowManager.LayoutParams layoutParams) {
        super(service);
        this.service=service;
        this.layoutParams = layoutParams;
        LayoutInflater.from(service).inflate(R.layout.network_speed, this);

        TextView_downLink=(TextView)findViewById(R.id.TextView_downLink);
        TextView_upLink=(TextView)findViewById(R.id.TextView_upLink);

        this.setOnLongClickListener(null);
        this.setOnTouchListener(this);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the view itself moves during the drag, and
                // view-relative coordinates would shift with it.
                lastX = (int)event.getRawX();
                lastY = (int)event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Stores the position under the LastNetworkSpeedX and LastNetworkSpeedY keys.
                AndroidUtil.saveSharedPreferences(service,"LastNetworkSpeedX",layoutParams.x);
                AndroidUtil.saveSharedPreferences(service,"LastNetworkSpeedY",layoutParams.y);
                break;
            case MotionEvent.ACTION_MOVE:
                //最后X值-这次X值=这次结束时X坐标的变化值
                //最后Y值-这次Y值=这次结束时Y坐标的变化值
                int deltaX = (int) (event.getRawX() - lastX);
                int deltaY = (int) (event.getRawY() - lastY);

                //左上右下屏幕边界处理
                layoutParams.x += deltaX;
                layoutParams.y += deltaY;

                int screenWidth = AndroidUtil.getScreenWidthPixels(service);
                int screenHeight = AndroidUtil.getScreenHeightPixels(service);

                // The upper bounds are clamped before the lower ones. For example, a 1080 px
                // screen with a 200 px wide view clamps x = 950 to 880. If the view is wider than
                // the screen, x ends at 0.
                if (layoutParams.x > (screenWidth-getWidth())) {
                    layoutParams.x = screenWidth-getWidth();
                }
                if (layoutParams.y > (screenHeight-getHeight())) {
                    layoutParams.y = screenHeight-getHeight();
                }

                if (layoutParams.x < 0) {
                    layoutParams.x = 0;
                }

                if (layoutParams.y < 0) {
                    layoutParams.y = 0;
                }
                Log.i(TAG,"x:"+layoutParams.x);
                Log.i(TAG,"y:"+layoutParams.y);

                WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
                //更新悬浮球控件位置
                windowManager.updateViewLayout(NetworkSpeedView.this, layoutParams);
                //刷新最后坐标时间点
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
        }
        // Returns false, so the event is not consumed and the view's own touch handling still
        // runs.
        return false;
    }

    public void updateNetworkSpeed(float downloadSpeedKBytes,float uploadSpeedKBytes)
    {
        // Formats to one decimal, so 12.345 becomes "12.3K/s". String.format uses the default
        // locale, so the decimal separator may be a comma.
        TextView_downLink.setText(String.format("%.1f",downloadSpeedKBytes)+"K/s");
        TextView_upLink.setText(String.format("%.1f",uploadSpeedKBytes)+"K/s");
    }
}
