package com.jaltatix;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.FenceEvent;
import com.jaltatix.util.AndroidUtil;

import java.util.ArrayList;

public class FenceEventActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.FenceAlerts);
        long userId = AndroidUtil.loadSharedPreferences(this, Constant.LastId, 0L);
        ArrayList<String> items = new ArrayList<String>();
        for (FenceEvent fenceEvent : DataBaseManager.getInstance(this).getFenceEvent(userId)) {
            items.add(fenceEvent.getPositionTime() + "  " + fenceEvent.getWarnUserName() + "  " + fenceEvent.getFenceName()
                    + "  " + getString(Integer.valueOf(FenceEvent.Event_IN).equals(fenceEvent.getEvent()) ? R.string.EnterTheFence : R.string.BeyondFence));
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
        setContentView(listView);
    }
}
