/*
 * A floating overlay view that acts as a push-to-talk button and can be dragged around the screen.
 * Touch down starts talking through MainView and records where the finger is, both inside the view
 * and on the screen. Each move recomputes the window position and applies it through
 * WindowManager. Up or cancel ends talking. setParams must receive the LayoutParams the view was
 * added with before any drag, because updateViewPosition writes into them.
 */
package com.jaltatix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jaltatix.util.AndroidUtil;

/**
 * ClassName: FloatWindowView <br/>
 * Function: 实现悬浮球的触屏拖动效果并添加点击效果.<br/>
 */
public class FloatWindowView extends LinearLayout implements View.OnTouchListener,View.OnLongClickListener {

    private MainView mainView;

    /**
     * 悬浮球所在的屏幕位置的坐标X
     */
    private float xInScreen;

    /**
     * 悬浮球所在的屏幕位置的坐标Y
     */
    private float yInScreen;

    /**
     * 悬浮球在窗口内的相对坐标X
     */
    private float xInView;

    /**
     * 悬浮球在窗口内的相对坐标Y
     */
    private float yInView;

    /**
     * Stays null until setParams is called, and updateViewPosition writes its x and y in place.
     */
    private WindowManager.LayoutParams mParams;

    /**
     * 用于控制拖动悬浮球
     */
    private WindowManager windowManager;

    public FloatWindowView(MainView context) {
        super(context);
        this.mainView = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.ptt_speak, this);
        // 布局内容所在控件
        LinearLayout speakView = (LinearLayout) findViewById(R.id.LinearLayout_pttSpeak);
        // 设置控件长按监听事件
        speakView.setOnLongClickListener(this);
        // 设置控件触屏监听事件
        speakView.setOnTouchListener(this);
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     * 更新悬浮球位置
     */
    private void updateViewPosition() {
        // Subtracting the touch offset keeps the grabbed point under the finger; for example, a
        // raw x of 300 with a touch 40 into the view puts the window at x 260.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(this, mParams);
    }

    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Talking starts on press, before any drag, so moving the ball keeps talking until
                // release.
                mainView.OnStartPtt();
                // 表示开始拖动,获取按下时的坐标
                xInView = event.getX();
                yInView = event.getY();
                xInScreen = event.getRawX();
                // Raw y counts from the top of the screen; the status bar height is taken off here
                // and on every move, so the drag math stays consistent.
                yInScreen = event.getRawY() - AndroidUtil.getStatusBarHeight(mainView);
                break;

            case MotionEvent.ACTION_MOVE:
                // 拖动更新位置
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - AndroidUtil.getStatusBarHeight(mainView);
                updateViewPosition();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like release, so talking stops even if the system takes the
                // gesture away.
                mainView.OnEndPtt();
                break;

            default:
                break;
        }

        // Not consuming the event lets the view's normal touch handling continue, so the
        // long-click listener can still fire.
        return false;
    }

    public boolean onLongClick(View v) {
        // 长按不消费事件
        return false;
    }

}
