/*
 * Shows the stored tasks in a list, each row with a name, start/end clock times and an icon
 * marking local tasks. initView loads the list once from TaskHandleManager, and the adapter and
 * all click listeners read the shared taskList field by position. A tap opens a read-only details
 * alert, while a long press or the menu key on a local task opens a delete confirmation that
 * removes the task from the manager and the list. When the task-reminder version type is active,
 * number keys released on this screen adjust or announce task timing.
 */
package com.jaltatix;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.jaltatix.common.Config;
import com.jaltatix.entity.Task;
import com.jaltatix.manager.TaskHandleManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TaskListActivity extends BaseActivity {

    private static final String TAG = "TaskListActivity";

    private ListView ListView_taskList;

    private TaskAdapter taskAdapter;
    /**
     * Backing list for the adapter and listeners, indexed directly by list position; initView
     * replaces this empty list with the manager's list.
     */
    private ArrayList<Task> taskList = new ArrayList<>();

    /**
     * Assigned after initView runs, so initView reads PocService.Self directly instead of this
     * field; dispatchKeyEvent uses it.
     */
    private PocService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task);

        initView();

        // On API levels above Gingerbread, the thread policy is relaxed to permit everything, so
        // StrictMode does not report or penalise any operation done on the UI thread.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        service = PocService.Self;
    }

    private void initView(){
        ListView_taskList = (ListView)findViewById(R.id.ListView_taskList);
        taskAdapter = new TaskAdapter();
        ListView_taskList.setAdapter(taskAdapter);
        ListView_taskList.setOnItemClickListener(new TaskListItemClickListener());
        ListView_taskList.setOnItemLongClickListener(new TaskListitemLongClickListener());
        // Assigned after setAdapter, which still works because TaskAdapter reads the field on
        // every call rather than holding its own reference.
        taskList = TaskHandleManager.getInstance(PocService.Self).getAllTaskList();

        // The list keeps focus because showTaskDeleteAlert does nothing unless the list has focus,
        // and the menu key relies on its selected position.
        ListView_taskList.setFocusable(true);
        ListView_taskList.setFocusableInTouchMode(true);
        ListView_taskList.requestFocusFromTouch();
    }

    public void onTaskBack(View view) {
        super.onBackPressed();
    }

    class TaskListitemLongClickListener implements AdapterView.OnItemLongClickListener{

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Only local tasks can be deleted; returning true consumes the long press for every
            // task, so no item click follows it.
            Task task = taskList.get(position);
            if(task.isLocal()) {
                showTaskDeleteAlert(position);
            }

            return true;
        }

    }

    class TaskListItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Task task = taskList.get(position);

            // Start and end times are epoch-millisecond strings shown as clock times in the
            // device's default time zone.
            SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm:ss");
            String startTime;
            String endTime;
            try {
                // If either value is not numeric, both times are blanked: for example, a valid
                // start with an empty end still shows "/" with nothing on either side.
                startTime = hourFormat.format(Long.parseLong(task.getStartTime()));
                endTime = hourFormat.format(Long.parseLong(task.getEndTime()));
            } catch (NumberFormatException e) {
                Log.e(TAG, "task time: " + e.getMessage());
                startTime = "";
                endTime = "";
            }

            // Builds a multi-line summary with the name, start/end times, reminder interval,
            // contact interval and contact advance reminder.
            String content = getString(R.string.name) + ":" + task.getName() + "\n"
                    + getString(R.string.Time) + ":" + startTime + "/" + endTime + "\n"
                    + "提醒间隔(分钟):" + task.getReminderInterval() + "\n"
                    + "联络间隔(分钟):" + task.getContactInterval() + "\n"
                    + "联络提前提醒(秒):" + task.getContactAdvanceReminder();

            try {
                // The alert has only an OK button with no action, and any exception from showing
                // it is logged and swallowed.
                AndroidUtil.alert(TaskListActivity.this, "作业", content, R.string.ok, null, 0, null, 0, null, null);
            }catch (Exception ex){
                Log.e(TAG, "fenceListItemClickListener: " + ex.getMessage());
            }
        }
    }
    private class TaskAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return taskList.size();
        }

        @Override
        public Object getItem(int position) {
            return taskList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position, matching the position-based lookups elsewhere.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if(null == view){
                // A new row is inflated only when no recycled row is passed in; otherwise the old
                // row's views are rebound below.
                view = getLayoutInflater().inflate(R.layout.task_item, null);
            }

            MarqueeTextView taskName = (MarqueeTextView)view.findViewById(R.id.TextView_taskName);
            MarqueeTextView taskTime = (MarqueeTextView)view.findViewById(R.id.TextView_taskTime);
            ImageView taskImage = (ImageView)view.findViewById(R.id.ImageView_taskImage);

            Task item = taskList.get(position);
            taskName.setText(item.getName());

            // If a time does not parse, the error is logged and the time field is cleared.
            try{
                SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm:ss");
                Log.i(TAG, "hourFormat:" + item.getStartTime());
                String startTime = hourFormat.format(Long.parseLong(item.getStartTime()));
                String endTime = hourFormat.format(Long.parseLong(item.getEndTime()));
                taskTime.setText(startTime + "/" + endTime);
            }catch (Exception e){
                Log.i(TAG, "task:" + e.getMessage());
                taskTime.setText("");
            }

            // Local tasks get the "document" icon, and all others get "result".
            if(item.isLocal()){
                taskImage.setImageResource(AndroidUtil.getDrawableResourceId("document"));
            }else{
                taskImage.setImageResource(AndroidUtil.getDrawableResourceId("result"));
            }

            view.setTag(item);

            return view;
        }
    }

    private void showTaskDeleteAlert(final int position){
        final String taskDeleteTitle = "确认删除作业？";
        // Returns silently, with no dialog, when the list lacks focus or the service reports
        // offline.
        if(!ListView_taskList.hasFocus() || !PocService.Self.isOnLine()) return;

        final AlertDialog.Builder builder = new AlertDialog.Builder(TaskListActivity.this);
        builder.setTitle(getString(R.string.prompt)).setMessage(taskDeleteTitle)
                .setIcon(AndroidUtil.getDrawableResourceId("result")).setNeutralButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        // The dialog is shown before getButton is called because AlertDialog creates its buttons
        // only during show.
        final AlertDialog alertDialog = builder.create();
        AndroidUtil.setAlertDialogWindow(alertDialog);
        alertDialog.show();

        AndroidUtil.setAlertDialogButton(alertDialog, false);
        Button neutralButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        // Replacing the neutral button's listener skips the dialog's automatic dismiss, so the
        // handler dismisses it itself once the deletion finishes.
        neutralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //移除列表中的信息;
                Task task = taskList.get(position);
                // The position was captured when the dialog opened; the task is deleted from
                // storage first, then removed from the list by object, and the adapter is
                // refreshed.
                TaskHandleManager.getInstance(PocService.Self).deleteLocalTask(task);
                taskList.remove(task);
                taskAdapter.notifyDataSetChanged();

                AndroidUtil.dismissDialog(alertDialog);

            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i("Task:dispatchKeyEvent", "KeyCode:" + event.getKeyCode());
        Log.i("Task:dispatchKeyEvent", "Action:" + event.getAction());
        Log.i("Task:dispatchKeyEvent", "RepeatCount:" + event.getRepeatCount());

        Log.i("dispatchKeyEvent", "currentFocus:" + getCurrentFocus());

        int action = event.getAction();
        int keyUp = event.ACTION_UP;

        int keyCode = event.getKeyCode();
        event.getRepeatCount();

        // Shortcut keys act only in the task-reminder version type and only on key release;
        // key-down events and other keys go to the normal dispatch.
        if(Config.IsVersionType(Config.Version_TaskReminder)) {
            if (action == keyUp) {
                if (keyCode == KeyEvent.KEYCODE_1) {
                    // Key 1 sets the recent task's contact interval to 3, and key 3 sets it to 10.
                    TaskHandleManager.getInstance(service).setRecentTaskContactInterval(3);
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_3) {
                    TaskHandleManager.getInstance(service).setRecentTaskContactInterval(10);
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_4) {
                    // Keys 4 and 6 set the recent task's start time and the current task's end
                    // time; keys 5, 7 and 9 announce the time, the task time and the contact time.
                    TaskHandleManager.getInstance(service).setRecentTaskStartTime();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_6) {
                    TaskHandleManager.getInstance(service).setCurrentTaskEndTime();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_5) {
                    service.voiceBeiJingTime();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_7) {
                    TaskHandleManager.getInstance(service).voiceTaskTime();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_9) {
                    TaskHandleManager.getInstance(service).voiceContactTime();
                    return true;
                }

                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    // When nothing is selected the position is negative, or the selected task is not
                    // local, so no dialog opens, but the menu key is still consumed.
                    int position = ListView_taskList.getSelectedItemPosition();
                    // The bounds check uses only the negative no-selection position, and the task
                    // must be local before the delete dialog opens.
                    if(position >= 0 && taskList.get(position).isLocal()) {
                        showTaskDeleteAlert(position);
                    }
                    return true;
                }
            }
        }

        Log.i("dispatchKeyEvent", "end");
        // Any event not consumed above, including key-down events for the shortcut keys, follows
        // the normal dispatch.
        return super.dispatchKeyEvent(event);
    }
}
