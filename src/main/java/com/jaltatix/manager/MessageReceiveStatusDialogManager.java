/*
 * Shows a dialog that lists the message records of one type from the database, each with the
 * recipient name and a success or error icon. getInstance keeps one instance per MainView. The
 * adapter reads the shared messageRecordList field on every call, so replacing that list and
 * notifying the adapter refreshes the dialog.
 */
package com.jaltatix.manager;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.entity.MessageRecord;
import com.jaltatix.util.AndroidUtil;

import java.util.ArrayList;

public class MessageReceiveStatusDialogManager {
    private static final String TAG = MessageReceiveStatusDialogManager.class.getSimpleName();
    private MainView mainView;
    private ArrayList<MessageRecord> messageRecordList = new ArrayList<>();
    private static MessageReceiveStatusDialogManager instance;

    private MessageReceiveStatusDialogManager(MainView mainView) {
        this.mainView = mainView;
    }

    /**
     * Builds a new instance whenever the given MainView differs from the stored one, so inflation
     * and dialogs use the current view.
     */
    public static MessageReceiveStatusDialogManager getInstance(MainView mainView) {
        if (instance == null || instance.mainView != mainView) {
            instance = new MessageReceiveStatusDialogManager(mainView);
        }
        return instance;
    }

    /**
     * Builds the dialog with an empty header and footer view around the list and one button that
     * only closes it. Records for type are loaded after the dialog is shown, and the adapter is
     * then notified, so the list starts empty and fills in on that notification.
     */
    public void showSearchBluetoothDeviceDialog(int type) {
        View view = mainView.getLayoutInflater().inflate(R.layout.dialog_listview, null);
        ListView listView = (ListView) view.findViewById(R.id.ListView_content);
        MessageRecordListAdapter messageRecordListAdapter = new MessageRecordListAdapter();
        listView.addHeaderView(new View(mainView));
        listView.addFooterView(new View(mainView));
        listView.setAdapter(messageRecordListAdapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(mainView.getString(R.string.ReceiveStatus));
        builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
        builder.setView(view);
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = builder.create();
        AndroidUtil.setAlertDialogWindow(alertDialog);
        if (alertDialog.isShowing()) {
            return;
        }
        alertDialog.show();
        AndroidUtil.setAlertDialogButton(alertDialog, false);
        messageRecordList = mainView.getService().getDataBaseManager().getMessageRecord(type);
        messageRecordListAdapter.notifyDataSetChanged();
    }

    /**
     * Reads messageRecordList on each call instead of holding its own copy, so it follows the list
     * assigned in showSearchBluetoothDeviceDialog.
     */
    class MessageRecordListAdapter extends BaseAdapter {

        public int getCount() {
            return messageRecordList.size();
        }

        public Object getItem(int position) {
            return messageRecordList.get(position);
        }

        /**
         * Row IDs are simply list positions.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is given. Status 1 shows the success icon and any other
         * value shows the error icon, and the record is stored as the row's tag.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageRecord messageRecord = messageRecordList.get(position);
            if (convertView == null) {
                convertView = mainView.getLayoutInflater().inflate(R.layout.item_messagerecord, null);
            }
            TextView TextView_name = (TextView) convertView.findViewById(R.id.TextView_name);
            ImageView ImageView_icon = (ImageView) convertView.findViewById(R.id.ImageView_icon);
            TextView_name.setText(messageRecord.getReceiveName());
            if (messageRecord.getStatus() == 1) {
                ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("status_success"));
            } else {
                ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("status_error"));
            }
            convertView.setTag(messageRecord);
            return convertView;
        }
    }
}
