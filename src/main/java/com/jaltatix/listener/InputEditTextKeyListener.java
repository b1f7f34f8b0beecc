package com.jaltatix.listener;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jaltatix.MainView;

public class InputEditTextKeyListener implements View.OnKeyListener
{
    private MainView mainView;

    public InputEditTextKeyListener(MainView mainView)
    {
        this.mainView = mainView;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_UP)
        {
            InputMethodManager inputMethodManager = (InputMethodManager) mainView.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null)
            {
                view.requestFocus();
                inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                return true;
            }
        }
        return false;
    }
}
