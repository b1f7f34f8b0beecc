/*
 * Shows an AlertDialog holding a list of ListItem rows with optional positive and negative buttons
 * whose clicks run Runnables set by the caller. The constructor inflates R.layout.dialog and binds
 * its ListView to ListAdapter, which reads listData. setListData swaps the list and refreshes the
 * view. show builds the dialog on first use and reuses it afterwards. A row click hands the
 * ListItem stored in the row's tag to the ListItemClickCallback before running it.
 */
package com.jaltatix.manager;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.callback.ListItemClickCallback;
import com.jaltatix.entity.ListItem;
import com.jaltatix.util.AndroidUtil;

import java.util.ArrayList;

public class ShowDialogManager {
    private static final String TAG = "ShowDialogManager";
    private ArrayList<ListItem> listData = new ArrayList<>();
    private MainView mainView;

    private ListView listView;
    private ListAdapter listAdapter;
    private AlertDialog dialog;
    private View View_dialog;
    private Runnable positiveClickCallBack, negativeClickCallBack;
    private ListItemClickCallback listItemClickCallback;
    private View.OnKeyListener listItemKeyListener;
    private String title, positiveName, negativeName;
    private int iconResId;

    /**
     * Title, icon and button labels are fixed here, because show reads them only when it first
     * builds the dialog. A null label leaves that button out.
     */
    public ShowDialogManager(MainView mainView, String title, int iconResId, String positiveName, String negativeName) {
        this.mainView = mainView;
        this.title = title;
        this.iconResId = iconResId;
        this.positiveName = positiveName;
        this.negativeName = negativeName;
        initView();
    }

    /**
     * Called from the constructor. Calling it again inflates a new view that a dialog built
     * earlier does not use.
     */
    public void initView() {
        View_dialog = mainView.getLayoutInflater().inflate(R.layout.dialog, null);
        listView = (ListView) View_dialog.findViewById(R.id.listView);
        listView.setOnItemClickListener(new ListItemClickListener());
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        listAdapter = new ListAdapter();
        listView.setAdapter(listAdapter);
    }

    public void setListItemClickCallBack(ListItemClickCallback listItemClickCallback) {
        this.listItemClickCallback = listItemClickCallback;
    }

    public void setListItemKeyListener(View.OnKeyListener listItemKeyListener) {
        this.listItemKeyListener = listItemKeyListener;
        listView.setOnKeyListener(listItemKeyListener);
    }

    public void setPositiveClickCallBack(Runnable positiveClickCallBack) {
        this.positiveClickCallBack = positiveClickCallBack;
    }

    public void setNegativeClickCallBack(Runnable negativeClickCallBack) {
        this.negativeClickCallBack = negativeClickCallBack;
    }

    public void show() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
            builder.setTitle(title);
            builder.setIcon(iconResId);
            builder.setView(View_dialog);
            if (positiveName != null) {
                builder.setPositiveButton(positiveName, null);
            }
            if (negativeName != null) {
                builder.setNegativeButton(negativeName, null);
            }
            dialog = builder.create();
            AndroidUtil.setAlertDialogWindow(dialog);
        }
        // A dialog that is already visible returns here, before the click listeners are set again.
        if (dialog.isShowing()) return;
        dialog.show();
        AndroidUtil.setAlertDialogButton(dialog, false);

        // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. Setting the listener
        // on the Button after show replaces the dialog's own handler, so a click runs the callback
        // and the dialog stays open until dismissDialog is called.
        Button positiveButton = dialog.getButton(-1);
        if (positiveButton != null) {
            positiveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (positiveClickCallBack != null) {
                        positiveClickCallBack.run();
                    }
                }
            });
        }

        Button negativeButton = dialog.getButton(-2);
        if (negativeButton != null) {
            negativeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (negativeClickCallBack != null) {
                        negativeClickCallBack.run();
                    }
                }
            });
        }
    }

    public void dismissDialog() {
        AndroidUtil.dismissDialog(dialog);
    }

    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position, so ids shift whenever the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItem listItem = listData.get(position);
            // Rows are reused through convertView. Each row is tagged with its ListItem, and the
            // click listener reads that tag instead of indexing listData.
            if (convertView == null) {
                convertView = mainView.getLayoutInflater().inflate(R.layout.list_item, null);
            }
            TextView textViewName = (TextView) convertView.findViewById(R.id.TextView_name);
            ImageView imageViewIcon = (ImageView) convertView.findViewById(R.id.ImageView_icon);
            textViewName.setText(listItem.getName());
            imageViewIcon.setImageResource(listItem.getIconResId());
            convertView.setTag(listItem);
            return convertView;
        }
    }

    /**
     * The selection is passed back to index 0 after every refresh.
     */
    public void notifyDataSetChanged() {
        listAdapter.notifyDataSetChanged();
        AndroidUtil.setSelection(listView, 0);
    }

    /**
     * The caller's list object is kept, not copied, so later changes to it appear at the next
     * notifyDataSetChanged.
     */
    public void setListData(ArrayList<ListItem> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    public class ListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The callback receives the row's item through setListItem before run, so it should
            // read the item inside run. With no callback set, clicks do nothing.
            if (listItemClickCallback != null) {
                listItemClickCallback.setListItem((ListItem) view.getTag());
                listItemClickCallback.run();
            }
        }

    }
}
