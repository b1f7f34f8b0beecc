package com.jaltatix.listener;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.jaltatix.MainView;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;

public class EditTextFocusChangeListener implements View.OnFocusChangeListener
{
    private Activity activity;

    public EditTextFocusChangeListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        if (!hasFocus)
        {
            AndroidUtil.hideSoftInputFromWindow(activity, view.getWindowToken());
        }
        else if (Config.isGP700Device() && MainView.Self != null && MainView.Self.getContentView() != MainView.Self.getPinYinInputManager().getView())
        {
            MainView.Self.getPinYinInputManager().showKeyBoardView((EditText) view);
        }
    }
}
