/*
 * Shows stored voice messages grouped by day: at start it loads messages from the database, builds
 * a list of distinct dates, and shows them in a date list. Tapping a date keeps that day's
 * messages of content type 2 and shows them in a record list, which the spinner narrows to all,
 * sent (type 1) or received (type 0). Tapping a record either stops its playback through
 * PocService.Self or plays it from a file or from database bytes. A "com.jaltatix.saveaudio"
 * broadcast reloads the messages and rebuilds whichever list is showing. Back returns from records
 * to dates, and the focus chain is rebuilt after each visibility change.
 */
package com.jaltatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.listener.EditTextFocusChangeListener;
import com.jaltatix.listener.EditTextOnClickListener;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextViewInterface;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 对讲详情的语音列表页面
 */
public class VoiceRecordActivity extends BaseActivity {
    private final static String TAG = "VoiceRecordActivity";
    private MyVoiceTimeListAdapter myVoiceTimeListAdapter;
    private MyAudioListAdapter myAudioListAdapter;
    private ListView ListView_voiceTime, ListView_voiceRecord;
    private RelativeLayout RelativeLayout_filter;
    private EditText EditText_filter;
    private ImageView ImageView_filter, ImageView_backGroup;
    private Spinner Spinner_voiceType;
    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * Every loaded voice message, filled by dataBaseManager.getVoiceMessages; the date list and
     * the per-day list are both derived from it.
     */
    private ArrayList<MyMessage> allVoiceMessages = new ArrayList<>();
    /**
     * Messages of the currently shown day with content type 2; the spinner filter works on this
     * list, not on allVoiceMessages.
     */
    private ArrayList<MyMessage> filterDateVoiceMessages = new ArrayList<>();
    /**
     * What the record adapter displays; position 0 replaces this field with a clone, so the
     * adapters must read the field on each call rather than keep a reference.
     */
    private ArrayList<MyMessage> filterTypeVoiceMessages = new ArrayList<>();
    /**
     * Display modes: the date list or one day's record list; the click listener and back handling
     * branch on showType.
     */
    private final int ShowType_showTime = 0, ShowType_showRecords = 1;
    private int showType = ShowType_showTime;
    /**
     * Date prefix of the shown day, taken from the first ten characters of a message time, matched
     * with startsWith against message times.
     */
    private String showDataMessage;
    /**
     * voiceTimes holds each distinct day once; filterVoiceTimes is the subset the date adapter
     * shows after text filtering.
     */
    private ArrayList<String> voiceTimes = new ArrayList<>(), filterVoiceTimes = new ArrayList<>();
    /**
     * Last spinner position, reapplied when a broadcast reloads the messages so the type filter
     * survives the refresh.
     */
    private int currentPostion = 0;
    private DataBaseManager dataBaseManager;
    private int lastMessageId = 0;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * 自定义的拼接SQL语句查询数据库的附加字段
     */
    private String extraSqlData = " order by time desc";
    /**
     * Loaded from shared preferences under Constant.LastId and passed to every database query.
     */
    private long lastId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_record);
        // Views and the first data load come first because the receiver registered below updates
        // these adapters.
        initView();
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            // Relaxes the thread policy so the file and database reads done in the click handler
            // on the main thread are not flagged by StrictMode.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver was never registered; the exception is only
        // logged so destruction still completes.
        try {
            unregisterReceiver(myBroadcastReceiver);
            myBroadcastReceiver = null;
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
    }

    private void initView() {
        Log.i(TAG, "initView");
        // Messages must be loaded before initVoiceTimeList runs, since the date list is built from
        // allVoiceMessages.
        updateVoiceMessages();
        ListView_voiceRecord = findViewById(R.id.ListView_voiceRecord);
        myAudioListAdapter = new MyAudioListAdapter();
        ListView_voiceRecord.setAdapter(myAudioListAdapter);
        ListView_voiceRecord.setOnItemClickListener(new MyListItemClikListener());
        initVoiceTimeList();
        ListView_voiceTime = findViewById(R.id.ListView_voiceTime);
        myVoiceTimeListAdapter = new MyVoiceTimeListAdapter();
        ListView_voiceTime.setAdapter(myVoiceTimeListAdapter);
        ListView_voiceTime.setOnItemClickListener(new MyListItemClikListener());
        ListView_voiceTime.setFocusable(true);
        Spinner_voiceType = findViewById(R.id.Spinner_voiceType);
        // Order of names matches the positions filterTypeVoiceList expects: 0 all, 1 sent, 2
        // received.
        String[] voiceTypeNames = new String[]{getString(R.string.All), getString(R.string.send), getString(R.string.receive)};
        ArrayAdapter voiceTypeAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item_black, voiceTypeNames);
        voiceTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        Spinner_voiceType.setAdapter(voiceTypeAdapter);
        Spinner_voiceType.setOnItemSelectedListener(new VoiceTypeOnItemSelecetListener());

        EditText_filter = findViewById(R.id.EditText_filter);
        EditText_filter.setOnFocusChangeListener(new EditTextFocusChangeListener(this));
        EditText_filter.setOnClickListener(new EditTextOnClickListener(this));

        ImageView_filter = findViewById(R.id.ImageView_filter);
        ImageView_backGroup = findViewById(R.id.ImageView_backGroup);
        RelativeLayout_filter = findViewById(R.id.RelativeLayout_filter);
        // The filter bar starts hidden; refreshNextFocusId then only chains views that are
        // actually visible.
        RelativeLayout_filter.setVisibility(View.GONE);
        refreshNextFocusId();

    }

    private void updateVoiceMessages() {
        lastId = (long) AndroidUtil.loadSharedPreferences(this, Constant.LastId, 0L);
        dataBaseManager = DataBaseManager.getInstance(this);
        // On SIGMA, only the newest limitCount messages are loaded: the database returns the id
        // that bounds them, e.g. limit 50 and id 1200 give " and id >=1200 order by time desc"; if
        // the limit is not positive or the id is not positive, nothing is loaded.
        if (Config.IsVersionType(Config.Version_SIGMA)) {
            int limitCount = AndroidUtil.loadSharedPreferences(this, "LimitShowVoiceMessageCount", Constant.getDefaultLimitShowVoiceMessageCount());
            if (limitCount > 0) {
                int id = dataBaseManager.getVoiceMessagesLimitCountId(lastId, limitCount);
                if (id > 0) {
                    extraSqlData = " and id >=" + id + " order by time desc";
                    dataBaseManager.getVoiceMessages(allVoiceMessages, lastId, extraSqlData);
                }
            }
        } else {
            dataBaseManager.getVoiceMessages(allVoiceMessages, lastId, extraSqlData);
        }
        Log.i(TAG, "updateVoiceMessages:" + lastMessageId);
    }

    /**
     * 注册音频储存的广播，报告最新的音频信息
     */
    private void registerReceiver() {
        final IntentFilter theFilter = new IntentFilter();
        theFilter.addAction("com.jaltatix.saveaudio");
        // Highest priority so this receiver is called before lower-priority receivers of the same
        // action.
        theFilter.setPriority(Integer.MAX_VALUE);
        // The null check keeps the receiver from being registered twice.
        if (myBroadcastReceiver == null) {
            myBroadcastReceiver = new MyBroadcastReceiver();
            // From API 33 a runtime receiver must be registered with an export flag, supplied here
            // by Config.RECEIVER_TYPE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(myBroadcastReceiver, theFilter, Config.RECEIVER_TYPE);
            } else {
                registerReceiver(myBroadcastReceiver, theFilter);
            }
            Log.i(TAG, "registerReceiver");
        }
    }

    /**
     * 显示当天的语音信息列表
     *
     * @param showDataMessage
     */
    private void showOneDayVoices(String showDataMessage) {
        this.showDataMessage = showDataMessage;
        filterDateVoiceMessages.clear();
        for (MyMessage voiceMessage : allVoiceMessages) {
            // A message belongs to the day when its time string starts with the chosen
            // "yyyy-MM-dd" prefix, and only content type 2 counts as voice.
            if (voiceMessage.getTime().startsWith(showDataMessage)) {
                if (voiceMessage.getContentType() == 2) {
                    filterDateVoiceMessages.add(voiceMessage);
                }
            }
        }
        // A newly opened day always starts unfiltered, and the spinner is set to position 0 so its
        // label matches the list.
        filterTypeVoiceList(0);
        Spinner_voiceType.setSelection(0, true);
        ListView_voiceTime.setVisibility(View.GONE);
        ListView_voiceRecord.setVisibility(View.VISIBLE);
        EditText_filter.setVisibility(View.GONE);
        Spinner_voiceType.setVisibility(View.VISIBLE);
        RelativeLayout_filter.setVisibility(View.GONE);
        // From here on, row clicks are read as MyMessage tags rather than date strings.
        showType = ShowType_showRecords;
        myAudioListAdapter.notifyDataSetChanged();
        refreshNextFocusId();
    }

    /**
     * 音频列表的下拉选择监听
     */
    class VoiceTypeOnItemSelecetListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Log.i(TAG, "position:" + position);
            filterTypeVoiceList(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }

    /**
     * 过滤出除了日期外的其他条件的语音信息列表
     *
     * @param position 0所有 1发出的 2收到的
     */
    private void filterTypeVoiceList(int position) {
        filterTypeVoiceMessages.clear();
        currentPostion = position;
        if (position == 0) {
            // Clone is shallow: the message objects are shared with filterDateVoiceMessages, only
            // the list is new.
            filterTypeVoiceMessages = (ArrayList<MyMessage>) filterDateVoiceMessages.clone();
        } else if (position == 1) {
            // Any position other than 0, 1 or 2 leaves the list empty after the clear above.
            for (MyMessage voiceMessage : filterDateVoiceMessages) {
                if (voiceMessage.getType() == 1) {
                    filterTypeVoiceMessages.add(voiceMessage);
                }
            }
        } else if (position == 2) {
            for (MyMessage voiceMessage : filterDateVoiceMessages) {
                if (voiceMessage.getType() == 0) {
                    filterTypeVoiceMessages.add(voiceMessage);
                }
            }
        }
        myAudioListAdapter.notifyDataSetChanged();
    }

    /***
     * 日期列表的适配器
     */
    public class MyVoiceTimeListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterVoiceTimes.size();
        }

        @Override
        public Object getItem(int position) {
            return filterVoiceTimes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.voicedate_item, null);

            }
            ImageView imageView = convertView.findViewById(R.id.ImageView_icon);
            TextView textView = convertView.findViewById(R.id.TextView_name);
            imageView.setImageResource(AndroidUtil.getDrawableResourceId("file"));
            textView.setText(filterVoiceTimes.get(position));
            // The date string stored as the tag is what the click listener reads to open that day.
            convertView.setTag(filterVoiceTimes.get(position));
            return convertView;
        }
    }

    /**
     * 音频信息列表的适配器
     */
    public class MyAudioListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterTypeVoiceMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return filterTypeVoiceMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.voice_list_item, null);
            }
            ImageView ImageView_file_view = convertView.findViewById(R.id.ImageView_file_view);
            MarqueeTextViewInterface TextView_voiceInfo1 = (MarqueeTextViewInterface) convertView.findViewById(R.id.TextView_voiceInfo1);
            MarqueeTextViewInterface TextView_voiceInfo2 = (MarqueeTextViewInterface) convertView.findViewById(R.id.TextView_voiceInfo2);
            MyMessage MyMessage = filterTypeVoiceMessages.get(position);
            // Received messages (type 0) get the "voice_rec" icon, every other type the
            // "voice_send" icon.
            if (MyMessage.getType() == 0) {
                ImageView_file_view.setImageResource(AndroidUtil.getDrawableResourceId("voice_rec"));
            } else {
                ImageView_file_view.setImageResource(AndroidUtil.getDrawableResourceId("voice_send"));
            }
            try {
                Log.i(TAG, "setFile:" + MyMessage.getUriString());
                String userName = "";
                if (MyMessage.getType() == 0) {
                    ImageView_file_view.setImageResource(AndroidUtil.getDrawableResourceId("voice_rec"));
                    // The second line names the other party for received messages and this device
                    // for sent ones.
                    userName += MyMessage.getOtherName();
                } else {
                    ImageView_file_view.setImageResource(AndroidUtil.getDrawableResourceId("voice_send"));
                    userName += getString(R.string.ThisMachine);
                }
                TextView_voiceInfo1.setText(MyMessage.getGroupName());
                // Characters 11 to 19 of a "yyyy-MM-dd HH:mm:ss" time give HH:mm:ss; a shorter
                // time string throws and falls into the catch, which shows FileNotExist instead.
                TextView_voiceInfo2.setText(MyMessage.getTime().substring(11, 19) + "|" + userName);
                TextView_voiceInfo1.setIsFocused(true);
                TextView_voiceInfo2.setIsFocused(true);
                // The message tag is what a click on this row plays or stops.
                convertView.setTag(MyMessage);
            } catch (Exception e) {
                TextView_voiceInfo1.setText(getString(R.string.FileNotExist));
                Log.i(TAG, "MyAudioListAdapter:" + e.getMessage());
            }
            return convertView;
        }
    }

    /**
     * 列表服点击事件，日期列表点击进入语音列表，语音列表点击播放语音/停止播放
     */
    public class MyListItemClikListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // The same listener serves both lists, so showType decides how the clicked row's
                // tag is read.
                if (showType == ShowType_showTime) {
                    String showDataMessage = (String) view.getTag();
                    showOneDayVoices(showDataMessage);
                } else if (showType == ShowType_showRecords) {
                    final MyMessage message = (MyMessage) view.getTag();
                    // If stopPlayMessageData returns true for this id, the click only stops
                    // playback and nothing new is played.
                    if (PocService.Self != null && PocService.Self.stopPlayMessageData(message.getId())) {
                        return;
                    }
                    if (message.getUriString() != null) {
                        byte[] totalData = CommonUtil.File2Bytes(message.getUriString());
                        // The first 44 bytes, the size of a standard WAV header, are skipped and
                        // only the samples after them are played; e.g. a 16044-byte file plays
                        // 16000 bytes, and files of 44 bytes or fewer play nothing.
                        if (totalData != null && totalData.length > 44 && PocService.Self != null) {
                            byte[] MMData;
                            MMData = new byte[totalData.length - 44];
                            System.arraycopy(totalData, 44, MMData, 0, MMData.length);
                            Log.i(TAG, "onItemClick:Uri:" + message.getUriString());
                            PocService.Self.PlayData(MMData, true, true, message.getId() + "");

                        }
                    } else {
                        // Without a file path, the encoded audio stored in the database is played
                        // with the message's own format value.
                        if (PocService.Self != null) {
                            byte[] MMData = dataBaseManager.getVoiceMessagesData(message.getId());
                            if (MMData != null) {
                                int format = message.getFormat();
                                PocService.Self.playEncodedData(MMData, format, true, message.getId() + "");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, such as an unreadable file or a tag of the wrong type, ends in a
                // FileNotExist toast.
                AndroidUtil.showToast(VoiceRecordActivity.this, getString(R.string.FileNotExist));
                Log.i(TAG, "onItemClick:" + e.getMessage());
            }
        }

    }

    /**
     * 广播服接受新消息
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String broadName = intent.getAction();
            Log.i(TAG, "onReceive:" + broadName);
            if (broadName.equals("com.jaltatix.saveaudio")) {
                // The reload runs before either list is rebuilt, so both lists see the new
                // message.
                updateVoiceMessages();
                if (showType == ShowType_showTime) {
                    // initVoiceTimeList only appends dates not yet present, so existing dates keep
                    // their positions.
                    initVoiceTimeList();
                } else {
                    // If no day has been opened yet, filterDateVoiceMessages is left as it is.
                    if (showDataMessage != null) {
                        filterDateVoiceMessages.clear();
                        for (MyMessage voiceMessage : allVoiceMessages) {
                            if (voiceMessage.getTime().startsWith(showDataMessage)) {
                                if (voiceMessage.getContentType() == 2) {
                                    filterDateVoiceMessages.add(voiceMessage);
                                }
                            }
                        }
                    }
                    // Reapplies the saved spinner position so the user's sent/received choice is
                    // kept after the refresh.
                    filterTypeVoiceList(currentPostion);

                }
                // Runs in both modes so the hidden date list also matches voiceTimes when the user
                // goes back.
                myVoiceTimeListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 从信息列表中获取日期列表
     */
    private void initVoiceTimeList() {
        for (MyMessage voiceMessage : allVoiceMessages) {
            String time = voiceMessage.getTime();
            // The first ten characters of the time are the day part, the key used to group
            // messages.
            String onlyDayTime = time.substring(0, 10);
            // The duplicate check comes first, so each day is added once however many messages it
            // holds.
            if (!voiceTimes.contains(onlyDayTime)) {
                if (voiceMessage.getContentType() == 2) {
                    voiceTimes.add(onlyDayTime);
                }
            }
            Log.i(TAG, "updateVoiceTimeList:" + time + ":" + onlyDayTime);
        }
        Log.i(TAG, "updateVoiceTimeList:" + filterVoiceTimes);
        // Replacing filterVoiceTimes with a copy drops any text filter applied earlier.
        filterVoiceTimes = (ArrayList<String>) voiceTimes.clone();
    }

    /**
     * Picks the largest unit the size reaches and formats with two decimals, e.g. 1536 gives "1.50
     * KB" and 512 gives "512.00 B"; only zero is printed without decimals.
     */
    public String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (size < 1024) {
            if (size == 0) {
                fileSizeString = "0 B";
            } else {
                fileSizeString = df.format((double) size) + " B";
            }
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + " KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + " MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + " GB";
        }
        return fileSizeString;
    }

    public void onVoiceRecordBack(View view) {
        onBackPressed();
    }

    /**
     * 过滤日期
     *
     * @param view
     */
    public void filterVoiceDate(View view) {
        filterVoiceTimes.clear();
        String filter = EditText_filter.getText().toString();
        for (String voiceTime : voiceTimes) {
            // Dashes are removed before matching, so typing digits such as 12 matches any date
            // whose digits contain 12; an empty filter matches every date.
            if (voiceTime.replace("-", "").contains(filter)) {
                filterVoiceTimes.add(voiceTime);
            }

        }
        // Only the date list is filtered, since voiceTimes itself stays complete for later
        // searches.
        myVoiceTimeListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // In the record view Back only returns to the date list; only from the date list does it
        // close the activity.
        if (showType == ShowType_showRecords) {
            ListView_voiceTime.setVisibility(View.VISIBLE);
            ListView_voiceRecord.setVisibility(View.GONE);
            Spinner_voiceType.setVisibility(View.GONE);
            EditText_filter.setVisibility(View.VISIBLE);
            showType = ShowType_showTime;
        } else {
            super.onBackPressed();
        }
        // The focus chain is rebuilt after either branch, because the set of visible views has
        // changed.
        refreshNextFocusId();
    }

    public void refreshNextFocusId() {
        // Views are added in top-to-bottom order, and only visible ones, so up/down and left/right
        // focus moves follow the current layout.
        ArrayList<View> views = new ArrayList<>();
        if (AndroidUtil.isVisible(ImageView_backGroup)) {
            views.add(ImageView_backGroup);
        }
        if (AndroidUtil.isVisible(EditText_filter)) {
            views.add(EditText_filter);
        }
        if (AndroidUtil.isVisible(ImageView_filter)) {
            views.add(ImageView_filter);
        }
        if (AndroidUtil.isVisible(Spinner_voiceType)) {
            views.add(Spinner_voiceType);
        }
        if (AndroidUtil.isVisible(ListView_voiceTime)) {
            views.add(ListView_voiceTime);
        }
        if (AndroidUtil.isVisible(ListView_voiceRecord)) {
            views.add(ListView_voiceRecord);
        }
        AndroidUtil.refreshNextFocusUpDownId(views);
        AndroidUtil.refreshNextFocusLeftRightId(views);
    }
}
