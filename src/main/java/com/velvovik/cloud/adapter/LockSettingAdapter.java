/*
 * Shows two settings rows, a switch that turns the password lock on or off and a password-change
 * entry, and runs the four-box password dialog. Flipping the switch opens the dialog in setup mode
 * (STATUS_INPUT_PWD) or cancel mode (STATUS_CANCEL_PWD). The mode is kept in status and the
 * dialog's content view in mView, and the TextWatcher, confirmPassword and savePassword all read
 * both. Typing a character moves focus to the next box, and a character in the fourth box triggers
 * the action for the current mode. Dismissing the dialog calls notifyDataSetChanged, so the rows
 * re-read the stored lock state.
 */
package com.velvovik.cloud.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.views.SwitchButton;
import com.velvovik.library.Config;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class LockSettingAdapter extends BaseAdapter implements View.OnFocusChangeListener, View.OnKeyListener {
    private LayoutInflater mInflater;
    /**
     * Content view of the most recent dialog. It is replaced on every showSettingPasswordDialog
     * call, and every digit-box lookup goes through it.
     */
    private View mView;
    private Dialog mDialog;
    /**
     * Value of status before any dialog has been shown.
     */
    private static final int STATUS_ORIGIN_POSITION = -1;
    public static final int STATUS_CANCEL_PWD = 0;
    public static final int STATUS_CHANGE_PWD = 1;
    public static final int STATUS_INPUT_PWD = 2;
    private int status = STATUS_ORIGIN_POSITION;
    /**
     * First entry during new-password setup. Empty means the next four digits are the first entry;
     * otherwise they are the confirmation compared against it.
     */
    private String password;
    /**
     * Confirmation entry, compared with password and cleared after a successful save.
     */
    private String password2;
    private Context mContext;
    private static final int LOCK_SETTING_LIST_COUNT = 2;

    public LockSettingAdapter(Context context) {
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
    }

    @Override
    public int getCount() {
        return LOCK_SETTING_LIST_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Switching on opens the setup dialog and switching off opens the cancel dialog. getView
     * detaches this listener before calling setChecked, so restoring the stored state never opens
     * a dialog.
     */
    private CompoundButton.OnCheckedChangeListener mListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        @Instrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            VdsAgent.onCheckedChanged(this, buttonView, isChecked);
            if (isChecked) {
                showSettingPasswordDialog(STATUS_INPUT_PWD);
            } else {
                showSettingPasswordDialog(STATUS_CANCEL_PWD);
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lock_setting_item, null);
        }
        TextView itemName = (TextView) convertView.findViewById(R.id.setting_item_name);
        TextView description = (TextView) convertView.findViewById(R.id.setting_description);
        LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.setting_item_ll);
        View emptyView = (View) convertView.findViewById(R.id.item_empty_view);
        View divier = (View) convertView.findViewById(R.id.item_divider);
        ImageView enterImage = (ImageView) convertView.findViewById(R.id.setting_enter_btn);
        SwitchButton switchBtn = (SwitchButton) convertView.findViewById(R.id.switch_btn);

        // The listener is removed first so the setChecked call below does not fire it. Every
        // visibility is then reset because a recycled view may come from the other position.
        switchBtn.setOnCheckedChangeListener(null);
        itemName.setVisibility(View.VISIBLE);
        divier.setVisibility(View.VISIBLE);
        ll.setVisibility(View.VISIBLE);
        switchBtn.setVisibility(View.GONE);
        enterImage.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        description.setVisibility(View.GONE);

        switch (position) {
            case 0:
                itemName.setText(R.string.setting_turn_on_password_lock);
                enterImage.setVisibility(View.GONE);
                switchBtn.setVisibility(View.VISIBLE);
                // The switch shows the stored flag. After any dialog is dismissed and the rows are
                // rebound, it reflects what was saved rather than what was tapped.
                switchBtn.setChecked(Config.getSettingPassWordLock(mContext) ? true : false);
                switchBtn.setOnCheckedChangeListener(mListener);
                break;
            case 1:
                itemName.setText(R.string.setting_password_change);
                // The change entry looks disabled while the lock is off.
                itemName.setEnabled(Config.getSettingPassWordLock(mContext));
                divier.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return convertView;
    }

    public void showSettingPasswordDialog(int stat) {
        // Changing or cancelling needs an existing lock. If the lock is off, the method returns
        // before status or mView change.
        if ((stat == STATUS_CHANGE_PWD || stat == STATUS_CANCEL_PWD) && !Config.getSettingPassWordLock(mContext)) {
            return;
        }
        status = stat;
        // Each call inflates a new view and overwrites mView. Watchers still attached to an
        // earlier view would then read the boxes of this one.
        mView = mInflater.inflate(R.layout.app_lock, null);
        EditText passWord1 = (EditText) mView.findViewById(R.id.pwd_et1);
        EditText passWord2 = (EditText) mView.findViewById(R.id.pwd_et2);
        EditText passWord3 = (EditText) mView.findViewById(R.id.pwd_et3);
        EditText passWord4 = (EditText) mView.findViewById(R.id.pwd_et4);
        TextView textView = (TextView) mView.findViewById(R.id.enter_password_tv);

        passWord1.setOnFocusChangeListener(this);
        passWord2.setOnFocusChangeListener(this);
        passWord3.setOnFocusChangeListener(this);
        passWord4.setOnFocusChangeListener(this);

        passWord1.addTextChangedListener(textWatcher);
        passWord2.addTextChangedListener(textWatcher);
        passWord3.addTextChangedListener(textWatcher);
        passWord4.addTextChangedListener(textWatcher);

        passWord1.setOnKeyListener(this);
        passWord2.setOnKeyListener(this);
        passWord3.setOnKeyListener(this);
        passWord4.setOnKeyListener(this);

        String dialogTilte = "";
        switch (stat) {
            case STATUS_CANCEL_PWD:
                dialogTilte = mContext.getString(R.string.title_password_confirm);
                textView.setText(R.string.title_input_password);
                break;
            case STATUS_CHANGE_PWD:
                dialogTilte = mContext.getString(R.string.title_password_confirm);
                textView.setText(R.string.title_input_password);
                break;
            case STATUS_INPUT_PWD:
                dialogTilte = mContext.getString(R.string.title_password_setting);
                textView.setText(R.string.tip_input_new_password);
                // Clearing the first entry makes savePassword treat the next four digits as the
                // first entry.
                password = "";
                break;
            default:
                break;
        }

        CustomAlertDialogCreater creater = CustomAlertDialogCreater.build(mContext);

        creater.setTitle(dialogTilte).
                setView(mView).
                setCancelAble(false).
                setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        notifyDataSetChanged();
                    }
                });

        creater.setOnNegativeListener(null);

        // The dialog is shown before focus is requested so typing starts in the first box.
        mDialog = creater.create();
        VdsAgent.showDialog(mDialog);
        passWord1.requestFocus();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Any id between the first and fourth box ids counts as a digit box, which relies on the
        // generated ids of the four boxes lying in that range. Gaining focus clears the box, so
        // focus moved here by the watcher always starts blank.
        if (hasFocus && v.getId() >= R.id.pwd_et1 && v.getId() <= R.id.pwd_et4) {
            EditText et = (EditText) mView.findViewById(v.getId());
            et.setText("");
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text is ignored. Without this, the setText("") calls used to clear the boxes
            // would also move focus or run the final action.
            if (!s.toString().equals("")) {
                if (((EditText) mView.findViewById(R.id.pwd_et1)).isFocused()) {
                    ((EditText) mView.findViewById(R.id.pwd_et2)).requestFocus();
                } else if (((EditText) mView.findViewById(R.id.pwd_et2)).isFocused()) {
                    ((EditText) mView.findViewById(R.id.pwd_et3)).requestFocus();
                } else if (((EditText) mView.findViewById(R.id.pwd_et3)).isFocused()) {
                    ((EditText) mView.findViewById(R.id.pwd_et4)).requestFocus();
                } else if (((EditText) mView.findViewById(R.id.pwd_et4)).isFocused()) {
                    // Runs only when a character lands in the fourth box.
                    switch (status) {
                        case STATUS_CANCEL_PWD:
                            if (confirmPassword()) {
                                mDialog.dismiss();
                                // A confirmed cancel clears the stored password hash.
                                Config.saveSettingPasswrodLockPwd(mContext, "");
                            } else {
                                UtilDialog.showTopToast(mContext, R.string.tip_inccorect_password);
                                ((EditText) mView.findViewById(R.id.pwd_et1)).setText("");
                                ((EditText) mView.findViewById(R.id.pwd_et2)).setText("");
                                ((EditText) mView.findViewById(R.id.pwd_et3)).setText("");
                                ((EditText) mView.findViewById(R.id.pwd_et4)).setText("");
                                ((EditText) mView.findViewById(R.id.pwd_et1)).requestFocus();
                            }
                            break;
                        case STATUS_CHANGE_PWD:
                            if (confirmPassword()) {
                                mDialog.dismiss();
                                // After the old password is verified, a fresh setup dialog
                                // replaces mView and sets status to STATUS_INPUT_PWD.
                                showSettingPasswordDialog(STATUS_INPUT_PWD);
                            } else {
                                UtilDialog.showTopToast(mContext, R.string.tip_inccorect_password);
                                ((EditText) mView.findViewById(R.id.pwd_et1)).setText("");
                                ((EditText) mView.findViewById(R.id.pwd_et2)).setText("");
                                ((EditText) mView.findViewById(R.id.pwd_et3)).setText("");
                                ((EditText) mView.findViewById(R.id.pwd_et4)).setText("");
                                ((EditText) mView.findViewById(R.id.pwd_et1)).requestFocus();
                            }
                            break;
                        case STATUS_INPUT_PWD:
                            savePassword();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves every key event to the default handling.
        return false;
    }

    /**
     * Joins the four boxes in order, hashes the result with Util.convert2MD532 and compares it
     * with the stored hash. For example, boxes 1, 2, 3, 4 become "1234" before hashing.
     */
    private boolean confirmPassword() {
        EditText pwd1 = (EditText) mView.findViewById(R.id.pwd_et1);
        EditText pwd2 = (EditText) mView.findViewById(R.id.pwd_et2);
        EditText pwd3 = (EditText) mView.findViewById(R.id.pwd_et3);
        EditText pwd4 = (EditText) mView.findViewById(R.id.pwd_et4);

        String pwd = VdsAgent.trackEditTextSilent(pwd1).toString() + VdsAgent.trackEditTextSilent(pwd2).toString() + VdsAgent.trackEditTextSilent(pwd3).toString() + VdsAgent.trackEditTextSilent(pwd4).toString();

        return Config.getSettingPasswordLockPwd(mContext).equals(Util.convert2MD532(pwd));
    }

    private void savePassword() {
        EditText pwd1 = (EditText) mView.findViewById(R.id.pwd_et1);
        EditText pwd2 = (EditText) mView.findViewById(R.id.pwd_et2);
        EditText pwd3 = (EditText) mView.findViewById(R.id.pwd_et3);
        EditText pwd4 = (EditText) mView.findViewById(R.id.pwd_et4);
        TextView textTitile = (TextView) mView.findViewById(R.id.enter_password_tv);

        // First pass: the digits are kept and the boxes cleared. An entry shorter than four
        // characters, such as one with an earlier box left blank, is dropped, so the next attempt
        // counts as a first entry again.
        if (TextUtils.isEmpty(password)) {
            password = VdsAgent.trackEditTextSilent(pwd1).toString() + VdsAgent.trackEditTextSilent(pwd2).toString() + VdsAgent.trackEditTextSilent(pwd3).toString() + VdsAgent.trackEditTextSilent(pwd4).toString();
            pwd1.setText("");
            pwd2.setText("");
            pwd3.setText("");
            pwd4.setText("");
            pwd1.requestFocus();
            if (password.length() < 4) {
                password = "";
            } else {
                textTitile.setText(R.string.tip_confirm_password);
            }
        } else {
            password2 = VdsAgent.trackEditTextSilent(pwd1).toString() + VdsAgent.trackEditTextSilent(pwd2).toString() + VdsAgent.trackEditTextSilent(pwd3).toString() + VdsAgent.trackEditTextSilent(pwd4).toString();
            pwd1.setText("");
            pwd2.setText("");
            pwd3.setText("");
            pwd4.setText("");
            pwd1.requestFocus();
            // On a mismatch password is kept, so the next four digits are compared with it again.
            // On a match the hash is saved and both fields are reset.
            if (!password2.equals(password)) {
                UtilDialog.showTopToast(mContext, mContext.getString(R.string.tip_passwords_different));
            } else {
                mDialog.dismiss();
                Config.saveSettingPasswrodLockPwd(mContext, Util.convert2MD532(password2));
                Config.saveCurrentLockStatus(mContext, false);
                password = "";
                password2 = "";
                UtilDialog.showNormalToast(R.string.tip_set_successful);
            }
        }
    }
}
