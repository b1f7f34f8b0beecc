/*
 * Renders status text on the secondary display obtained as the "sublcd" system service, and only
 * when Config reports a TE390 device. drawText writes one or two lines and skips text identical to
 * the last drawn. updateContentView picks what to show from PocService state (login, talk info,
 * active group or selected user) and draws group names itself, optionally beside a preloaded
 * monitor icon. lastText and lastGroupName record what is on screen, each draw clearing the other,
 * and registerSublcdManager uses them to repaint after registering.
 */
package com.jaltatix.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SublcdManager;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class TE390Manager {
    private static final String TAG = TE390Manager.class.getSimpleName();
    private static final String SERVICE_SUBLCD = "sublcd";
    private static TE390Manager instance;
    private PocService service;
    private SublcdManager mSublcdManager;
    /**
     * With lastGroupName, decides whether the group view needs redrawing; a change in either one
     * triggers it.
     */
    private boolean lastHasMonitorGroup = false;
    private String lastGroupName;
    private String lastText;
    /**
     * Pixels of the monitor_short drawable, read once in the constructor row by row with a stride
     * equal to the width; if decoding throws, including for a null bitmap, width and height stay 0
     * and the array stays null.
     */
    private int monitorImageWidth;
    private int monitorImageHeight;
    private int[] monitorImageData;
    private TE390Manager(PocService service){
        this.service = service;
        mSublcdManager = (SublcdManager) service.getSystemService(SERVICE_SUBLCD);
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(this.service.getResources(), AndroidUtil.getDrawableResourceId("monitor_short"));
            monitorImageWidth = bitmap.getWidth();
            monitorImageHeight = bitmap.getHeight();
            monitorImageData = new int[monitorImageWidth * monitorImageHeight];
            bitmap.getPixels(monitorImageData, 0, monitorImageWidth, 0, 0, monitorImageWidth, monitorImageHeight);
        } catch (Exception e) {
        }
    }

    public static TE390Manager getInstance(PocService service){
        if(instance == null)
            instance = new TE390Manager(service);
        return  instance;
    }

    public void registerSublcdManager(){
        if (Config.isTE390Device() && mSublcdManager != null && service != null) {
            Log.i(TAG, "registerSublcdManager");
            mSublcdManager.registerEvent(service);
            // After clearing, the screen is repainted from cached state: the app name when nothing
            // was drawn yet; a group view forced by nulling lastGroupName so updateContentView
            // sees a change; otherwise lastText is nulled so drawText does not skip the same text.
            mSublcdManager.clearContentArea(service, true);
            if(lastText == null && lastGroupName == null) {
                drawText(service.getString(R.string.app_name));
            }else if(lastGroupName != null) {
                lastGroupName = null;
                updateContentView(null);
            }else{
                String text = lastText;
                lastText = null;
                drawText(text);
            }
        }
    }

    public void drawText(String text){
        if (Config.isTE390Device() && mSublcdManager != null && service != null && text != null) {
            // Identical text is not redrawn; callers that must repaint clear lastText first.
            if (!text.equals(lastText)) {
                Log.i(TAG, "drawText:" + text);
                // Up to 8 characters go out in one call; longer text is split in two calls with
                // the first half taking the extra character, so 11 characters give 6 then 5.
                if (text.length() <= 8) {
                    mSublcdManager.drawText(service, 0, 20, 128, 44, 20,
                            text,
                            0xFFFFFF, 1, 0);
                } else {
                    int length = text.length() / 2;
                    int remainder = text.length() % 2;
                    if (remainder > 0)//如果字符数奇数个，offset加1，
                        length += remainder;
                    mSublcdManager.drawText(service, 0, 20,
                            128, 44, 17, text.substring(0, length), 0xFFFFFF, 1, 0);
                    mSublcdManager.drawText(service, 0, 40,
                            128, 44, 17, text.substring(length), 0xFFFFFF, 1, 0);
                }
                lastText = text;
                // Text now holds the screen, so the next group view compares against null and
                // redraws.
                lastGroupName = null;
            }
        }
    }

    public void unRegisterSublcdManager(){
        if (Config.isTE390Device() && service != null) {
            if(mSublcdManager != null) {
                Log.i(TAG, "unRegisterSublcdManager");
                mSublcdManager.unregisterEvent(service);
            }
        }
    }

    public void updateContentView(String notLoggedText){
        if (Config.isTE390Device() && service != null){
            // Offline takes priority: notLoggedText if given, otherwise the nowIsNotLogged string.
            if (!service.isOnLine()) {
                if(notLoggedText != null) {
                    drawText(notLoggedText);
                }else {
                    drawText(service.getString(R.string.nowIsNotLogged));
                }
                return;
            }
            // Precedence once online: talk info, then the group view when ShowType is ShowGroup or
            // a temporary group exists with no selected user (id 0), else the selected-user view.
            if(service.getTalkInfo() != null){
                drawText(service.getTalkInfo());
            }else if(PocService.ShowType == PocService.ShowGroup
                    || (service.HasTmpGroup() && service.getSelectedUserId() == 0)){
                if (service.isNotInGroup()) {
                    drawText(service.getString(R.string.notInGroup));
                }else{
                    if(Config.isTE390Device() && mSublcdManager != null) {
                        String groupName = service.GetActiveGroupName();
                        boolean hasMonitorGroup = service.hasMonitorGroup(service.GetActiveGroupId());
                        // Redraws only when the monitor flag or the group name changed; lastText
                        // is cleared so a later drawText of the previous text is not skipped.
                        if (lastHasMonitorGroup != hasMonitorGroup || !groupName.equals(lastGroupName)) {
                            lastHasMonitorGroup = hasMonitorGroup;
                            lastGroupName = groupName;
                            lastText = null;
                            int width = 0;
                            int maxGroupNameLength = 7;
                            // With a monitor group the icon is drawn first and the name shifted
                            // right by the icon width, with the one-line limit lowered from 7 to
                            // 6; a 7-character name fits on one line without the icon but splits 4
                            // and 3 with it.
                            if(hasMonitorGroup){
                                mSublcdManager.drawPicture(this.service, 0, 24, monitorImageWidth, monitorImageHeight, monitorImageData);
                                width = monitorImageWidth;
                                maxGroupNameLength = maxGroupNameLength - 1;
                            }
                            Log.i(TAG, "drawText:Group:" + groupName);
                            if (groupName.length() <= maxGroupNameLength) {
                                mSublcdManager.drawText(service, width, 20, 128 - width, 44, 20, groupName, 0xFFFFFF, 1, 0);
                            } else {
                                int length = groupName.length() / 2;
                                int remainder = groupName.length() % 2;
                                if (remainder > 0)//如果字符数奇数个，offset加1，
                                    length = length + remainder;
                                mSublcdManager.drawText(service, width, 20, 128 - width, 44, 17, groupName.substring(0, length), 0xFFFFFF, 1, 0);
                                mSublcdManager.drawText(service, width, 40, 128 - width, 44, 17, groupName.substring(length), 0xFFFFFF, 1, 0);
                            }
                        }
                    }
                }
                return;
            }else{
                if (service.isNotInGroup()) {
                    drawText(service.getString(R.string.notInGroup));
                    return;
                }
                // A selected user id above 0 shows that user's name when getUser finds it;
                // otherwise the PleaseSelectUser prompt is shown.
                if(service.getSelectedUserId() > 0){
                    User user = service.getUser(service.getSelectedUserId());
                    if(user != null){
                        drawText(user.getName());
                    }else{
                        drawText(service.getString(R.string.PleaseSelectUser));
                    }
                }else{
                    drawText(service.getString(R.string.PleaseSelectUser));
                }
            }
        }
    }
}
