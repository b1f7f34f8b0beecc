/*
 * Shows the patrol records the database returns for the saved lastId. Each row shows the point id,
 * the name of the matching rule if the patrol manager holds one, the point name, the punch
 * location if there is one, and the event time. onCreate first loads the rules from PocService,
 * then queries the records and binds the list. Tapping a row opens PatrolEventActivity with that
 * record's id. clearPatrolRecord asks for confirmation, then deletes the stored records for lastId
 * and empties the list.
 */
package com.jaltatix;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.PatrolRecord;
import com.jaltatix.patrol2.PatrolRule;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextView;

import java.util.ArrayList;

public class PatrolRecordActivity extends BaseActivity{
    private static final String TAG = "PatrolRecordActivity";

    private ListView ListView_patrolRecord;
    private DataBaseManager dataBaseManager;
    /**
     * Loaded once in intView; the adapter, the click listener and the clear action all work on
     * this list.
     */
    private ArrayList<PatrolRecord> patrolRecordlist = new ArrayList<>();
    /**
     * Only used to look up plan names; it stays empty when the patrol manager is unavailable.
     */
    private ArrayList<PatrolRule> patrolPointlist = new ArrayList<>();
    private long lastId;
    private RelativeLayout RelativeLayout_onePatrolRecord;
    /**
     * These row-view fields are overwritten by each getView call and only refer to the row bound
     * last.
     */
    private TextView TextView_recordFirst;
    private TextView TextView_recordSecond;
    private MarqueeTextView TextView_recordThird;
    private TextView TextView_recordFourth;

    private PatrolRecordAdapter patrolRecordAdapter;
    private PatrolRecordListItemClickListener patrolRecordListItemClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patrol_record);
        // Rules are loaded before the list is built, so getRuleName can find plan names when rows
        // are drawn.
        initData();
        intView();
        // Lifts all StrictMode thread checks for the main thread, after intView has already
        // queried the database.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }


    private void intView(){
        lastId = AndroidUtil.loadSharedPreferences(this,Constant.LastId, 0L);
        dataBaseManager=DataBaseManager.getInstance(this);
        // lastId comes from shared preferences with 0 as the default.
        patrolRecordlist = dataBaseManager.getPatrolRecord(lastId);
        ListView_patrolRecord = (ListView) findViewById(R.id.ListView_patrolRecord);
        patrolRecordAdapter = new PatrolRecordAdapter();
        patrolRecordListItemClickListener = new PatrolRecordListItemClickListener();
        ListView_patrolRecord.setOnItemClickListener(patrolRecordListItemClickListener);
        ListView_patrolRecord.setAdapter(patrolRecordAdapter);
        ListView_patrolRecord.setDividerHeight(0);
    }


    private void initData(){
        if(PocService.Self.getMainView()!=null&& PocService.Self.getMainView().getPatrolManager()!=null) {
            ArrayList<PatrolRule> patrolRules = PocService.Self.getMainView().getPatrolManager().getRules();
            if(patrolRules != null){
                patrolPointlist = patrolRules;
                Log.i(TAG,"patrolPointlist:"+patrolPointlist);
            }
        }
    }

    /**
     * Returns the name of the first rule whose id equals the record's rule id. It returns null
     * when no rule matches or the rule list is empty, and the row then shows the point id alone.
     */
    public String getRuleName(PatrolRecord patrolRecord){
        int ruleId = patrolRecord.getRuleId();
        Log.i(TAG,"patrolRecordruleId:"+ruleId);
        for (PatrolRule patrolRule : patrolPointlist) {
            if (patrolRule.getRule_id() == ruleId) {
                return patrolRule.getRule_name();
            }
        }
        return null;
    }

    public void onPatrolRecordBack(View view) {
        super.onBackPressed();
    }

    class PatrolRecordListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.setClass(PatrolRecordActivity.this, PatrolEventActivity.class);
            intent.putExtra("recordId"
                    ,patrolRecordlist.get(position).getId());
            startActivity(intent);
        }

    }

    private class PatrolRecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return patrolRecordlist.size();
        }

        @Override
        public Object getItem(int position) {
            return patrolRecordlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view;
            // Rows are recycled, so every field of the row below is set on every call.
            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                view = inflater.inflate(R.layout.patrol_record__item, null);
            } else {
                view = convertView;
            }
            RelativeLayout_onePatrolRecord = (RelativeLayout) view.findViewById(R.id.RelativeLayout_onePatrolRecord);
            TextView_recordFirst = (TextView) view.findViewById(R.id.TextView_recordFirst);
            TextView_recordSecond = (TextView) view.findViewById(R.id.TextView_recordSecond);
            TextView_recordThird = (MarqueeTextView) view.findViewById(R.id.TextView_recordThird);
            TextView_recordFourth = (TextView) view.findViewById(R.id.TextView_recordFourth);
            RelativeLayout_onePatrolRecord.setBackground(ContextCompat.getDrawable(PatrolRecordActivity.this,
                    AndroidUtil.getDrawableResourceId("shape_patrolrecord_first")));

            PatrolRecord patrolRecord = patrolRecordlist.get(position);
            // Gives the point id, followed by the plan name in parentheses when getRuleName finds
            // one.
            String text = getString(R.string.PatrolPointId) + "："
                    + patrolRecord.getPatrolPointId();
            String ruleName = getRuleName(patrolRecord);
            String text0;
            if(ruleName != null){
                text0 = text +"("+ getString(R.string.PlanName) + ":" + ruleName+")";
            }else {
                text0 = text;
            }
            TextView_recordFirst.setText(text0);

            String text1 = getString(R.string.PatrolPointName)+ "：" +patrolRecord.getPatrolPointName();
            TextView_recordSecond.setText(text1);

            // The visibility is set in both branches, so a recycled row that showed a location
            // does not keep it for a record without one.
            if (patrolRecordlist.get(position).getContent() != null) {
                TextView_recordThird.setIsFocused(true);
                TextView_recordThird.setVisibility(View.VISIBLE);
                String text2 = getString(R.string.PunchLocation)+ "：" ;
                String text3 = text2 + patrolRecord.getContent();
                TextView_recordThird.setText(text3);
            }else {
                TextView_recordThird.setVisibility(View.GONE);
            }
            String text4 = getString(R.string.Time)+ "：" +patrolRecord.getEventTime();
            TextView_recordFourth.setText(text4);


            view.setTag(position);
            return view;
        }
    }

    /**
     * Asks for confirmation before clearing. On OK it deletes every stored record for lastId, then
     * empties the in-memory list and refreshes the adapter, so the screen matches the database
     * without reloading. Cancel does nothing.
     */
    public void clearPatrolRecord(View view) {
        AlertDialog.Builder dialog_upgrade=new AlertDialog.Builder(this);
        // The title and icon are only added when the screen is not small; the message is always
        // shown.
        if (!AndroidUtil.isSmallScreen(this)){
            dialog_upgrade.setTitle(getString(R.string.clear));
            dialog_upgrade.setIcon(AndroidUtil.getDrawableResourceId("question"));
        }
        dialog_upgrade.setMessage(getString(R.string.sureClear));
        dialog_upgrade.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.i(TAG,"clearFenclearPatrolRecordceEvent:"+lastId);
                dataBaseManager.deleteAllPatrolRecord(lastId);
                patrolRecordlist.clear();
                patrolRecordAdapter.notifyDataSetChanged();
            }
        });
        dialog_upgrade.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog=dialog_upgrade.create();
        // The window is set up before show, and the buttons and text size are styled after it,
        // because an AlertDialog only creates its buttons when it is shown.
        AndroidUtil.setAlertDialogWindow(alertDialog);
        alertDialog.show();
        AndroidUtil.setAlertDialogButton(alertDialog);
        AndroidUtil.setAlertDialogTextSize(alertDialog);
    }


}
