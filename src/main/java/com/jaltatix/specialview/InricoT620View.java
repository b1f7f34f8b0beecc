/*
 * Builds one screen from the supersimple_inrico layout: a status bar with battery, signal, network
 * type, WiFi, GPS and clock, plus two text lines for group state and talk or user state. Nothing
 * refreshes itself. Callers attach the root from getView() and call updateStatusBarView and
 * updateContentView to redraw. Status icons are read from StatusBarInfo, AndroidUtil and
 * NetworkUtils. Text lines are read from the PocService that MainView returns, and they are
 * redrawn only while that service is non-null.
 */
package com.jaltatix.specialview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.NetworkUtils;
import com.jaltatix.view.MarqueeTextViewInterface;

import java.text.SimpleDateFormat;

public class InricoT620View {

    private static String TAG = "InricoT620View";
    private MainView mainView = null;
    private View view;
    /**
     * Localized group label plus a colon, read once in the constructor and put in front of group
     * names and the not-in-group message.
     */
    private String Group;
    /**
     * Localized user label plus a colon, put in front of the selected user's name on the second
     * line.
     */
    private String User;

    public InricoT620View(MainView mainView) {
        this.mainView = mainView;
        // Inflated with no parent, so the root has no layout parameters until the caller adds it
        // to its own hierarchy.
        view = mainView.getLayoutInflater().inflate(R.layout.supersimple_inrico, null);

        // These lookups, and the StatusBarView built next, all search the view that was just
        // inflated, so inflation must come first.
        TextView_info1 = view.findViewById(R.id.TextView_info1);
        TextView_info2 = view.findViewById(R.id.TextView_info2);

        // 顶部状态栏信息
        statusBarView = new StatusBarView();

        // The labels are resolved once, and all later text reuses these cached strings.
        Group = mainView.getString(R.string.group) + ":";
        User = mainView.getString(R.string.User) + ":";
    }

    public View getView() {
        return view;
    }

    /**
     * @Description 顶部状态信息(电池信号/网络/WIFI/时间图标)
     */
    public void updateStatusBarView() {
        Log.d(TAG, "updateStatusBarView");
        // statusBarView is created in the constructor, so it is already set when this runs.
        statusBarView.updateView();
    }

    /**
     * @Description 组名和用户名状态信息
     */
    public void updateContentView(String ipInfo) {
        Log.d(TAG, "updateContentView：" + ipInfo);
        PocService service = mainView.getService();
        // doDrawText1 and doDrawText2 fetch the service again and call it with no null check, so
        // they run only behind this check. If there is no service, both lines keep their old text.
        if (service != null) {
            doDrawText1();
            doDrawText2(ipInfo);
        }
    }
    /**
     * The first line shows the group name, a select-user prompt or the not-in-group message.
     */
    private MarqueeTextViewInterface TextView_info1;//Group name
    /**
     * The second line shows talk info, the selected user, a free-to-speak note, the no-online-user
     * note, the ipInfo text or the not-logged-in message.
     */
    private MarqueeTextViewInterface TextView_info2;//User name


    /**
     * Inner class that uses the outer view and mainView. It looks up its icons once and then
     * redraws them from the current device state on each updateView call.
     */
    private class StatusBarView {
        // 电池电量信号图标
        private ImageView ImageView_battery;
        // 手机信号图标
        private ImageView ImageView_signal;
        // 联网状态
        private TextView TextView_netType;
        // WIFI信号图标
        private ImageView ImageView_wifi;
        // GPS信号图标
        private ImageView ImageView_gps;
        // 系统时间时分
        private TextView TextView_time;


        public StatusBarView() {
            ImageView_signal = view.findViewById(R.id.ImageView_signal);
            TextView_netType = view.findViewById(R.id.TextView_netType);
            ImageView_wifi = view.findViewById(R.id.ImageView_wifi);
            ImageView_gps = view.findViewById(R.id.ImageView_gps);
            TextView_time = view.findViewById(R.id.TextView_time);
            ImageView_battery = view.findViewById(R.id.ImageView_battery);
        }

        /**
         * Each step reads fresh state and touches only its own widget, so the order does not
         * change the result.
         */
        public void updateView() {
            updateBatteryLevel();
            updateSingalLevel();
            updateNetWorkStatus();
            updateGpsStatus();
            updateWifiLevel();
            updateTime();
        }


        /**
         * @Description 时间
         */
        public void updateTime() {
            // 24-hour hours and minutes, so 2:05 PM shows as 14:05.
            String timeStr = (new SimpleDateFormat("HH:mm")).format(System.currentTimeMillis());
            TextView_time.setText(timeStr);
        }

        /**
         * @Description WIFI状态
         */
        private void updateWifiLevel() {
            // Levels 1 to 4 choose ic_wifi_1 to ic_wifi_4, and zero or below hides the icon. A
            // value above 4 shows the icon but keeps the previous image.
            int wifiStatus = AndroidUtil.getWifiState(mainView);
            if (wifiStatus > 0) {
                ImageView_wifi.setVisibility(View.VISIBLE);
                if (wifiStatus == 1) {
                    ImageView_wifi.setImageResource(AndroidUtil.getDrawableResourceId("ic_wifi_1"));
                } else if (wifiStatus == 2) {
                    ImageView_wifi.setImageResource(AndroidUtil.getDrawableResourceId("ic_wifi_2"));
                } else if (wifiStatus == 3) {
                    ImageView_wifi.setImageResource(AndroidUtil.getDrawableResourceId("ic_wifi_3"));
                } else if (wifiStatus == 4) {
                    ImageView_wifi.setImageResource(AndroidUtil.getDrawableResourceId("ic_wifi_4"));
                }
            }else if (wifiStatus <= 0) {
                ImageView_wifi.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * @Description 联网状态
         */
        private void updateNetWorkStatus() {
            String netType = NetworkUtils.getNetWorkString(mainView);
            // netType must not be null because isEmpty is called on it. An empty string hides the
            // label instead of showing a blank one.
            if (netType.isEmpty()) {
                TextView_netType.setVisibility(View.INVISIBLE);
            } else {
                TextView_netType.setVisibility(View.VISIBLE);
                TextView_netType.setText(netType);
            }
        }

        /**
         * @Description 电池电量
         */
        public void updateBatteryLevel() {
            // Charging takes precedence over the level, so level 3 while charging still shows
            // ic_power_charging. Levels 5 to 0 map to their own icons, and any other value keeps
            // the previous image.
            int batterylv = StatusBarInfo.getBatteryLevel();
            boolean isCharging = StatusBarInfo.isIsCharging();
            if (isCharging) {
                ImageView_battery.setImageResource(AndroidUtil.getDrawableResourceId("ic_power_charging"));
            } else if (batterylv == 5) {
                ImageView_battery.setImageResource(AndroidUtil.getDrawableResourceId("ic_power_5"));
            } else if (batterylv == 4) {
                ImageView_battery.setImageResource(AndroidUtil.getDrawableResourceId("ic_power_4"));
            } else if (batterylv == 3) {
                ImageView_battery.setImageResource(AndroidUtil.getDrawableResourceId("ic_power_3"));
            } else if (batterylv == 2) {
                ImageView_battery.setImageResource(AndroidUtil.getDrawableResourceId("ic_power_2"));
            } else if (batterylv == 1) {
                ImageView_battery.setImageResource(AndroidUtil.getDrawableResourceId("ic_power_1"));
            } else if (batterylv == 0) {
                ImageView_battery.setImageResource(AndroidUtil.getDrawableResourceId("ic_power_null"));
            }
        }

        /**
         * @Description 手机信号
         */
        public void updateSingalLevel() {
            // Same mapping as WiFi: 1 to 4 choose ic_signal_N, zero or below hides the icon, and a
            // value above 4 keeps the old image but stays visible.
            int signalLv = StatusBarInfo.getSignalLevel();
            if (signalLv > 0) {
                ImageView_signal.setVisibility(View.VISIBLE);
                if (signalLv == 1) {
                    ImageView_signal.setImageResource(AndroidUtil.getDrawableResourceId("ic_signal_1"));
                } else if (signalLv == 2) {
                    ImageView_signal.setImageResource(AndroidUtil.getDrawableResourceId("ic_signal_2"));
                } else if (signalLv == 3) {
                    ImageView_signal.setImageResource(AndroidUtil.getDrawableResourceId("ic_signal_3"));
                } else if (signalLv == 4) {
                    ImageView_signal.setImageResource(AndroidUtil.getDrawableResourceId("ic_signal_4"));
                }
            }else if (signalLv <= 0) {
                ImageView_signal.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * @Description 只有当获取到GPS定位才显示GPS图标
         */
        public void updateGpsStatus() {
            PocService service = mainView.getService();
            // With no service, the GPS icon keeps whatever visibility it had.
            if (service != null) {
                if (service.isGpsGetLocation()) {
                    ImageView_gps.setVisibility(View.VISIBLE);
                } else {
                    ImageView_gps.setVisibility(View.INVISIBLE);
                }
            }
        }

    }


    private StatusBarView statusBarView;


    /**
     * Offline always shows the not-in-group message. When online and in user mode (the show type
     * is not the group type and there is no temporary group), a group member gets the select-user
     * prompt. When the user filter is non-empty it is appended, so a filter of ab gives the prompt
     * followed by (ab). In any other online case the first line shows the active group name, or
     * not-in-group if the user has no group.
     */
    private void doDrawText1() {
        PocService service = mainView.getService();
        if (service.isOnLine()) {
            if ((PocService.ShowType != PocService.ShowGroup) && (!service.HasTmpGroup())) {
                if (service.isInGroup()) {
                    if (service.getUserFilter().length() > 0) {
                        drawText1(service.getString(R.string.PleaseSelectUser)+"("+service.getUserFilter()+")");
                        return;
                    }
                    drawText1(service.getString(R.string.PleaseSelectUser));
                    return;
                }
                drawText1(Group + service.getString(R.string.notInGroup));
                return;
            }

            if (service.isInGroup()) {
                drawText1(Group + service.GetActiveGroupName());
                return;
            }
            drawText1(Group + service.getString(R.string.notInGroup));
            return;
        }

        drawText1(Group + service.getString(R.string.notInGroup));
    }


    /**
     * Online, talk info always wins. After that, user mode shows the selected user, free to speak,
     * or no online users. Group mode shows free to speak. Offline, the text passed in is shown, or
     * the not-logged-in message if it is null.
     */
    private void doDrawText2(String text) {
        PocService service = mainView.getService();
        if (service.isOnLine()) {
            if (service.getTalkInfo() != null) {
                drawText2(service.getTalkInfo());
                return;
            }

            if ((PocService.ShowType != PocService.ShowGroup) && (!service.HasTmpGroup())) {
                if (service.getOnlineUserCount() > 0) {
                    // Only a positive selected id is looked up. If the id has no matching user,
                    // the line falls back to the free-to-speak message, the same as when no user
                    // is selected.
                    if (service.getSelectedUserId() > 0L) {
                        User user = service.getUser(service.getSelectedUserId());
                        if (user != null) {
                            drawText2(User + user.getName());
                            return;
                        }

                        drawText2(service.getString(R.string.FreeRightOfSpeech));
                        return;
                    }

                    drawText2(service.getString(R.string.FreeRightOfSpeech));
                    return;
                }

                drawText2(service.getString(R.string.NoOnlineUser));
                return;
            }
            drawText2(service.getString(R.string.FreeRightOfSpeech));
            return;
        }
        // Offline, the ipInfo text from updateContentView replaces the not-logged-in message
        // whenever it is non-null.
        if (text != null) {
            drawText2(text);
            return;
        }

        drawText2(service.getString(R.string.nowIsNotLogged));
    }


    private void drawText1(String text) {
        // Logged under the method name rather than TAG, so these lines show up under their own log
        // tag.
        Log.i("drawText1", text);
        TextView_info1.setText(text);
    }

    private void drawText2(String text) {
        Log.i("drawText2", text);
        TextView_info2.setText(text);
    }
}
