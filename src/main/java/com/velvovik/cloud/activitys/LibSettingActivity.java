/*
 * Shows one library's settings and lets the user switch notifications or delete or quit the
 * library. The logo, name, description and storage use come from CompareMananger's local mount
 * record for the "mount_id" extra. Each action sends a YKHttpEngine request with this activity as
 * the listener. On a 200 reply, onReceivedData updates the local data: after a delete or quit it
 * removes the mount and finishes with RESULT_OK, and after a toggle it stores the new notify
 * state. The task fields are kept so onDestroy can cancel pending requests.
 */
package com.velvovik.cloud.activitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.cloud.views.SwitchButton;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.QuitLibData;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.views.CircleTransform;
import com.squareup.picasso.Picasso;

public class LibSettingActivity extends BaseActionBarActivity implements HttpEngine.DataListener {
    /**
     * Defaults to 0 when the extra is absent. It keys the local notify-state update.
     */
    private int mMountId;
    private AsyncTask mQuitTask;
    /**
     * Taken from the mount record. It is the target of the notify change and the key for deleting
     * local mount data.
     */
    private int mOrgId;
    private AsyncTask mChangeSettingTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_lib_setting);
        ActionBar actionBar = getSupportActionBar();
        actionBar.show();

        setContentView(R.layout.lib_detail_layout);

        ImageView libAvatarIv = (ImageView) findViewById(R.id.lib_detail_pic_iv);
        TextView libNameTv = (TextView) findViewById(R.id.lib_detail_libname_tv);
        TextView libDescriptionTv = (TextView) findViewById(R.id.lib_detail_lib_description_tv);
        TextView usageDescriptionTv = (TextView) findViewById(R.id.lib_detail_usage_description_tv);
        final SwitchButton switchButton = (SwitchButton) findViewById(R.id.lib_detail_switch_btn);
        Button quitBtn = (Button) findViewById(R.id.lib_detail_delete_btn);

        Intent intent = getIntent();
        mMountId = intent.getIntExtra("mount_id", 0);

        final CompareMount compareMount = new CompareMount();
        // Fills compareMount in place from the local record for mMountId.
        CompareMananger.getMount(mMountId, compareMount);

        mOrgId = compareMount.getOrgId();

        String thumbnailUrl = compareMount.getOrgLogUrl();
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            Picasso.with(LibSettingActivity.this).
                    load(thumbnailUrl)
                    .error(R.drawable.ic_cloud_default)
                    .placeholder(R.drawable.ic_cloud_default)
                    .transform(new CircleTransform(LibSettingActivity.this))
                    .into(libAvatarIv);
        } else {
            Picasso.with(LibSettingActivity.this).load(R.drawable.ic_cloud_default).into(libAvatarIv);
        }

        libNameTv.setText(compareMount.getOrgName());

        if (!TextUtils.isEmpty(compareMount.getOrgDesc())) {
            libDescriptionTv.setText(compareMount.getOrgDesc());
        }

        // A total of -1 shows the no-limit text. Otherwise the used and total sizes are both
        // formatted into format_org_usage.
        usageDescriptionTv.setText(compareMount.getOrgTotal() == -1 ? getString(R.string.no_limited) :
                String.format(getString(R.string.format_org_usage),
                        Util.formatFileSize(LibSettingActivity.this, compareMount.getOrgUse()),
                        Util.formatFileSize(LibSettingActivity.this, compareMount.getOrgTotal())));

        // The initial state is set before the listener is attached, so it sends no request.
        switchButton.setChecked(compareMount.isAllowNotify());
        // Each toggle sends a request straight away: switching on sends 1 and switching off sends 0.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // The listener is kept so the back handler can put the same listener back after it
                // resets the switch.
                final CompoundButton.OnCheckedChangeListener self = this;
                UtilDialog.showDialogLoading(LibSettingActivity.this, getString(R.string.sending), new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                        // Back, on key release, cancels the pending change and flips the switch
                        // back. Switching on and then pressing back leaves the switch off. It
                        // returns false, so the key event is not consumed.
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            if (mChangeSettingTask != null) {
                                mChangeSettingTask.cancel(true);
                            }
                            // Without the listener, the reset itself sends no request.
                            buttonView.setOnCheckedChangeListener(null);
                            buttonView.setChecked(!isChecked);
                            buttonView.setOnCheckedChangeListener(self);
                            UtilDialog.dismissLoadingDialog(LibSettingActivity.this);
                        }

                        return false;
                    }
                }, false);
                mChangeSettingTask = YKHttpEngine.getInstance().changeNotifySetting(LibSettingActivity.this, LibSettingActivity.this, mOrgId, isChecked ? 1 : 0);
            }
        });

        // The quit button is hidden for libraries with a positive ent id.
        if (compareMount.getEntId() > 0) {
            quitBtn.setVisibility(View.GONE);
        } else {
            quitBtn.setVisibility(View.VISIBLE);
            quitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String WholeTip;

                    // 退出 (the owner, type 0, deletes the library; a member quits it)
                    if (compareMount.getType() == 0) {
                        WholeTip = getString(R.string.tip_sure_to_delete_cloud_lib);
                    } else {
                        WholeTip = getString(R.string.tip_sure_to_quit_cloud_lib);
                    }

                    CustomAlertDialogCreater.build(LibSettingActivity.this)
                            .setTitle(getString(R.string.tip))
                            .setMessage(WholeTip)
                            .setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    // The type is read again at confirmation. It chooses between
                                    // the delete and quit requests, and both use the org id.
                                    if (compareMount.getType() == 0) {
                                        mQuitTask = YKHttpEngine.getInstance().deleteLib(LibSettingActivity.this, LibSettingActivity.this, compareMount.getOrgId());
                                    } else {
                                        mQuitTask = YKHttpEngine.getInstance().quitLib(LibSettingActivity.this, LibSettingActivity.this, compareMount.getOrgId());
                                    }

                                    // The loading dialog is bound to mQuitTask so it can cancel
                                    // it. onReceivedData dismisses it.
                                    UtilDialog.showDialogLoading(LibSettingActivity.this, LibSettingActivity.this.getString(R.string.sending), mQuitTask);
                                }
                            })
                            .setOnNegativeListener(null)
                            .create()
                            .show();
                }
            });
        }
    }

    @Override
    public void onReceivedData(int type, Object obj, int errorCode) {
        // Runs first, so the sending dialog closes for every reply.
        UtilDialog.dismissLoadingDialog(this);

        // There is no return here, so the handling by type below still runs after a disconnect.
        if (errorCode == HttpEngine.ERRORID_NETDISCONNECT) {
            UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
        }

        if (type == YKHttpEngine.API_ID_QUIT_TEAM || type == YKHttpEngine.API_ID_DELETE_LIB) {
            UtilDialog.dismissLoadingDialog(this);

            if (obj != null) {
                QuitLibData quitLibData = (QuitLibData) obj;

                if (quitLibData.getCode() == 200) {
                    // The local mount data is removed by org id, and RESULT_OK tells the caller
                    // that the library is gone.
                    CompareMananger.deleteMountData(mOrgId);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    UtilDialog.showNormalToast(quitLibData.getErrorMsg());
                }
            } else {
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
            }
        } else if (type == YKHttpEngine.API_ID_UPDATE_LIB_INFO) {
            if (obj != null) {
                CompareMount compareMount = (CompareMount) obj;

                if (compareMount.getCode() == 200) {
                    // Stores the notify state from the server's reply, not from the switch, keyed
                    // by mount id.
                    CompareMananger.updateNotifyState(mMountId, compareMount.isAllowNotify() ? 1 : 0);

                    UtilDialog.showSuccessToast(getString(R.string.change_setting));
                } else {
                    UtilDialog.showNormalToast(compareMount.getErrorMsg());
                }
            } else {
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
            }
        }
    }

    /**
     * Cancels both kinds of pending request, so no reply reaches this finished activity through
     * those tasks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mQuitTask != null) {
            mQuitTask.cancel(true);
        }

        if (mChangeSettingTask != null) {
            mChangeSettingTask.cancel(true);
        }
    }
}
