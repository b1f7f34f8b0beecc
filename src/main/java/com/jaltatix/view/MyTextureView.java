/*
 * TextureView whose setBackgroundDrawable is ignored on Android N and later, where the platform
 * TextureView throws for a non-null background.
 */
package com.jaltatix.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;

public class MyTextureView extends TextureView implements TextureViewInterface {

    public MyTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextureView(Context context) {
        super(context);
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
    	// On N and above the call is dropped entirely. Below N, only non-null drawables are
    	// applied, so passing null never clears an existing background.
    	if (Build.VERSION.SDK_INT<Build.VERSION_CODES.N) {
    		if(background != null){
        		super.setBackgroundDrawable(background);
			}
		}
    }

}
