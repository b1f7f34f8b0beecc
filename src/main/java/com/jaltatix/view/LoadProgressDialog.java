/*
 * Shows a modal progress dialog whose message can be changed later, and keeps it on screen for at
 * least one second. onShow records when it appeared, and onDismiss posts a delayed dismiss on the
 * main looper for whatever part of that second is left. setMessage stores the text and leaves the
 * view update to a handler. onCreate inflates the layout and applies the stored message and the
 * outside-touch cancel flag.
 */
package com.jaltatix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.jaltatix.R;

public class LoadProgressDialog extends Dialog
{
    /**
     * Latest message text. onCreate and the handler both read it, so it can be set before the text
     * view exists.
     */
    private String message;
    private TextView textView;

    /**
     * Wall-clock time in ms when onShow last displayed the dialog. It stays zero until then, so a
     * dismiss before any show gets a delay of zero.
     */
    private long showTime;
    private boolean canCancel;

    /**
     * Built without a looper argument, so it runs on the looper of the thread that constructs the
     * dialog. Message 0 copies the stored message into the text view.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message message)
        {
            if(message.what == 0)
            {
                textView.setText(LoadProgressDialog.this.message);
            }
        }
    };

    public void onShow(){
        if(!isShowing()){
            show();
            this.showTime = System.currentTimeMillis();
        }
    }

    public void onDismiss(){
        long elapsedMillis = System.currentTimeMillis()-this.showTime;
        // Shown 300 ms ago gives a delay of 700. Shown 1000 ms or more ago gives 0.
        int delay = elapsedMillis>1000?0:(int)(1*1000-elapsedMillis);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog may already be gone by the time the delayed task runs.
                if(isShowing()){
                    dismiss();
                }
            }
        }, delay);
    }
    public LoadProgressDialog(Context context, String message)
    {
    	// The default allows the dialog to be cancelled by touching outside it.
    	this(context,message,true);
    }
    
    public LoadProgressDialog(Context context,String message,boolean canCancel)
    {
        super(context, R.style.LoadProgressDialog);
        this.message = message;
        this.canCancel = canCancel;
    }

    public void setMessage(String message)
    {
        this.message = message;
        // Defers the text change to the handler's thread instead of touching the view here.
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 设置Dialog显示的界面的资源文件
        setContentView(R.layout.dialog_process);
        textView = (TextView) findViewById(R.id.tv_message);
        // Only affects touches outside the dialog; back-key cancelling is left as set by the
        // style.
        setCanceledOnTouchOutside(canCancel);
        textView.setText(message);
    }
}
