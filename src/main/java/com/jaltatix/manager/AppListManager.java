/*
 * Builds a grid of launchable apps inside the main view and starts the app that is tapped. The
 * constructor fills the package filter for one build type, loads the app list through AndroidUtil
 * and inflates the grid. The grid's adapter and click listener both read the list field directly.
 * showView swaps the main view's content to the grid, reloads the list and notifies the adapter,
 * so apps installed since construction appear.
 */
package com.jaltatix.manager;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MyGridView;

import java.util.ArrayList;

public class AppListManager {

    private static final String TAG = "AppListManager";

    private ArrayList<ApplicationInfo> allLauncherAppList = new ArrayList<ApplicationInfo>();
    /**
     * Passed to every app-list load; it stays empty except on the anxun_home build, where the
     * dialer and settings packages are added.
     */
    private ArrayList<String> filterPackageNames = new ArrayList<String>();

    private MyGridViewAdapter myGridViewAdapter;
    private MyGridView GridView_appList;
    private MainView mainView;
    private View View_AppList;

    public AppListManager(MainView mainView) {
        this.mainView = mainView;
        if (Config.VersionType == Config.VERSION_anxun_home){
            filterPackageNames.add("com.android.dialer");
            filterPackageNames.add("com.android.settings");
        }

        // The list must be loaded before initView because the adapter sizes the grid from it.
        allLauncherAppList = AndroidUtil.getAllLauncherApp(mainView, filterPackageNames);
        initView();
    }

    //初始化View
    public void initView() {
        View_AppList = mainView.getLayoutInflater().inflate(R.layout.applist, null);
        GridView_appList = View_AppList.findViewById(R.id.GridView_main);
        myGridViewAdapter = new MyGridViewAdapter();
        GridView_appList.setAdapter(myGridViewAdapter);
        GridView_appList.setOnItemClickListener(new MyGridViewClickListener());
    }

    /**
     * Reads the allLauncherAppList field on every call, so replacing the field in showView takes
     * effect once notifyDataSetChanged runs.
     */
    class MyGridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return allLauncherAppList.size();
        }

        @Override
        public Object getItem(int position) {
            return allLauncherAppList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, but their icon and label are always rebound for the new
            // position.
            if (convertView == null) {
                convertView = mainView.getLayoutInflater().inflate(R.layout.item_applist, null);
            }
            ImageView ImageView_icon = convertView.findViewById(R.id.ImageView_icon);
            TextView TextView_name = convertView.findViewById(R.id.TextView_name);

            ApplicationInfo app = allLauncherAppList.get(position);

            // Label and icon are loaded through the package manager on every bind, not cached.
            String label = app.loadLabel(mainView.getPackageManager()).toString();
            Log.i(TAG, "label:" + label);
            ImageView_icon.setImageDrawable(app.loadIcon(mainView.getPackageManager()));
            TextView_name.setText(label);
            TextView_name.setTextColor(mainView.getResources().getColor(R.color.text_black));

            return convertView;
        }

        @Override
        public CharSequence[] getAutofillOptions() {
            // Returning null offers no autofill options for the grid.
            return null;
        }
    }

    class MyGridViewClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the current list, which matches the grid as long as the adapter
            // was notified after the last reload.
            ApplicationInfo app = allLauncherAppList.get(position);
            AndroidUtil.startMainActivity(mainView.getApplicationContext(),app.packageName);
        }
    }

    public void showView() {
        mainView.setContentView(View_AppList);
        // The content is shown first, then the list is replaced and the adapter notified so the
        // grid redraws with fresh entries.
        allLauncherAppList = AndroidUtil.getAllLauncherApp(mainView, filterPackageNames);
        myGridViewAdapter.notifyDataSetChanged();
    }

    /**
     * Delegates to MainView to leave the app grid.
     */
    public void returnMainView() {
        mainView.returnMainView();
    }

    public View getView() {
        return View_AppList;
    }
}
