/*
 * A SeekBar that paints the current progress number at the thumb, centred vertically in the view.
 * init sets up the text paint, the thumb drawable and the track. The setters store ruler settings
 * and request a new layout. setMax also sets the ruler count to max + 1.
 */
package com.jaltatix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.jaltatix.R;
import com.jaltatix.util.DimenUtil;
import com.jaltatix.util.Log;

public class RulerSeekBar extends SeekBar {

    private static final String TAG="RulerSeekBar";
    private Paint mRulerPaint;
    private int mRulerCount;
    private int mRulerRadius = 5;
    private int mRulerColor = Color.WHITE;
    private int mRulerTextSize = 30;
    private boolean isShowTopOfThumb = false;

    public RulerSeekBar(Context context) {
        super(context);
        init();
    }

    public RulerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RulerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, after the superclass constructor has finished.
     */
    private void init()
    {
        Log.i(TAG,"init");


        mRulerColor=getResources().getColor(R.color.colorPrimary);

        mRulerPaint = new Paint();
        mRulerPaint.setAntiAlias(true);
        mRulerPaint.setTextAlign(Paint.Align.CENTER);
        mRulerPaint.setColor(getResources().getColor(R.color.spinner_text));

        mRulerTextSize= DimenUtil.sp2px(getContext(),12);
        mRulerPaint.setTextSize(mRulerTextSize);


        Drawable mThumb=getResources().getDrawable(R.drawable.shape_oval_info);
        setThumb(mThumb);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setSplitTrack exists only from Lollipop on. Turning it off draws the track as one
            // piece under the thumb.
            setSplitTrack(false);
        }


    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        Log.i(TAG,"onDraw");
        // The superclass draws track and thumb first, so the number is painted over them.
        super.onDraw(canvas);
        String value=getProgress()+"";
        Rect bounds= this.getThumb().getBounds();
        if(bounds!=null) {
            Paint.FontMetricsInt mFontMetricsInt = mRulerPaint.getFontMetricsInt();
            // Integer arithmetic centres the text on the view's middle. With top = -28, bottom = 8
            // and height = 60, the result is 36 / 2 - 8 + 30 = 40.
            float baseLine=(mFontMetricsInt.bottom - mFontMetricsInt.top) / 2 - mFontMetricsInt.bottom+getHeight()/2;

            // Thumb bounds are measured from the start of the track area, so left padding is
            // added. Centre alignment puts the text's centre on the thumb's left edge.
            canvas.drawText(value, bounds.left+this.getPaddingLeft(), baseLine, mRulerPaint);
        }
    }

    public void setRulerCount(int mRulerCount) {
        Log.i(TAG,"setRulerCount:"+mRulerCount);
        this.mRulerCount = mRulerCount;
        requestLayout();
    }

    public void setRulerColor(int mRulerColor) {
        Log.i(TAG,"setRulerColor:"+mRulerColor);
        this.mRulerColor = mRulerColor;
        // The paint may not exist yet if this runs before init, so only the field is stored in
        // that case.
        if (mRulerPaint != null) {
            mRulerPaint.setColor(mRulerColor);
            requestLayout();
        }

    }

    public void setShowTopOfThumb(boolean showTopOfThumb) {
        Log.i(TAG,"setShowTopOfThumb:"+showTopOfThumb);
        isShowTopOfThumb = showTopOfThumb;
        requestLayout();
    }

    @Override
    public synchronized void setMax(int max) {
        // The base class is updated before the ruler count follows it: max 10 gives 11 marks.
        super.setMax(max);
        setRulerCount(max+1);
    }

    public void setmRulerRadius(int mRulerRadius) {
        Log.i(TAG,"setmRulerRadius:"+mRulerRadius);
        this.mRulerRadius = mRulerRadius;
        requestLayout();
    }
}
