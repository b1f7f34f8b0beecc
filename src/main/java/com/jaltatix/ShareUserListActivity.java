/*
 * Lets the user pick a contact and share it as a chat message to the conversation described by the
 * MessageTag in the launching intent. onCreate first takes PocService.Self, then initdata builds a
 * MyMessage template addressed to a group or to one user, then the list is filled with every user
 * the service holds. A tap writes a pttcmd:ShareFriend payload into that template, stores it in
 * the database to get an id, sends it through the service and closes the screen.
 */
package com.jaltatix;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ShareUserListActivity extends BaseActivity {

    private static final String TAG = "ShareUserListActivity";

    /**
     * The same list object backs the adapter and the click handler, so a clicked position indexes
     * the user shown in that row.
     */
    private ArrayList<User> userList;
    private ListView listView;

    private MessageTag messageTag;
    /**
     * Template message built by initdata. It stays null if initdata fails before creating it, and
     * then a tap only closes the screen.
     */
    private MyMessage msg;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private PocService service;
    private DataBaseManager dataBaseManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_user_list);
        // Must be set before initdata runs, because initdata reads the own id, group data and
        // users from it.
        service = PocService.Self;
        initdata();
        listView = (ListView) findViewById(R.id.listView_user_list);
        userList = initUserList();
        UserListAdapter adapter = new UserListAdapter(ShareUserListActivity.this, userList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User user = userList.get(position);
                Log.i(TAG, "onItemClick:msg:" + msg);
                if (msg != null) {
                    // Example: a user with id 42 named Tom gives
                    // pttcmd:ShareFriend:{"userId":"42","userName":"Tom"}.
                    String content = "pttcmd:ShareFriend:{\"userId\":\"" + user.getId()
                            + "\",\"userName\":\"" + user.getName() + "\"}";
                    msg.setMessage(content);
                    dataBaseManager = DataBaseManager.getInstance(service);
                    // The row id returned by the database is cast to int and sent as the message
                    // id, so the stored copy and the sent copy carry the same id.
                    long msgId = dataBaseManager.addMessage(msg);
                    // A group id of 0 marks a one-to-one message sent to otherId; any other value
                    // sends to that group.
                    if (msg.getGroupId() == 0) {
                        service.SendUserMsg((int) msgId, msg.getOtherId(), content);
                    } else {
                        service.SendGroupMsg((int) msgId, msg.getGroupId(), content);
                    }
                }
                // Runs whether or not a message was sent, so every tap ends the screen.
                ShareUserListActivity.this.finish();
            }
        });
    }


    /**
     * Fills msg from the "myMessageTag" extra and from service state. Any exception, such as a
     * missing extra or a null service, is printed and swallowed, leaving msg as far as it had got.
     */
    private void initdata() {
        try {
            Bundle bundle = getIntent().getExtras();
            messageTag = (MessageTag) bundle.getSerializable("myMessageTag");
            long id = messageTag.getId();
            String name = messageTag.getName();

            msg = new MyMessage();
            msg.setMyId(service.getId());
            msg.setTime(dateFormat.format(System.currentTimeMillis()));
            msg.setType(1);
            msg.setData(null);

            // Tag type 1 is a group. It is only addressed when the service returns a group index
            // above 0, and that index also supplies the group name.
            if (messageTag.getType() == 1) {

                int group_index = service.getGroupIdx(messageTag.getId());
                if (group_index > 0) {
                    msg.setGroupId(messageTag.getId());
                    msg.setOtherId(0);
                    msg.setGroupName(service.GetGroupName(group_index));
                }
            } else {
                msg.setGroupId(0);
            }

            // The new-message-protocol preference sets the initial state: 6 when it is enabled, 0
            // otherwise.
            boolean enableNewMessageProtocol = AndroidUtil.loadSharedPreferences(ShareUserListActivity.this, Constant.EnableNewMessageProtocol, Constant.getDefaultEnableNewMessageProtocol());
            if (enableNewMessageProtocol) {
                msg.setState(6);
            } else {
                msg.setState(0);
            }
            msg.setContentType(1);
            // For tag type 0 the message goes to that user, but only when the service can find a
            // user with the tag id.
            User user = service.getUser(id);
            if (user != null && messageTag.getType() == 0) {
                msg.setOtherId(id);
                msg.setOtherName(name);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private ArrayList<User> initUserList() {
        return PocService.Self.getAllUserItemlList();
    }

    /**
     * Inflates share_user_list_item rather than the list_item layout given to the super
     * constructor. It reuses recycled rows and sets only the name text.
     */
    private class UserListAdapter extends ArrayAdapter<User> {
        private Context context;
        private ArrayList<User> userList;

        public UserListAdapter(Context context, ArrayList<User> userList) {
            super(context, R.layout.list_item, userList);
            this.context = context;
            this.userList = userList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.share_user_list_item, parent, false);
            }
            TextView textView_name = (TextView) convertView.findViewById(R.id.textView_name);
            textView_name.setText(userList.get(position).getName());
            return convertView;
        }
    }

}
