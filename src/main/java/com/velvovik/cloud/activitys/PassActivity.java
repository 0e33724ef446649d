/*
 * Lock screen that takes a four-digit code, one digit per field, and lets the user through only
 * when the code's hash matches the stored password. A shared text watcher moves focus forward as
 * digits arrive and checks the code once the fourth field changes. The key listener moves focus
 * back on delete, and the focus listener clears whichever field gains focus. Wrong entries are
 * counted and saved through Config, so the count carries across launches, and at the limit the
 * user is logged out. Back and the up button go to the home screen instead of leaving the lock.
 */
package com.velvovik.cloud.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.Config;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class PassActivity extends BaseActionBarActivity implements View.OnKeyListener,
		View.OnFocusChangeListener
{
	EditText mPassWord1;
	EditText mPassWord2;
	EditText mPassWord3;
	EditText mPassWord4;
	TextView mtTextView;
	String mPassword;
	/**
	 * Loaded from the saved count, not zero, so reopening the screen does not reset the remaining
	 * tries.
	 */
	private int mErrorCount;
	private LayoutInflater mInflater;
	private View mPopView;
	private PopupWindow mLoadingPopupWindow;
	private static final int MAX_ERROR_COUNT = 5;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		initAnimation(R.anim.fade_in,R.anim.hold, R.anim.hold, R.anim.fade_out);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_lock);
		setUpView();
		initData();
	}

	private void setUpView()
	{
		ActionBar actionBar=getSupportActionBar();
		actionBar.show();
		mPassWord1 = (EditText) this.findViewById(R.id.pwd_et1);
		mPassWord2 = (EditText) this.findViewById(R.id.pwd_et2);
		mPassWord3 = (EditText) this.findViewById(R.id.pwd_et3);
		mPassWord4 = (EditText) this.findViewById(R.id.pwd_et4);
		mtTextView = (TextView) this.findViewById(R.id.enter_password_tv);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPopView = mInflater.inflate(R.layout.loading_pop_up_window, null);
		mLoadingPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		mPassWord1.setOnKeyListener(this);
		mPassWord2.setOnKeyListener(this);
		mPassWord3.setOnKeyListener(this);
		mPassWord4.setOnKeyListener(this);
		mPassWord1.addTextChangedListener(textWatcher);
		mPassWord2.addTextChangedListener(textWatcher);
		mPassWord3.addTextChangedListener(textWatcher);
		mPassWord4.addTextChangedListener(textWatcher);
		mPassWord1.setOnFocusChangeListener(this);
		mPassWord2.setOnFocusChangeListener(this);
		mPassWord3.setOnFocusChangeListener(this);
		mPassWord4.setOnFocusChangeListener(this);
	}

	TextWatcher textWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// Clearing a field, in onFocusChange or after a wrong code, also calls this with empty
			// text; skipping those calls keeps clearing from moving focus or starting a check.
			if (!s.toString().equals("")){
				if (mPassWord1.isFocused()){
					mPassWord2.requestFocus();
				}else if (mPassWord2.isFocused()){
					mPassWord3.requestFocus();
				}else if (mPassWord3.isFocused()){
					mPassWord4.requestFocus();
				}else if (mPassWord4.isFocused()){
					// Joins the four fields in order, e.g. "1","2","3","4" gives "1234", before
					// hashing.
					String pwdmd5 = VdsAgent.trackEditTextSilent(mPassWord1).toString()+VdsAgent.trackEditTextSilent(mPassWord2).toString()
										+VdsAgent.trackEditTextSilent(mPassWord3).toString()+VdsAgent.trackEditTextSilent(mPassWord4).toString();
					if (mPassword.equals(Util.convert2MD532(pwdmd5))){
						VdsAgent.showAtLocation(mLoadingPopupWindow, findViewById(R.id.enter_password_tv),
								Gravity.CENTER, 0, 0);
						// Success clears the lock flag and the saved error count before closing
						// the screen.
						Config.saveCurrentLockStatus(PassActivity.this, false);
						Config.setErrorCount(PassActivity.this, 0);
						finish();
					} else{
						// E.g. with a saved count of 3, a wrong code makes it 4, still below 5, so
						// the toast reports 1 try left; the next wrong code reaches 5 and logs out
						// instead.
						mErrorCount++;
						if (mErrorCount < MAX_ERROR_COUNT){
							mPassWord1.setText("");
							mPassWord2.setText("");
							mPassWord3.setText("");
							mPassWord4.setText("");
							// All fields are emptied before focus returns to the first one, so the
							// next attempt starts from an empty code.
							mPassWord1.requestFocus();
							UtilDialog.showTopToast(PassActivity.this, String.format(getString(R.string.format_incorrect_password), "" + (MAX_ERROR_COUNT - mErrorCount)));
							Config.setErrorCount(PassActivity.this, mErrorCount);
						} else{
							Util.logOut(PassActivity.this, true);
							finish();
						}
					}
				}
			}
		}
	};

	@Override
	@Instrumented
	public boolean onOptionsItemSelected(MenuItem item)
	{
		VdsAgent.onOptionsItemSelected(this, item);
		switch (item.getItemId())
		{
			case android.R.id.home:{
				// Opens the launcher rather than finishing, so the lock screen stays in place.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);

				VdsAgent.startActivity(this, intent);
			}
			break;
			default:
				break;
		}

		VdsAgent.handleClickResult(new Boolean(false));
		return false;
	}

	@Override
	public void onBackPressed()
	{
		// super is not called, so back never closes the lock screen.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);

		VdsAgent.startActivity(this, intent);
	}

	private void initData()
	{
		mPassword = Config.getSettingPasswordLockPwd(this);
		mErrorCount =Config.getErrorCount(this);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		DebugFlag.logInfo("PassActivity", "v.getMemberId():" + v.getId() + "keyCode:" + keyCode);
		switch (event.getAction())
		{
			// Only key releases are handled, so each press of delete moves focus back once.
			case KeyEvent.ACTION_UP:
				if (v.getId() >= R.id.pwd_et1 && v.getId() <= R.id.pwd_et4){
					// the four password fields have consecutive ids, so id - 1 is the previous field
					if (keyCode == KeyEvent.KEYCODE_DEL && v.getId() != R.id.pwd_et1){
						// The previous field is then cleared by onFocusChange, so delete erases
						// the digit before the current one.
						EditText pre = ((EditText) findViewById(v.getId() - 1));
						pre.requestFocus();
					}
				}else{
					if (keyCode == KeyEvent.KEYCODE_BACK){
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);

						VdsAgent.startActivity(this, intent);
					}
				}

				break;
		}
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (hasFocus)
		{
			if (v.getId() >= R.id.pwd_et1 && v.getId() <= R.id.pwd_et4){
				// Clearing on focus means the field the watcher moves to starts empty, so typing
				// into it replaces any earlier digit.
				EditText hasfoucesTextView = ((EditText) findViewById(v.getId()));

				hasfoucesTextView.setText("");
			}
		}
	}

	@Override
	protected void onDestroy()
	{

		// The popup shown on success is dismissed here so it does not outlive the activity's
		// window.
		if (mLoadingPopupWindow != null){
			mLoadingPopupWindow.dismiss();
		}
		super.onDestroy();
	}
}
