/*
 * Shows the user's local electronic fences and the enterprise fences in one list, all read from
 * the FenceManager singleton. A tap or a checkbox turns a fence's in-use flag on or off, and a
 * long press opens a popup menu that edits or views, deletes, or opens the member or time screen
 * for that row. The code treats the combined list as enterprise fences followed by local ones.
 * Handlers that change local fences therefore subtract the enterprise count from the row position.
 * Uploads and downloads run on one-shot threads whose fields act as busy flags. After a change,
 * fence data is saved through FenceManager and the list redraws, either directly or through the
 * "com.jaltatix.data.change" broadcast.
 */
package com.jaltatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.Fence;
import com.jaltatix.manager.FenceManager;
import com.jaltatix.manager.WebApiManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextViewInterface;

/**
 * 电子栅栏
 *
 */
public class FenceManagerActivity extends BaseActivity {

    private static final String TAG =  "FenceManagerActivity";

    /**
     * Created and registered once in registerReceiver, then unregistered and cleared in onDestroy.
     * Its only job is to redraw the list when the data-change action arrives.
     */
    private MyBroadcastReceiver myBroadcastReceiver;
    private FenceAdapter fenceadapter;
    /**
     * Reassigned by FenceAdapter.getView for every row it binds, so this and the colour swatch
     * field below hold the last row drawn, not any particular fence.
     */
    private MarqueeTextViewInterface TextView_onefencename;
    private TextView TextView_fenceColor;
    private ListView ListView_fenceList;
    private View fenceMenu;
    /**
     * One popup serves all rows. Each long press rewrites its buttons' labels, visibility and
     * position tags before it is shown.
     */
    private PopupWindow PopupWindow_fenceMenu;
    private Button Button_editfence;
    private Button Button_deletefence;
    private Button Button_toFenceuser;
    private Button Button_fencetime;
    private ColorDrawable popupBackground;
    /**
     * A single listener instance is shared by every row's checkbox. It tells rows apart only by
     * the position tag that getView sets.
     */
    private CheckedChangeListener checkedChangeListener = new CheckedChangeListener();

    private TextView TextView_colorName;
    private CheckBox CheckBox_fencecheck;

    /**
     * These belong to the dialog most recently opened by editfence. The spinner's tag carries the
     * chosen colour index to that dialog's OK handler.
     */
    private Spinner Spinner_fenceColorselect;
    private LinearLayout LinearLayout_fenceColor;

    /**
     * Each thread field doubles as a busy flag. It is non-null from start until its callback sets
     * it back to null, and a second tap while it is set only shows a toast.
     */
    private UploadFenceThread uploadFenceThread;
    private DownloadFenceThread downthread;
    private DownloadEnterpriseFenceThread downloadEnterpriseFenceThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fence_manager);
        this.initView();
        this.registerReceiver();
        // Lifts every StrictMode thread-policy check on the main thread, where the adapter and the
        // dialog handlers read and save fence data through FenceManager.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    private void initView() {
        // 电子栅栏列表视图
        ListView_fenceList = ((ListView) findViewById(R.id.ListView_fenceList));
        // A transparent drawable (colour 0), passed to the popup as its background each time the
        // long-press menu is shown.
        popupBackground   = new ColorDrawable(0);
        fenceadapter = new FenceAdapter();
        ListView_fenceList.setAdapter(fenceadapter);
        ListView_fenceList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        ListView_fenceList.setOnItemLongClickListener(new FenceitemLongClickListener());
        ListView_fenceList.setOnItemClickListener(new FenceListItemClickListener());
        // The menu content is inflated once with no parent. Its four buttons are looked up here
        // and retagged on every long press.
        fenceMenu = getLayoutInflater().inflate(R.layout.popup_fence_menu, null);
        PopupWindow_fenceMenu = new PopupWindow(fenceMenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button_editfence = (Button) fenceMenu.findViewById(R.id.Button_editfence);
        Button_deletefence = (Button) fenceMenu.findViewById(R.id.Button_deletefence);
        Button_toFenceuser = (Button) fenceMenu.findViewById(R.id.Button_toFenceuser);
        Button_fencetime = (Button) fenceMenu.findViewById(R.id.Button_fencetime);

    }

    // 电子栅栏列表适配器
    private class FenceAdapter extends BaseAdapter {

        /**
         * Count and items read FenceManager's combined list on each call, so after
         * notifyDataSetChanged the list shows whatever FenceManager currently holds. Positions
         * here are combined-list positions.
         */
        public int getCount() {
            return FenceManager.getInstance(FenceManagerActivity.this).getAllFenceAreaList().size();
        }

        @Override
        public Object getItem(int position) {
            return FenceManager.getInstance(FenceManagerActivity.this).getAllFenceAreaList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused. Every view in it is looked up and rewritten below, so
            // nothing from its previous fence remains.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.fence_item, null);
            }

            TextView_onefencename = (MarqueeTextViewInterface) convertView.findViewById(R.id.TextView_onefencename);
            TextView_fenceColor = convertView.findViewById(R.id.TextView_fenceColor);
            CheckBox_fencecheck=convertView.findViewById(R.id.CheckBox_fencecheck);

            ImageView imageView = convertView.findViewById(R.id.ImageView_fence);
            // Three spaces give the swatch its width. The background colour set below is what
            // shows.
            TextView_fenceColor.setText("   ");

            Fence fence = FenceManager.getInstance(FenceManagerActivity.this).getAllFenceAreaList().get(position);
            String color = fence.getColor();
            // A fence with no colour falls back to the FenceColor preference, then to the default
            // colour. Color.parseColor throws IllegalArgumentException on an unparsable string, so
            // stored colours must be in a form it accepts, such as "#RRGGBB".
            if (color == null) {
                color = AndroidUtil.loadSharedPreferences(FenceManagerActivity.this, Constant.FenceColor, Constant.getDefaultFenceColor());
            }
            TextView_fenceColor.setBackgroundColor(Color.parseColor(color));
            // a recycled row still carries the listener for its previous position
            CheckBox_fencecheck.setOnCheckedChangeListener(null);
            // A fence whose in-use flag is null is drawn checked, so it appears active.
            Boolean inuse = fence.getInuse();
            if (inuse == null || inuse.equals("")) {
                CheckBox_fencecheck.setChecked(true);
            } else {
                CheckBox_fencecheck.setChecked(fence.getInuse());
            }
            // The listener is reattached only after setChecked, so binding a row neither saves nor
            // toasts. The position tag it reads is set just after.
            CheckBox_fencecheck.setOnCheckedChangeListener(checkedChangeListener);
            CheckBox_fencecheck.setTag(position);
            String name = fence.getName();
            TextView_onefencename.setText(name);
            ((TextView)TextView_onefencename).setTextColor(Color.BLACK);
            // Both branches set the icon and the background, so a recycled row never keeps the
            // other kind's look. Enterprise fences get the gray background and the m_hotel_select
            // icon.
            if (fence.IsEnterpriseFence()) {
                imageView.setImageResource(AndroidUtil.getDrawableResourceId("m_hotel_select"));
                convertView.setBackgroundColor(getResources().getColor(AndroidUtil.getColorResourceId("color_gray")));
            } else {
                imageView.setImageResource(AndroidUtil.getDrawableResourceId("noimage"));
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }
            // The Fence object is stored on the row so FenceitemLongClickListener can read it back
            // without an index lookup.
            convertView.setTag(fence);
            return convertView;
        }
    }

    /**
     * Feeds the colour spinner in the edit dialog from FenceManager's list of int colours. Each
     * row is a blank swatch filled with the colour at its position, and that position is what the
     * OK handler maps back to a colour.
     */
    private class FenceColorAdapter extends BaseAdapter {

        public int getCount() {
            return FenceManager.getInstance(FenceManagerActivity.this).getFenceColorList().size();
        }

        @Override
        public Object getItem(int position) {
            return FenceManager.getInstance(FenceManagerActivity.this).getFenceColorList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.spinner_item, null);
            }

            TextView_colorName = (TextView) convertView;
            TextView_colorName.setText("   ");
            TextView_colorName.setTextColor(Color.WHITE);
            TextView_colorName.setBackgroundColor(FenceManager.getInstance(FenceManagerActivity.this).getFenceColorList().get(position));
            return convertView;
        }
    }

    // 监听器类
    class FenceListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // Uses the tapped row's own checkbox rather than the shared field, which may point
                // at another row.
                CheckBox CheckBox_fencecheck=(CheckBox)view.findViewById(R.id.CheckBox_fencecheck);
                // Converts the combined position to a local index. For example, with 2 enterprise
                // fences, tapping position 3 changes local fence 1. On an enterprise row the index
                // is negative, so the get below throws after the checkbox has already changed, and
                // the catch logs it.
                int index = position - FenceManager.getInstance(FenceManagerActivity.this).getEnterpriseFenceAreaList().size();
                // setChecked fires the attached CheckedChangeListener, which calls setFenceInuse
                // with the combined position and saves both lists. The following line then sets
                // the same flag through the local list.
                if (!CheckBox_fencecheck.isChecked()) {
                    CheckBox_fencecheck.setChecked(true);
                    FenceManager.getInstance(FenceManagerActivity.this).getFenceAreaList().get(index).setInuse(true);
                    AndroidUtil.showToast(FenceManagerActivity.this, getString(R.string.FenceInuse));
                } else {
                    CheckBox_fencecheck.setChecked(false);
                    FenceManager.getInstance(FenceManagerActivity.this).getFenceAreaList().get(index).setInuse(false);
                    AndroidUtil.showToast(FenceManagerActivity.this, getString(R.string.FenceNotInuse));
                }
                // Here the combined list is refreshed before saveFence. deletefence calls the same
                // pair in the opposite order.
                FenceManager.getInstance(FenceManagerActivity.this).updateAllfenceAreaList();
                FenceManager.getInstance(FenceManagerActivity.this).saveFence();
                Log.i(TAG, "fenceListItemClickListener: " + CheckBox_fencecheck.isChecked());
            } catch (Exception ex) {
                Log.e(TAG, "fenceListItemClickListener: " + ex.getMessage());
            }
        }
    }

    class FenceitemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Relies on getView having tagged every row with its Fence.
            Fence fence = (Fence)view.getTag();
            // Enterprise fences cannot be deleted from this menu. The edit button reads View, and
            // editfence opens them read-only.
            if (fence.IsEnterpriseFence()) {
                Button_deletefence.setVisibility(View.GONE);
                Button_editfence.setText(getString(R.string.View));
            } else {
                Button_deletefence.setVisibility(View.VISIBLE);
                Button_editfence.setText(getString(R.string.Edit));
            }
            Button_fencetime.setVisibility(View.VISIBLE);
            Button_toFenceuser.setVisibility(View.VISIBLE);
            // All four buttons carry the combined-list position. deletefence and editfence
            // subtract the enterprise count themselves, while toFenceUser and toFenceTime pass it
            // on unchanged.
            Button_deletefence.setTag(position);
            Button_editfence.setTag(position);
            Button_toFenceuser.setTag(position);
            Button_fencetime.setTag(position);
            // A focusable popup takes input focus and key events while shown.
            PopupWindow_fenceMenu.setFocusable(true);
            PopupWindow_fenceMenu.setBackgroundDrawable(popupBackground);
            AndroidUtil.showAtLocation(FenceManagerActivity.this, PopupWindow_fenceMenu, Gravity.CENTER, 0, 0);

            // Returning true consumes the long press, so FenceListItemClickListener does not also
            // toggle the fence.
            return true;
        }

    }

    class CheckedChangeListener implements CheckBox.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The tag is the combined position set in getView, not a local index. setFenceInuse
            // receives it as is.
            int tag = (Integer) buttonView.getTag();
            if (isChecked) {
                FenceManager.getInstance(FenceManagerActivity.this).setFenceInuse(tag, true);
                AndroidUtil.showToast(FenceManagerActivity.this, getString(R.string.FenceInuse));
            } else {
                FenceManager.getInstance(FenceManagerActivity.this).setFenceInuse(tag, false);
                AndroidUtil.showToast(FenceManagerActivity.this, getString(R.string.FenceNotInuse));
            }
            // Both stores are saved because the toggled row may be an enterprise fence or a local
            // one.
            FenceManager.getInstance(FenceManagerActivity.this).saveFence();
            FenceManager.getInstance(FenceManagerActivity.this).saveEnterpriseFence();
            Log.i(TAG, "setOnCheckedChangeListener: " + isChecked);
        }
    }

    // 选择成员操作
    public void toFenceUser(View view) {
        AndroidUtil.dismissPopupWindow(PopupWindow_fenceMenu);
        Intent intent = new Intent();
        intent.setClass(this, FenceUserActivity.class);
        // The "position" extra is the combined-list index. Type 0 opens FenceUserActivity for
        // members.
        intent.putExtra("position", (Integer) view.getTag());
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    // 电子栅栏有效时间
    public void toFenceTime(View view) {
        AndroidUtil.dismissPopupWindow(PopupWindow_fenceMenu);
        Intent intent = new Intent();
        intent.setClass(this, FenceUserActivity.class);
        intent.putExtra("position", (Integer) view.getTag());
        // Type 1 sends FenceUserActivity to the same fence's valid-time view instead of members.
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * Has an empty body, so it does nothing.
     */
    public void toviewfence(View view) {
    }

    // 返回
    public void onFenceBack(View view) {
        // Behaves exactly like the system back button.
        super.onBackPressed();
        return;
    }

    public void uploadFence(View view) {
        // A non-null field means an upload is still waiting for its callback, so no second request
        // starts.
        if (uploadFenceThread != null) {
            AndroidUtil.showToast(this, getString(R.string.uploading));
            return;
        }

        uploadFenceThread = new UploadFenceThread();
        uploadFenceThread.start();
    }

    public void downloadFence(View view) {
        if (downthread != null) {
            AndroidUtil.showToast(this, getString(R.string.downloading));
            return;
        }

        downthread = new DownloadFenceThread();
        downthread.start();
        // The toast also shows when a download starts, not only when one is already running.
        AndroidUtil.showToast(this, getString(R.string.downloading));
    }

    public void downloadEnterpriseFence(View view) {
        if (downloadEnterpriseFenceThread != null) {
            AndroidUtil.showToast(this, getString(R.string.downloading));
            return;
        }
        downloadEnterpriseFenceThread = new DownloadEnterpriseFenceThread();
        downloadEnterpriseFenceThread.start();
        AndroidUtil.showToast(this, getString(R.string.downloading));
    }

    /**
     * run only starts the request. The callback clears downloadEnterpriseFenceThread, or run
     * itself when the service is not running and no request goes out.
     */
    private class DownloadEnterpriseFenceThread extends Thread {

        @Override
        public void run() {
            // The response is cached in the package directory under the last account name with the
            // "-enterprisedata.json" suffix.
            final String account = AndroidUtil.loadSharedPreferences(FenceManagerActivity.this, "LastAccount", null);
            final String localPath = AndroidUtil.getPackageDir(FenceManagerActivity.this) + account + "-enterprisedata.json";
            // PocService.Self is the static service instance. When it is null, no request goes out
            // and the else branch clears the busy flag.
            PocService service = PocService.Self;
            if (service != null) {
                WebApiManager.getInstance(service).getOrgFence(new com.jaltatix.api.ActionCallbackListener<String>() {

                    @Override
                    public void onSuccess(String data) {
                        // Once the activity is finishing, the response is dropped and the busy
                        // flag is left set.
                        if (isFinishing()) {
                            return;
                        }

                        CommonUtil.writeFileContent(localPath, data);
                        // Reloads fences from storage, then broadcasts the change. This activity's
                        // receiver redraws the list, and any other receiver of that action is told
                        // as well.
                        FenceManager.getInstance(FenceManagerActivity.this).loadFence();
                        AndroidUtil.sendBroadcast(FenceManagerActivity.this, "com.jaltatix.data.change");
                        AndroidUtil.showToast(FenceManagerActivity.this, getString(R.string.DownloadSuccess));
                        downloadEnterpriseFenceThread = null;
                    }

                    @Override
                    public void onFailure(String message) {
                        AndroidUtil.showToast(FenceManagerActivity.this, message);
                        downloadEnterpriseFenceThread = null;
                    }

                });
            } else {
                downloadEnterpriseFenceThread = null;
            }
        }
    }

    private class DownloadFenceThread extends Thread {

        @Override
        public void run() {
            final String account = AndroidUtil.loadSharedPreferences(FenceManagerActivity.this, "LastAccount", null);
            final String localPath = AndroidUtil.getPackageDir(FenceManagerActivity.this) + account + "-data.json";
            // The stored LastId, 0 when absent, is sent with the request.
            long lastId = AndroidUtil.loadSharedPreferences(FenceManagerActivity.this, Constant.LastId, 0L);
            AppAction.getInstance(FenceManagerActivity.this).downloadFence(lastId, new com.jaltatix.api.ActionCallbackListener<String>() {

                @Override
                public void onSuccess(String data) {
                    if (isFinishing()) {
                        return;
                    }

                    CommonUtil.writeFileContent(localPath, data);
                    FenceManager.getInstance(FenceManagerActivity.this).loadFence();
                    // Unlike the enterprise download, this redraws the list directly instead of
                    // broadcasting.
                    fenceadapter.notifyDataSetChanged();
                    AndroidUtil.showToast(FenceManagerActivity.this, getString(R.string.DownloadSuccess));
                    downthread = null;
                }

                @Override
                public void onFailure(String message) {
                    AndroidUtil.showToast(FenceManagerActivity.this, message);
                    downthread = null;
                }

            });
        }
    }

    private class UploadFenceThread extends Thread {

        @Override
        public void run() {
            final String account = AndroidUtil.loadSharedPreferences(FenceManagerActivity.this, "LastAccount", null);
            long lastId = AndroidUtil.loadSharedPreferences(FenceManagerActivity.this, Constant.LastId, 0L);
            // Serialises every fence for the last account into one JSON string, which is uploaded
            // with the stored LastId.
            String json = FenceManager.getInstance(FenceManagerActivity.this).getAllFenceString(FenceManagerActivity.this, account);
            AppAction.getInstance(FenceManagerActivity.this).uploadFence(lastId, json, new com.jaltatix.api.ActionCallbackListener<String>() {

                @Override
                public void onSuccess(String data) {
                    // A successful upload only reports and clears the flag. Local data is not
                    // reloaded.
                    AndroidUtil.showToast(FenceManagerActivity.this, getString(R.string.UploadSuccess));
                    uploadFenceThread = null;
                }

                @Override
                public void onFailure(String message) {
                    AndroidUtil.showToast(FenceManagerActivity.this, message);
                    uploadFenceThread = null;
                }

            });
        }
    }

    // 删除操作
    public void deletefence(View view) {
        AndroidUtil.dismissPopupWindow(PopupWindow_fenceMenu);
        int p = (Integer) view.getTag();
        // Converts to a local index. For example, with 3 enterprise fences, combined position 5
        // deletes local fence 2. Delete is hidden for enterprise rows, so the tag is normally at
        // least the enterprise count.
        int position = p - FenceManager.getInstance(FenceManagerActivity.this).getEnterpriseFenceAreaList().size();
        AlertDialog.Builder builder = new AlertDialog.Builder(FenceManagerActivity.this);
        builder.setTitle(getString(R.string.prompt));
        builder.setMessage(R.string.DeleteFence);
        builder.setIcon(AndroidUtil.getDrawableResourceId("fence_blue"));
        // OK is a neutral button with no listener. Its real handler is attached after show(),
        // because getButton only returns buttons once the dialog is shown. That handler replaces
        // the automatic dismiss, so the dialog closes only through dismissDialog.
        builder.setNeutralButton(R.string.ok, null);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        final AlertDialog alertDialog = builder.create();
        AndroidUtil.setAlertDialogWindow(alertDialog);
        alertDialog.show();
        AndroidUtil.setAlertDialogButton(alertDialog, false);
        alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes by int index. It then saves the local list, rebuilds the combined list,
                // and redraws in that order.
                FenceManager.getInstance(FenceManagerActivity.this).getFenceAreaList().remove(position);
                FenceManager.getInstance(FenceManagerActivity.this).saveFence();
                FenceManager.getInstance(FenceManagerActivity.this).updateAllfenceAreaList();
                fenceadapter.notifyDataSetChanged();
                AndroidUtil.dismissDialog(alertDialog);
            }
        });

    }

    // 编辑操作
    public void editfence(View view) {
        try {
            AndroidUtil.dismissPopupWindow(PopupWindow_fenceMenu);
            // The tag is the combined position. The fence is read from the combined list here,
            // while the OK handler writes through the local list at position minus the enterprise
            // count.
            final int position = (Integer) view.getTag();
            final Fence fence = FenceManager.getInstance(FenceManagerActivity.this).getAllFenceAreaList().get(position);
            AlertDialog.Builder builder = new AlertDialog.Builder(FenceManagerActivity.this);
            builder.setTitle(getString(R.string.Fence));
            View _view = getLayoutInflater().inflate(R.layout.dialog_createfence, null);
            builder.setView(_view);
            builder.setIcon(AndroidUtil.getDrawableResourceId("fence_blue"));
            builder.setNeutralButton(R.string.ok, null);
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            final AlertDialog alertDialog = builder.create();
            AndroidUtil.setAlertDialogWindow(alertDialog);
            alertDialog.show();
            AndroidUtil.setAlertDialogButton(alertDialog, false);
            final EditText EditText_fenceName = (EditText) _view.findViewById(R.id.EditText_fenceName);
            Spinner_fenceColorselect = (Spinner) _view.findViewById(R.id.Spinner_fenceColorselect);
            LinearLayout_fenceColor=(LinearLayout)_view.findViewById(R.id.LinearLayout_fenceColor);
            // Shows the colour row that the dialog_createfence layout contains.
            LinearLayout_fenceColor.setVisibility(View.VISIBLE);
            //dialog_createfence  CheckBox Check_InAlert 进入电子栅栏告警
            CheckBox Check_InAlert = (CheckBox)_view.findViewById(R.id.Check_InAlert);
            Boolean in_alert = fence.getIn_alert();
            // A null in-alert flag is shown unchecked.
            Check_InAlert.setChecked(in_alert == null ? false : in_alert);
            FenceColorAdapter adapter = new FenceColorAdapter();
            Spinner_fenceColorselect.setAdapter(adapter);
            // The tag holds the selected color index and starts at the fence's current color, so
            // OK keeps that color unless another is picked.
            int currentIndex = fence.getColor() == null ? 0 : Math.max(0, FenceManager.getInstance(FenceManagerActivity.this).getFenceColorList().indexOf(Color.parseColor(fence.getColor())));
            Spinner_fenceColorselect.setTag(currentIndex);
            // setSelection may fire onItemSelected with this same index once the spinner lays out,
            // which leaves the tag unchanged.
            Spinner_fenceColorselect.setSelection(currentIndex);
            Spinner_fenceColorselect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Log.i(TAG,"position" + position);
                    // Every pick overwrites the tag. The OK handler reads only the tag, not the
                    // spinner's selection.
                    Spinner_fenceColorselect.setTag(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            EditText_fenceName.setText(fence.getName().toString());
            final TextView TextView_fenceNameRepeat = (TextView) _view.findViewById(R.id.TextView_fenceNameRepeat);
            Log.i(TAG,"IsEnterpriseFence:" + fence.IsEnterpriseFence());
            // Enterprise fences are view-only: the name, colour and alert controls stop taking
            // focus or clicks, and the spinner is disabled. The text watcher and the OK handler
            // also skip them.
            if (fence.IsEnterpriseFence()) {
                EditText_fenceName.setFocusable(false);
                Spinner_fenceColorselect.setFocusable(false);
                Check_InAlert.setFocusable(false);
                EditText_fenceName.setClickable(false);
                Spinner_fenceColorselect.setClickable(false);
                Spinner_fenceColorselect.setEnabled(false);
                Check_InAlert.setClickable(false);
            } else {
                // Places the cursor after the existing name.
                EditText_fenceName.setSelection(fence.getName().toString().length());
            }

            EditText_fenceName.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (fence.IsEnterpriseFence()) {
                        return;
                    }

                    // The repeat label shows when the text equals the name of any other local
                    // fence and stays hidden otherwise. With no local fences it keeps its last
                    // state.
                    for (int i = 0; i < FenceManager.getInstance(FenceManagerActivity.this).getFenceAreaList().size(); i++) {
                        // The identity test skips the fence being edited, so its own name never
                        // counts as a repeat. For example, while editing "A" with other local
                        // fences "A" and "B", typing "B" shows the label.
                        if (FenceManager.getInstance(FenceManagerActivity.this).getFenceAreaList().get(i) != fence && EditText_fenceName.getText().toString().equals(FenceManager.getInstance(FenceManagerActivity.this).getFenceAreaList().get(i).getName())) {
                            TextView_fenceNameRepeat.setVisibility(View.VISIBLE);
                            return;
                        }
                        // This runs on each non-matching element, so the label is hidden until the
                        // loop finds a match, then shown with an early return.
                        TextView_fenceNameRepeat.setVisibility(View.GONE);
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {
                    // View-only fences just close the dialog without saving.
                    if (fence.IsEnterpriseFence()) {
                        AndroidUtil.dismissDialog(alertDialog);
                        return;
                    }
                    String name = EditText_fenceName.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        // An empty name becomes the Unnamed string. The repeat check below looks
                        // only at the label, not at this substituted name.
                        name = FenceManagerActivity.this.getString(R.string.Unnamed);
                    }

                    // Returning keeps the dialog open, because this listener replaced the button's
                    // automatic dismiss.
                    if (TextView_fenceNameRepeat.getVisibility()==View.VISIBLE) {
                        return;
                    }
                    int index = position - FenceManager.getInstance(FenceManagerActivity.this).getEnterpriseFenceAreaList().size();
                    FenceManager.getInstance(FenceManagerActivity.this).getFenceAreaList().get(index).setName(name);
                    // Masks the chosen colour to RGB and formats it as six hex digits. For
                    // example, 0xFF3366CC & 0xFFFFFF gives 0x3366CC, stored as "#3366CC". Alpha is
                    // dropped, and the string is later parsed by Color.parseColor in getView and
                    // here.
                    FenceManager.getInstance(FenceManagerActivity.this).getFenceAreaList().get(index).setColor(String.format("#%06X",0xFFFFFF & FenceManager.getInstance(FenceManagerActivity.this).getFenceColorList().get((Integer) Spinner_fenceColorselect.getTag())));
                    FenceManager.getInstance(FenceManagerActivity.this).getFenceAreaList().get(index).setIn_alert(Check_InAlert.isChecked());
                    // Only the local store is saved. Unlike the delete path,
                    // updateAllfenceAreaList is not called before the redraw.
                    FenceManager.getInstance(FenceManagerActivity.this).saveFence();
                    fenceadapter.notifyDataSetChanged();
                    AndroidUtil.dismissDialog(alertDialog);

                }
            });

        } catch (Exception ex) {
            // Any exception in building or wiring the dialog, such as a bad tag or index, is
            // printed, and the remaining setup steps are skipped.
            ex.printStackTrace();
        }

    }

    /*
     * 更改的数据监听接收器
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG,"onReceive:" + action);
            // Only this action is handled. It redraws the list from FenceManager's current data.
            if (action.equals("com.jaltatix.data.change")) {
                fenceadapter.notifyDataSetChanged();
            }
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jaltatix.data.change");
        // Priority affects only ordered broadcasts.
        filter.setPriority(Integer.MAX_VALUE);
        // The null check keeps the receiver from being registered twice.
        if (myBroadcastReceiver == null) {
            myBroadcastReceiver = new MyBroadcastReceiver();
            // From API 33 the three-argument form takes receiver flags, supplied here by
            // Config.RECEIVER_TYPE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(myBroadcastReceiver, filter, Config.RECEIVER_TYPE);
            } else {
                registerReceiver(myBroadcastReceiver, filter);
            }
            Log.i(TAG,"registerReceiver");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The catch logs that instead of letting it escape onDestroy.
            unregisterReceiver(myBroadcastReceiver);
            myBroadcastReceiver = null;
        } catch (Exception ex) {
            Log.i(TAG,ex.getMessage());
        }
    }

}
