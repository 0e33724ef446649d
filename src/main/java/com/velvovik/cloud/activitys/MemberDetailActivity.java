/*
 * Shows one member's name, role, avatar, email and phone from the GroupAndMemberData in the
 * launching Intent, and offers either cancelling that member's pending invitation or going back to
 * the main screen to mention them. onCreate must run initData before setupView and bindView,
 * because binding reads both the Intent extras and the view fields. The email and phone rows get
 * bottom menus and click listeners only when their value is non-empty. A confirmed cancel starts a
 * request whose result arrives in onReceivedData, which removes the member through
 * MemberDataManager, notifies MemberFragment and closes the screen.
 */
package com.velvovik.cloud.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.fragmentitem.MemberFragment;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.data.BaseData;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.net.MemberDataManager;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.views.ActionItem;
import com.velvovik.library.views.CircleTransform;
import com.velvovik.library.views.QuickAction;
import com.squareup.picasso.Picasso;

/**
 * 成员详情界面
 */
public class MemberDetailActivity extends BaseActionBarActivity implements HttpEngine.DataListener ,View.OnClickListener{
    //邮箱内容
    private LinearLayout mLl_email;
    //号码内容
    private LinearLayout mLl_phone;
    //图标
    private ImageView mIv_email,mIv_phone,mIv_imagePic;
    //文字
    private TextView mTv_userName,mTv_phone,mTv_email,mTv_role;
    //邮件弹框
    private QuickAction mEmailQuickAction;
    //机构id
    private int mOrgId;
    //企业id
    private int mEntId;

    /**
     * Member type from the "member_type" extra, or -1 when absent. It only decides whether the
     * cancel-invitation button is shown.
     */
    private int mType;

    //操作按钮（取消邀请或@此人）
    private Button mActionButton ;

    /**
     * Built only when the phone is non-empty, which is also the only case where the phone row gets
     * its click listener.
     */
    private QuickAction mPhoneQuickAction;

    /**
     * Read from the "member_data" extra and dereferenced at once in initData, so the launching
     * Intent must always supply it.
     */
    private GroupAndMemberData mMemberData;//联系人的数据集合

    /**
     * Chooses the action button's role: cancel the invitation when true, mention the member when
     * false.
     */
    private boolean isInvited;

    /**
     * Role ids as strings; each one is parsed with Integer.parseInt in bindView when mEntId is
     * non-zero, so each must be a decimal integer.
     */
    private String[] mRoleIdArray;

    /**
     * The pending inviteDelete request. It stays null until the user confirms a cancel, and
     * onDestroy cancels it.
     */
    private AsyncTask mTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData fills the fields that bindView reads, and setupView sets the content view and
        // finds the views. Moving bindView earlier would dereference null views.
        super.onCreate(savedInstanceState);

        this.initData();
        this.setupView();
        this.bindView();
    }

    private void initData(){
        Intent intent = this.getIntent();
        mMemberData = (GroupAndMemberData) intent.getSerializableExtra("member_data");
        mRoleIdArray = mMemberData.getRoleIdsArray();
        isInvited = mMemberData.isInvited();
        mOrgId = intent.getIntExtra("org_id", 0);
        // An enterprise id of 0 means no enterprise. bindView then shows the role from
        // member_type_array_items instead of from enterprise role names.
        mEntId = CompareMananger.getEntIdFromOrgId(mOrgId);
        mType = intent.getIntExtra("member_type",-1);
    }

    /**
     * 绑定值
     */
    private void bindView(){
        setTitle(R.string.member_info);

        mTv_userName.setText(mMemberData.getName());

        final String email = mMemberData.getEmail();

        // With no email, a placeholder is shown and the icon is hidden. No listener is set on the
        // row, so mEmailQuickAction stays null and onClick is never reached for it.
        if(TextUtils.isEmpty(email)){
            mTv_email.setText(R.string.empty_info);
            mIv_email.setVisibility(View.GONE);
            mTv_email.setTextColor(this.getResources().getColor(R.color.color_c));
        } else {
            mLl_email.setOnClickListener(this);
            mEmailQuickAction = new QuickAction(this,R.layout.bottom_slide_menu);
            // The listener below switches on the position, not the action id: position 0 composes
            // an email and position 1, the cancel item, falls to default.
            ActionItem item = new ActionItem(0,getString(R.string.email)+":" +email,R.layout.bottom_sliding_btn);
            ActionItem item2 = new ActionItem(1, getString(R.string.cancel), R.layout.bottom_sliding_btn);
            item.setBackgroudTyp(1);
            mEmailQuickAction.addActionItem(item);
            mEmailQuickAction.addActionItem(item2);
            mEmailQuickAction.setShowCover(true);
            mEmailQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                @Override
                public void onItemClick(QuickAction source, int pos, int actionId) {
                    switch (pos) {
                        case 0:
                            Util.sendEmail(MemberDetailActivity.this, email,"","");
                            break;
                        default:
                            break;
                    }
                }
            });

            mEmailQuickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
                public void onDismiss() {

                }
            });
            mTv_email.setText(email);
        }

        final String phone = mMemberData.getPhone();

        if (TextUtils.isEmpty(phone)) {
            mTv_phone.setText(R.string.empty_info);
            mIv_phone.setVisibility(View.GONE);
            mTv_phone.setTextColor(this.getResources().getColor(R.color.color_c));
        } else {
            mLl_phone.setOnClickListener(this);
            mPhoneQuickAction = new QuickAction(this, R.layout.bottom_slide_menu);
            ActionItem item = new ActionItem(0, getString(R.string.call)+":" + phone, R.layout.bottom_sliding_btn);
            ActionItem item2 = new ActionItem(1, getString(R.string.message)+":"+phone, R.layout.bottom_sliding_btn);
            // This item reuses action id 1 from item2, which does no harm because the listener
            // switches on the position. Position 0 dials, 1 opens SMS and 2 (cancel) does nothing
            // here.
            ActionItem item3 = new ActionItem(1, getString(R.string.cancel), R.layout.bottom_sliding_btn);
            item.setBackgroudTyp(2);
            item2.setBackgroudTyp(4);
            mPhoneQuickAction.addActionItem(item);
            mPhoneQuickAction.addActionItem(item2);
            mPhoneQuickAction.addActionItem(item3);
            mPhoneQuickAction.setShowCover(true);

            mPhoneQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                @Override
                public void onItemClick(QuickAction source, int pos, int actionId) {
                    switch (pos) {
                        case 0:
                            Util.sendCall(MemberDetailActivity.this, phone);
                            break;
                        case 1:
                            Util.sendSmsWithNumber(MemberDetailActivity.this, phone);
                            break;
                        default:
                            break;
                    }
                }
            });

            mPhoneQuickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
                public void onDismiss() {
                }
            });

            mTv_phone.setText(phone);
        }

        // When there is no enterprise, this value indexes member_type_array_items directly; -1
        // gives an empty role text.
        int memberType = mMemberData.getMemberType();

        if(isInvited){
            mActionButton.setBackgroundResource(R.drawable.corner_round_cancel_btn_bg);
            mActionButton.setText(R.string.invitation_cancel);
            // Shown only for types from 0 up to MANAGER's ordinal. A missing extra (-1) hides it,
            // and so does any type declared after MANAGER in the enum.
            mActionButton.setVisibility(mType <= -1 || mType > CompareMount.MemberType.MANAGER.ordinal() ? View.GONE : View.VISIBLE);
        } else {
            // The "@ this person" label is formatted with the member's name. Visibility is left as
            // the layout sets it.
            mActionButton.setText(String.format(getString(R.string.at_thi_person), mMemberData.getName()));
        }
        mActionButton.setOnClickListener(this);

        if(mEntId == 0 ){
            mTv_role.setText(memberType == -1 ? "" : getResources().getStringArray(R.array.member_type_array_items)[memberType]);
        } else{
            SparseArray<String> sparseArray = CompareMananger.getRoleNamesFromEnt(mEntId);

            String roleDesc = "";

            // Joins the names of the known role ids with commas. For example, ids ["3","7"] where
            // only 3 maps to "A" give "A", and ids that both map give "A,B". Unknown ids are
            // skipped, so no stray commas appear.
            for(int i = 0; i < mRoleIdArray.length; i++){
                String roleDecription = sparseArray.get(Integer.parseInt(mRoleIdArray[i]));

                if(!TextUtils.isEmpty(roleDecription)){
                    roleDesc += ((roleDesc.isEmpty() ? "" : ",") + roleDecription);
                }
            }

            mTv_role.setText(roleDesc);
        }

        String avatar = mMemberData.getLogUrl();

        // With no avatar URL, the default drawable is loaded without the circle transform. A URL
        // gets the same drawable as placeholder and error image.
        if(TextUtils.isEmpty(avatar)){
            Picasso.with(this)
                    .load(R.drawable.person)
                    .into(mIv_imagePic);
        } else{
            Picasso.with(this)
                    .load(avatar)
                    .placeholder(R.drawable.person)
                    .error(R.drawable.person)
                    .transform(new CircleTransform(this))
                    .into(mIv_imagePic);
        }
    }

    private void setupView(){
        setContentView(R.layout.member_detail_layout);

        ActionBar ab = getSupportActionBar();
        // The action bar is fetched and shown unconditionally, so the theme must provide a support
        // action bar.
        ab.show();

        mIv_imagePic = (ImageView) findViewById(R.id.member_detail_pic_iv);

        mTv_userName = (TextView) findViewById(R.id.member_detail_username_tv);
        mTv_role = (TextView) findViewById(R.id.member_detail_role_tv);

        mLl_phone = (LinearLayout) findViewById(R.id.member_detail_phone_ll);
        mTv_phone = (TextView) findViewById(R.id.member_detail_phone_tv);

        mIv_phone = (ImageView) findViewById(R.id.member_detail_phone_iv);
        mLl_email = (LinearLayout) findViewById(R.id.member_detail_email_ll);
        mTv_email = (TextView) findViewById(R.id.member_detail_email_tv);
        mIv_email = (ImageView) findViewById(R.id.member_detail_email_iv);

        mActionButton = (Button) findViewById(R.id.member_detail_action_button);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.member_detail_phone_ll) {
            // Both menus are anchored to the activity's content root view.
            mPhoneQuickAction.show(getWindow().getDecorView().findViewById(android.R.id.content), null);
        } else if (id == R.id.member_detail_email_ll) {
            mEmailQuickAction.show(getWindow().getDecorView().findViewById(android.R.id.content), null);
        } else if (id == R.id.member_detail_action_button) {
            // Cancelling an invitation needs confirmation first. The request is sent only from the
            // dialog's positive button.
            if(isInvited){
                Dialog dialog  = CustomAlertDialogCreater.build(this)
                        .setTitle(getString(R.string.tip))
                        .setMessage(getString(R.string.are_you_sure_to_cancel))
                        .setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                // This activity is passed both as context and as the DataListener,
                                // so the result returns to onReceivedData. The loading dialog is
                                // shown only when a task was actually returned.
                                mTask = YKHttpEngine.getInstance().inviteDelete(MemberDetailActivity.this, MemberDetailActivity.this, mOrgId, mMemberData.getGuid(), mMemberData);
                                if (mTask != null) {
                                    UtilDialog.showDialogLoading(MemberDetailActivity.this, getString(R.string.sending), mTask);
                                }
                            }
                        })
                        .create();
                dialog.show();
            } else{
                // When not invited, the main screen opens with the mention flag and the name
                // followed by a space. finish() keeps Back from returning here.
                Intent intent = new Intent(this, MainViewActivity.class);
                intent.putExtra("discuss_at_action", true);
                intent.putExtra("member_name", mMemberData.getName() + " ");
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onReceivedData(int requestId, Object usetag, int errors) {
        // The loading dialog is dismissed first, whatever the outcome.
        UtilDialog.dismissLoadingDialog(this);
        // With no network, no request is inspected.
        if(errors == HttpEngine.ERRORID_NETDISCONNECT){
            UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
        } else if(requestId == YKHttpEngine.API_ID_KICK){
            if(usetag != null){
                BaseData baseData = (BaseData) usetag;
                // A code of 200 means success. The returned object is removed from the org's
                // member list, the member view is refreshed and the screen closes. Any other code
                // shows the server's error message.
                if(baseData.getCode() == 200){
                    UtilDialog.showNormalToast(String.format(getString(R.string.action_succuss), getString(R.string.invitation_cancel)));
                    MemberDataManager.getInstance().deleteMember(mOrgId,(GroupAndMemberData) baseData.getObj());
                    MemberFragment.notifyToMemberView();
                    finish();
                } else{
                    UtilDialog.showNormalToast(baseData.getErrorMsg());
                }
            } else{
                // A null result without a network error is reported as a failed server connection.
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request with interruption so that it does not outlive the screen.
        if(mTask != null)mTask.cancel(true);
    }
}
