/*
 * Form for creating a local reminder task for a chosen group. It takes start and end times as hour
 * and minute fields, plus three numeric interval settings that start with defaults. addLocalTask
 * validates the fields, turns the times into millisecond strings, hands a Task to
 * TaskHandleManager and leaves the screen on success; any failure shows a toast instead.
 * dispatchKeyEvent adds number-key voice shortcuts and sends Back and D-pad up/down to
 * handleKeyOnEditText. There, Back deletes one character and up/down leave a text field at its
 * start or end, with flag fields carrying state from a key's down event to its up event.
 * refreshNextFocusId builds the focus chain these moves follow.
 */
package com.jaltatix;

import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.jaltatix.common.Config;
import com.jaltatix.entity.Task;
import com.jaltatix.manager.TaskHandleManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TaskAddActivity extends BaseActivity {

    private static final String TAG = "TaskAddActivity";

    private ImageView ImageView_backGroup;

    private Spinner Spinner_taskGroup;
    private EditText EditText_taskStartHour;
    private EditText EditText_taskEndHour;
    private EditText EditText_taskStartMinute;
    private EditText EditText_taskEndMinute;
    private EditText EditText_taskReminderInterval;
    private EditText EditText_taskContactInterval;
    private EditText EditText_taskContactAdvanceReminder;
    private Button Button_addLocalTask;

    private PocService service;

    /**
     * Spinner entries taken from the service. In addLocalTask, spinner position p is looked up in
     * PocService.GroupList at p + 1.
     */
    private String[] groupNames;
    private long Task_startTime;
    private long Task_endTime;


    /**
     * Set when a Back press deleted a character, so the matching key-up is also consumed instead
     * of closing the screen.
     */
    private boolean hasDeleteEditTextContent = false;
    /**
     * Set when up or down is pressed at the text boundary; the key-up only moves focus while it is
     * still set.
     */
    private boolean needMoveFocus = false;
    private boolean needInterceptUniproBackKey = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.task_add);
        initView();

        // On API levels above Gingerbread, lifts all StrictMode thread checks for the calling
        // thread, so disk or network work on it is not flagged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Assigned after initView, which reads PocService.Self directly; the key handling uses
        // this field.
        service = PocService.Self;

    }


    private void initView() {
        Spinner_taskGroup = (Spinner) findViewById(R.id.Spinner_taskGroup);
        EditText_taskStartHour = (EditText) findViewById(R.id.EditText_taskStartHour);
        EditText_taskStartMinute = (EditText) findViewById(R.id.EditText_taskStartMinute);
        EditText_taskEndHour = (EditText) findViewById(R.id.EditText_taskEndHour);
        EditText_taskEndMinute = (EditText) findViewById(R.id.EditText_taskEndMinute);
        EditText_taskReminderInterval = (EditText) findViewById(R.id.EditText_taskReminderInterval);
        EditText_taskContactInterval = (EditText) findViewById(R.id.EditText_taskContactInterval);
        EditText_taskContactAdvanceReminder = (EditText) findViewById(R.id.EditText_taskContactAdvanceReminder);

        ImageView_backGroup = (ImageView) findViewById(R.id.ImageView_backGroup);
        Button_addLocalTask = (Button) findViewById(R.id.Button_addLocalTask);

        // Defaults for the reminder interval, contact interval and contact advance reminder. Each
        // must pass the 1 to 99999 check in addLocalTask.
        EditText_taskReminderInterval.setText("30");
        EditText_taskContactInterval.setText("3");
        EditText_taskContactAdvanceReminder.setText("20");

        groupNames = PocService.Self.getAllGroupNames();
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item_black, groupNames);
        arrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        Spinner_taskGroup.setAdapter(arrayAdapter);

        AndroidUtil.setDropDownWidth(this, Spinner_taskGroup, groupNames);

        // The tag holds the selected position as an Integer. It starts at 0 so addLocalTask has a
        // value before any selection event, and the listener updates it on each selection.
        Spinner_taskGroup.setTag(0);
        Spinner_taskGroup.setSelection(0, true);
        Spinner_taskGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Log.i(TAG, "position" + position);
                Spinner_taskGroup.setTag(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Runs after every view has been found, so the chain can include all the visible ones.
        refreshNextFocusId();
    }


    /**
     * Collects the visible controls in on-screen order, top to bottom, and lets AndroidUtil link
     * neighbours for up/down and left/right navigation. Hidden views are skipped, so they get no
     * place in the chain.
     */
    public void refreshNextFocusId() {
        ArrayList<View> focusList = new ArrayList<View>();
        if (AndroidUtil.isVisible(ImageView_backGroup)) {
            focusList.add(ImageView_backGroup);
        }
        if (AndroidUtil.isVisible(Spinner_taskGroup)) {
            focusList.add(Spinner_taskGroup);
        }
        if (AndroidUtil.isVisible(EditText_taskStartHour)) {
            focusList.add(EditText_taskStartHour);
        }
        if (AndroidUtil.isVisible(EditText_taskStartMinute)) {
            focusList.add(EditText_taskStartMinute);
        }
        if (AndroidUtil.isVisible(EditText_taskEndHour)) {
            focusList.add(EditText_taskEndHour);
        }
        if (AndroidUtil.isVisible(EditText_taskEndMinute)) {
            focusList.add(EditText_taskEndMinute);
        }
        if (AndroidUtil.isVisible(EditText_taskReminderInterval)) {
            focusList.add(EditText_taskReminderInterval);
        }
        if (AndroidUtil.isVisible(EditText_taskContactInterval)) {
            focusList.add(EditText_taskContactInterval);
        }
        if (AndroidUtil.isVisible(EditText_taskContactAdvanceReminder)) {
            focusList.add(EditText_taskContactAdvanceReminder);
        }
        if (AndroidUtil.isVisible(Button_addLocalTask)) {
            focusList.add(Button_addLocalTask);
        }

        AndroidUtil.refreshNextFocusUpDownId(focusList);
        AndroidUtil.refreshNextFocusLeftRightId(focusList);
    }

    public void addLocalTask(View v) {
        try {
            // A failed tag cast or list lookup falls to the outer catch and shows the add-failed
            // toast.
            int index = (Integer) Spinner_taskGroup.getTag();
            long groupId = PocService.GroupList.get(index + 1).getGroupId();
            String StartHour = EditText_taskStartHour.getText().toString();
            String StartMinute = EditText_taskStartMinute.getText().toString();
            String EndHour = EditText_taskEndHour.getText().toString();
            String EndMinute = EditText_taskEndMinute.getText().toString();
            String ReminderInterval = EditText_taskReminderInterval.getText().toString();
            String ContactInterval = EditText_taskContactInterval.getText().toString();
            String ContactAdvanceReminder = EditText_taskContactAdvanceReminder.getText().toString();

            // Each interval must be 1 to 5 digits with no leading zero, that is 1 to 99999; "0"
            // and "030" both fail.
            if (ReminderInterval == null || ContactInterval == null || ContactAdvanceReminder == null
                    || !ReminderInterval.matches("^[1-9][0-9]{0,4}$")
                    || !ContactInterval.matches("^[1-9][0-9]{0,4}$")
                    || !ContactAdvanceReminder.matches("^[1-9][0-9]{0,4}$")) {
                AndroidUtil.showToast(this, "信息格式有误");
                return;
            }

            // Time fields accept one or two digits, so "7" and "07" both pass. The range is
            // checked after parsing.
            if (StartHour == null || StartMinute == null || EndHour == null || EndMinute == null
                    || !StartHour.matches("[0-9]{1,2}") || !StartMinute.matches("[0-9]{1,2}")
                    || !EndHour.matches("[0-9]{1,2}") || !EndMinute.matches("[0-9]{1,2}")) {
                AndroidUtil.showToast(this, "信息格式有误");
                return;
            }

            int _startHour = Integer.parseInt(StartHour);
            int _startMinute = Integer.parseInt(StartMinute);
            int _endHour = Integer.parseInt(EndHour);
            int _endMinute = Integer.parseInt(EndMinute);

            // Example: 24:00 or 12:60 matches the digit pattern but is rejected here.
            if (_startHour > 23 || _startMinute > 59 || _endHour > 23 || _endMinute > 59) {
                AndroidUtil.showToast(this, "信息格式有误");
                return;
            }

            try {
                String startTimeText = StartHour + ":" + StartMinute;
                String endTimeText = EndHour + ":" + EndMinute;

                // Parsing only hour and minute gives a time on 1 Jan 1970 in the default time
                // zone, and getTime returns epoch milliseconds. For example, 08:30 gives 30600000
                // when that zone is UTC; the value is stored as a string.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

                String startTime = "" + simpleDateFormat.parse(startTimeText).getTime();
                String endTime = "" + simpleDateFormat.parse(endTimeText).getTime();

                Task task = new Task();
                task.setGroupId(groupId);
                task.setStartTime(startTime);
                task.setEndTime(endTime);
                task.setReminderInterval(Integer.parseInt(ReminderInterval));
                task.setContactInterval(Integer.parseInt(ContactInterval));
                task.setContactAdvanceReminder(Integer.parseInt(ContactAdvanceReminder));
                task.setLocal(true);

                // Parse or manager errors land in the inner catch, which shows the failure toast
                // and keeps the screen open.
                TaskHandleManager.getInstance(PocService.Self).addLocalTask(task);

            } catch (Exception e) {
                AndroidUtil.showToast(this, "添加失败");
                Log.i(TAG, "addTask:" + e.getMessage());
                return;
            }
            // Only reached on success; it leaves through the normal back handling.
            onTaskAddBack(null);

        } catch (Exception ex) {
            AndroidUtil.showToast(this, "添加失败");
            Log.i(TAG, "addTask:" + ex.getMessage());
            return;
        }
    }

    /**
     * The View argument is ignored, which is why addLocalTask can call this with null.
     */
    public void onTaskAddBack(View v) {
        super.onBackPressed();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i("Task:dispatchKeyEvent", "KeyCode:" + event.getKeyCode());
        Log.i("Task:dispatchKeyEvent", "Action:" + event.getAction());
        Log.i("Task:dispatchKeyEvent", "RepeatCount:" + event.getRepeatCount());

        View view = getCurrentFocus();
        Log.i("dispatchKeyEvent", "currentFocus:" + view);

        int eventAction = event.getAction();
        int keyCode = event.getKeyCode();
        int repeatCount = event.getRepeatCount();

        // In the task reminder version, on key-up and only when focus is not in a text field (so
        // typed digits still reach it), key 5 calls voiceBeiJingTime on the service. Keys 7 and 9
        // call voiceTaskTime and voiceContactTime on TaskHandleManager. The event is consumed.
        if (Config.IsVersionType(Config.Version_TaskReminder)) {
            if (eventAction == KeyEvent.ACTION_UP && (view == null || !(view instanceof EditText))) {
                if (keyCode == KeyEvent.KEYCODE_5) {
                    service.voiceBeiJingTime();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_7) {
                    TaskHandleManager.getInstance(service).voiceTaskTime();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_9) {
                    TaskHandleManager.getInstance(service).voiceContactTime();
                    return true;
                }
            }
        }

        // Only Back and D-pad up/down get the text-field handling. If that handling declines the
        // event, it takes the normal path.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
            if (handleKeyOnEditText(keyCode, eventAction, repeatCount)) {
                return true;
            }
        }
        Log.i("dispatchKeyEvent", "end");
        return super.dispatchKeyEvent(event);
    }


    /**
     * Returns true when it consumed the event. A key press arrives as a down event, possibly
     * repeated, followed by an up event, and the flags carry what the first down decided over to
     * the up.
     */
    private boolean handleKeyOnEditText(int keyCode, int eventAction, int repeatCount) {
        // Flags are reset only on the first down of a press, so repeats and the up event see that
        // press's state.
        if (eventAction == KeyEvent.ACTION_DOWN && repeatCount == 0) {
            hasDeleteEditTextContent = false;
            needInterceptUniproBackKey = false;
            needMoveFocus = false;
        }

        View view = getCurrentFocus();
        if (view != null && view instanceof EditText) {
            EditText editText = (EditText) view;
            // A disabled field gets normal key handling.
            if (editText.isEnabled() == false) return false;
            String originContent = editText.getText().toString();
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (eventAction == KeyEvent.ACTION_DOWN) {
                    // Back on a non-empty field removes the last character and puts the cursor at
                    // the end; for example "123" becomes "12". Holding Back repeats this on every
                    // repeat event.
                    if (originContent.length() > 0) {
                        Log.d("TaskAddActivity", "Focus EditText:" + originContent);
                        String subContent = originContent.substring(0, originContent.length() - 1);
                        editText.setText(subContent);
                        editText.setSelection(subContent.length());
                        hasDeleteEditTextContent = true;
                        needInterceptUniproBackKey = true;
                        return true;
                    }
                } else {
                    // On key-up, Back is still swallowed if text remains or if this press deleted
                    // anything, so removing the last character does not also leave the screen.
                    // Only Back pressed on an already empty field passes through, on both its down
                    // and its up.
                    if (originContent.length() > 0) {
                        return true;
                    } else {
                        if (hasDeleteEditTextContent) {
                            return true;
                        }
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Up with the cursor at 0 is consumed on key-down and remembered. On key-up, focus
                // then moves to the field's next-focus-up view set by refreshNextFocusId. With the
                // cursor anywhere else, both events pass through, so the EditText moves its cursor
                // itself.
                if (eventAction == KeyEvent.ACTION_DOWN) {
                    int selectionStart = editText.getSelectionStart();
                    if (selectionStart == 0) {
                        needMoveFocus = true;
                        return true;
                    }
                } else if (eventAction == KeyEvent.ACTION_UP) {
                    int selectionStart = editText.getSelectionStart();
                    if (needMoveFocus && selectionStart == 0) {
                        // If no view has that id, the lookup gives null and focus stays where it
                        // is, but the event is still consumed.
                        View nextView = findViewById(editText.getNextFocusUpId());
                        if (nextView != null) {
                            nextView.requestFocus();
                        }
                        return true;
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Mirrors the up case at the end of the text: for "12" the cursor must be at 2 for
                // focus to move down.
                if (eventAction == KeyEvent.ACTION_DOWN) {
                    int selectionStart = editText.getSelectionStart();
                    if (selectionStart == originContent.length()) {
                        needMoveFocus = true;
                        return true;
                    }
                } else if (eventAction == KeyEvent.ACTION_UP) {
                    int selectionStart = editText.getSelectionStart();
                    if (needMoveFocus && selectionStart == originContent.length()) {
                        View nextView = findViewById(editText.getNextFocusDownId());
                        if (nextView != null) {
                            nextView.requestFocus();
                        }
                        return true;
                    }
                }
            }
        }
        // Non-text focus, or a key event not handled above, falls back to normal dispatch.
        return false;
    }
}
