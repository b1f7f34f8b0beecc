/*
 * Lists the patrol rules held by the running patrol manager and marks each one as checked in or
 * not, by matching it against the patrol records the database returns for the saved lastId and
 * yesterday's date. onCreate builds the views and the two filter spinners, then takes the rules
 * from PocService. A spinner change stores its position in patrolPointType or showPatrolCheck,
 * rebuilds filterPatrolPointlist through filterPatrolPoint and refreshes the adapter. The filter
 * and each bound row both call getCheckedPatrolRule. It looks for a record of the rule whose event
 * time withinTimePeriod places inside the rule's start–end window.
 */
package com.jaltatix;

import android.graphics.drawable.Drawable;
import android.icu.util.Calendar;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.PatrolRecord;
import com.jaltatix.patrol2.PatrolRule;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PatrolPointActivity extends BaseActivity {
    private static final String TAG = "PatrolPointActivity";
    /**
     * Date-only pattern, used for the date passed to the record query and to put a date in front
     * of time-only window bounds in withinTimePeriod.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private ListView ListView_patrolRecord;
    private DataBaseManager dataBaseManager;
    /**
     * Loaded once in intView and never reloaded while the screen is open; getCheckedPatrolRule
     * searches it for check-ins.
     */
    private ArrayList<PatrolRecord> patrolRecordlist = new ArrayList<>();
    /**
     * Every rule from the patrol manager. It stays empty if the manager or its rules are missing,
     * and then the screen shows no rows.
     */
    private ArrayList<PatrolRule> patrolPointlist = new ArrayList<>();
    /**
     * The list the adapter draws. initData points it at the same object as patrolPointlist, and
     * each spinner change replaces it with a freshly filtered copy.
     */
    private ArrayList<PatrolRule> filterPatrolPointlist = new ArrayList<>();
    /**
     * Read from shared preferences with 0 as the default and passed to the database query.
     */
    private long lastId;
    private RelativeLayout RelativeLayout_onePatrolRecord;
    /**
     * This field and the three below are reassigned by every getView call, so they only hold the
     * views of the row bound last.
     */
    private MarqueeTextView TextView_recordFirst;
    private TextView TextView_recordSecond;
    private MarqueeTextView TextView_recordThird;
    private TextView TextView_recordFourth;
    private TextView TextView_patrolRecord;
    private TextView TextView_clear;
    private PatrolPointAdapter patrolPointAdapter;
    /**
     * Position in the type spinner: 0 all, 1 NFC, 2 GPS, 3 Bluetooth. filterPatrolPoint reads it.
     */
    private int patrolPointType = 0;
    private Spinner Spinner_patrolType;
    /**
     * Position in the check-in spinner: 0 all, 1 checked in, 2 not checked in.
     */
    private int showPatrolCheck = 0;
    private Spinner Spinner_patrolCheckedIn;
    private LinearLayout LinearLayout_filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patrol_record);
        intView();
        // Lifts all StrictMode thread checks for the main thread. The policy is installed after
        // intView, which has already run its database query.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Runs after the adapter is attached. The adapter reads the list only when it lays out
        // rows, so the rules loaded here still appear.
        initData();
    }


    private void intView(){
        lastId = AndroidUtil.loadSharedPreferences(this,Constant.LastId, 0L);
        dataBaseManager=DataBaseManager.getInstance(this);

        // Builds yesterday's date: now minus one day of month, formatted as yyyy-MM-dd. Calendar
        // handles the roll back across the start of a month or year.
        Date currentTime = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentTime);
        calendar.add(Calendar.DAY_OF_MONTH, -1); // 将日期减一

        Date date = calendar.getTime();
        String lastDate=dateFormat.format(date.getTime());
        // The result drives every check-in mark on this screen, because getCheckedPatrolRule only
        // searches this list.
        patrolRecordlist = dataBaseManager.getPatrolRecordByDate(lastId,lastDate);


        Log.i(TAG,"patrolRecordlist:"+patrolRecordlist.size());
        ListView_patrolRecord = (ListView) findViewById(R.id.ListView_patrolRecord);
        patrolPointAdapter = new PatrolPointAdapter();

        ListView_patrolRecord.setAdapter(patrolPointAdapter);
        ListView_patrolRecord.setDividerHeight(0);

        TextView_patrolRecord = (TextView) findViewById(R.id.TextView_patrolRecord);
        TextView_clear = (TextView) findViewById(R.id.TextView_clear);
        // The patrol_record layout is shared with PatrolRecordActivity. Here the title is replaced
        // and the clear action is hidden, because this screen only queries.
        TextView_patrolRecord.setText(getString(R.string.PatrolPointQuery));
        TextView_clear.setVisibility(View.GONE);

        Spinner_patrolType = (Spinner) findViewById(R.id.Spinner_patrolType);
        // One listener serves both spinners and tells them apart by view id.
        MyOnItemSelecetListener myOnItemSelecetListener = new MyOnItemSelecetListener();
        Spinner_patrolType.setOnItemSelectedListener(myOnItemSelecetListener);
        // The order of these entries fixes the positions that filterPatrolPoint compares
        // patrolPointType against.
        String[] patrolTypeList = new String[]{getString(R.string.All), "NFC", "GPS", "Bluetooth"};
        AndroidUtil.setDropDownWidth(this,Spinner_patrolType,patrolTypeList);
        ArrayAdapter patrolType_adapter = new ArrayAdapter<>(this, getSpinnerItemLayout(), patrolTypeList);
        Spinner_patrolType.setAdapter(patrolType_adapter);

        Spinner_patrolCheckedIn = (Spinner) findViewById(R.id.Spinner_patrolCheckedIn);
        Spinner_patrolCheckedIn.setOnItemSelectedListener(myOnItemSelecetListener);

        // Positions 0, 1 and 2 map to showPatrolCheck values all, checked in and not checked in.
        String[] checkedList = new String[]{getString(R.string.All), getString(R.string.CheckedIn), getString(R.string.DidNotCheckIn)};
        AndroidUtil.setDropDownWidth(this,Spinner_patrolCheckedIn,checkedList);
        ArrayAdapter checkedIn_adapter = new ArrayAdapter<>(this, getSpinnerItemLayout(), checkedList);
        Spinner_patrolCheckedIn.setAdapter(checkedIn_adapter);
        LinearLayout_filter = (LinearLayout) findViewById(R.id.LinearLayout_filter);
        LinearLayout_filter.setVisibility(View.VISIBLE);
    }


    private void initData(){
        // Needs both the main view and its patrol manager. If either is missing, both rule lists
        // stay empty.
        if(PocService.Self.getMainView()!=null&& PocService.Self.getMainView().getPatrolManager()!=null) {
            ArrayList<PatrolRule> patrolRules = PocService.Self.getMainView().getPatrolManager().getRules();
            if(patrolRules != null){
                patrolPointlist = patrolRules;
                filterPatrolPointlist = patrolPointlist;
            }
        }
    }

    /**
     * Picks the spinner row layout from the saved skin type: skin 1 gets the custom layout, any
     * other value the black one.
     */
    public int getSpinnerItemLayout(){
        int skinType = AndroidUtil.loadSharedPreferences(this,"SkinType", Constant.getDefaultSkinType());
        int spinnerItemId;
        if (skinType==1){
            spinnerItemId = R.layout.simple_spinner_item_custom;
        }else {
            spinnerItemId = R.layout.simple_spinner_item_black;
        }
        return spinnerItemId;
    }

    class MyOnItemSelecetListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            // Only the spinner whose id matches updates its own filter value; the other filter
            // keeps its value.
            int spinnerId=parent.getId();
            if (spinnerId==R.id.Spinner_patrolType){
                patrolPointType = position;
            }else if (spinnerId==R.id.Spinner_patrolCheckedIn){
                showPatrolCheck = position;
            }
            // The list is rebuilt from the full rule list on every selection, so filters never
            // stack on an already filtered result.
            filterPatrolPointlist = filterPatrolPoint();
            patrolPointAdapter.notifyDataSetChanged();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Keeps a rule when the type filter is 0, or when its site type is 1 or 3 for NFC (1), 2 or 5
     * for GPS (2), or 6 for Bluetooth (3). For example, type filter 2 with site type 5 passes, and
     * type filter 3 with site type 1 is skipped. The survivors then pass the check-in filter: all
     * (0), only those getCheckedPatrolRule finds a record for (1), or only those without one (2).
     * The method returns a new list and leaves patrolPointlist unchanged.
     */
    public ArrayList<PatrolRule> filterPatrolPoint(){
        ArrayList<PatrolRule> list = new ArrayList<>();
        for (PatrolRule patrolRule : patrolPointlist){
            // skip points that do not match the selected type
            if ((patrolPointType == 1 && patrolRule.getSite_type() != 1 && patrolRule.getSite_type() != 3)
                ||(patrolPointType == 2 && patrolRule.getSite_type() != 2 && patrolRule.getSite_type() != 5)
                ||(patrolPointType == 3 && patrolRule.getSite_type() != 6)){
                continue;
            }
            if(showPatrolCheck==0){
                list.add(patrolRule);
            }else if(showPatrolCheck==1){
                if (getCheckedPatrolRule(patrolRule.getRule_id())!=null){
                    list.add(patrolRule);
                }
            }else if (showPatrolCheck==2){
                if (getCheckedPatrolRule(patrolRule.getRule_id())==null){
                    list.add(patrolRule);
                }
            }
        }
        return list;
    }

    /**
     * Goes back through the default back handling.
     */
    public void onPatrolRecordBack(View view) {
        super.onBackPressed();
    }


    /**
     * Draws filterPatrolPointlist. The item id is just the position.
     */
    private class PatrolPointAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return filterPatrolPointlist.size();
        }

        @Override
        public Object getItem(int position) {
            return filterPatrolPointlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view;
            // Inflates a row only when the list has no recycled view to reuse, so every widget
            // below must be set again on each call.
            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                view = inflater.inflate(R.layout.patrol_record__item, null);
            } else {
                view = convertView;
            }
            RelativeLayout_onePatrolRecord = view.findViewById(R.id.RelativeLayout_onePatrolRecord);
            TextView_recordFirst = view.findViewById(R.id.TextView_recordFirst);
            TextView_recordSecond = view.findViewById(R.id.TextView_recordSecond);
            TextView_recordThird = view.findViewById(R.id.TextView_recordThird);
            TextView_recordFourth = view.findViewById(R.id.TextView_recordFourth);
            // Every row gets the same background drawable, looked up by resource name.
            RelativeLayout_onePatrolRecord.setBackground(ContextCompat.getDrawable(PatrolPointActivity.this,
                    AndroidUtil.getDrawableResourceId("shape_patrolrecord_third")));

            PatrolRule patrolRule = filterPatrolPointlist.get(position);
            TextView_recordFirst.setText(getString(R.string.PatrolPointName) + "：" + patrolRule.getSite_name());
            // Any site type other than 1, 3 or 6 is labelled GPS, so types 2 and 5, which the GPS
            // filter keeps, both show GPS.
            String type ="GPS";
            if(patrolRule.getSite_type() == 1 || patrolRule.getSite_type() == 3){
                type ="NFC";
            }else if(patrolRule.getSite_type() == 6){
                type ="Bluetooth";
            }
            TextView_recordSecond.setText(getString(R.string.PatrolPointType) + "：" + type);
            TextView_recordThird.setText(getString(R.string.Time)+"："+patrolRule.getStart_time()+"-"+patrolRule.getEnd_time());
            // The same lookup the check-in filter uses, so the label agrees with
            // filterPatrolPoint.
            PatrolRecord patrolRecord = getCheckedPatrolRule(patrolRule.getRule_id());
            if (patrolRecord!=null) {
                TextView_recordFourth.setText(getString(R.string.CheckedIn)+"-"+patrolRecord.getEventTime());
                Drawable drawable = getDrawable(AndroidUtil.getDrawableResourceId("checked"));
                // setCompoundDrawables draws with the drawable's own bounds, so a 50×50 box is set
                // before the icon is attached.
                drawable.setBounds(0, 0, 50, 50);
                TextView_recordFourth.setCompoundDrawables( drawable, null, null, null);
            }else {
                TextView_recordFourth.setText(getString(R.string.DidNotCheckIn));
                Drawable drawable = getDrawable(AndroidUtil.getDrawableResourceId("close"));
                drawable.setBounds(0, 0, 50, 50);
                TextView_recordFourth.setCompoundDrawables( drawable, null, null, null);
            }
            TextView_recordFourth.setCompoundDrawablePadding(20);
            TextView_recordFourth.setGravity(Gravity.CENTER_VERTICAL);
            if (TextView_recordFirst instanceof MarqueeTextView) {
                ((MarqueeTextView) TextView_recordFirst).setIsFocused(true);
            }
            if (TextView_recordThird instanceof MarqueeTextView) {
                ((MarqueeTextView) TextView_recordThird).setIsFocused(true);
            }
            view.setTag(position);
            return view;
        }
    }


    /**
     * Returns the check-in record for a rule, or null. It first finds the rule by id in
     * patrolPointlist and returns null if there is none. It then looks for a record with the same
     * rule id whose event time lies in the rule's window. If there is no such record, it falls
     * back to a record whose patrol point id equals the rule's site id, inside the same window.
     * The first match in list order wins.
     */
    private PatrolRecord getCheckedPatrolRule(int rule_id){
        PatrolRecord checkedRecord = null;
        try {
            Log.i(TAG,"getCheckedPatrolRule:"+patrolRecordlist);
            Log.i(TAG,"getCheckedPatrolRule:"+"ruleId:"+rule_id);
            PatrolRule checkPatrolrule = null;
            for (PatrolRule patrolRule:patrolPointlist){
                if (patrolRule.getRule_id()==rule_id){
                    checkPatrolrule =patrolRule;
                    break;
                }
            }
            if (checkPatrolrule!=null) {
                for (PatrolRecord patrolRecord : patrolRecordlist) {
                    if (patrolRecord.getRuleId() == rule_id
                            && withinTimePeriod(patrolRecord.getEventTime(), checkPatrolrule.getStart_time(), checkPatrolrule.getEnd_time())) {
                        checkedRecord = patrolRecord;
                        break;
                    }
                }
            }

            Log.i(TAG,"getCheckedPatrolRule:"+"checkedRecord:"+checkedRecord);


            if (checkedRecord == null) {
                Log.i(TAG,"getCheckedPatrolRule:"+"checkPatrolrule:"+checkPatrolrule);
                if (checkPatrolrule != null) {
                    for (PatrolRecord patrolRecord : patrolRecordlist) {
                        if (patrolRecord.getPatrolPointId() == checkPatrolrule.getSite_id()
                                && withinTimePeriod(patrolRecord.getEventTime(), checkPatrolrule.getStart_time(), checkPatrolrule.getEnd_time())) {
                            checkedRecord = patrolRecord;
                            break;
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return checkedRecord;
    }


    /**
     * True only when the record time lies strictly between start and end. The record time must
     * parse as yyyy-MM-dd HH:mm:ss. For example, window 08:00:00–18:00:00 with a record at D
     * 12:00:00 gives true, but a record at exactly D 08:00:00 gives false.
     */
    public  boolean withinTimePeriod(String timeStr, String startTimeStr, String endTimeStr) {
        try{
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date currentTime = new Date();
            currentTime.setTime(timeFormat.parse(timeStr).getTime());
            Date startTime = new Date();
            Date endTime = new Date();
            // This is the wall-clock time, not the record time. The checks below do not use it.
            Date currentDateTime = new Date();
            String currentDate = dateFormat.format(currentTime);
            // A bound shorter than 10 characters is treated as a time of day and given the
            // record's own date, e.g. 08:00:00 becomes D 08:00:00. A longer bound is parsed as a
            // full date-time.
            if (startTimeStr.length()<10){
                startTimeStr = currentDate + " " + startTimeStr;
            }
            if (endTimeStr.length()<10){
                endTimeStr = currentDate + " " + endTimeStr;
            }
            startTime.setTime(timeFormat.parse(startTimeStr).getTime());
            endTime.setTime(timeFormat.parse(endTimeStr).getTime());
            Log.i(TAG,"withinTimePeriod1:"+timeFormat.format(startTime)+":"+timeFormat.format(endTime));
            // Overnight window, e.g. 22:00:00–06:00:00 on record date D. If the record is past D
            // 06:00, the end moves to D+1 06:00. Otherwise the start moves to D-1 22:00. So a
            // record at D 23:00 falls inside D 22:00–D+1 06:00.
            if( startTime.after(endTime) ){
                if (currentTime.after(endTime)){
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(endTime); // 将日期转换为日历对象
                    calendar.add(Calendar.DAY_OF_MONTH, 1); // 将日期加一
                    endTime = calendar.getTime();
                }else {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(startTime); // 将日期转换为日历对象
                    calendar.add(Calendar.DAY_OF_MONTH, -1); // 将日期减一
                    startTime = calendar.getTime();
                }
            }

            Log.i(TAG,"withinTimePeriod2:"+timeFormat.format(startTime)+":"+timeFormat.format(endTime));

            if (currentTime.after(startTime) && currentTime.before(endTime)) {
                return true;
            }
            return false;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }
}
