/*
 * Presentation fragment that shows a caller's content fragment on the secondary display, by
 * inflating a container layout and adding the content fragment into it as a child.
 */
package com.selvovel.glass3.core.lcd.client;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvovel.glass3.core.R;

@SuppressLint("ValidFragment")
public class LCDFragment extends GlxssPresentationFragment {

    private Fragment contentFragment;

    @SuppressLint("ValidFragment")
    public LCDFragment(Fragment contentFragment) {
        // The content fragment comes in through a constructor argument rather than fragment
        // arguments, which is why the ValidFragment lint is suppressed.
        this.contentFragment = contentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.selvovel_platform_fragment_lcd_main, container, false);
        // The content fragment is added as a child into the layout the first time the view is created.
        if (!contentFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().add(R.id.lcd_framelayout, contentFragment).commit();
        }
        return view;
    }
}
