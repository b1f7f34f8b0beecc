package com.jaltatix.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jaltatix.util.Log;

import java.io.InputStream;

public class DotImageView extends ImageView {

    public DotImageView(Context context) {
        super(context);
    }

    public DotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAssetImage(String path) {
        try {
            InputStream in = getContext().getAssets().open(path);
            try {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in));
                drawable.setFilterBitmap(false);
                setImageDrawable(drawable);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e("DotImageView", "setAssetImage:" + path + ":" + e.getMessage());
            setImageDrawable(null);
        }
    }
}
