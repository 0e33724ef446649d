/*
 * Lets the user choose a role for a member about to be invited and then sends the invitation.
 * onCreate reads the member, org id and enterprise id from the Intent. It fills mRoleNames from
 * the enterprise's roles when the enterprise id is above 0, and from fixed member types mapped
 * through member_type_array_items otherwise. The role row opens RoleSelectedActivity with these
 * names, and onActivityResult stores the chosen position in mSelectedIndex, which indexes both
 * mRoleNames and mEntRoles. The add button sends inviteMember, and onReceivedData adds the
 * returned member and closes the screen on success.
 */
package com.velvovik.cloud.activitys;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.fragmentitem.MemberFragment;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.data.BaseData;
import com.velvovik.library.data.EntRoleData;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.net.MemberDataManager;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.views.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 邀请选择角色
 */
public class MemberRoleActivity extends BaseActionBarActivity implements HttpEngine.DataListener, View.OnClickListener {
    // 可选成员类型，对应 member_type_array_items 的下标
    private int[] memberRoles = {1, 2, 4, 5};

    /**
     * Hint text that is replaced by the chosen role's name.
     */
    private TextView mTV_memberRole;

    /**
     * Stays -1 until a role comes back from RoleSelectedActivity; the add button refuses to send
     * while it is -1.
     */
    private int mSelectedIndex = -1;

    private GroupAndMemberData mMemberData;

    private int mOrgId;//机构id

    private int mEntId;//企业id

    /**
     * Filled only when mEntId > 0, in the same order as mRoleNames, so one position indexes both
     * lists.
     */
    private ArrayList<EntRoleData> mEntRoles;//企业角色列表

    /**
     * Sent to RoleSelectedActivity, whose returned position indexes this list.
     */
    private ArrayList<String> mRoleNames;

    /**
     * Holds the invite request started by the add button.
     */
    private AsyncTask mTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar ab = getSupportActionBar();
        ab.show();

        this.setTitle(R.string.choose_member_role);

        this.setContentView(R.layout.member_role_layout);

        this.findViewById(R.id.member_role_ll).setOnClickListener(this);

        this.findViewById(R.id.member_role_add_btn).setOnClickListener(this);

        Intent intent = this.getIntent();

        mMemberData = (GroupAndMemberData) intent.getSerializableExtra("member_data");
        mOrgId = intent.getIntExtra("org_id", 0);
        mEntId = intent.getIntExtra("ent_id", 0);

        TextView textView = (TextView) this.findViewById(R.id.member_role_name_tv);

        ImageView imageView = (ImageView) this.findViewById(R.id.member_role_avatar_img);

        String logUrl = mMemberData.getLogUrl();

        if(!TextUtils.isEmpty(logUrl)){
            Picasso.with(this)
                    .load(mMemberData.getLogUrl())
                    .error(R.drawable.person)
                    .placeholder(R.drawable.person)
                    .transform(new CircleTransform(this))
                    .into(imageView);
        } else {
            Picasso.with(this)
                    .load(R.drawable.person)
                    .into(imageView);
        }

        textView.setText(mMemberData.getName());

        mTV_memberRole = (TextView) this.findViewById(R.id.member_role_hint_tv);

        mRoleNames = new ArrayList<String>();

        // Enterprise roles are shown by name when there is an enterprise. Otherwise the four fixed
        // member types are shown.
        if(mEntId > 0){
            mEntRoles = CompareMananger.getRoleDatasFromEnt(mEntId);

            for(int i = 0; i < mEntRoles.size(); i++){
                String itemName = mEntRoles.get(i).getName();
                mRoleNames.add(itemName);
            }

        } else{
            String[] memberTypeItems = getResources().getStringArray(R.array.member_type_array_items);
            // Each value in memberRoles is used as an index into the string array, so {1, 2, 4, 5}
            // pick entries 1, 2, 4 and 5. The array therefore needs at least six entries.
            for(int i =0 ; i < memberRoles.length; i++){
                String itemName = memberTypeItems[memberRoles[i]];
                mRoleNames.add(itemName);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.member_role_ll) {
            Intent intent = new Intent(this,RoleSelectedActivity.class);
            intent.putExtra("role_names", mRoleNames);
            // The request code 1015 must match the case in onActivityResult.
            startActivityForResult(intent, 1015);
        } else if (id == R.id.member_role_add_btn) {
            if(mSelectedIndex == -1){
                UtilDialog.showNormalToast(R.string.tip_select_a_role);
                return;
            }
            UtilDialog.showDialogLoading(this, getString(R.string.sending), mTask);

            // Only one of these two is set; the other stays 0. For example, with no enterprise and
            // index 2, memberType is 4 and the role ids are stored as "0".
            int roleId = 0;
            int memberType = 0;

            if(mEntId == 0){
                memberType = memberRoles[mSelectedIndex];
            } else{
                roleId = mEntRoles.get(mSelectedIndex).getId();
            }
            mMemberData.setMemberType(memberType);
            mMemberData.setRoleIds(roleId + "");

            // The server receives the enterprise role id when there is an enterprise, and the
            // member type otherwise. The result returns to onReceivedData.
            mTask = YKHttpEngine.getInstance().inviteMember(this, this, mOrgId, mMemberData.getEmail(), mMemberData.getMemberId(),mEntId > 0 ? roleId : memberType, mMemberData,mEntId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case 1015:
                if(resultCode == RESULT_OK){
                    // A missing extra yields -1, which leaves the previous selection untouched.
                    int position = data.getIntExtra("role_selected_item", -1);
                    if(position != -1){
                        mSelectedIndex = position;
                        mTV_memberRole.setText(mRoleNames.get(position));
                        if(mEntId > 0){
                            // A description is available only for enterprise roles, so this panel
                            // stays hidden for plain member types.
                            this.findViewById(R.id.member_role_description_ll).setVisibility(View.VISIBLE);
                            TextView textView = (TextView) this.findViewById(R.id.member_role_description_tv);
                            textView.setText(mEntRoles.get(mSelectedIndex).getDescription());
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onReceivedData(int requestId, Object usetag, int errors) {
        // The loading dialog is dismissed whatever the outcome.
        UtilDialog.dismissLoadingDialog(this);

        if(errors == HttpEngine.ERRORID_NETDISCONNECT){
            UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
        }else if(requestId == YKHttpEngine.API_ID_INVITE){
            if(usetag != null){
                BaseData baseData = (BaseData) usetag;
                // A code of 200 means success. The returned member is added to the org's list, the
                // member view is refreshed and the screen closes. Any other code shows the
                // server's error message.
                if(baseData.getCode() == 200){
                    UtilDialog.showNormalToast(R.string.invitation_send);
                    MemberDataManager.getInstance().addMember(mOrgId,(GroupAndMemberData) baseData.getObj());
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
}
