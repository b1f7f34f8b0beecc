/*
 * Builds the simple push-to-talk screen from the main_simple_ptt layout and wires its controls to
 * the service that MainView holds. It also keeps the group spinner and the title in step with
 * PocService.FilterGroupList. The constructor inflates and wires everything once, and
 * ConstructMainView then puts the screen on display. Nothing here watches the group list or the
 * active group, so callers must use notifyDataSetChanged or updateTitle when either changes. The
 * speak and SOS buttons pass press and release to the service, while a spinner selection enters a
 * group only when the shared userSelecting flag marks it as the user's.
 */
package com.jaltatix.manager;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.Group;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextViewInterface;

public class SimplePTTViewManager {
    private static final String TAG = SimplePTTViewManager.class.getSimpleName();

    private MainView mainView;
    public View View_Main_BagscomPTT;
    private Spinner Spinner_GroupList;
    private Button Button_Map;
    private Button Button_Setting;
    private Button Button_Speak;
    private Button Button_Sos;
    private Button Button_SmallSosButton;
    private MyAdapterViewSelectedListener myAdapterViewSelectedListener = new MyAdapterViewSelectedListener();
    private MyButtonClickListener myButtonClickListener = new MyButtonClickListener();
    /**
     * Set to true by the spinner's touch and key listeners and by a tap on the group name.
     * onItemSelected reads it and clears it, so selections the Spinner fires by itself, for
     * example after setAdapter or a data refresh, do not enter a group.
     */
    private boolean userSelecting = false;

    private MarqueeTextViewInterface MarqueeText_GroupName;
    private ImageView ImageView_groupIcon;
    private RelativeLayout RelativeLayout_GroupList;
    private SpeakButtonTounchHandler speakButtonTounchHandler;
    private SpeakButtonKeyListener speakButtonKeyListener = new SpeakButtonKeyListener();
    private GroupListAdapter groupListAdapter;

    /**
     * Every view field is filled by initView before the constructor returns, and the other methods
     * depend on this.
     */
    public SimplePTTViewManager(MainView mainView){
        this.mainView = mainView;
        initView();
    }

    public void initView(){

        // The layout is inflated with no parent and stays detached from the window until
        // ConstructMainView passes it to setContentView.
        View_Main_BagscomPTT = mainView.getLayoutInflater().inflate(R.layout.main_simple_ptt, null);
        Spinner_GroupList = (Spinner) View_Main_BagscomPTT.findViewById(R.id.Spinner_GroupList);
        MarqueeText_GroupName = (MarqueeTextViewInterface) View_Main_BagscomPTT.findViewById(R.id.MarqueeText_GroupName);
        Button_Speak = (Button) View_Main_BagscomPTT.findViewById(R.id.Button_SpkBtn);
        Button_Sos = (Button) View_Main_BagscomPTT.findViewById(R.id.Button_SOSBtn);
        Button_Map = (Button) View_Main_BagscomPTT.findViewById(R.id.Button_MapButton);
        Button_Setting = (Button) View_Main_BagscomPTT.findViewById(R.id.Button_SettingButton);
        ImageView_groupIcon = (ImageView) View_Main_BagscomPTT.findViewById(R.id.ImageView_groupIcon);
        RelativeLayout_GroupList = (RelativeLayout)View_Main_BagscomPTT.findViewById(R.id.RelativeLayout_GroupList);
        Button_SmallSosButton = (Button)View_Main_BagscomPTT.findViewById(R.id.Button_SmallSosButton);

        groupListAdapter = new GroupListAdapter();
        Spinner_GroupList.setAdapter(groupListAdapter);
        Spinner_GroupList.setOnItemSelectedListener(myAdapterViewSelectedListener);
        // Both spinner listeners return false, so the spinner still handles the event and opens
        // its dropdown; their only effect is to mark the next selection as the user's.
        Spinner_GroupList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                userSelecting = true;
                return false;
            }
        });
        Spinner_GroupList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                userSelecting = true;
                return false;
            }
        });
        Button_Map.setOnClickListener(myButtonClickListener);
        Button_Setting.setOnClickListener(myButtonClickListener);

        // The speak button is made focusable so that D-pad and enter key events can reach
        // SpeakButtonKeyListener.
        Button_Speak.setFocusable(true);
        speakButtonTounchHandler = new SpeakButtonTounchHandler();
        Button_Speak.setOnTouchListener(speakButtonTounchHandler);
        Button_Speak.setOnKeyListener(speakButtonKeyListener);

        // Each SOS button gets its own handler instance, but both call the same SOS manager on
        // press and release.
        Button_Sos.setOnTouchListener(new SosButtonTounchHandler());
        Button_SmallSosButton.setOnTouchListener(new SosButtonTounchHandler());


        // 版本104：隐藏SOS和地图按钮，放大说话按钮
        if(Config.VersionType == Config.VERSION_watch) {

            //去掉SOS按钮和地图按钮
            Button_Sos.setVisibility(View.GONE);
            Button_Map.setVisibility(View.GONE);

            //缩小群组图标
            AndroidUtil.updateViewSize(ImageView_groupIcon, AndroidUtil.getDp(mainView, R.dimen.dp40), AndroidUtil.getDp(mainView, R.dimen.dp40));
            //增大说话按钮
            AndroidUtil.updateViewSize(Button_Speak, 150, 150);
            //删除用不到的margin
            AndroidUtil.setViewMargin(RelativeLayout_GroupList, 0, 0, 0, 0);

            //显示小SOS按钮
            Button_SmallSosButton.setVisibility(View.VISIBLE);

        }
        // 隐藏设置按钮
        else if(Config.IsVersionType(Config.Version_puxing_noSetting)){
            // This branch is checked only when the watch branch above did not match, so the watch
            // layout keeps its setting button.
            AndroidUtil.setViewVisibility(Button_Setting, View.GONE);
        }

        // 增加群组名称的点击事件
        ((TextView) MarqueeText_GroupName).setOnClickListener(new GroupNameOnClickListener());
    }

    /**
     * This swaps out whatever MainView is showing, including the map or setting screens that
     * MyButtonClickListener opens through the same setContentView.
     */
    public void ConstructMainView(){
        mainView.setContentView(View_Main_BagscomPTT);
    }

    // get 私有变量
    public View getView(){
        return View_Main_BagscomPTT;
    }

    /**
     * The refresh makes the Spinner call getView again, and that call also rewrites the title text
     * for the active group.
     */
    public void notifyDataSetChanged() {
        if(groupListAdapter != null) {
            groupListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each method reads the static PocService.FilterGroupList directly, so positions are indexes
     * into that list as it stands when the spinner asks for them.
     */
    private class GroupListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return PocService.FilterGroupList.size();
        }

        @Override
        public Object getItem(int i) {
            return PocService.FilterGroupList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The item id is simply the position, and onItemSelected looks up the group by
            // position, not by this id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is, so every styling step below has to reset anything
            // a previous group could have set.
            if(convertView == null){
                convertView = mainView.getLayoutInflater().inflate(R.layout.spinner_item_group, null);
            }

            MarqueeTextViewInterface marqueeTextView = (MarqueeTextViewInterface) convertView.findViewById(R.id.name);
            TextView textView = (TextView)marqueeTextView;
            // The default colour and background are applied on every call so that a recycled row
            // does not keep the selected style from another group.
            textView.setTextColor(mainView.getResources().getColor(R.color.item_color));
            convertView.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_yellow_default"));

            String groupName = PocService.FilterGroupList.get(i).getGroupName();
            long groupId = PocService.FilterGroupList.get(i).getGroupId();
            // The active group's row is highlighted, and the title is updated as a side effect of
            // drawing that row, unless the id is 4294967295L. For example, if the active id is 7,
            // the row with id 7 gets selector_selected and white text, and the title becomes its
            // name plus getUserCountString(7).
            if(groupId == mainView.getService().GetActiveGroupId() && groupId != 4294967295L){
                convertView.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_selected"));
                textView.setTextColor(mainView.getResources().getColor(R.color.white));
                MarqueeText_GroupName.setText(groupName + mainView.getService().getUserCountString(groupId));
            }

            marqueeTextView.setText(groupName + mainView.getService().getUserCountString(groupId));

            //为convertView设置groupId & groupName
            Group group = new Group();
            group.setGroupId(groupId);
            group.setGroupName(groupName);
            convertView.setTag(group);

            return convertView;
        }
    }

    /**
     * The active group is read straight from the service, so the title can be refreshed without
     * redrawing the spinner rows.
     */
    public void updateTitle() {
        String groupName = mainView.getService().GetActiveGroupName();
        long groupId = mainView.getService().GetActiveGroupId();
        MarqueeText_GroupName.setText(groupName + mainView.getService().getUserCountString(groupId));
    }

    class GroupNameOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Log.i(TAG, "GroupNameOnClickListener:" + v);
            // The flag is set before performClick so that a choice made in the dropdown this opens
            // counts as a user selection.
            userSelecting = true;
            Spinner_GroupList.performClick();
        }
    }

    class MyAdapterViewSelectedListener implements Spinner.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Only selections that follow a touch or key on the spinner or a tap on the group name
            // are acted on. Selections made while the service is missing or its task is not running
            // are dropped and never replayed.
            boolean fromUser = userSelecting;
            // The flag is cleared at the start of every call, whatever the outcome, so it applies
            // to one selection only.
            userSelecting = false;
            if(fromUser && parent.getId() == R.id.Spinner_GroupList &&
                    mainView.getService() != null &&
                    mainView.getService().isTaskRun()) {
                // The group is looked up by position in FilterGroupList as it is at selection
                // time, and the service is given its id.
                long groupId = PocService.FilterGroupList.get(position).getGroupId();
                mainView.getService().EnterGroup(groupId, true);
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> adapterView) { }
    }

    class MyButtonClickListener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            // One listener serves both the map and setting buttons, and the view id decides which
            // manager's screen is shown.
            int viewId = v.getId();

            if(viewId == R.id.Button_MapButton) {
                mainView.setContentView(mainView.getMapManager().getView());
            }else if(viewId == R.id.Button_SettingButton) {
                mainView.setContentView(mainView.getSettingManager().getView());
            }
        }
    }

    public class SpeakButtonTounchHandler implements View.OnTouchListener{
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // ACTION_DOWN starts talking, and either ACTION_UP or ACTION_CANCEL ends it, so a
            // gesture the parent takes over still stops the talk. The touching flag is set only
            // after OnStartPtt and cleared only after OnEndPtt.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                mainView.getService().OnStartPtt();
                mainView.getService().setIsTouchingPTT(true);
            } else if ((motionEvent.getAction() == MotionEvent.ACTION_UP) || (motionEvent.getAction() == MotionEvent.ACTION_CANCEL)) {
                mainView.getService().OnEndPtt();
                mainView.getService().setIsTouchingPTT(false);
            }
            // Returning false lets the button continue its own touch handling, such as its pressed
            // state.
            return false;
        }
    }

    /**
     * sos按钮按下和弹起
     */
    public class SosButtonTounchHandler implements View.OnTouchListener{
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Each press posts to the SOS manager and vibrates with 100 as the duration
                // argument; the release or cancel of the same gesture calls remove.
                mainView.getService().getSOSManager().post();
                AndroidUtil.VibratorOnce(mainView, 100);
            } else if ((motionEvent.getAction() == MotionEvent.ACTION_UP) || (motionEvent.getAction() == MotionEvent.ACTION_CANCEL)) {
                mainView.getService().getSOSManager().remove();
            }
            return false;
        }
    }

    /**
     *  确认键/回车键作为PTT按键
     */
    public class SpeakButtonKeyListener implements View.OnKeyListener{
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the D-pad centre and enter keys act as PTT, and other keys pass through
            // untouched. Unlike the touch path, this path never changes the service's touching
            // flag.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    mainView.getService().OnStartPtt();
                }else if(event.getAction() == KeyEvent.ACTION_UP){
                    mainView.getService().OnEndPtt();
                }
            }
            return false;
        }
    }
}
