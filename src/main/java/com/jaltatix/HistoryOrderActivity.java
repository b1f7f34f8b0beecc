/*
 * Shows the locally stored orders of the account saved under "LastAccount" in a list. The launch
 * extra "type" chooses between every order and those with status 8. Tapping a row queues the
 * order's encoded voice data for playback through PocService, tagged "OrderId:<id>". Broadcasts
 * about start, end, finish and progress of that playback come back through a receiver registered
 * in onCreate; they update the matching order's remaining play time and redraw the list. Playing
 * state is read from AudioPlayManager's current voice and its queue. Delete, clear and complain
 * actions change the database and the in-memory list together, then refresh the adapter and the
 * title.
 */
package com.jaltatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.common.Config;
import com.jaltatix.database.car.CarDataBaseManager;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.entity.Order;
import com.jaltatix.entity.Voice;
import com.jaltatix.manager.AudioPlayManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextViewInterface;

import java.util.ArrayList;

/**
 * Every view id used by init and updateView is looked up in the car_history layout, and each row's
 * ids in the car_order layout.
 */
public class HistoryOrderActivity extends BaseActivity {
    private static final String TAG = "HistoryOrderActivity";
    private MyBroadcastReceiver myBroadcastReceiver;
    private CarDataBaseManager dataBaseManager;
    /**
     * Static flag that is true from onStart to onStop. The receiver's hotkey branch reads it, so
     * the back action runs only while this screen is visible.
     */
    public static boolean isOrderActivityStart;

    private RelativeLayout RelativeLayout_title;
    private TextView TextView_title;
    private ListView ListView_allOrders;
    private AllOrdersListViewAdapter allOrdersListViewAdapter;
    private TextView TextView_clear;
    private TextView TextView_info;
    /**
     * In-memory rows shared by the adapter, getOrder and the delete and clear listeners. Any
     * change to it must be followed by notifyDataSetChanged, or the ListView keeps showing stale
     * rows.
     */
    private ArrayList<Order> allOrders = new ArrayList<Order>();
    /**
     * Holds the last dialog built by openOrderMenu, so that playOrder(View) and callOrder can
     * dismiss it after acting.
     */
    private MyAlertDialog openOrderMenuDialog;
    /**
     * One listener instance is shared by every row's phone layout; the number to dial travels in
     * each view's tag, not in the listener.
     */
    private PassengerPhoneClickListener passengerPhoneClickListener = new PassengerPhoneClickListener();

    //type:1=全部订单  2=被抢订单
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up its views with findViewById.
        setContentView(R.layout.car_history);
        init();
        // Above Gingerbread, the main thread's StrictMode policy is replaced with one that permits
        // every operation, so StrictMode does not flag disk or network calls made on this thread
        // afterwards.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // The receiver is registered once here and unregistered in onDestroy, so playback
        // broadcasts reach this screen for its whole lifetime.
        registerReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isOrderActivityStart = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The hotkey broadcast is ignored from here on. MainView, when it exists, then recounts
        // finished orders, since deletes or clears here may have changed them.
        isOrderActivityStart = false;
        if (MainView.Self != null) {
            MainView.Self.getCarViewManager().updateFinishOrderNumber();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is only logged, so destruction still completes.
        try {
            unregisterReceiver(myBroadcastReceiver);
            myBroadcastReceiver = null;
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * PocService is asked to stop only when some order voice is current or queued, as judged by
     * isPlayingOrder(), so other audio is left playing.
     */
    private void stopPlay() {
        Log.i(TAG, "stopPlay");
        if (isPlayingOrder()) {
            PocService.Self.ttsStop("HistoryOrderActivity:onDestroy", true);
        }
    }

    /**
     * Order voices carry the flag "OrderId:<id>"; for example "OrderId:42" splits into "OrderId"
     * and "42", and parses to 42. The current voice counts only while AudioPlayManager reports
     * continuous play. The queue is scanned next. A flag whose part after the colon is not a
     * number makes Long.valueOf throw NumberFormatException.
     */
    public boolean isPlayingOrder(long orderId) {
        Voice currentVoice = AudioPlayManager.getInstance(PocService.Self).getCurrentVoice();
        boolean isContinuePlay = AudioPlayManager.getInstance(PocService.Self).isContinuePlay();
        if (currentVoice != null && isContinuePlay && currentVoice.getFlag() != null) {
            if (currentVoice.getFlag().startsWith("OrderId:")) {
                long currentOrderId = Long.valueOf(currentVoice.getFlag().split(":")[1]);
                if (currentOrderId == orderId) {
                    Log.i(TAG, "isPlayingOrder:currentVoice");
                    return true;
                }
            }
        }

        // Queued voices are checked whether or not continuous play is on, so an order waiting its
        // turn already counts as playing.
        for (Voice voice : AudioPlayManager.getInstance(PocService.Self).getPlayDataQueue()) {
            if (voice != null && voice.getFlag() != null) {
                if (voice.getFlag().startsWith("OrderId:")) {
                    long currentOrderId = Long.valueOf(voice.getFlag().split(":")[1]);
                    if (currentOrderId == orderId) {
                        Log.i(TAG, "isPlayingOrder:Queue");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same scan as the overload above, but it matches any order id above zero rather than one id,
     * and logs each id it sees at error level. stopPlay uses it to decide whether anything of this
     * screen is sounding.
     */
    public boolean isPlayingOrder() {
        Voice currentVoice = AudioPlayManager.getInstance(PocService.Self).getCurrentVoice();
        boolean isContinuePlay = AudioPlayManager.getInstance(PocService.Self).isContinuePlay();
        if (currentVoice != null && isContinuePlay && currentVoice.getFlag() != null) {
            if (currentVoice.getFlag().startsWith("OrderId:")) {
                long currentOrderId = Long.valueOf(currentVoice.getFlag().split(":")[1]);
                Log.e(TAG, "isPlayingOrder:currentVoice:id:" + currentOrderId);
                if (currentOrderId > 0) {
                    return true;
                }
            }
        }

        for (Voice voice : AudioPlayManager.getInstance(PocService.Self).getPlayDataQueue()) {
            if (voice != null && voice.getFlag() != null) {
                if (voice.getFlag().startsWith("OrderId:")) {
                    long currentOrderId = Long.valueOf(voice.getFlag().split(":")[1]);
                    Log.e(TAG, "isPlayingOrder:Queue:id:" + currentOrderId);
                    if (currentOrderId > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Listens for four playback actions and one hotkey action at the highest priority. The null
     * check keeps a second call from registering the same receiver twice.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jaltatix.tts.start");
        intentFilter.addAction("com.jaltatix.tts.end");
        intentFilter.addAction("com.jaltatix.tts.finish");
        intentFilter.addAction("com.jaltatix.tts.progress");
        intentFilter.addAction("unipro.hotkey.p2.up");
        intentFilter.setPriority(Integer.MAX_VALUE);
        if (myBroadcastReceiver == null) {
            myBroadcastReceiver = new MyBroadcastReceiver();
            // From Android 13 on, the overload taking flags is used with Config.RECEIVER_TYPE;
            // newer Android versions demand an export flag for runtime-registered receivers of
            // non-system broadcasts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.registerReceiver(myBroadcastReceiver, intentFilter, Config.RECEIVER_TYPE);
            } else {
                this.registerReceiver(myBroadcastReceiver, intentFilter);
            }
            Log.i(TAG, "registerReceiver");
        }
    }

    private void init() {
        try {
            // Without the extra, type is 1. A value other than 1 or 2 leaves allOrders as the
            // empty list from its initializer, so the screen shows the empty state.
            type = getIntent().getIntExtra("type", 1);
            String lastAccount = AndroidUtil.loadSharedPreferences(HistoryOrderActivity.this, "LastAccount", null);
            dataBaseManager = CarDataBaseManager.getInstance(HistoryOrderActivity.this);
            if (type == 1) {
                // The orders are loaded from the database once, before the views exist. Later
                // changes come only from this screen's own delete and clear actions.
                allOrders = dataBaseManager.getAllOrders(lastAccount);
            } else if (type == 2) {
                allOrders = dataBaseManager.getOrdersByStatus(lastAccount, 8);
            }
            RelativeLayout_title = (RelativeLayout) findViewById(R.id.RelativeLayout_title);
            TextView_title = (TextView) findViewById(R.id.TextView_title);
            ListView_allOrders = (ListView) findViewById(R.id.ListView_allOrders);
            TextView_clear = (TextView) findViewById(R.id.TextView_clear);
            TextView_info = (TextView) findViewById(R.id.TextView_info);
            // Making the list focusable even in touch mode lets key navigation reach its rows.
            ListView_allOrders.setOnItemClickListener(new AllOrdersListViewItemClickListener());
            ListView_allOrders.setFocusable(true);
            ListView_allOrders.setFocusableInTouchMode(true);
            allOrdersListViewAdapter = new AllOrdersListViewAdapter();
            ListView_allOrders.setAdapter(allOrdersListViewAdapter);
            updateView();
        } catch (Exception ex) {
            Log.i(TAG, "" + ex.getMessage());
        }
    }

    /**
     * Only type 1 adds a count to the title, for example three orders give "<HistoryOrder>(3)". An
     * empty list hides the clear button and the list and shows the info text instead.
     */
    public void updateView() {
        String title = getString(R.string.HistoryOrder);
        if (type == 2) {
            title = getString(R.string.RobbedOrder);
        }

        if (allOrders.size() > 0) {
            TextView_clear.setVisibility(View.VISIBLE);
            ListView_allOrders.setVisibility(View.VISIBLE);
            TextView_info.setVisibility(View.GONE);
            if (type == 1) {
                TextView_title.setText(title + "(" + allOrders.size() + ")");
            } else if (type == 2) {
                TextView_title.setText(title);
            }
        } else {
            TextView_clear.setVisibility(View.GONE);
            ListView_allOrders.setVisibility(View.GONE);
            TextView_info.setVisibility(View.VISIBLE);
            TextView_title.setText(title);
        }
    }

    /**
     * Builds a menu dialog only for an order with a phone number or voice data. The phone row is
     * always hidden here, and the play row shows only when there is data. The divider shows only
     * when AndroidUtil reports both rows visible. Both rows carry the Order as a tag for
     * playOrder(View) and callOrder.
     */
    public void openOrderMenu(Order order) {
        try {
            if (order.getTel() != null || order.getData() != null) {
                LayoutInflater inflate = getLayoutInflater();
                View view = inflate.inflate(R.layout.dialog_order_menu, null);
                View LinearLayout_order_tel = (View) view.findViewById(R.id.LinearLayout_order_tel);
                View LinearLayout_order_play = (View) view.findViewById(R.id.LinearLayout_order_play);
                View View_line = (View) view.findViewById(R.id.View_line);
                AndroidUtil.setViewVisibility(LinearLayout_order_tel, View.GONE);
                if (order.getData() != null) {
                    AndroidUtil.setViewVisibility(LinearLayout_order_play, View.VISIBLE);
                } else {
                    AndroidUtil.setViewVisibility(LinearLayout_order_play, View.GONE);
                }

                if (AndroidUtil.isVisible(LinearLayout_order_tel) && AndroidUtil.isVisible(LinearLayout_order_play)) {
                    AndroidUtil.setViewVisibility(View_line, View.VISIBLE);
                } else {
                    AndroidUtil.setViewVisibility(View_line, View.GONE);
                }

                LinearLayout_order_tel.setTag(order);
                LinearLayout_order_play.setTag(order);
                openOrderMenuDialog = AndroidUtil.alert(this, view);
            }
        } catch (Exception ex) {
            Log.i(TAG, "openOrderMenu" + ex.getMessage());
        }
    }

    /**
     * Fills one car_order row with an order's type, addresses or voice length and state, phone,
     * passenger record and time. The adapter calls it for every bind, and then sets the remaining
     * parts of the row itself. Any exception is logged and leaves the rest of the row as it was.
     */
    public void setOrderViewData(View view, Order order) {
        try {
            Log.i(TAG, "setOrderViewData:" + order.getId());
            LinearLayout LinearLayout_order_src = (LinearLayout) view.findViewById(R.id.LinearLayout_order_src);
            LinearLayout LinearLayout_order_des = (LinearLayout) view.findViewById(R.id.LinearLayout_order_des);
            LinearLayout LinearLayout_order_tel = (LinearLayout) view.findViewById(R.id.LinearLayout_order_tel);
            RelativeLayout RelativeLayout_order_voice = (RelativeLayout) view.findViewById(R.id.RelativeLayout_order_voice);

            RelativeLayout RelativeLayout_order_request = (RelativeLayout) view.findViewById(R.id.RelativeLayout_order_request);
            RelativeLayout RelativeLayout_order_finish = (RelativeLayout) view.findViewById(R.id.RelativeLayout_order_finish);

            TextView TextView_order_type = (TextView) view.findViewById(R.id.TextView_order_type);
            TextView TextView_order_time = (TextView) view.findViewById(R.id.TextView_order_time);
            MarqueeTextViewInterface TextView_order_src = (MarqueeTextViewInterface) view.findViewById(R.id.TextView_order_src);
            MarqueeTextViewInterface TextView_order_des = (MarqueeTextViewInterface) view.findViewById(R.id.TextView_order_des);
            TextView TextView_order_tel = (TextView) view.findViewById(R.id.TextView_order_tel);


            TextView TextView_order_voice_time = (TextView) view.findViewById(R.id.TextView_order_voice_time);
            TextView TextView_order_voice_status = (TextView) view.findViewById(R.id.TextView_order_voice_status);

            ImageView ImageView_order_request = (ImageView) view.findViewById(R.id.ImageView_order_request);
            ImageView ImageView_order_request_small = (ImageView) view.findViewById(R.id.ImageView_order_request_small);
            ImageView ImageView_order_finish = (ImageView) view.findViewById(R.id.ImageView_order_finish);
            ImageView ImageView_order_finish_small = (ImageView) view.findViewById(R.id.ImageView_order_finish_small);
            ImageView ImageView_order_voice = (ImageView) view.findViewById(R.id.ImageView_order_voice);

            TextView TextView_order_request = (TextView) view.findViewById(R.id.TextView_order_request);
            TextView TextView_order_request_small = (TextView) view.findViewById(R.id.TextView_order_request_small);
            TextView TextView_order_finish = (TextView) view.findViewById(R.id.TextView_order_finish);
            TextView TextView_order_finish_small = (TextView) view.findViewById(R.id.TextView_order_finish_small);

            TextView TextView_order_countdown = (TextView) view.findViewById(R.id.TextView_order_countdown);
            TextView TextView_order_passenger = (TextView) view.findViewById(R.id.TextView_order_passenger);
            LinearLayout LinearLayout_order_passenger = (LinearLayout) view.findViewById(R.id.LinearLayout_order_passenger);
            RelativeLayout RelativeLayout_order_speak = (RelativeLayout) view.findViewById(R.id.RelativeLayout_order_speak);
            ImageView ImageView_order_speak = (ImageView) view.findViewById(R.id.ImageView_order_speak);

            RelativeLayout RelativeLayout_order_complain = (RelativeLayout) view.findViewById(R.id.RelativeLayout_order_complain);
            ImageView ImageView_order_delete = (ImageView) view.findViewById(R.id.ImageView_order_delete);

            // Type 1 is shown as a text order with source and destination. Every other type is
            // shown as a voice order with a length and a state label instead.
            if (order.getType() == 1) {
                LinearLayout_order_src.setVisibility(View.VISIBLE);
                LinearLayout_order_des.setVisibility(View.VISIBLE);
                RelativeLayout_order_voice.setVisibility(View.GONE);
                TextView_order_type.setText(getString(R.string.TextOrder));
                TextView_order_src.setText(order.getSrc());
                TextView_order_des.setText(order.getDes());
            } else {
                LinearLayout_order_src.setVisibility(View.GONE);
                LinearLayout_order_des.setVisibility(View.GONE);
                RelativeLayout_order_voice.setVisibility(View.VISIBLE);
                TextView_order_type.setText(getString(R.string.VoiceOrder));
                int seconds;
                // The remaining time is used only while this order is playing and some time
                // remains. Otherwise the full length is derived from the data's byte count, so a
                // finished or reset order shows its whole duration.
                if (order.getData() != null && order.getData().length != 0) {
                    if (isPlayingOrder(order.getId()) && order.getPlayRemainTime() > 0) {
                        seconds = order.getPlayRemainTime();
                    } else {
                        seconds = CommonUtil.getVoiceSecond(order.getData().length);
                    }
                    TextView_order_voice_time.setText(String.format(getString(R.string.Second), seconds));
                    // Statuses 0 and 6 always show a label: Playing, then Played or NotPlayed.
                    // Other statuses show a label only while playing.
                    if (order.getStatus() == 0 || order.getStatus() == 6) {
                        TextView_order_voice_status.setVisibility(View.VISIBLE);
                        if (isPlayingOrder(order.getId())) {
                            TextView_order_voice_status.setText("(" + getString(R.string.Playing) + ")");
                            TextView_order_voice_status.setTextColor(getResources().getColor(R.color.text_danger));
                        } else {
                            if (order.isAlreadyPlayed()) {
                                TextView_order_voice_status.setText("(" + getString(R.string.Played) + ")");
                                TextView_order_voice_status.setTextColor(getResources().getColor(R.color.text_success));
                            } else {
                                TextView_order_voice_status.setText("(" + getString(R.string.NotPlayed) + ")");
                                TextView_order_voice_status.setTextColor(getResources().getColor(R.color.text_black));
                            }
                        }
                    } else {
                        if (isPlayingOrder(order.getId())) {
                            TextView_order_voice_status.setVisibility(View.VISIBLE);
                            TextView_order_voice_status.setText("(" + getString(R.string.Playing) + ")");
                            TextView_order_voice_status.setTextColor(getResources().getColor(R.color.text_danger));
                        } else {
                            TextView_order_voice_status.setVisibility(View.GONE);
                        }
                    }
                } else {
                    TextView_order_voice_time.setText(getString(R.string.NoData));
                    TextView_order_voice_status.setVisibility(View.GONE);
                }
            }

            if (order.getTel() != null) {
                LinearLayout_order_tel.setVisibility(View.VISIBLE);
                TextView_order_tel.setText(order.getTel());
            } else {
                LinearLayout_order_tel.setVisibility(View.GONE);
            }

            // A negative call count hides the passenger line. The text reads "booked a car N
            // times, complained about M times", with both counts in colour #a94442. A null
            // passenger throws here; the outer catch then skips the remaining binding.
            if (order.getPassenger().getCall_car_count() >= 0) {
                LinearLayout_order_passenger.setVisibility(View.VISIBLE);
                TextView_order_passenger.setText(Html.fromHtml("打车<font color='#a94442'>" + order.getPassenger().getCall_car_count() + "</font>次，被投诉<font color='#a94442'>" + order.getPassenger().getComplain_count() + "</font>次"));
            } else {
                LinearLayout_order_passenger.setVisibility(View.GONE);
            }

            TextView_order_time.setText(order.getTime());

            // This tag holds the phone string rather than the Order, because
            // PassengerPhoneClickListener casts its tag to String.
            LinearLayout_order_tel.setOnClickListener(passengerPhoneClickListener);
            LinearLayout_order_tel.setTag(order.getTel());

            ImageView_order_voice.setTag(order);
            RelativeLayout_order_voice.setTag(order);
        } catch (Exception ex) {
            Log.i(TAG, "setOrderViewData" + ex.getMessage());
        }
    }

    /**
     * Click handler for the back control in the layout. It leaves the screen, then stops any order
     * voice just as the back key does.
     */
    public void onHistoryOrderBack(View view) {
        super.onBackPressed();
        stopPlay();
    }

    /**
     * The flag "OrderId:"+id (for example "OrderId:42") is how later broadcasts find this order
     * again through getOrder. Clearing the remaining time makes the row show the full length until
     * progress broadcasts arrive.
     */
    public void playOrder(Order order) {
        if (order.getData() != null) {
            PocService.Self.playEncodedData(order.getData(), 1, false, true, true, "OrderId:" + order.getId());
            order.setPlayRemainTime(0);
            allOrdersListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The view is one of the menu rows tagged in openOrderMenu.
     */
    public void playOrder(View view) {
        Order order = (Order) view.getTag();
        playOrder(order);
        AndroidUtil.dismissMyAlertDialog(openOrderMenuDialog);
    }

    /**
     * Dials only when the order has a phone number; the dialog is closed in either case.
     */
    public void callOrder(View view) {
        Order order = (Order) view.getTag();
        if (order.getTel() != null) {
            AndroidUtil.callPhone(this, order.getTel());
        }
        AndroidUtil.dismissMyAlertDialog(openOrderMenuDialog);
    }

    /**
     * Only logs the order found. Row state changes come from the end, finish and progress
     * callbacks.
     */
    public void onVoicePlayStart(String flag) {
        if (flag != null) {
            if (flag.startsWith("OrderId:")) {
                Long orderId = Long.valueOf(flag.split(":")[1]);
                Order order = getOrder(orderId);
                if (order != null) {
                    Log.i(TAG, "onVoicePlayStart:" + order.getId());
                }
            }
        }
    }

    /**
     * On the end broadcast, the remaining time drops to 0 and the row is redrawn. It then shows
     * the full length, and its state label is recomputed from isPlayingOrder.
     */
    public void onPlayTTSEnd(String flag) {
        if (flag != null) {
            if (flag.startsWith("OrderId:")) {
                Long orderId = Long.valueOf(flag.split(":")[1]);
                Order order = getOrder(orderId);
                if (order != null) {
                    Log.i(TAG, "onPlayTTSEnd:" + order.getId());
                    order.setPlayRemainTime(0);
                    allOrdersListViewAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Handles the finish broadcast the same way as the end broadcast, so either one resets the
     * row.
     */
    public void onVoiceRealPlayEnd(String flag) {
        if (flag != null) {
            if (flag.startsWith("OrderId:")) {
                Long orderId = Long.valueOf(flag.split(":")[1]);
                Order order = getOrder(orderId);
                if (order != null) {
                    Log.i(TAG, "onVoiceRealPlayEnd:" + order.getId());
                    order.setPlayRemainTime(0);
                    allOrdersListViewAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Linear search by id over allOrders. It returns null when the order is no longer in the list,
     * for example after a delete, and each callback then does nothing.
     */
    private Order getOrder(long orderId) {
        for (int i = 0; i < allOrders.size(); i++) {
            if (allOrders.get(i).getId() == orderId) {
                return allOrders.get(i);
            }
        }
        return null;
    }

    /**
     * The delete icon's tag is set to the row's Order in getView. Removal happens only after the
     * user confirms in a dialog.
     */
    public void deleteHistoryOrder(View view) {
        Order order = (Order) view.getTag();
        if (order != null) {
            AndroidUtil.alert(this, getString(R.string.prompt), getString(R.string.SureDeleteOrder), R.string.ok, new DeleteHistoryOrderClickListener(order), 0, null, R.string.cancel, null, null);
        }
    }

    /**
     * Opens the complaint screen only for orders not complained about yet. onActivityResult
     * redraws afterwards so the button can switch to Complained.
     */
    public void complainOrder(View view) {
        Order order = (Order) view.getTag();
        if (order != null) {
            if (!dataBaseManager.isComplained(order.getId())) {
                Intent intent = new Intent();
                intent.putExtra("OrderId", order.getId());
                intent.setClass(HistoryOrderActivity.this, ComplainOrderActivity.class);
                startActivityForResult(intent, 0);
            }
        }
    }

    /**
     * Clearing is offered only when PocService.Status_Current equals 3; otherwise the
     * nowIsNotLogged toast is shown.
     */
    public void clearHistoryOrder(View view) {
        if (PocService.Status_Current == 3) {
            AndroidUtil.alert(this, getString(R.string.prompt), getString(R.string.SureDeleteAllOrders), R.string.ok, new ClearHistoryOrderClickListener(), 0, null, R.string.cancel, null, null);
        } else {
            AndroidUtil.showToast(HistoryOrderActivity.this, getString(R.string.nowIsNotLogged));
        }
    }

    /**
     * Stops order playback before the data goes, empties the list, deletes the rows matching the
     * current type for the account, then closes the screen.
     */
    class ClearHistoryOrderClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            String lastAccount = AndroidUtil.loadSharedPreferences(HistoryOrderActivity.this, "LastAccount", null);
            stopPlay();
            allOrders.clear();
            if (type == 1) {
                dataBaseManager.deleteAllOrdes(lastAccount);
            } else if (type == 2) {
                dataBaseManager.deleteRobbedOrdes(lastAccount);
            }
            allOrdersListViewAdapter.notifyDataSetChanged();
            updateView();
            finish();
        }
    }

    /**
     * Stops playback only if this very order is sounding. It removes the order from the list by
     * reference and from the database by id, so both stay in step.
     */
    class DeleteHistoryOrderClickListener implements DialogInterface.OnClickListener {
        private Order order;

        public DeleteHistoryOrderClickListener(Order order) {
            this.order = order;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            if (isPlayingOrder(order.getId())) {
                stopPlay();
            }
            allOrders.remove(order);
            dataBaseManager.deleteOrder(order.getId());
            allOrdersListViewAdapter.notifyDataSetChanged();
            updateView();
        }
    }

    class PassengerPhoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String tel = (String) view.getTag();
            if (tel != null) {
                AndroidUtil.callPhone(HistoryOrderActivity.this, tel);
            }
        }
    }

    /**
     * Reads allOrders directly, so it reflects every change to that list once notified. getItemId
     * is simply the position.
     */
    private class AllOrdersListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return allOrders.size();
        }

        @Override
        public Object getItem(int position) {
            return allOrders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // A recycled row is reused as is; every field that varies by order is reset below, or
            // the row would show the previous order's values.
            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                view = inflater.inflate(R.layout.car_order, null);
            } else {
                view = convertView;
            }
            Order order = allOrders.get(position);
            if (order != null) {
                setOrderViewData(view, order);
                RelativeLayout RelativeLayout_order_request_small = (RelativeLayout) view.findViewById(R.id.RelativeLayout_order_request_small);
                RelativeLayout RelativeLayout_order_request = (RelativeLayout) view.findViewById(R.id.RelativeLayout_order_request);
                RelativeLayout RelativeLayout_order_finish = (RelativeLayout) view.findViewById(R.id.RelativeLayout_order_finish);
                RelativeLayout RelativeLayout_order_finish_small = (RelativeLayout) view.findViewById(R.id.RelativeLayout_order_finish_small);
                RelativeLayout RelativeLayout_order_content = (RelativeLayout) view.findViewById(R.id.RelativeLayout_order_content);
                RelativeLayout RelativeLayout_order_speak = (RelativeLayout) view.findViewById(R.id.RelativeLayout_order_speak);
                RelativeLayout RelativeLayout_order_status = (RelativeLayout) view.findViewById(R.id.RelativeLayout_order_status);
                TextView TextView_order_status = (TextView) view.findViewById(R.id.TextView_order_status);
                ImageView ImageView_order_delete = (ImageView) view.findViewById(R.id.ImageView_order_delete);
                RelativeLayout RelativeLayout_order_complain = (RelativeLayout) view.findViewById(R.id.RelativeLayout_order_complain);
                TextView TextView_order_complain = (TextView) view.findViewById(R.id.TextView_order_complain);
                RelativeLayout RelativeLayout_order_right = (RelativeLayout) view.findViewById(R.id.RelativeLayout_order_right);
                LinearLayout LinearLayout_order_left = (LinearLayout) view.findViewById(R.id.LinearLayout_order_left);
                LinearLayout LinearLayout_order_passenger = (LinearLayout) view.findViewById(R.id.LinearLayout_order_passenger);
                MarqueeTextViewInterface TextView_order_src = (MarqueeTextViewInterface) view.findViewById(R.id.TextView_order_src);
                MarqueeTextViewInterface TextView_order_des = (MarqueeTextViewInterface) view.findViewById(R.id.TextView_order_des);
                LinearLayout LinearLayout_order_type = (LinearLayout) view.findViewById(R.id.LinearLayout_order_type);
                TextView TextView_order_type = (TextView) view.findViewById(R.id.TextView_order_type);
                LinearLayout LinearLayout_order_tel = (LinearLayout) view.findViewById(R.id.LinearLayout_order_tel);
                TextView TextView_order_tel = (TextView) view.findViewById(R.id.TextView_order_tel);
                LinearLayout LinearLayout_order_robbedDriver = (LinearLayout) view.findViewById(R.id.LinearLayout_order_robbedDriver);
                TextView TextView_order_robbedDriver = (TextView) view.findViewById(R.id.TextView_order_robbedDriver);
                if (view.getTag() == null) {
                    ViewTreeObserver vto = view.getViewTreeObserver();
                    MyGlobalLayoutListener layoutListener = new MyGlobalLayoutListener(view);
                    vto.addOnGlobalLayoutListener(layoutListener);
                    view.setTag(layoutListener);
                }

                RelativeLayout_order_content.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_order"));
                RelativeLayout_order_content.setSelected(view.isSelected());

                // Request, finish and speak panels are always hidden in the history list.
                RelativeLayout_order_finish.setVisibility(View.GONE);
                RelativeLayout_order_request.setVisibility(View.GONE);
                RelativeLayout_order_speak.setVisibility(View.GONE);

                RelativeLayout_order_request_small.setVisibility(View.GONE);
                RelativeLayout_order_finish_small.setVisibility(View.GONE);

                // For type 2 the status first reads RobbedOrderState; statuses 1, 3 and 5 below
                // overwrite it. The driver info is split on ';' and needs four fields; "a;b;c;d"
                // shows "a,d". Fewer fields or none show NoData.
                if (type == 1) {
                    LinearLayout_order_robbedDriver.setVisibility(View.GONE);
                } else if (type == 2) {
                    LinearLayout_order_robbedDriver.setVisibility(View.VISIBLE);
                    TextView_order_status.setText(getString(R.string.RobbedOrderState));
                    TextView_order_status.setTextColor(getResources().getColor(R.color.text_danger));
                    Log.i(TAG, "RobbedDriverInfo:" + order.getRobbedDriverInfo());
                    if (order.getRobbedDriverInfo() != null) {
                        String[] array = order.getRobbedDriverInfo().split(";");
                        if (array.length >= 4) {
                            TextView_order_robbedDriver.setText(array[0] + "," + array[3]);
                        } else {
                            TextView_order_robbedDriver.setText(getString(R.string.NoData));
                        }
                    } else {
                        TextView_order_robbedDriver.setText(getString(R.string.NoData));
                    }
                }

                // These are made visible on every bind because the small-screen branch hides them;
                // without this, a recycled row would keep them hidden.
                RelativeLayout_order_status.setVisibility(View.VISIBLE);
                RelativeLayout_order_complain.setVisibility(View.VISIBLE);
                ImageView_order_delete.setVisibility(View.VISIBLE);
                // Statuses 1, 3 and 5 map to Received, Canceled and Finished with matching
                // colours. Any other value leaves the text as already set.
                if (order.getStatus() == 1) {
                    TextView_order_status.setText(getString(R.string.Received));
                    TextView_order_status.setTextColor(getResources().getColor(R.color.text_blue));
                } else if (order.getStatus() == 3) {
                    TextView_order_status.setText(getString(R.string.Canceled));
                    TextView_order_status.setTextColor(getResources().getColor(R.color.text_danger));
                } else if (order.getStatus() == 5) {
                    TextView_order_status.setText(getString(R.string.Finished));
                    TextView_order_status.setTextColor(getResources().getColor(R.color.text_success));
                }

                // The complaint state is read from the database on each bind.
                if (dataBaseManager.isComplained(order.getId())) {
                    TextView_order_complain.setText(getString(R.string.Complained));
                    RelativeLayout_order_complain.setBackgroundResource(AndroidUtil.getDrawableResourceId("shape_danger"));
                } else {
                    TextView_order_complain.setText(getString(R.string.Complain));
                    RelativeLayout_order_complain.setBackgroundResource(AndroidUtil.getDrawableResourceId("shape_yellow"));
                }

                // On small screens the passenger line, complaint button, delete icon and status
                // box are hidden. Source and destination become single-line marquees that repeat
                // forever (-1). The status then replaces the TextOrder or VoiceOrder text in the
                // type label.
                if (AndroidUtil.isSmallScreen(HistoryOrderActivity.this)) {
                    LinearLayout_order_passenger.setVisibility(View.GONE);
                    TextView Text_order_src = (TextView) TextView_order_src;
                    Text_order_src.setSingleLine(true);
                    Text_order_src.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    Text_order_src.setMarqueeRepeatLimit(-1);
                    TextView_order_src.setIsFocused(true);

                    TextView Text_order_des = (TextView) TextView_order_des;
                    Text_order_des.setSingleLine(true);
                    Text_order_des.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    Text_order_des.setMarqueeRepeatLimit(-1);
                    TextView_order_des.setIsFocused(true);

                    RelativeLayout_order_complain.setVisibility(View.GONE);
                    ImageView_order_delete.setVisibility(View.GONE);

                    LinearLayout_order_type.setVisibility(View.VISIBLE);
                    RelativeLayout_order_status.setVisibility(View.GONE);
                    if (order.getStatus() == 1) {
                        TextView_order_type.setText(getString(R.string.Received));
                        TextView_order_type.setTextColor(getResources().getColor(R.color.text_blue));
                    } else if (order.getStatus() == 3) {
                        TextView_order_type.setText(getString(R.string.Canceled));
                        TextView_order_type.setTextColor(getResources().getColor(R.color.text_danger));
                    } else if (order.getStatus() == 5) {
                        TextView_order_type.setText(getString(R.string.Finished));
                        TextView_order_type.setTextColor(getResources().getColor(R.color.text_success));
                    }
                }

                // 防止子控件抢focus
                ViewGroup viewGroup = (ViewGroup) view;
                // Without it, clickable children inside the row could keep the ListView from
                // delivering the item click that plays the order.
                viewGroup.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                ImageView_order_delete.setTag(order);

                RelativeLayout_order_complain.setTag(order);

                view.setTag(order);
            }
            return view;
        }
    }

    /**
     * Plays the tapped row's order, read from the tag set in getView, rather than looking it up by
     * position.
     */
    public class AllOrdersListViewItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Log.i(TAG, "onItemClick:" + position);
            Order order = (Order) view.getTag();
            playOrder(order);
        }
    }

    /**
     * Runs after each layout pass of one row, aligning the complaint button with the row's left
     * column.
     */
    class MyGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private View view;

        public MyGlobalLayoutListener(View view) {
            this.view = view;
        }

        @Override
        public void onGlobalLayout() {
            int leftHeight = ((LinearLayout) view.findViewById(R.id.LinearLayout_order_left)).getHeight();
            RelativeLayout RelativeLayout_order_complain = (RelativeLayout) view.findViewById(R.id.RelativeLayout_order_complain);
            int complainHeight = RelativeLayout_order_complain.getHeight();
            // Pushes the complain button down so its bottom lines up with the left column. For
            // example, a left column 120px high and a button 40px high give a margin of 80px. It is
            // set only when it changed, as setting it lays the row out again.
            int marginBottom = leftHeight - complainHeight;
            if (((ViewGroup.MarginLayoutParams) RelativeLayout_order_complain.getLayoutParams()).topMargin != marginBottom)
                AndroidUtil.setViewMargin(RelativeLayout_order_complain, 0, marginBottom, 0, 0);
        }
    }

    /**
     * The hotkey broadcast also comes here, so leaving by hotkey stops order playback as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        stopPlay();
    }

    /**
     * Sends each broadcast's "flag" extra to the matching handler. The hotkey acts only while the
     * screen is started.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "onReceive:" + action);
            if (action.equals("com.jaltatix.tts.start")) {
                String flag = intent.getStringExtra("flag");
                onVoicePlayStart(flag);
            } else if (action.equals("com.jaltatix.tts.end")) {
                String flag = intent.getStringExtra("flag");
                onPlayTTSEnd(flag);
            } else if (action.equals("com.jaltatix.tts.finish")) {
                String flag = intent.getStringExtra("flag");
                onVoiceRealPlayEnd(flag);
            } else if (action.equals("com.jaltatix.tts.progress")) {
                String flag = intent.getStringExtra("flag");
                // The position arrives as a string extra; a missing or non-numeric value makes
                // Integer.valueOf throw.
                int position = Integer.valueOf(intent.getStringExtra("position"));
                onVoicePlayProgress(flag, position);
            } else if (action.equals("unipro.hotkey.p2.up")) {
                if (isOrderActivityStart) {
                    onBackPressed();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A redraw after returning from the complaint screen lets a new complaint show at once.
        allOrdersListViewAdapter.notifyDataSetChanged();

    }

    /**
     * Remaining time is derived from the bytes not yet played. For example, 16000 bytes of data at
     * position 4000 gives getVoiceSecond(12000). A result of 0 is not stored, so the row keeps its
     * last positive value until the end or finish broadcast resets it.
     */
    public void onVoicePlayProgress(String flag, int position) {
        if (flag != null && flag.startsWith("OrderId:")) {
            Long orderId = Long.valueOf(flag.split(":")[1]);
            Order order = getOrder(orderId);
            if (order != null) {
                Log.i(TAG, "onVoicePlayProgress:" + order.getId());
                int second = CommonUtil.getVoiceSecond(order.getData().length - position);
                if (second > 0) {
                    order.setPlayRemainTime(second);
                    allOrdersListViewAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
