/*
 * Keeps the work-task schedule for the signed-in account and turns each task's time window into
 * spoken and on-screen reminders. getTaskList fetches server tasks for the user's groups and
 * merges them with tasks kept in an account-named JSON file. updateTaskInfo lays each window onto
 * the current or next day and precomputes its reminder, contact and contact-advance timestamps.
 * checkTaskList, meant to be called repeatedly, fires at most one due timestamp of each kind per
 * task through loopVoice and ShowTaskReminderDialog, then drops it. The other public methods speak
 * the current state or edit local tasks, rewriting the file after each change.
 */
package com.jaltatix.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.entity.Task;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class TaskHandleManager {
    private static final String TAG = TaskHandleManager.class.getSimpleName();
    /**
     * Lazily created singleton, so the service passed to the first getInstance call is the one
     * every later caller shares.
     */
    private static TaskHandleManager instance;
    /**
     * Server tasks for the user's groups followed by the local tasks; every reminder and voice
     * method reads this list.
     */
    private ArrayList<Task> taskList = new ArrayList<>();
    /**
     * Only the locally created tasks; this is the list written to the task file, and the index
     * methods return positions in it, not in taskList.
     */
    private ArrayList<Task> localTaskList = new ArrayList<>();
    /**
     * Open reminder dialogs keyed by their voice flag, so the dialog callback can drop its own
     * entry and removeContactTime can dismiss them all.
     */
    private HashMap<String, MyAlertDialog> TaskReminderDialogHashMap = new HashMap<>();

    private PocService service;
    private Gson gson = new Gson();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");

    private TaskHandleManager(PocService service) {
        this.service = service;
    }

    /**
     * Later calls return the existing instance and ignore their argument.
     */
    public static TaskHandleManager getInstance(PocService service) {
        if (instance == null) {
            instance = new TaskHandleManager(service);
        }
        return instance;
    }

    /**
     * Both lists are cleared before the asynchronous request, so until onSuccess runs, and after
     * onFailure, the manager has no tasks at all.
     */
    public void getTaskList() {
        String Account = AndroidUtil.loadSharedPreferences(service, "Account", null);
        taskList.clear();
        localTaskList.clear();
        AppAction.getInstance(service).GetTaskListByAccount(Account, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    if (!TextUtils.isEmpty(data)) {
                        Type type = new TypeToken<HashMap<String, ArrayList<Task>>>() {
                        }.getType();
                        HashMap<String, ArrayList<Task>> taskHashMap = gson.fromJson(data, type);
                        ArrayList<Long> groupList = service.getAllGroupIds();
                        // Keeps only tasks whose group id is among the groups this service
                        // currently knows.
                        for (Task task : taskHashMap.get("groupTask")) {
                            if (groupList.contains(task.getGroupId())) {
                                taskList.add(task);
                            }
                        }
                        Log.i(TAG, "getTaskList:" + taskList);
                        for (Task task : taskList) {
                            // The server sends "yyyy-MM-dd HH:mm:ss" strings; from here on start
                            // and end hold epoch milliseconds as text, which every other method
                            // parses with Long.parseLong.
                            task.setStartTime(timeFormat.parse(task.getStartTime()).getTime() + "");
                            task.setEndTime(timeFormat.parse(task.getEndTime()).getTime() + "");
                            updateTaskInfo(task, false);
                        }
                    }
                    // Local tasks are appended even when the server returned nothing; any
                    // exception above skips this step and is only logged.
                    String filePath = AndroidUtil.getPackageDir(service) + Account + "-task.json";
                    Gson gson = new Gson();
                    String taskListString = CommonUtil.readFileContent(filePath);
                    if (!TextUtils.isEmpty(taskListString)) {
                        HashMap<String, ArrayList<Task>> hashMap = gson.fromJson(taskListString, new TypeToken<HashMap<String, ArrayList<Task>>>() {
                        }.getType());
                        // Local tasks are taken as stored and not passed through updateTaskInfo
                        // here, so their timestamp lists stay as they were saved.
                        localTaskList = hashMap.get("groupTask");
                        Log.i(TAG, "getlocalTaskList:" + localTaskList);
                    }
                    taskList.addAll(localTaskList);
                    Log.i(TAG, "getAllTaskList:" + taskList);
                } catch (Exception e) {
                    Log.i(TAG, "getTaskList:error/" + e.getMessage());
                }
            }

            @Override
            public void onFailure(String errorCode) {
                Log.i(TAG, "getTaskList/onFailure" + errorCode);

            }
        });
    }


    /**
     * Only the hour and minute of the stored start and end are used; the date is rebuilt from
     * today. isUpdate forces the new window to be stored even for local tasks, and the timestamp
     * lists are rebuilt either way.
     */
    private void updateTaskInfo(Task task, boolean isUpdate) {
        try {
            long currTime = System.currentTimeMillis();
            String currDateString = dateFormat.format(currTime);
            // Formats the task's clock time onto today's date with zero seconds, so parsing it
            // back gives today's instance of that time.
            String startTime = new StringBuilder().append(currDateString).append(" ").append(hourFormat.format(Long.parseLong(task.getStartTime()))).append(":00").toString();
            String endTime = new StringBuilder().append(currDateString).append(" ").append(hourFormat.format(Long.parseLong(task.getEndTime()))).append(":00").toString();
            Calendar startTimeCalendar = new GregorianCalendar();
            startTimeCalendar.setTime(timeFormat.parse(startTime));
            Calendar endTimeCalendar = new GregorianCalendar();
            endTimeCalendar.setTime(timeFormat.parse(endTime));
            // An end that is not after the start crosses midnight. For example, 22:00 to 02:00
            // becomes 22:00 yesterday to 02:00 today before 02:00, else 22:00 today to 02:00 tomorrow.
            if (!startTimeCalendar.before(endTimeCalendar)) {
                if (currTime < endTimeCalendar.getTime().getTime()) {
                    startTimeCalendar.add(Calendar.DATE, -1);
                } else {
                    endTimeCalendar.add(Calendar.DATE, 1);
                }
            }
            // A window that has already ended today moves to tomorrow, e.g. 08:00 to 12:00 checked
            // at 13:00 becomes 08:00 to 12:00 the next day.
            if (currTime > endTimeCalendar.getTime().getTime()) {
                startTimeCalendar.add(Calendar.DATE, 1);
                endTimeCalendar.add(Calendar.DATE, 1);
            }
            long startCurrTime = startTimeCalendar.getTime().getTime();
            long endCurrTime = endTimeCalendar.getTime().getTime();
            if (!task.isLocal() || isUpdate) {
                task.setStartTime(startCurrTime + "");
                task.setEndTime(endCurrTime + "");
            }
            Log.i(TAG, "updateTaskInfo/startCurrTime:" + timeFormat.format(startCurrTime));
            Log.i(TAG, "updateTaskInfo/endCurrTime:" + timeFormat.format(endCurrTime));
            // Reminder and contact intervals are minutes with a floor of 1; the advance warning is
            // seconds with a floor of 10, matching the multipliers below.
            if (task.getReminderInterval() < 1) {
                task.setReminderInterval(1);
            }
            if (task.getContactInterval() < 1) {
                task.setContactInterval(1);
            }
            if (task.getContactAdvanceReminder() < 10) {
                task.setContactAdvanceReminder(10);
            }

            long baseTimeReminder = startCurrTime + task.getReminderInterval() * 1000 * 60;
            task.getReminderTimeList().clear();
            task.getContactAdvanceTimeList().clear();
            task.getContactTimeList().clear();
            // Timestamps falling in the last 10 seconds of the window are left out.
            endCurrTime -= 10000;
            long tempBaseTimeReminder = baseTimeReminder;
            Log.i(TAG, "updateTaskInfo/reminderBaseTime:" + hourFormat.format(tempBaseTimeReminder) + "/" + hourFormat.format(endCurrTime));
            // Reminders fall every interval after the start, up to end minus 10 s inclusive,
            // keeping only future ones. With 08:00 to 09:00 and 20 minutes this gives 08:20 and
            // 08:40; 09:00 is past 08:59:50.
            while (endCurrTime >= tempBaseTimeReminder) {
                if (currTime < tempBaseTimeReminder) {
                    task.getReminderTimeList().add(tempBaseTimeReminder);
                }
                tempBaseTimeReminder += task.getReminderInterval() * 1000 * 60;
            }
            Log.i(TAG, "updateTaskInfo/ReminderTimeList:" + task.getReminderTimeList());
            long baseTimeContact = startCurrTime + task.getContactInterval() * 1000 * 60;
            // One advance warning before the start itself, added only if it is still in the
            // future.
            long advanceTimeContact = startCurrTime - task.getContactAdvanceReminder() * 1000;
            if (advanceTimeContact > currTime) {
                task.getContactAdvanceTimeList().add(advanceTimeContact);
            }
            // Contacts fall every contact interval after the start and strictly before end minus
            // 10 s; each future one also gets a warning the advance seconds earlier, so both lists
            // grow together.
            while (endCurrTime > baseTimeContact) {
                if (currTime < baseTimeContact) {
                    task.getContactTimeList().add(baseTimeContact);
                    task.getContactAdvanceTimeList().add(baseTimeContact - task.getContactAdvanceReminder() * 1000);
                }
                baseTimeContact += task.getContactInterval() * 1000 * 60;
            }
        } catch (Exception e) {
            Log.i(TAG, "updateTaskInfo:" + e.getMessage());
        }
    }

    /**
     * Works on a copy because isHandleTask may delete an expired local task from taskList during
     * the loop.
     */
    public void checkTaskList() {
        try {
            Log.i(TAG, "checkTaskList:" + taskList.size());
            if (taskList.size() > 0) {
                long currentTime = System.currentTimeMillis();
                Log.i(TAG, "checkTaskList/currentTime:" + currentTime);
                for (Task task : new ArrayList<>(taskList)) {
                    Log.i(TAG, "checkTaskList/ContactTime:" + task.getContactTimeList());
                    if (isHandleTask(task)) {
                        for (Long ReminderTime : task.getReminderTimeList()) {
                            // A reminder counts as due within 10 seconds either side of now, so
                            // the caller's polling period has to be shorter than that window or
                            // times are skipped.
                            if (Math.abs(currentTime - ReminderTime) > 10000) {
                                continue;
                            }
                            Log.i(TAG, "checkTaskList/Math.abs:" + Math.abs(currentTime - ReminderTime) / 1000);
                            long timeForStart = currentTime - Long.parseLong(task.getStartTime());
                            // Elapsed time splits into whole hours and leftover minutes, e.g.
                            // 5,400,000 ms gives 1 hour 30 minutes; 1,500,000 ms gives hour 0, so
                            // the shorter minutes-only text is used.
                            int hour = (int) (timeForStart / 60 / 60 / 1000);
                            int minute = (int) ((timeForStart % (60 * 60 * 1000)) / 60 / 1000);
                            String voiceText = "本次作业已进行" + hour + "小时" + minute + "分钟";
                            if (hour == 0) {
                                voiceText = "本次作业已进行" + minute + "分钟";
                            }
                            // The flag ties the speech, the dialog entry and the later dismissal
                            // to this one timestamp.
                            String voiceFlag = "TaskReminderTimeAlarm:" + ReminderTime + ":" + voiceText;
                            loopVoice(voiceText, voiceFlag);
                            ShowTaskReminderDialog(voiceText, voiceFlag);
                            // Removing during the for-each is followed at once by break, which
                            // keeps the iterator from failing; only one reminder fires per task
                            // per call.
                            task.getReminderTimeList().remove(ReminderTime);
                            break;
                        }
                        Log.i(TAG, "checkTaskList/2");
                        for (Long ContactTime : task.getContactTimeList()) {
                            // Contact times use a narrower 8-second window.
                            if (Math.abs(currentTime - ContactTime) > 8000) {
                                continue;
                            }
                            String voiceText = "请及时联络";
                            String voiceFlag = "TaskReminderTimeAlarm:" + ContactTime + ":" + voiceText;
                            loopVoice(voiceText, voiceFlag);
                            ShowTaskReminderDialog(voiceText, voiceFlag);
                            task.getContactTimeList().remove(ContactTime);
                            break;
                        }
                        Log.i(TAG, "checkTaskList/3");
                        for (Long ContactTime : task.getContactAdvanceTimeList()) {
                            if (Math.abs(currentTime - ContactTime) > 10000) {
                                continue;
                            }
                            Log.i(TAG, "ContactTime:" + ContactTime + ":" + currentTime);
                            // The advance setting is in seconds: 90 gives 1 minute 30 seconds,
                            // while 45 keeps minute at 0 and speaks 45 seconds.
                            int minute = task.getContactAdvanceReminder() / 60;
                            int second = task.getContactAdvanceReminder();
                            String voiceText = "距离下次联络开始还有";
                            if (minute > 0) {
                                voiceText = voiceText + minute + "分";
                                second = (task.getContactAdvanceReminder()) % 60;
                            }
                            voiceText = voiceText + second + "秒";
                            task.getContactAdvanceTimeList().remove(ContactTime);
                            String voiceFlag = "TaskReminderTimeAlarm:" + ContactTime + ":" + voiceText;
                            loopVoice(voiceText, voiceFlag);
                            ShowTaskReminderDialog(voiceText, voiceFlag);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True if any task, server or local, has now inside its inclusive start-to-end range.
     */
    private boolean isTaskRunning() {
        for (Task task : taskList) {
            if (System.currentTimeMillis() >= Long.parseLong(task.getStartTime())
                    && Long.parseLong(task.getEndTime()) >= System.currentTimeMillis()) return true;
        }
        return false;
    }

    /**
     * A task whose end has passed is handled first: a local one is deleted and skipped, a server
     * one is recomputed onto its next window. The result is true from the advance warning before
     * the start until the end.
     */
    private boolean isHandleTask(Task task) {
        long contactAdvanceReminder = task.getContactAdvanceReminder() * 1000;
        if (task.getContactAdvanceReminder() < 10) contactAdvanceReminder = 10 * 1000;
        if (System.currentTimeMillis() > Long.parseLong(task.getEndTime())) {
            if (task.isLocal()) {
                deleteLocalTask(task);
                return false;
            } else {
                updateTaskInfo(task, false);
            }
        }
        return System.currentTimeMillis() + contactAdvanceReminder > Long.parseLong(task.getStartTime())
                && Long.parseLong(task.getEndTime()) > System.currentTimeMillis();
    }

    /**
     * Speech is produced only when getSpeakerIds is empty; the flag is still set and the dialog
     * still shown by the callers.
     */
    private void loopVoice(String TTS, String voiceFlag) {
        if (service.getSpeakerIds().size() <= 0) {
            service.setNowTaskTTSFlag(voiceFlag);
            service.voice(TTS, false, true, true, true, voiceFlag);
        }
    }


    public void ShowTaskReminderDialog(String info, String voiceFlag) {
        Log.i(TAG, "ShowTaskReminderDialog:" + voiceFlag);
        MyAlertDialog myAlertDialog = AndroidUtil.alert(service.getMainView(), "作业提醒", info, service.getResources().getColor(R.color.danger), new TaskReminderDialogCallBack(info, voiceFlag), null, true, true, Constant.AlertDialogType_SOS);
        // When no dialog is returned, a placeholder is stored so the flag is still tracked and
        // later dismissal sees an entry.
        if (myAlertDialog == null) {
            TaskReminderDialogHashMap.put(voiceFlag, new MyAlertDialog(null, null, null));
        } else {
            TaskReminderDialogHashMap.put(voiceFlag, myAlertDialog);
        }
        service.updateSpecialView(null);
    }


    /**
     * Runs when a reminder dialog closes: it clears the service's current task flag and forgets
     * this dialog.
     */
    class TaskReminderDialogCallBack implements AndroidUtil.AlertCallBack {
        private String info;
        private String flag;

        public TaskReminderDialogCallBack(String info, String flag) {
            this.flag = flag;
            this.info = info;
        }

        @Override
        public void Callback() {
            service.setNowTaskTTSFlag(null);
            TaskReminderDialogHashMap.remove(flag);
            service.updateSpecialView(null);
        }
    }

    /**
     * The argument is only logged. Dismisses all reminder dialogs, then for each active task
     * removes the latest contact time earlier than now plus one contact interval. With a 3-minute
     * interval at 10:00 and times 10:01, 10:04, 10:07, only 10:01 is removed.
     */
    public void removeContactTime(long removeTime) {
        Log.i(TAG, "removeContactTime:" + removeTime);
        long currentTime = System.currentTimeMillis();
        for (MyAlertDialog myAlertDialog : TaskReminderDialogHashMap.values()) {
            AndroidUtil.dismissMyAlertDialog(myAlertDialog);
        }
        service.setNowTaskTTSFlag(null);
        for (Task task : new ArrayList<>(taskList)) {
            if (isHandleTask(task)) {
                for (int i = task.getContactTimeList().size() - 1; i >= 0; i--) {
                    long contactTime = task.getContactTimeList().get(i);
                    Log.i(TAG, "removeContactTime/removeTime" + contactTime + ":" + (task.getContactInterval() + currentTime));
                    if (contactTime < currentTime + (task.getContactInterval()) * 1000 * 60) {
                        Log.i(TAG, "removeContactTime/realremoveTime" + contactTime);
                        // Removes by value through Long.valueOf, not by index; break ends the scan
                        // after the first removal.
                        task.getContactTimeList().remove(Long.valueOf(contactTime));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Speaks the elapsed time of the first task that is running with more than 10 seconds left,
     * otherwise the no-task message.
     */
    public void voiceTaskTime() {
        if (taskList.size() > 0) {
            long currentTime = System.currentTimeMillis();
            for (Task task : taskList) {
                if (currentTime > Long.parseLong(task.getStartTime()) && currentTime + 10000 < Long.parseLong(task.getEndTime())) {
                    long timeForStart = currentTime - Long.parseLong(task.getStartTime());
                    int hour = (int) (timeForStart / 60 / 60 / 1000);
                    int minute = (int) ((timeForStart % (60 * 60 * 1000)) / 60 / 1000);
                    String voiceText = "本次作业已进行" + hour + "小时" + minute + "分钟";
                    if (hour == 0) {
                        voiceText = "本次作业已进行" + minute + "分钟";
                    }
                    service.voice(voiceText, true);
                    return;
                }
            }
            service.voice("无作业", true);
        } else {
            service.voice("无作业", true);
        }
    }


    /**
     * Speaks the time left to the first future contact of the first running task; a running task
     * with no future contact is passed over, and if none qualifies the no-task message is spoken.
     */
    public void voiceContactTime() {
        if (taskList.size() > 0) {
            long currentTime = System.currentTimeMillis();
            for (Task task : taskList) {
                if (currentTime > Long.parseLong(task.getStartTime()) && currentTime + 10000 < Long.parseLong(task.getEndTime())) {
                    for (long ContactTime : task.getContactTimeList()) {
                        if (currentTime < ContactTime) {
                            long restTime = ContactTime - currentTime;
                            int minute = (int) (restTime / 1000 / 60);
                            // 125,000 ms gives 2 minutes and then 5 seconds from the remainder;
                            // 45,000 ms keeps minute at 0 and speaks 45 seconds.
                            int second = (int) (restTime / 1000);
                            String voiceText = "距下次联络开始还有";
                            if (minute > 0) {
                                voiceText = voiceText + minute + "分";
                                second = (int) (restTime % (1000 * 60)) / 1000;
                            }
                            voiceText = voiceText + second + "秒";
                            service.voice(voiceText, true);
                            return;
                        }
                    }
                }
            }
            service.voice("无作业", true);
        } else {
            service.voice("无作业", true);
        }
    }

    /**
     * Returns the live list, so callers see later reloads and removals.
     */
    public ArrayList<Task> getAllTaskList() {
        return taskList;
    }


    /**
     * Removes the task from both lists and rewrites the file with what remains of localTaskList
     * under the "groupTask" key, the shape getTaskList reads back.
     */
    public void deleteLocalTask(Task task) {
        if (task != null) {
            localTaskList.remove(task);
            taskList.remove(task);
            String Account = AndroidUtil.loadSharedPreferences(service, "LastAccount", null);
            String filePath = AndroidUtil.getPackageDir(service) + Account + "-task.json";
            Gson localGson = new GsonBuilder().serializeNulls().create();
            JSONObject task2JSONObject = new JSONObject(true);
            task2JSONObject.put("groupTask", localTaskList);
            CommonUtil.writeFileContent(filePath, localGson.toJson(task2JSONObject, HashMap.class));
        }
    }

    public void addLocalTask(Task task) {
        // The task is named after its group and given its window and timestamp lists before it is
        // stored and saved.
        task.setName(service.GetGroupNameFromAllGroup(task.getGroupId()));
        updateTaskInfo(task, true);
        localTaskList.add(task);
        taskList.add(task);
        String Account = AndroidUtil.loadSharedPreferences(service, "LastAccount", null);
        String filePath = AndroidUtil.getPackageDir(service) + Account + "-task.json";
        Gson localGson = new GsonBuilder().serializeNulls().create();
        JSONObject task2JSONObject = new JSONObject(true);
        task2JSONObject.put("groupTask", localTaskList);
        CommonUtil.writeFileContent(filePath, localGson.toJson(task2JSONObject, HashMap.class));
        AndroidUtil.showToast(service, "添加成功");
    }


    /**
     * Index in localTaskList of the local task that starts soonest in the future, or -1 if none;
     * an interval of 0 marks that nothing has been chosen yet.
     */
    public int getRecentTaskIndex() {
        long currentTime = System.currentTimeMillis();
        long interval = 0;
        int index = -1;
        for (int i = 0; i < localTaskList.size(); i++) {
            if (localTaskList.get(i).isLocal()) {
                long timeToStart = Long.parseLong(localTaskList.get(i).getStartTime()) - currentTime;
                if (timeToStart > 0) {
                    if (interval == 0 || timeToStart < interval) {
                        interval = timeToStart;
                        index = i;
                    }
                }
            }
        }
        return index;
    }




    /**
     * Index of the first local task strictly running now, or -1.
     */
    public int getCurrentTaskIndex() {
        long currentTime = System.currentTimeMillis();
        for (int i = 0; i < localTaskList.size(); i++) {
            if (localTaskList.get(i).isLocal()) {
                long startTime = Long.parseLong(localTaskList.get(i).getStartTime());
                long endTime = Long.parseLong(localTaskList.get(i).getEndTime());
                if (currentTime > startTime && currentTime < endTime) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Only a task that has not started yet can be changed; with none, the spoken reply says
     * whether some task is running. A confirmation is spoken only for intervals of 3 and 10.
     */
    public void setRecentTaskContactInterval(int interval) {
        int index = getRecentTaskIndex();
        if (index < 0) {
            if (isTaskRunning()) {
                service.voice("正在作业中，请作业结束后设置");
            } else {
                service.voice("无作业");
            }
            return;
        }
        Task task = localTaskList.get(index);
        task.setContactInterval(interval);
        // Rebuilds the contact lists with the new interval before the file is rewritten.
        updateTaskInfo(task, true);
        String Account = AndroidUtil.loadSharedPreferences(service, "LastAccount", null);
        String filePath = AndroidUtil.getPackageDir(service) + Account + "-task.json";
        Gson localGson = new GsonBuilder().serializeNulls().create();
        JSONObject task2JSONObject = new JSONObject(true);
        task2JSONObject.put("groupTask", localTaskList);
        CommonUtil.writeFileContent(filePath, localGson.toJson(task2JSONObject, HashMap.class));
        if (interval == 3) {
            service.voice("已设置V型天窗联络间隔为 3分钟");
        } else if (interval == 10) {
            service.voice("已设置垂直天窗联络间隔为 10分钟");
        }
    }


    /**
     * Starts the next upcoming local task now: its start becomes the current time, its window and
     * lists are rebuilt, the file is saved and the start time is spoken.
     */
    public void setRecentTaskStartTime() {
        try {
            int index = getRecentTaskIndex();
            if (index < 0) {
                if (isTaskRunning()) {
                    service.voice("正在作业中，请作业结束后设置");
                } else {
                    service.voice("无作业");
                }
                return;
            }
            long startTime = System.currentTimeMillis();
            Task task = localTaskList.get(index);
            task.setStartTime(startTime + "");
            updateTaskInfo(task, true);
            String Account = AndroidUtil.loadSharedPreferences(service, "LastAccount", null);
            String filePath = AndroidUtil.getPackageDir(service) + Account + "-task.json";
            Gson localGson = new GsonBuilder().serializeNulls().create();
            JSONObject task2JSONObject = new JSONObject(true);
            task2JSONObject.put("groupTask", localTaskList);
            CommonUtil.writeFileContent(filePath, localGson.toJson(task2JSONObject, HashMap.class));
            service.voice("作业开始，开始时间为" + hourFormat.format(startTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the running local task by deleting it, which also rewrites the file, and speaks the
     * time it ended.
     */
    public void setCurrentTaskEndTime() {
        try {
            int index = getCurrentTaskIndex();
            if (index < 0) {
                service.voice("无作业");
                return;
            }
            long endTime = System.currentTimeMillis();
            Task task = localTaskList.get(index);
            deleteLocalTask(task);
            service.voice("作业结束，作业结束为" + hourFormat.format(endTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
