/*
 * Lets the user drag a view that sits in a WindowManager window, moving its layout position by
 * each finger move and keeping it on screen. On release it saves the final x and y to shared
 * preferences under the two given keys. A touch that ends less than 50 pixels from where it
 * started on both axes also counts as a click. Creating the object wires it up: the constructor
 * installs it as the view's touch listener and clears the long-click listener. The view's layout
 * params must be WindowManager.LayoutParams, or the cast in onTouch throws.
 */
package com.jaltatix.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class DragTouchListener implements View.OnTouchListener
{
    public static final String TAG = DragTouchListener.class.getSimpleName();
    private View view;
    /**
     * Raw screen position of the ACTION_DOWN, kept so the release can measure how far the touch
     * travelled in total.
     */
    private int firstDisX,firstDisY;
    private Context context;
    /**
     * Raw position of the previous event, so each move shifts the view only by the delta since
     * that event and not since the press.
     */
    private int lastX, lastY;
    private String xTag,yTag;

    public DragTouchListener(Context context, View view, String xTag, String yTag)
    {
        this.context = context;
        this.view = view;
        this.xTag = xTag;
        this.yTag = yTag;
        view.setOnLongClickListener(null);
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) this.view.getLayoutParams();


        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                firstDisX = lastX;
                firstDisY = lastY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: previous event at (100,200) and this one at (130,190) gives dx=30 and
                // dy=-10, which are added to the window position.
                int dx = (int) (event.getRawX() - lastX);
                int dy = (int) (event.getRawY() - lastY);

                params.x += dx;
                params.y += dy;

                int swidth = AndroidUtil.getScreenWidthPixels(context);
                int sheight = AndroidUtil.getScreenHeightPixels(context);

                // The upper bound is applied before the lower bound, so a view wider or taller
                // than the screen ends at 0. Example: screen width 1080 and view width 200 caps x
                // at 880.
                if(params.x>swidth-this.view.getWidth())
                {
                    params.x = swidth-this.view.getWidth();
                }
                if(params.y>sheight-this.view.getHeight())
                {
                    params.y = sheight-this.view.getHeight();
                }
                if(params.x<0)params.x = 0;
                if(params.y<0)params.y =0;
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                wm.updateViewLayout(this.view, params);

                // Taken after the layout update so the next move is measured from this event.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // lastX/lastY hold the last move position, or the press position if there was no
                // move. Example: a drag ending 30 px right and 20 px up gives 30 and 20, both
                // under 50, so it counts as a click.
                int leadX = lastX - firstDisX;
                int leadY = lastY - firstDisY;
                Log.i(TAG,"leadX:" + Math.abs(leadX));
                Log.i(TAG,"leadY:" + Math.abs(leadY));
                if(Math.abs(leadY)<50&&Math.abs(leadX)<50)
                {
                    this.view.performClick();
                }
                // The position is saved on every release, including ones handled as a click.
                AndroidUtil.saveSharedPreferences(context,xTag, params.x);
                AndroidUtil.saveSharedPreferences(context,yTag, params.y);
                break;
        }
        // Consuming every event keeps the later move and up events coming to this listener.
        return true;
    }
}
