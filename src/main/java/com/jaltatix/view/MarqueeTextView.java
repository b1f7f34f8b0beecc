/*
 * Text view that reports focus from a stored flag instead of real focus. The flag comes from the
 * first styleable attribute in XML or from setIsFocused. isFocused reports false whenever the main
 * view's currently focused view is an EditText, whatever the flag says. The remaining interface
 * methods pass straight through to TextView.
 */
package com.jaltatix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.util.Log;

@SuppressLint("AppCompatCustomView")
public class MarqueeTextView extends TextView implements MarqueeTextViewInterface 
{
    public static final String TAG = "MarqueeTextView";
    /**
     * Value returned by isFocused unless an EditText holds focus.
     */
    private boolean isFocused;//用于判断是否获取焦点

    public MarqueeTextView(Context context)
    {
        super(context);
        isFocused = false;
        Log.i(TAG, "MarqueeTextView1");
    }
    public MarqueeTextView(Context context,  AttributeSet attrs)
    {
        super(context, attrs);
        isFocused = false;
        Log.i(TAG, "MarqueeTextView2");
        // Only the two- and three-argument constructors read the XML attribute. The other
        // constructors leave the flag false.
        setAttribute(context, attrs);
    }
    public MarqueeTextView(Context context,  AttributeSet attrs,int defStyle)
    {
        super(context, attrs, defStyle);
        Log.i(TAG, "MarqueeTextView3");
        isFocused = false;
        setAttribute(context, attrs);
    }
    @SuppressLint("NewApi")
    public MarqueeTextView(Context context,  AttributeSet attrs,int defStyle,int defStyleRes)
    {
        super(context, attrs, defStyle, defStyleRes);
        Log.i(TAG, "MarqueeTextView4");
        isFocused = false;
    }
	@SuppressLint("NewApi")
	private void setAttribute(Context context, AttributeSet attrs) {
		TypedArray mTypeArray = context.obtainStyledAttributes(attrs,
				R.styleable.MarqueeTextView);
		// Index 0 is the first entry of the styleable array. It defaults to false when the
		// attribute is absent.
		isFocused = mTypeArray.getBoolean(0,false);
		// Recycling must come after every read from the array.
		mTypeArray.recycle();
	}

    @Override
    public boolean isFocused()
    {
        boolean hasFocus = this.isFocused;
        // MainView.Self is a static reference. When it is null, the stored flag is returned
        // unchanged.
        if(MainView.Self!=null){
            View view = MainView.Self.getCurrentFocus();
            if(view!=null){
                if(view instanceof EditText){
                    Log.i(TAG, "isFocused:EditText hasFocus");
                    hasFocus = false;
                }
            }
        }
        return hasFocus;
    }
    
    @Override
    public void setIsFocused(boolean isFocused) {this.isFocused = isFocused;}
	/**
	 * Pass-throughs to TextView that satisfy the interface.
	 */
	@Override
	public void setText(String pStr) {
		super.setText(pStr);
	}
	
	@Override
	public void setTextColor(int pColor) {
		super.setTextColor(pColor);
	}
	
	@Override
	@ViewDebug.CapturedViewProperty
	public CharSequence getText() {
		return super.getText();
	}
	
	@Override
	public int getSpeed() {
		
		return 0;
	}
	
	@Override
	public void setSpeed(int pSpeed) {
		
	}
	
	@Override
	public float getCurrentPosition() {
		
		return 0;
	}
	
	@Override
	public void setCurrentPosition(float pCurrentPosition) {
		
	}

	@Override
	public int getScrollWidth() {
		
		return 0;
	}
    @Override
    public void Context(int flag) {

    }
}
