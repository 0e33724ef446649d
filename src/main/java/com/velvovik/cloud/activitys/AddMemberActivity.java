/*
 * Lets the user add members to an organisation, either through invitation actions or by searching
 * for members through YKHttpEngine. Typing, the IME Done action and the Enter key all lead to
 * findMember, which skips repeated queries, cancels the previous request and keeps the new one in
 * mTask. Responses come back through onReceivedData and are told apart by api code. Tapping an
 * invitation row fetches the invite text and link once, caches them and then sends by SMS or
 * email. Tapping a found member opens MemberRoleActivity with the org and ent ids. When the ent id
 * is nonzero, the invitation rows are replaced by a description in the empty view.
 */
package com.velvovik.cloud.activitys;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.adapter.FindMemberListAdapter;
import com.velvovik.cloud.adapter.MemberAddActionAdapter;
import com.velvovik.cloud.data.FindMemberListData;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.data.EntData;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.data.InviteInfoData;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;

public class AddMemberActivity extends BaseActionBarActivity implements AdapterView.OnItemClickListener, HttpEngine.DataListener, View.OnClickListener {
    /**
     * These values serve both as list positions in onItemClick and as the send type that returns
     * with the invite info, so they must match the row order of the invitation list.
     */
    private static final int INVITATION_SMS = 0;
    private static final int INVITATION_EMAIL = 1;
    private static final int INVITATION_WECHAT = 2;
    private ListView mLV_list;
    private EditText mET_search;
    private TextView mTv_EmptyView;
    private TextView mTV_Back;
    private FindMemberListAdapter mMemberListAdapter;
    /**
     * org_id and ent_id default to 0 when absent; an ent id of 0 is what selects the invitation
     * actions list in bindView.
     */
    private int mOrgId;
    private int mEntId;
    /**
     * Holds the last query sent. findMember compares against it to skip repeats, and clearing the
     * field resets it to null so the same text can be searched again.
     */
    private String mLastSearchContent;
    /**
     * Holds the in-flight request, which is cancelled before a new search, when the field is
     * cleared and in onDestroy; it is also handed to the loading dialog.
     */
    private AsyncTask mTask;
    /**
     * Invite text and link are cached from the first successful invite info response, so later
     * taps send without another request.
     */
    private String mSendContent;
    private String mUrl;
    private String mEntName = "";

    private TextView.OnEditorActionListener mSearchListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Done action starts a search here, and returning true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                findMember(v.getText().toString());
                Util.hideSoftKeyBoard(AddMemberActivity.this);
                return true;
            }
            return false;
        }
    };

    private View.OnKeyListener mEnterKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    findMember(((EditText) v).getText().toString());
                    Util.hideSoftKeyBoard(AddMemberActivity.this);
                }
            }
            // Returns false so the key still reaches the EditText; searching only on key up means
            // one press triggers one search.
            return false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().show();
        setTitle(R.string.title_add_member);
        setContentView(R.layout.add_member_layout);
        mOrgId = getIntent().getIntExtra("org_id", 0);

        mEntId = getIntent().getIntExtra("ent_id", 0);
        EntData entData = CompareMananger.getEntDataFromEntId(mEntId);
        if (entData != null) {
            mEntName = entData.getEntName();
        }
        mLV_list = (ListView) findViewById(R.id.list);

        mET_search = (EditText) findViewById(R.id.add_member_search_et);
        mET_search.setOnEditorActionListener(mSearchListener);
        mET_search.setOnKeyListener(mEnterKeyListener);
        mET_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field restores the default list, cancels the pending search and
                // forgets the last query. Any other text searches on every change and relies on
                // findMember to drop duplicates.
                if (s != null && s.length() == 0) {
                    bindView();
                    if (mTask != null) {
                        mTask.cancel(true);
                    }
                    mLastSearchContent = null;
                } else if (s != null) {
                    findMember(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mLV_list.setOnItemClickListener(this);
        mTv_EmptyView = (TextView) findViewById(R.id.empty);
        mTV_Back = (TextView) findViewById(R.id.add_member_back);
        mTV_Back.setOnClickListener(this);
        mLV_list.setEmptyView(findViewById(R.id.empty_ll));
        bindView();
    }

    private void bindView() {
        // With no enterprise, the invitation actions adapter is shown. Otherwise the list is
        // emptied so the empty view shows the description, formatted with the enterprise name,
        // which stays empty if no enterprise data was found.
        if (mEntId == 0) {
            mLV_list.setAdapter(new MemberAddActionAdapter(this));
        } else {
            mLV_list.setAdapter(null);
            mTV_Back.setVisibility(View.GONE);
            mTv_EmptyView.setText(String.format(getString(R.string.format_ent_add_member_description), mEntName));
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getItemAtPosition(position);
        // A null item is treated as an invitation row, and its position is used as the invitation
        // type; positions other than 0 to 2 do nothing.
        if (obj == null) {
            switch (position) {
                case INVITATION_SMS:
                case INVITATION_EMAIL:
                case INVITATION_WECHAT:
                    if (!TextUtils.isEmpty(mSendContent) && !TextUtils.isEmpty(mUrl)) {
                        doSendInvitation(position, mSendContent, mUrl);
                    } else {
                        // The position travels with the request and comes back as the send type in
                        // onReceivedData; the loading dialog is shown only when a task was
                        // actually started.
                        mTask = YKHttpEngine.getInstance().getInviteInfo(mOrgId, AddMemberActivity.this, this, position);
                        if (mTask != null) {
                            UtilDialog.showDialogLoading(this, getString(R.string.tip_is_getting_link), mTask);
                        }
                    }
                    break;
            }
        } else {
            GroupAndMemberData data = (GroupAndMemberData) obj;
            Intent intent = new Intent(AddMemberActivity.this, MemberRoleActivity.class);
            intent.putExtra("member_data", data);
            intent.putExtra("org_id", mOrgId);
            intent.putExtra("ent_id", mEntId);
            startActivity(intent);
        }
    }

    @Override
    public void onReceivedData(int apiCode, Object data, int errorCode) {
        // The loading dialog is dismissed on every response, including search results that never
        // opened one.
        UtilDialog.dismissLoadingDialog(this);
        // No network is reported before the api code is looked at.
        if (errorCode == HttpEngine.ERRORID_NETDISCONNECT) {
            UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
        } else if (apiCode == YKHttpEngine.API_ID_INVITE_INFO) {
            if (data != null) {
                InviteInfoData responseData = (InviteInfoData) data;
                // A 200 code caches the text and link before sending; any other code shows the
                // server's error message.
                if (responseData.getCode() == 200) {
                    mSendContent = responseData.getInfo();
                    mUrl = responseData.getUrl();
                    doSendInvitation(responseData.getSendType(), mSendContent, mUrl);
                } else {
                    UtilDialog.showNormalToast(responseData.getErrorMsg());
                }
            } else {
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
            }

        } else if (apiCode == YKHttpEngine.API_ID_FIND_MEMBERS) {
            if (data != null) {
                FindMemberListData responseData = (FindMemberListData) data;
                if (responseData.getCode() == 200) {
                    // Each successful search replaces the adapter, and the empty text switches to
                    // not found because loading has finished.
                    mMemberListAdapter = new FindMemberListAdapter(AddMemberActivity.this, responseData.getList());
                    mLV_list.setAdapter(mMemberListAdapter);
                    mTv_EmptyView.setText(R.string.can_not_find_this_member);
                    mTV_Back.setVisibility(View.VISIBLE);
                } else {
                    UtilDialog.showNormalToast(responseData.getErrorMsg());
                }
            } else {
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
            }

        }
    }


    /**
     * For SMS and email the cached link mUrl is appended to the content; a type outside the three
     * cases falls through the switch and does nothing.
     */
    private void doSendInvitation(int sendType, String content, String url) {
        switch (sendType) {
            case INVITATION_SMS:
                Util.sendSmsWithMessage(AddMemberActivity.this, content + mUrl);
                break;
            case INVITATION_EMAIL:
                Util.sendEmail(AddMemberActivity.this, "", getString(R.string.invitation_link), content + mUrl);
                break;
            case INVITATION_WECHAT: {
                // Prepares title and icon only; nothing is sent for this type
                int resDrawable = R.drawable.icon;
                int resTitle = R.string.invitation_link;
                getString(resTitle);
                BitmapFactory.decodeResource(getResources(), resDrawable);
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.add_member_back:
                // Back acts only once a search result adapter exists. Clearing the field then
                // fires the text watcher, which restores the default list.
                if (mMemberListAdapter != null) {
                    mTV_Back.setVisibility(View.GONE);
                    mMemberListAdapter.clearList();
                    mET_search.getText().clear();
                }
                break;
        }
    }

    private void findMember(String query) {
        // A null last query lets any text search, while an identical query is ignored, so repeated
        // Enter presses do not restart the request.
        if (mLastSearchContent == null || !mLastSearchContent.equals(query)) {
            mTv_EmptyView.setText(R.string.tip_is_loading);
            mLV_list.setAdapter(null);
            mTV_Back.setVisibility(View.GONE);
            if (mTask != null) {
                mTask.cancel(true);
            }
            mTask = YKHttpEngine.getInstance().findMember(this, this, query, mOrgId);
            mLastSearchContent = query;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending request as the screen is destroyed.
        if (mTask != null) {
            mTask.cancel(true);
        }
        super.onDestroy();
    }
}
