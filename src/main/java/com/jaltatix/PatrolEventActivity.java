/*
 * Shows the events stored for one patrol record. The record id arrives in the launching intent and
 * is used to load the event list from the database in onCreate. A ListView adapter binds each
 * event to a row according to its event type (1 preset, 2 text, 3 picture, 4 audio, 5 video).
 * Preset events carry JSON content parsed with Gson, and long text fields are re-wrapped character
 * by character after layout. Tapping a row, or the "View" link on a media row, passes its position
 * to clickeventItem, which opens the file path held in the event content.
 */
package com.jaltatix;

import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.PatrolRecord;
import com.jaltatix.patrol2.PatrolUploadResultMsg;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class PatrolEventActivity extends BaseActivity {

    private static final String TAG = "PatrolEventActivity";

    /**
     * getView reassigns these view fields on every call, so they only point at the row bound most
     * recently.
     */
    private TextView TextView_eventFirst,TextView_eventSecond,TextView_eventThird,TextView_eventContent,TextView_eventResult;

    private  RelativeLayout RelativeLayout_onePatrolevent;

    private PatroleventAdapter patroleventAdapter;
    private PatroleventListItemClickListener patroleventListItemClickListener;
    /**
     * One shared listener serves the "View" link of every row. It reads the row position from the
     * link's tag, which getView sets.
     */
    private eventItemOnclickListener eventItemOnclickListener;



    private ListView ListView_patrolevent;
    /**
     * This is 0 when the intent carries no "recordId" extra.
     */
    private int recordId;

    /**
     * The empty initial list is replaced in intView by the database result. The adapter reads this
     * field directly, so it must not be reassigned without notifying the adapter.
     */
    private ArrayList<PatrolRecord> patrolEventlist = new ArrayList<>();

    private DataBaseManager dataBaseManager;

    /**
     * Parses the JSON content of preset events into PatrolUploadResultMsg.
     */
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patrol_event);
        // 初始化对象
        intView();

        // 允许在主线程执行所有操作
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // The policy is applied after intView returns, so the database read in intView runs
            // under the earlier thread policy.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

    }

    /**初始化UI对象*/
    private  void intView(){
        recordId = this.getIntent().getIntExtra("recordId", 0);

        dataBaseManager = DataBaseManager.getInstance(this);
        //已获取传递过来的巡更ID，直接通过ID读取,渲染界面
        patrolEventlist = dataBaseManager.getPatrolEvent(recordId);

        ListView_patrolevent =findViewById(R.id.ListView_patrolEvent);
        eventItemOnclickListener=new eventItemOnclickListener();

        patroleventAdapter = new PatroleventAdapter();
        patroleventListItemClickListener = new PatroleventListItemClickListener();
        ListView_patrolevent.setOnItemClickListener(patroleventListItemClickListener);
        ListView_patrolevent.setAdapter(patroleventAdapter);
        // A divider height of 0 removes the gap between rows.
        ListView_patrolevent.setDividerHeight(0);
        Log.i(TAG, "recordId" + recordId);
    }

    /**
     * Wrapping needs the view's measured width, which is 0 before layout. The work is therefore
     * deferred to the first global layout callback.
     */
    private void autoSplitText(final TextView tv) {

        final ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so that it runs only once. Otherwise the setText
                // in realAutoSplitText would trigger another layout and re-run the split.
                tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                realAutoSplitText(tv);
            }
        });
    }

    //用于重新处理TextView中的文本，自动折行
    private void realAutoSplitText(TextView tv) {

        final String rawText = tv.getText().toString(); //原始文本
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        // The usable width is the view width minus its left and right padding.
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();  //控件可用宽度

        //将原始文本按行拆分
        String [] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines)
        {
            if (tvPaint.measureText(rawTextLine) <= tvWidth)
            {
                //如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            }
            else
            {
                //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                // Greedy wrap: characters are added until the next one would exceed the width. For
                // example, with a width of 100 and 30 px characters, three fit (90); the fourth
                // reaches 120, so a newline is added and that character is retried on the new
                // line.
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt)
                {
                    char ch = rawTextLine.charAt(cnt);
                    float chWidth = tvPaint.measureText(String.valueOf(ch));
                    lineWidth += chWidth;
                    // The lineWidth == chWidth test always accepts the first character of a line,
                    // even one wider than the view. Without it, such a character would loop
                    // forever.
                    if (lineWidth <= tvWidth || lineWidth == chWidth)
                    {
                        sbNewText.append(ch);
                    }
                    else
                    {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        // This undoes the loop's ++cnt so the rejected character is measured again
                        // at the start of the new line.
                        --cnt;
                    }
                }
            }

            // Every source line, wrapped or not, ends with a newline here.
            sbNewText.append("\n");
        }

        //把结尾多余的\n去掉
        if (!rawText.endsWith("\n"))
        {
            // The newline added after the last line is removed unless the raw text ended with one.
            // An empty text goes "" to "\n" to "", so this never runs on an empty builder.
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }
        tv.setText(sbNewText.toString());
    }

    //返回上一个页面
    public void onPatrolEventBack(View view){super.onBackPressed();}

    //事件类型：3 图片，4 音频，5 视频
    public void clickeventItem(int position){
        // Only types 3, 4 and 5 react to a click. For these the content field holds a file path;
        // types 1 and 2 do nothing.
        int eventType = patrolEventlist.get(position).getEventType();
        if(eventType == 3) {
            Log.i(TAG, "path:" + patrolEventlist.get(position).getContent());

            AndroidUtil.openPhoto(this, new File(patrolEventlist.get(position).getContent()));
        }
        else if(eventType == 4) {
            Log.i(TAG, "path:" + patrolEventlist.get(position).getContent());

            AndroidUtil.playAudio(this, new File(patrolEventlist.get(position).getContent()));
        }
        else if(eventType == 5) {
            Log.i(TAG, "path:" + patrolEventlist.get(position).getContent());

            AndroidUtil.playVideo(this, new File(patrolEventlist.get(position).getContent()));
        }
    }

    //事件列表项点击事件
    class PatroleventListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Uses the ListView position, which matches the index into patrolEventlist because
            // getItemId and getItem are position based.
            clickeventItem(position);
        }
    }

    class eventItemOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The tag is the Integer position stored in getView. A view without that tag would
            // fail this cast.
            clickeventItem((Integer) view.getTag());
        }
    }

    //巡更事件适配器
    private class PatroleventAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return patrolEventlist.size();
        }

        @Override
        public Object getItem(int position) {
            return patrolEventlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the position, since the events have no stable id used here.
            return position;
        }

        //事件类型：1 预设事件，2 文本，3 图片，4 音频，5 视频
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null)
            {
                // The row is inflated without a parent, so layout params from its XML root are not
                // applied by the list.
                convertView = getLayoutInflater().inflate(R.layout.patrol_event__item,null);
            }
            RelativeLayout_onePatrolevent =convertView.findViewById(R.id.RelativeLayout_onePatrolevent);
            TextView_eventFirst = (TextView) convertView.findViewById(R.id.TextView_eventFirst);
            TextView_eventSecond = (TextView) convertView.findViewById(R.id.TextView_eventSecond);
            TextView_eventThird = (TextView) convertView.findViewById(R.id.TextView_eventThird);
            TextView_eventContent = (TextView) convertView.findViewById(R.id.TextView_eventContent);
            TextView_eventResult = (TextView) convertView.findViewById(R.id.TextView_eventResult);

            // Recycled rows keep the visibility, text and tag of whatever they showed before.
            // These fields are reset on every bind, and each branch below re-enables what it uses.
            TextView_eventContent.setVisibility(View.GONE);
            TextView_eventContent.setTextColor(getColor(R.color.color_red));
            TextView_eventResult.setVisibility(View.GONE);
            TextView_eventContent.setTag(position);

            int eventType = patrolEventlist.get(position).getEventType();
            PatrolUploadResultMsg patrolUploadResultMsg=null;

            // Every row gets the shared listener, but the content link is only visible, and so
            // tappable, for types 3 to 5.
            TextView_eventContent.setOnClickListener(eventItemOnclickListener);

            // Any exception while parsing JSON or binding, such as null parsed content, is logged.
            // The row is left partly bound with whatever the reset lines and earlier bindings set.
            try {
                Log.i(TAG, "type:" + eventType);

                if(eventType == 1) {
                    Type jsonType = new TypeToken<PatrolUploadResultMsg>() { }.getType();
                    patrolUploadResultMsg = gson.fromJson(
                            patrolEventlist.get(position).getContent(), jsonType);
                }

                if(eventType == 1) {
                    // The background drawable is resolved by name through AndroidUtil. Types 1 and
                    // 2 use the "second" shape and types 3 to 5 the "third".
                    RelativeLayout_onePatrolevent.setBackground(ContextCompat.getDrawable(PatrolEventActivity.this, AndroidUtil.getDrawableResourceId("shape_patrolrecord_second")));
                    TextView_eventFirst.setText(getString(R.string.EventType) + "：" + getString(R.string.PresetEvent));
                    TextView_eventSecond.setText(getString(R.string.Event) + "：" + patrolUploadResultMsg.getEvent());
                    TextView_eventResult.setVisibility(View.VISIBLE);
                    TextView_eventResult.setText(getString(R.string.Result) + "：" + patrolUploadResultMsg.getResult());
                    // The result text can be long, so it is re-wrapped after the row is laid out.
                    autoSplitText(TextView_eventResult);
                    TextView_eventThird.setText(getString(R.string.Time) + "：" + patrolEventlist.get(position).getEventTime());

                }
                else if(eventType == 2) {
                    RelativeLayout_onePatrolevent.setBackground(ContextCompat.getDrawable(PatrolEventActivity.this, AndroidUtil.getDrawableResourceId("shape_patrolrecord_second")));
                    TextView_eventFirst.setText(getString(R.string.EventType) + "：" + getString(R.string.TextEvent));
                    TextView_eventSecond.setText(getString(R.string.Content) + "：" + patrolEventlist.get(position).getContent());
                    // Free text content is re-wrapped the same way as a preset result.
                    autoSplitText(TextView_eventSecond);
                    TextView_eventThird.setText(getString(R.string.Time) + "：" + patrolEventlist.get(position).getEventTime());

                } else if(eventType == 3) {
                    RelativeLayout_onePatrolevent.setBackground(ContextCompat.getDrawable(PatrolEventActivity.this,AndroidUtil.getDrawableResourceId("shape_patrolrecord_third")));

                    TextView_eventFirst.setText(getString(R.string.EventType) + "：" + getString(R.string.PictureEvent));
                    TextView_eventSecond.setText(getString(R.string.Content) + "：");

                    TextView_eventContent.setVisibility(View.VISIBLE);
                    TextView_eventContent.setText(getString(R.string.View));
                    // setFlags replaces all of the paint's flags with underline only, so the link
                    // is drawn underlined.
                    TextView_eventContent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                    TextView_eventThird.setText(getString(R.string.Time) + "：" + patrolEventlist.get(position).getEventTime());

                } else if(eventType == 4) {
                    RelativeLayout_onePatrolevent.setBackground(ContextCompat.getDrawable(PatrolEventActivity.this,AndroidUtil.getDrawableResourceId("shape_patrolrecord_third")));
                    TextView_eventFirst.setText(getString(R.string.EventType) + "：" + getString(R.string.AudioEvent));
                    TextView_eventSecond.setText(getString(R.string.Content) + "：");
                    TextView_eventContent.setVisibility(View.VISIBLE);
                    TextView_eventContent.setText(getString(R.string.View));
                    TextView_eventContent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    TextView_eventThird.setText(getString(R.string.Time) + "：" + patrolEventlist.get(position).getEventTime());
                }
                else if(eventType == 5) {
                    RelativeLayout_onePatrolevent.setBackground(ContextCompat.getDrawable(PatrolEventActivity.this,AndroidUtil.getDrawableResourceId("shape_patrolrecord_third")));
                    TextView_eventFirst.setText(getString(R.string.EventType) + "：" + getString(R.string.VideoEvent));
                    TextView_eventSecond.setText(getString(R.string.Content) + "：");
                    TextView_eventContent.setVisibility(View.VISIBLE);
                    TextView_eventContent.setText(getString(R.string.View));
                    TextView_eventContent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    TextView_eventThird.setText(getString(R.string.Time) + "：" + patrolEventlist.get(position).getEventTime());
                }

            }
            catch (Exception e) {
                Log.e(TAG, "PatroleventAdapter:" + e.getMessage());
            }
            // The row view's tag holds its position, but item clicks use the position that
            // ListView supplies.
            convertView.setTag(position);

            return convertView;
        }
    }
}
