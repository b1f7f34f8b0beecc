/*
 * Vertical accordion list built from a caller's adapter. The caller sets group names, per-group
 * item views and an adapter, then calls notifyDataSetChanged. That call rebuilds the list as a row
 * for each group, an optional divider, and an ExpandLayout container holding that group's item
 * views. expandGroup keeps at most one group open, swaps the arrow icon and reports the expansion.
 * The name of the open group is kept so a rebuild can reopen the same group even when positions
 * have moved. Clicks on a group row go only to the click listener, so the caller decides whether
 * to call expandGroup.
 */
package com.jaltatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.ArrayList;

public class MyExpandView extends LinearLayout {
    public static final String TAG = MyExpandView.class.getSimpleName();
    private MyExpandViewAdapter myExpandViewAdapter;
    private ArrayList<String> groupNames;
    private Context context;
    private OnGroupExpandListener onGroupExpandListener;
    private OnGroupClickListener onGroupClickListener;
    /**
     * Item views for each group by position; a group with no entry here gets no child container.
     */
    private ArrayList<ArrayList<View>> childItems;
    /**
     * Group row views by position, rebuilt on each notifyDataSetChanged.
     */
    private ArrayList<View> groupViews = new ArrayList<>();
    /**
     * Child containers in group order; containers are added for a leading run of groups only, so
     * index i still belongs to group i, and the list may be shorter than groupViews.
     */
    private ArrayList<ExpandLayout> childViews = new ArrayList<>();
    private String lastExpandGroupName = "";//当前展开的分组

    public MyExpandView(Context context) {
        super(context);
        this.context = context;
    }

    public MyExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyExpandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public MyExpandView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    public interface MyExpandViewAdapter {
        View getGroupView(int groupPosition);

        View getDividerView(int groupPosition);

        ExpandLayout getChildView(int groupPosition);
    }

    public interface OnGroupClickListener {
        void onGroupClick(int groupPosition);
    }

    public void setOnGroupClickListener(OnGroupClickListener onGroupClickListener) {
        this.onGroupClickListener = onGroupClickListener;
    }

    public interface OnGroupExpandListener {
        void onGroupExpand(int groupPosition, View view);
    }

    public void setOnGroupExpandListener(OnGroupExpandListener onGroupExpandListener) {
        this.onGroupExpandListener = onGroupExpandListener;
    }

    public void setGroupNames(ArrayList<String> groupNames) {
        this.groupNames = groupNames;
    }

    public void setItems(ArrayList<ArrayList<View>> childItems) {
        this.childItems = childItems;
    }

    public void setAdapter(MyExpandViewAdapter expandViewAdapter) {
        this.myExpandViewAdapter = expandViewAdapter;
    }

    public void expandGroup(int groupPosition) {
        Log.i(TAG, "expandGroup:" + groupPosition);
        // All groups are collapsed first, so at most one stays open after this call.
        for (int i = 0; i < groupViews.size(); i++) {
            collapseGroup(i);
        }
        // A position with no row or no child container is ignored after the collapse, so an
        // out-of-range call just closes everything.
        if (groupViews.size() <= groupPosition || childViews.size() <= groupPosition) {
            return;
        }
        childViews.get(groupPosition).expand();
        ImageView ImageView_icon = groupViews.get(groupPosition).findViewById(R.id.ImageView_icon);
        if (Config.isTDPTTVersion()) {
            ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("arrow_up_3dptt"));
        } else {
            ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("arrow_up"));
        }
        // The open group is remembered by name rather than position so notifyDataSetChanged can
        // find it again after groups are reordered.
        lastExpandGroupName = groupNames.get(groupPosition);
        if (onGroupExpandListener != null) {
            onGroupExpandListener.onGroupExpand(groupPosition, groupViews.get(groupPosition));
        }
    }

    public void collapseGroup(int groupPosition) {
        Log.i(TAG, "collapseGroup:" + groupPosition);
        if (groupViews.size() <= groupPosition || childViews.size() <= groupPosition) {
            return;
        }
        childViews.get(groupPosition).collapse();
        ImageView ImageView_icon = groupViews.get(groupPosition).findViewById(R.id.ImageView_icon);
        if (Config.isTDPTTVersion()) {
            ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("arrow_down_3dptt"));
        } else {
            ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("arrow_down"));
        }
        // Clears the remembered name only when the group being closed is the one recorded as open.
        if (groupNames.get(groupPosition).equals(lastExpandGroupName)) {
            lastExpandGroupName = "";
        }
    }

    public void collapseAllGroup() {
        for (int i = 0; i < groupViews.size(); i++) {
            collapseGroup(i);
        }
    }

    public boolean isGroupExpanded(int groupPosition) {
        // Groups past the end of childViews have no container and so count as collapsed.
        if (childViews.size() <= groupPosition) {
            return false;
        }
        return childViews.get(groupPosition).isExpand();
    }

    public void notifyDataSetChanged() {
        Log.i(TAG, "notifyDataSetChanged");
        // Old rows, dividers and containers are all removed before rebuilding, so nothing from the
        // last build stays in the list.
        removeAllViews();
        groupViews.clear();
        childViews.clear();
        if (groupNames == null)
            return;
        if (myExpandViewAdapter == null)
            return;
        try {
            for (int groupPosition = 0; groupPosition < groupNames.size(); groupPosition++) {
                View groupView = myExpandViewAdapter.getGroupView(groupPosition);
                // Each row gets a listener that holds its own position, so a click reports the
                // index from this build.
                groupView.setOnClickListener(new GroupOnClickListener(groupPosition));
                addView(groupView);
                groupViews.add(groupView);
                View dividerView = myExpandViewAdapter.getDividerView(groupPosition);
                if (dividerView != null)
                    addView(dividerView);
                if (childItems != null && childItems.size() > groupPosition) {
                    ExpandLayout childView = myExpandViewAdapter.getChildView(groupPosition);
                    addView(childView);
                    childViews.add(childView);
                    ArrayList<View> childItemViews = childItems.get(groupPosition);
                    for (View itemView : childItemViews) {
                        // A view can have only one parent, so an item view still inside a
                        // container from the last build is taken out before it is added again.
                        if (itemView.getParent() != null) {
                            ((ViewGroup) (itemView.getParent())).removeView(itemView);
                        }
                        childView.addView(itemView);
                    }
                    Log.i(TAG, "notifyDataSetChanged,group:" + groupPosition + ",childCount:" + childItems.size());
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "childViews:" + e.getMessage());
        }
        //展开分组
        for (int pos = 0; pos < groupNames.size(); pos++) {
            if (lastExpandGroupName.equals(groupNames.get(pos))) {
                if (childViews.size() > pos) {
                    childViews.get(pos).expand();
                }
                break;
            }
        }
    }

    class GroupOnClickListener implements OnClickListener {
        private int groupPosition;

        public GroupOnClickListener(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View view) {
            Log.i(TAG, "onClick:" + groupPosition);
            if (onGroupClickListener != null) {
                onGroupClickListener.onGroupClick(groupPosition);
            }
        }
    }
}
