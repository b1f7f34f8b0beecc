package com.jaltatix.listener;

import android.media.AudioManager;

import com.jaltatix.util.Log;

public class MyAudioFocusChange implements AudioManager.OnAudioFocusChangeListener
{
    private static MyAudioFocusChange instance;

    public static MyAudioFocusChange getInstance()
    {
        if (instance == null)
        {
            instance = new MyAudioFocusChange();
        }
        return instance;
    }

    @Override
    public void onAudioFocusChange(int focusChange)
    {
        Log.i("MyAudioFocusChange", "onAudioFocusChange:" + focusChange);
    }
}
