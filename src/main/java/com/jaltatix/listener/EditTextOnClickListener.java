/*
 * On a GP700 device, clicking a text field opens the app's own pinyin keyboard for it, unless
 * MainView is absent or already shows that keyboard's view.
 */
package com.jaltatix.listener;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.jaltatix.MainView;
import com.jaltatix.common.Config;

public class EditTextOnClickListener implements View.OnClickListener
{
    private Activity activity;

    public EditTextOnClickListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // The clicked view is cast to EditText, so this listener must only be set on EditText
        // views.
        if(Config.isGP700Device()&&MainView.Self!=null&&MainView.Self.getContentView()!=MainView.Self.getPinYinInputManager().getView())
        {
            MainView.Self.getPinYinInputManager().showKeyBoardView((EditText)view);
        }
    }
}
