/*
 * Scrolls a single line of text sideways when it is wider than the view, and draws it normally
 * when it fits. setText measures the text, picks the restart position and starts a tick loop on
 * mHandler; each tick shifts mCoordinateX by speed and calls invalidate, and onDraw paints the
 * text at that x. When the text comes back to the start, the loop pauses there before scrolling
 * again. Attaching to a window restarts the loop, and detaching stops it by setting mStopMarquee
 * and dropping pending ticks.
 */
package com.jaltatix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.TextView;

import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class MarqueeTextView2 extends TextView implements MarqueeTextViewInterface {
   public static final String TAG = MarqueeTextView2.class.getSimpleName();
   /**
    * Set on detach and cleared by postScroll; while true, what-0 ticks stop posting the next tick.
    */
   private boolean mStopMarquee;
   private String mText;
   private float mTextWidth;
   /**
    * Left edge of the drawn text in view pixels; it goes negative as the text moves left.
    */
   private float mCoordinateX;
   /**
    * X the text restarts from after it has fully left on the left side; setText sets it to the
    * smaller of text width and screen width.
    */
   private int mScrollWidth;
   private Context context;
   private int speed=30;

   /**
    * The no-argument Handler binds to the looper of the thread that builds the view, so ticks run
    * on that thread. What 0 is a scroll step and what 1 is a pause at the start.
    */
   private Handler mHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         switch (msg.what) {
            case 0:
               // Text that fits needs no scrolling, so the loop ends here without posting another
               // tick; only setText or postScroll starts it again.
               if (getWidth() >= mTextWidth) {
                  mCoordinateX = 0;
                  invalidate();
                  return;
               }
               // The text has fully passed the left edge. With speed 30, text width 500 and
               // restart width 400, x runs 0, -30, ... -510, then jumps to 400 and the next tick
               // is posted at once.
               if (mCoordinateX < -mTextWidth) {
                  mCoordinateX = mScrollWidth;
                  invalidate();
                  if (!mStopMarquee) {
                     postMessage(0, 0);
                  }
               } else {
                  mCoordinateX -= speed;
                  invalidate();
                  if (!mStopMarquee) {
                     // True only when x has just landed in [0, speed), the last step before
                     // crossing the start. From 400 with speed 30, x reaches 10, and a what-1
                     // message follows a second later.
                     if (mCoordinateX >= 0 && mCoordinateX - speed < 0) {
                        postMessage(1, 1000);
                     } else {
                        postMessage(0, 1000);
                     }
                  }
               }
               break;
            // Snaps the text back to 0 and holds it there for four seconds before scrolling
            // resumes. This branch posts its next tick without checking mStopMarquee.
            case 1:
               mCoordinateX = 0;
               invalidate();
               postMessage(0, 4000);
         }
         super.handleMessage(msg);
      }
   };

   /**
    * @param context 上下文
    */
   public MarqueeTextView2(Context context) {
      super(context);
      this.context = context;
   }

   /**
    * @param context 上下文
    * @param attrs   属性集合
    */
   public MarqueeTextView2(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.context = context;
   }

   /**
    * @param context  上下文
    * @param attrs    属性集合
    * @param defStyle 当前View样式
    */
   public MarqueeTextView2(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.context = context;
   }

   /**
    * @param context      上下文
    * @param attrs        属性集合
    * @param defStyleAttr 当前View样式
    * @param defStyleRes  样式资源
    */
   public MarqueeTextView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      this.context = context;
   }

   @Override
   public float getCurrentPosition() {
      return mCoordinateX;
   }

   @Override
   public void setCurrentPosition(float coordinateX) {
      mCoordinateX = coordinateX;
   }

   @Override
   public int getScrollWidth() {
      return mScrollWidth;
   }

   @Override
   public void Context(int width) {
      this.mScrollWidth = width;
   }

   @Override
   public int getSpeed() {
      return speed;
   }

   @Override
   public void setSpeed(int speed) {
      this.speed = speed;
   }

   @ViewDebug.CapturedViewProperty
   @Override
   public CharSequence getText() {
      return super.getText();
   }

   @Override
   public void setText(String text) {
      // A null text is stored as an empty string, so measureText and later isEmpty checks get a
      // non-null value.
      if (text==null)
         text="";
      mText = text;
      Log.i(TAG, "text:" + text);
      mTextWidth = this.getPaint().measureText(mText);
      Log.i(TAG, "TextWidth:" + mTextWidth);
      mCoordinateX = 0;
      // The restart width is capped at the screen width, so a very long text restarts from the
      // screen's right edge rather than from beyond it.
      int screenWidth=AndroidUtil.getScreenWidthPixels(context);
      Log.i(TAG, "screenWidth:" + screenWidth);
      if (mTextWidth>screenWidth){
         mScrollWidth=screenWidth;
      }else{
         mScrollWidth=(int)mTextWidth;
      }
      // Starts scrolling three seconds after a new text is set; postMessage drops any pending tick
      // first. Only this method sets mText, so text set through other setText overloads is neither
      // measured nor scrolled.
      this.postMessage(0, 3000);
      super.setText(text);
   }

   @Override
   protected void onAttachedToWindow() {
      postScroll();
      super.onAttachedToWindow();

   }

   /**
    * Scrolling starts only when setText has already given the view a text.
    */
   public void postScroll() {
      mStopMarquee = false;
      if (!TextUtils.isEmpty(mText)) {
         postMessage(0, 1000);
      }
   }

   @Override
   protected void onDetachedFromWindow() {
      mStopMarquee = true;
      removeMessages();
      super.onDetachedFromWindow();
   }

   @Override
   protected void onDraw(Canvas canvas) {
      // Uses the default TextView drawing when the text fits, and the same width test as the
      // handler, so the two agree on whether scrolling applies.
      if (getWidth() >= mTextWidth) {
         super.onDraw(canvas);
         return;
      }

      if (!TextUtils.isEmpty(mText)) {
         TextPaint textPaint = this.getPaint();
         textPaint.setColor(this.getCurrentTextColor());
         // The baseline puts the middle of the font box, from top to bottom, at the middle of the
         // view height.
         Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
         //计算 baseline
         int baseline = (getHeight() / 2) - fontMetricsInt.descent + (fontMetricsInt.bottom - fontMetricsInt.top) / 2;

         // The text is drawn at the current scroll x, so parts outside the view are clipped by the
         // canvas.
         canvas.drawText(mText, mCoordinateX, baseline, textPaint);
      }
   }

   /**
    * Removing pending what-0 and what-1 messages first keeps a single scheduled tick, so repeated
    * calls never run two loops at once.
    */
   public void postMessage(int what, int delayMillis) {
      removeMessages();
      mHandler.sendEmptyMessageDelayed(what, delayMillis);
   }

   public void removeMessages() {
      if (mHandler.hasMessages(0)) {
         mHandler.removeMessages(0);
      }
      if (mHandler.hasMessages(1)) {
         mHandler.removeMessages(1);
      }
   }

   @Override
   public void setIsFocused(boolean isFocused) {

   }
}
