/*
 * Two-button confirm dialog in the alert style; every constructor uses that style, including the
 * one that takes a theme. initialize inflates the layout and wires both buttons. Cancel dismisses
 * and calls onCancel. Confirm dismisses and calls onConfirm, but when built with isSure it first
 * requires the typed text to equal a fixed confirmation phrase. setMessage fills in the message
 * and the button labels.
 */
package cn.drasato.woxue.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class ConfirmView extends Dialog {

	Callback back;

	TextView text;
	Button okey, exit;
	EditText etSure;

	boolean isSure;
	Context context;

	public ConfirmView(Context context) {
		super(context, R.style.alert);
		initialize(context);
	}

	public ConfirmView(Context context,boolean isSure) {
		super(context, R.style.alert);
		// isSure and context must be set before initialize, which reads isSure to show the input
		// field. Only this constructor sets context, which the checked-confirm path uses for the
		// toast and the keyboard.
		this.isSure = isSure;
		this.context = context;
		initialize(context);
	}

	public ConfirmView(Context context, int theme) {
		super(context, R.style.alert);
		initialize(context);
	}

    public ConfirmView(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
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

	private void initialize(Context context) {
		setContentView(R.layout.alert_dialog_isok);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setAttributes(params);

		text = (TextView) findViewById(R.id.text);
        exit = (Button) findViewById(R.id.exit);
        etSure = (EditText) findViewById(R.id.et_ensure);

        if (isSure){
        	etSure.setVisibility(View.VISIBLE);
        }else{
        	etSure.setVisibility(View.GONE);
        }

        exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before onCancel runs, so the callback sees it already
				// closing.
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
				if (isSure){
					// With isSure and no callback set, tapping confirm does nothing and the dialog
					// stays open.
					if (back != null) {
						// On a mismatch, checkSure shows a toast and the dialog stays open for
						// another try.
						if (checkSure()){
							dismiss();
							Utils.hideSoftKeyboard(context, etSure);
							back.onConfirm();
						}
					}
				}else{
					dismiss();
					if (back != null) {
						back.onConfirm();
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
		public abstract void onCancel();
		public abstract void onConfirm();
    }
}
