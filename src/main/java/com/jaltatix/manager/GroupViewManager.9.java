package com.jaltatix.manager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;

import com.jaltatix.MainView;

public class GroupViewManager {
    private MainView mainView;

    public class SpeakButtonTounchHandler implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mainView.getService().OnStartPtt();
                mainView.getService().setIsTouchingPTT(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                mainView.getService().OnEndPtt();
                mainView.getService().setIsTouchingPTT(false);
            }

            // Returning false leaves the event to the view's own touch handling, so ACTION_UP
            // reaches this listener only if that handling consumes ACTION_DOWN.
            return false;
        }
    }

    private class UserListAdapter extends BaseAdapter {

        @Override
        public long getItemId(int i) {
            // The list position doubles as the item id.
            return i;
        }



    }

}
