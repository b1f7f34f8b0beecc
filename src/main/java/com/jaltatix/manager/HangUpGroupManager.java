/*
 * Records talk groups the user has hung up on and answers whether the last speaker's group is
 * still inside its hang-up window. hangUpGroup asks for confirmation, and its OK handler stamps
 * the active group's id with the current time. isHangUpGroup checks that stamp against the saved
 * HangUpGroupTime, in seconds. The map and the dialog flag live in one shared instance.
 */
package com.jaltatix.manager;

import android.content.DialogInterface;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.HashMap;

public class HangUpGroupManager {
    private static final String TAG = "HangUpGroupManager";
    private static HangUpGroupManager instance;
    private PocService service;
    /**
     * Maps a group id to the last time, in ms, that the group was hung up or found still inside
     * its window. It is created on the first OK and never pruned.
     */
    private HashMap<Long, Long> hangUpGroupMap;
    /**
     * Stops a second dialog from opening; the dismiss listener clears it however the dialog
     * closes.
     */
    private boolean isShowingHangUpGroupDialog = false;

    private HangUpGroupManager(PocService service) {
        this.service = service;
    }

    public static HangUpGroupManager getInstance(PocService service) {
        if (instance == null) {
            instance = new HangUpGroupManager(service);
        }
        return instance;
    }

    public void hangUpGroup() {
        if (service.isInGroup() && service.getMainView() != null && !isShowingHangUpGroupDialog) {
            String message = String.format(service.getString(R.string.ConfirmHangUpGroup), ":" + service.GetActiveGroupName());
            isShowingHangUpGroupDialog = true;
            AndroidUtil.alert(service.getMainView(), service.getString(R.string.HangUpGroup), message,
                    R.string.ok, new OkListener(), 0, null, R.string.cancel, null, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            isShowingHangUpGroupDialog = false;
                        }
                    });
        }
    }

    public boolean isHangUpGroup() {
        boolean hangUpGroup = false;
        // Each positive check stamps the group again, so the window restarts from the last check.
        // Example: with HangUpGroupTime 30 and the last stamp 20 s ago, 20000 < 30000 gives true
        // and a fresh stamp; a check 40 s after that gives false and leaves the old stamp.
        long groupId = service.getLastSpeakerGroupId();
        if (hangUpGroupMap != null) {
            Long time = hangUpGroupMap.get(groupId);
            if (time != null) {
                int HangUpGroupTime = AndroidUtil.loadSharedPreferences(service, Constant.HangUpGroupTime, Constant.getDefaultHangUpGroupTime());
                long currentTime = System.currentTimeMillis() - time;
                Log.i(TAG, "isHangUpGroup:time:" + (currentTime / 1000));
                Log.i(TAG, "isHangUpGroup:HangUpGroupTime:" + HangUpGroupTime);
                if (currentTime < HangUpGroupTime * 1000) {
                    hangUpGroup = true;
                    hangUpGroupMap.put(groupId, System.currentTimeMillis());
                }
            }
        }
        Log.i(TAG, "isHangUpGroup:" + hangUpGroup);
        return hangUpGroup;
    }

    class OkListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (service.isInGroup()) {
                long groupId = service.GetActiveGroupId();
                if (hangUpGroupMap == null) {
                    hangUpGroupMap = new HashMap<>();
                }
                hangUpGroupMap.put(groupId, System.currentTimeMillis());
                Log.i(TAG, "hangUpGroup:groupId:" + groupId);
                // The speaker view is removed only if someone other than this user is talking in
                // the group that was just hung up.
                if (service.getSpeakerIds().size() > 0 && !service.getSpeakerIds().contains(service.getId()) && service.getLastSpeakerGroupId() == groupId) {
                    service.getFloatWindowManager().removeSpeakerView();
                }
            }
        }
    }
}
