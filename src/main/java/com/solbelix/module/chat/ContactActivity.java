/*
 * Shows the user's contacts in a grouped expandable list and offers a server-side search. Contacts
 * first come from ContactorDb and are sorted by stored state into teachers, friends and class
 * parents. A successful friend-list reply (uri 15361) replaces them, rewrites the local table and
 * rebuilds the group adapter. Requests go out through app.sendMessage and their replies arrive in
 * onReceiveMessage by uri; search results replace the group list with a flat list. ContactReceiver
 * listens for refreshContactList from onCreate until onDestroy.
 */
package com.solbelix.module.chat;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbelix.AppConfigFlags;
import com.solbelix.BaseActivity;
import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.common.views.groupExpandListView.GroupExpandListAdapter;
import com.solbelix.common.views.groupExpandListView.GroupExpandListView;
import com.solbelix.core.NetworkUtil;
import com.solbelix.module.chat.db.ContactorDb;
import com.solbelix.module.chat.model.ChatSyncState;
import com.solbelix.protocol.DeleteFriendReq;
import com.solbelix.protocol.DeleteFriendRes;
import com.solbelix.protocol.FriendInfo;
import com.solbelix.protocol.GetFriendListReq;
import com.solbelix.protocol.GetFriendListResponse;
import com.solbelix.protocol.PushVerifyResultReq;
import com.solbelix.protocol.SearchFriendReq;
import com.solbelix.protocol.SearchFriendRes;
import com.solbelix.protocol.SearchUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactActivity extends BaseActivity {
    GroupExpandListView groupListView; // 头像列表视图
    /**
     * One map per group header, each keyed "g"; only the teacher group appears unless
     * AppConfigFlags.appType is 1.
     */
    private List groups; // 分組信息
    /**
     * Always three child lists, in the order teachers, friends, class parents, matched to the
     * group headers by position.
     */
    private List groupedContacts; // 联系人信息

    // 搜索结果
    ArrayList<ContactItem> searchResults = new ArrayList<ContactItem>();
    ListView searchListView;
    EditText searchInput; // 输入栏
    TextView emptyView; // 搜索结果为空时的提示
    private ImageView searchIcon;
    // 团队成员信息
    ArrayList<FriendInfo> teachers; //教师信息
    ArrayList<FriendInfo> friends; // 亲友信息
    ArrayList<FriendInfo> classParents; // 同班家长信息
    private GroupExpandListAdapter groupAdapter;
    private ContactAdapter searchAdapter;
    private ContactReceiver contactReceiver;
    FriendInfo selectedFriend;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_activity);

        // 初始化显示的分组
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        searchInput = (EditText) findViewById(R.id.et_search);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        groupListView = (GroupExpandListView) findViewById(R.id.view_group_list);
        groups = new ArrayList();
        groups.add(groupMap("老师"));
        if(AppConfigFlags.appType == 1) {
            groups.add(groupMap("好友"));
            groups.add(groupMap("同班家长"));
        }

        // 初始化联系人
        teachers = new ArrayList();
        friends = new ArrayList();
        classParents = new ArrayList();
        // Three empty child lists bind the adapter first; loadContacts then replaces them with the
        // stored contacts.
        groupedContacts = new ArrayList();
        groupedContacts.add(new ArrayList());
        groupedContacts.add(new ArrayList());
        groupedContacts.add(new ArrayList());
        setupGroupAdapter(groupedContacts); // 与联系人数据绑定

        // 加载联系人
        loadContacts();
        // 搜索结果列表视图

        searchListView = (ListView) findViewById(R.id.lv_search_list_view);
        searchAdapter = new ContactAdapter(this, searchResults);
        searchListView.setAdapter(searchAdapter);
        searchListView
                .setOnItemClickListener(new ContactItemClickListener(this));
        searchIcon.setOnClickListener(new ContactSearchClickListener(this));
        searchInput
                .addTextChangedListener(new ContactSearchTextWatcher(this));
        contactReceiver = new ContactReceiver(this);
        registerReceiver(contactReceiver, new IntentFilter("com.solbelix.action.refreshContactList"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(contactReceiver);
    }

    /**
     * 对联系人数据分组
     */
    private static List toContactMaps(ArrayList contacts, int userType) {
        // Turns each FriendInfo into a map whose keys match the child "from" keys in
        // setupGroupAdapter. Ids and the group type are stored as strings; userType 1, 2 and 3
        // mark teacher, friend and class parent.
        List array = new ArrayList();
        for (FriendInfo friend : (ArrayList<FriendInfo>) contacts) {
            Map map = new HashMap();
            map.put("userId", String.valueOf(friend.uid));
            map.put("userIconUrl", friend.avatar);
            map.put("userName", friend.name);
            map.put("userType", String.valueOf(userType));
            array.add(map);
        }
        return array;
    }

    private static Map groupMap(String s) {
        Map map = new HashMap();
        map.put("g", s);
        return map;
    }

    final void refreshContacts() {
        // Without a network the refresh is skipped silently; otherwise the reply arrives later as
        // uri 15361.
        if (!NetworkUtil.isNetworkAvailable(this))
            return;
        GetFriendListReq req = new GetFriendListReq();
        req.uid = UserDataHolder.getUserInfo().getUid();
        req.kidId = UserDataHolder.getUserInfo().getKidId();
        app.sendMessage(req, 7940);

    }

    /**
     * 按关键字搜索联系人
     */
    static void searchContacts(ContactActivity activity, String keyword) {
        // An offline search only shows a toast; otherwise command 20231 is sent and the results
        // come back as uri 45825.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            activity.showToast("无网络，请稍后重试");
        } else {
            SearchFriendReq req = new SearchFriendReq();
            req.uid = UserDataHolder.getUserInfo().getUid();
            req.kgId = UserDataHolder.getUserInfo().getKindergartenId();
            req.key = keyword;
            activity.app.sendMessage(req, 20231);
        }
    }

    private void showSearchResults(ArrayList list) {
        // A null list leaves the screen unchanged, and the user's own entry is skipped. For type 1
        // entries, a uid already in friends gets status 2 and flag 1, otherwise status 3 and flag
        // 2. Other types get status 1 and flag 2. index keeps the position in the server list, so
        // after a skipped own entry it differs from the position in searchResults.
        if (list != null) {
            searchResults.clear();
            for (int i = 0; i < list.size(); i++) {
                SearchUserInfo uinfo = (SearchUserInfo) list.get(i);
                if (uinfo.uid != UserDataHolder.getUserInfo().getUid()) {
                    ContactItem item = new ContactItem(this);
                    FriendInfo friend = new FriendInfo();
                    friend.uid = uinfo.uid;
                    friend.name = uinfo.uname;
                    friend.avatar = uinfo.avatar;
                    item.user = friend;
                    if (uinfo.type == 1) {
                        int uid = uinfo.uid;
                        boolean isFriend = false;
                        if (friends != null) {
                            for (int j = 0; j < friends.size(); j++) {
                                if (friends.get(j).uid == uid) {
                                    isFriend = true;
                                    break;
                                }
                            }
                        }

                        if (isFriend) {
                            item.status = 2;
                            item.flag = 1;
                        } else {
                            item.status = 3;
                            item.flag = 2;
                        }

                    } else {
                        item.status = 1;
                        item.flag = 2;
                    }
                    item.index = i;
                    searchResults.add(item);
                }
            }
            // Results replace the grouped list on screen, and the empty hint shows when nothing
            // remains after filtering.
            groupListView.setVisibility(View.GONE);
            searchListView.setVisibility(View.VISIBLE);
            if (searchResults.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText("没有搜索到相关联系人");
            }
            searchAdapter.setItems(searchResults);
        }
    }

    /**
     * 设置联系人分组
     */
    private void setupGroupAdapter(List list) {
        // The "from" key arrays must match the keys built by groupMap and toContactMaps; the id
        // arrays map them, by position, to views in group_item and friend_item.
        groupAdapter = new GroupExpandListAdapter(this, groupListView, groups,
                R.layout.group_item, new String[]{"g"},
                new int[]{R.id.group_label}, list, R.layout.friend_item,
                new String[]{"userId", "userIconUrl", "userName", "userType"},
                new int[]{R.id.friend_userId, R.id.friend_userIcon,
                        R.id.btn_friend_name, R.id.userType});
        groupListView.setAdapter(groupAdapter);
        groupListView
                .setOnChildClickListener(new ContactChildClickListener(this));
    }

    /**
     * 加载本地的联系人信息
     */
    private void loadContacts() {
        // Stored state selects the group: 1 teacher, 2 friend, 3 class parent; rows with other
        // states are dropped. The avatar URL is kept in the content column.
        ContactorDb db = new ContactorDb(app);
        ArrayList users = db.getContactors();
        for (ChatSyncState contact : (ArrayList<ChatSyncState>) users) {
            FriendInfo friend = new FriendInfo();
            friend.uid = contact.getUserId();
            friend.avatar = contact.getContent();
            friend.name = contact.getName();
            if (contact.getState() == 1)
                teachers.add(friend);
            else if (contact.getState() == 2)
                friends.add(friend);
            else if (contact.getState() == 3)
                classParents.add(friend);
        }
        groupedContacts = new ArrayList();
        groupedContacts.add(toContactMaps(teachers, 1));
        groupedContacts.add(toContactMaps(friends, 2));
        groupedContacts.add(toContactMaps(classParents, 3));
        setupGroupAdapter(groupedContacts);
    }

    /**
     * 保存联系人
     * @param infoList 要保存的联系人
     */
    private void saveContacts(ArrayList infoList) {
        ArrayList array = new ArrayList();
        ContactorDb db = new ContactorDb(app);
        // Every saved row gets state 1 and the current user's uid in seqId, so on reload
        // loadContacts puts all of them in teachers.
        for (FriendInfo info : (ArrayList<FriendInfo>) infoList) {
            ChatSyncState contact = new ChatSyncState();
            contact.setSeqId(UserDataHolder.getUserInfo().getUid());
            contact.setUserId(info.uid);
            contact.setName(info.name);
            contact.setContent(info.avatar);
            contact.setState(1);
            array.add(contact);
        }
        db.saveContactors(array);
    }

    public final void deleteFriend(int destUid) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络异常，删除失败", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Command 8708; the result comes back as uri 18945, and a success triggers
            // refreshContacts.
            DeleteFriendReq req = new DeleteFriendReq();
            req.operatorId = UserDataHolder.getUserInfo().getUid();
            req.friendId = destUid;
            app.sendMessage(req, 8708);
            return;
        }
    }

    /**
     * 处理来自服务器的消息
     */
    @Override
    public void onReceiveMessage(Intent data) {
        super.onReceiveMessage(data);
        int uri = data.getIntExtra("uri", 0);
        // A failed friend list keeps the stored contacts and the groups shown.
        if (uri == 15361 && ((GetFriendListResponse) data.getSerializableExtra(uri + "")).statusCode == 0) {
            ContactorDb db = new ContactorDb(app);
            // The table is cleared and only the teachers are written back. Friends and class
            // parents are held in memory only, in the fields set below.
            db.clearContactors();

            GetFriendListResponse response = (GetFriendListResponse) data.getSerializableExtra(uri + "");
            groupedContacts = new ArrayList();
            groupedContacts.add(toContactMaps(response.infoTeachers, 1));
            saveContacts(response.infoTeachers);
            groupedContacts.add(toContactMaps(response.infoFriends, 2));
            groupedContacts.add(toContactMaps(response.infoParents, 3));
            setupGroupAdapter(groupedContacts);
            teachers = response.infoTeachers;
            friends = response.infoFriends;
            classParents = response.infoParents;
        } else if (uri == 18689) {
            PushVerifyResultReq req = (PushVerifyResultReq) data
                    .getSerializableExtra(uri + "");
            // Verification result 3 reloads the friend list from the server.
            if (req.result == 3) {
                refreshContacts();
            }

        } else if (uri == 18945) {
            DeleteFriendRes res = (DeleteFriendRes) data
                    .getSerializableExtra(uri + "");
            if (res.statusCode == 0) {
                showToast("删除好友成功！");
                refreshContacts();
            } else {
                showToast("删除好友失败！");
            }
        } else if (uri == 45825) {
            SearchFriendRes res = (SearchFriendRes) data.getSerializableExtra(uri + "");
            if (res.statusCode == 0) {
                showSearchResults(res.uinfos);
            } else {
                showToast("搜索通讯录失败！");
            }
        }
    }

}
