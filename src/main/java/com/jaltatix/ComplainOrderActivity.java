/*
 * Screen for filing a complaint about an order stored in the local car database. init loads the
 * order by its "OrderId" extra. Status 8 makes it a complaint against the driver, with contact
 * text built from the robbed-driver info; otherwise it targets the passenger and uses the order's
 * tel. Tags fetched from the server become toggle views, and the chosen ones collect in
 * checkedTags. Submitting requires text and a confirmation; an accepted complaint is saved
 * locally, and the activity finishes with result 1 and the OrderId.
 */
package com.jaltatix;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.ApiResponse;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Constant;
import com.jaltatix.database.car.CarDataBaseManager;
import com.jaltatix.entity.Order;
import com.jaltatix.entity.Tags;
import com.jaltatix.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

public class ComplainOrderActivity extends BaseActivity {

    private final static String TAG = ComplainOrderActivity.class.getSimpleName();
    private CarDataBaseManager dataBaseManager;
    private TextView TextView_tel;
    private TextView TextView_complainObject;
    private Button Button_submit;
    private EditText EditText_content;
    private LinearLayout LinearLayout_tag;
    private RelativeLayout RelativeLayout_title;
    /**
     * Read from the "OrderId" extra, defaulting to 0.
     */
    private long orderId;
    /**
     * Set in init. It chooses which tags are requested, where the tel comes from, and what content
     * is sent.
     */
    private boolean isComplainDriver = false;
    /**
     * Tags in the order they were selected, as toggled by checkTag.
     */
    private ArrayList<Tags> checkedTags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_complain);
        init();

        // Above Gingerbread, lifts every StrictMode thread-policy check for the UI thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    private void init() {
        dataBaseManager = CarDataBaseManager.getInstance(this);
        RelativeLayout_title = (RelativeLayout) findViewById(R.id.RelativeLayout_title);
        TextView_tel = (TextView) findViewById(R.id.TextView_tel);
        LinearLayout_tag = (LinearLayout) findViewById(R.id.LinearLayout_tag);
        EditText_content = (EditText) findViewById(R.id.EditText_content);
        Button_submit = (Button) findViewById(R.id.Button_submit);
        TextView_complainObject = (TextView) findViewById(R.id.TextView_complainObject);

        orderId = getIntent().getLongExtra("OrderId", 0);
        // An order must exist in the local database for this id.
        Order order = dataBaseManager.getOrder(orderId);
        String tel = "";
        if (order.getStatus() == 8) {
            TextView_complainObject.setText(getString(R.string.Driver));
            if (order.getRobbedDriverInfo() != null) {
                // Needs at least four ';'-separated fields and shows fields 0 and 3 joined by a
                // comma; "a;b;c;d" shows "a,d". Anything shorter, or a null value, shows NoData.
                String[] split = order.getRobbedDriverInfo().split(";");
                if (split.length >= 4) {
                    tel = split[0] + "," + split[3];
                } else {
                    tel = getString(R.string.NoData);
                }
            } else {
                tel = getString(R.string.NoData);
            }
            isComplainDriver = true;

        } else {
            tel = order.getTel();
        }
        TextView_tel.setText(tel);

        // A failed request adds an empty list, so no tag views appear.
        AppAction.getInstance(this).getDriverTags(isComplainDriver, new ActionCallbackListener<List<Tags>>() {
            @Override
            public void onSuccess(List<Tags> list) {
                addTagView(list);
            }

            @Override
            public void onFailure(String errorEvent) {
                addTagView(new ArrayList<Tags>());
            }
        });

    }


    /**
     * Inflates one view per tag and stores the Tags object as the view's tag, where checkTag reads
     * it back.
     */
    public void addTagView(List<Tags> list) {
        for (int i = 0; i < list.size(); i++) {
            String tagContent = list.get(i).getContent();
            View view = getLayoutInflater().inflate(R.layout.car_tag, null);
            TextView TextView_tag = (TextView) view.findViewById(R.id.TextView_tag);
            TextView_tag.setText(tagContent);
            TextView_tag.setTag(list.get(i));
            LinearLayout_tag.addView(view);
        }
    }


    /**
     * Toggles the view's selected state and adds or removes its Tags object in checkedTags to
     * match.
     */
    public void checkTag(View v) {
        if (v.isSelected()) {
            v.setSelected(false);
            checkedTags.remove(v.getTag());
        } else {
            v.setSelected(true);
            checkedTags.add((Tags) v.getTag());
        }
    }

    public void onComplainOrderBack(View view) {
        // Result 0 tells the caller that no complaint was filed. A successful submit returns 1.
        setResult(0);
        finish();
    }

    /**
     * An empty text shows a toast. Otherwise the order is re-read to choose the confirmation
     * wording, and OK runs ComplainOrderClickListener.
     */
    public void complainOrder(View view) {
        if (TextUtils.isEmpty(EditText_content.getText().toString())) {
            AndroidUtil.showToast(this, getString(R.string.PleaseInputComplain));
            return;
        }
        Order order = dataBaseManager.getOrder(orderId);
        String msg = getString(R.string.SureComplainPassenger);
        if (order.getStatus() == 8) {
            msg = getString(R.string.SureComplainDriver);
        }
        AndroidUtil.alert(this, getString(R.string.prompt), msg, R.string.ok,
                new ComplainOrderClickListener(), 0, null, R.string.cancel, null, null);
    }

    /**
     * Builds the complaint from the typed text and the checked tags, then sends it.
     */
    class ComplainOrderClickListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialog, int which) {
            String complainContent = "";
            int thumbs = 0;
            // Appends "#label" for each tag and sums the tag ids into thumbs. For ids 2 and 5
            // labelled "Late" and "Rude", typed text "X" becomes "X#Late#Rude" with thumbs 7.
            for (Tags tag : checkedTags) {
                complainContent += ("#" + tag.getContent());
                thumbs += tag.getId();
            }

            complainContent = EditText_content.getText().toString() + complainContent;

            // Loads the saved LastId, defaulting to 0.
            long lastId = AndroidUtil.loadSharedPreferences(ComplainOrderActivity.this,
                    Constant.LastId, 0L);
            String tel = "";
            if (isComplainDriver) {
                // For a driver complaint, the tel comes from the saved DriverTel (default "1").
                // The content is reset to the typed text only, so tag labels are dropped, while
                // thumbs still carries their id sum.
                tel = AndroidUtil.loadSharedPreferences(ComplainOrderActivity.this, Constant.DriverTel, "1");

                complainContent = EditText_content.getText().toString();
            } else {
                tel = dataBaseManager.getOrder(orderId).getTel();
            }

            // tel and complainContent are reassigned above and so are not effectively final. These
            // copies let the anonymous callback capture them.
            String teltmp = tel;
            String content = complainContent;
            AppAction.getInstance(ComplainOrderActivity.this).complainOrder(isComplainDriver,orderId, lastId,tel ,complainContent,
                    thumbs, new ActionCallbackListener<ApiResponse<Void>>() {
                        @Override
                        public void onSuccess(ApiResponse<Void> apiResponse) {
                            // Plain success and event codes "1" and "14" are handled the same way:
                            // toast, result 1 with OrderId, a local addComplain record, and
                            // finish. Any other reply shows the server message.
                            if (apiResponse.isSuccess()) {
                                AndroidUtil.showToast(ComplainOrderActivity.this,getString(R.string.ComplainSuccess));
                                Intent intent = new Intent();
                                intent.putExtra("OrderId", orderId);
                                setResult(1, intent);
                                dataBaseManager.addComplain(orderId,teltmp, content);
                                finish();
                            } else if (apiResponse.getEvent().equals("1") ||
                                    apiResponse.getEvent().equals("14")) {
                                AndroidUtil.showToast(ComplainOrderActivity.this, getString(R.string.ComplainSuccess));
                                Intent intent = new Intent();
                                intent.putExtra("OrderId", orderId);
                                setResult(1, intent);
                                dataBaseManager.addComplain(orderId,teltmp, content);
                                finish();
                            } else {
                                AndroidUtil.showToast(ComplainOrderActivity.this,apiResponse.getMsg());
                            }

                        }

                        @Override
                        public void onFailure(String errorEvent) {
                            // A transport failure shows the error text as a toast.
                            AndroidUtil.showToast(ComplainOrderActivity.this,errorEvent);
                        }
                    });

        }
    }

}
