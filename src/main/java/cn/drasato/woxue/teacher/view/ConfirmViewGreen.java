/*
 * Confirm dialog in the alert style, centered and stretched to full screen width, that also shows
 * a class name and code. initialize inflates the layout, sizes the window and wires both buttons.
 * Cancel dismisses and calls onCancel. Confirm dismisses and calls onConfirm, passing the input
 * field's text when built with isSure and an empty string otherwise. setMessage sets the message
 * and button labels, and setOther fills the name, code and input field.
 */
package cn.drasato.woxue.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.utils.Utils;

import com.growingio.android.sdk.agent.VdsAgent;

public class ConfirmViewGreen extends Dialog {

    Callback back;

    TextView text;
    Button okey, exit;
    EditText etSure;

    TextView tvName, tvCode;

    boolean isSure;
    Context context;

    public ConfirmViewGreen(Context context) {
        super(context, R.style.alert);
        initialize(context);
    }

    public ConfirmViewGreen(Context context, boolean isSure) {
        super(context, R.style.alert);
        // isSure must be set before initialize, which reads it to show or hide the input field.
        // context, used to hide the keyboard on confirm, is set only in this constructor.
        this.isSure = isSure;
        this.context = context;
        initialize(context);
    }

    public ConfirmViewGreen(Context context, int theme) {
        super(context, R.style.alert);
        initialize(context);
    }

    public ConfirmViewGreen(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.alert);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        initialize(context);
    }

    public void setCallback(Callback back) {
        this.back = back;
    }

    public void setMessage(String msg, String okmsg, String exitmsg) {
        text.setText(msg);
        okey.setText(okmsg);
        exit.setText(exitmsg);
    }

    public void setMessage(int resid, int okid, int exitid) {
        text.setText(resid);
        okey.setText(okid);
        exit.setText(exitid);
    }

    public void setOther(String name, String code, String remark) {
        // The remark goes into the input field, which is visible only when the dialog was built
        // with isSure.
        tvName.setText(name);
        tvCode.setText(code);
        etSure.setText(remark);
    }

    private void initialize(Context context) {
        setContentView(R.layout.alert_dialog_green);
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        w.setGravity(Gravity.CENTER);
        // Full width and content height make the dialog span the screen horizontally while staying
        // only as tall as its layout.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);

        text = (TextView) findViewById(R.id.text);
        exit = (Button) findViewById(R.id.exit);
        tvName = (TextView) findViewById(R.id.tv_class_name);
        tvCode = (TextView) findViewById(R.id.tv_class_code);
        etSure = (EditText) findViewById(R.id.et_ensure);

        if (isSure) {
            etSure.setVisibility(View.VISIBLE);
        } else {
            etSure.setVisibility(View.GONE);
        }

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (back != null) {
                    back.onCancel();
                }
            }

        });

        okey = (Button) findViewById(R.id.okey);
        okey.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isSure) {
                    // With isSure and no callback set, confirm does nothing and the dialog stays
                    // open.
                    if (back != null) {
                        dismiss();
                        Utils.hideSoftKeyboard(context, etSure);
                        // The typed text is passed on as entered, with no comparison against a
                        // phrase.
                        back.onConfirm(VdsAgent.trackEditTextSilent(etSure).toString());
                    }
                } else {
                    dismiss();
                    if (back != null) {
                        back.onConfirm("");
                    }
                }
            }
        });
    }

    // 输入内容须为确认文字，否则提示并返回 false
    private boolean checkSure() {
        if (VdsAgent.trackEditTextSilent(etSure).toString().equals("确认删除")) {
            return true;
        }
        Toast.makeText(context, R.string.del_sure, Toast.LENGTH_SHORT).show();
        return false;
    }

    public interface Callback {
        /**
         * onConfirm receives the input field's text in isSure mode and an empty string otherwise.
         */
        public abstract void onCancel();

        public abstract void onConfirm(String text);
    }
}
