/*
 * Builds an alert Dialog from one inflated layout through chained setters and assembles it in
 * create(). The constructor inflates the layout, finds the content area, title and two buttons,
 * hooks the buttons to the inner positive and negtive listeners, and makes the Dialog. Setters
 * only record flags, text, views and callbacks. create() then fills the content area with either a
 * custom view or a message TextView, shows or hides buttons, divider and title, and attaches the
 * layout, so setters that change content or visibility must run before create(). Button and
 * list-item clicks dismiss the dialog and then forward to the caller's callback.
 */
package com.velvovik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.library.R;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class CustomAlertDialogCreater {
    /**
     * Made once in the constructor; create() and getDialog() both return this same instance.
     */
    private Dialog mDialog;

    private View mView;
    /**
     * Defaults to true and reaches the Dialog only through setCancelable in create().
     */
    private boolean mDialogCancelAble = true;

    private LinearLayout mLl_Content;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Root of the inflated layout; mBtnView is the bottom button bar inside it.
     */
    private View mDialogView;
    private View mBtnView;

    private Button mPositive;
    private Button mNegative;
    private String mMessage;
    private String mTitleStr;
    /**
     * Set by setView and every list setter; create() uses it to choose the custom view over the
     * message TextView.
     */
    private boolean isSpecail;
    /**
     * True only after a list setter received non-null data, and cleared by any later setView call.
     */
    private boolean isListEnable;
    private boolean isTitleEnable;
    private boolean isOkEnable;
    private boolean isCancelEnable;
    /**
     * Defaults to true and governs positive and list-item clicks only; the negative button
     * dismisses regardless.
     */
    private boolean isAutoDismiss = true;
    private boolean isMessageScrollable;
    private TextView mTitle;
    /**
     * Size in sp; the default 0 keeps the size from the message layout.
     */
    private int messagefontSize;

    private DialogInterface.OnDismissListener mOnDismissListener;
    private DialogInterface.OnCancelListener mCancelListner;
    private DialogInterface.OnKeyListener mKeyListener;
    private DialogBtnListener mPositiveListner;
    private DialogBtnListener mNegtiveListener;
    private AdapterView.OnItemClickListener mListItemClickListner;
    private ItemClickListener mItemClickListener;

    public static CustomAlertDialogCreater build(Context context) {
        return new CustomAlertDialogCreater(context);
    }

    /**
     * The button listeners are attached here once and read the callback and isAutoDismiss fields
     * at click time. Callbacks set after create() therefore still take effect.
     */
    public CustomAlertDialogCreater(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialogView = mInflater.inflate(R.layout.alert_dialog, null);
        mLl_Content = (LinearLayout) mDialogView.findViewById(R.id.alert_dialog_content_ll);

        mBtnView = mDialogView.findViewById(R.id.dialog_button_view);
        mPositive = (Button) mBtnView.findViewById(R.id.alert_dialog_ok);
        mPositive.setOnClickListener(positive);

        mNegative = (Button) mBtnView.findViewById(R.id.alert_dialog_cancel);
        mNegative.setOnClickListener(negtive);

        mTitle = (TextView) mDialogView.findViewById(R.id.dialog_title_tv);

        mDialog = new Dialog(context, R.style.AlertDialog);
    }

    /**
     * create dialog
     *
     * @return
     */
    public Dialog create() {
        // These listeners are copied onto the Dialog now; setting a dismiss, cancel or key
        // listener after create() does not reach it.
        mDialog.setOnDismissListener(mOnDismissListener);
        mDialog.setOnCancelListener(mCancelListner);
        mDialog.setOnKeyListener(mKeyListener);

        if (isSpecail) {

            // List content gets a 20dp margin on the left and right, converted to pixels for the
            // current display by Util.dip2px.
            if (isListEnable) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(Util.dip2px(mContext, 20), 0, Util.dip2px(mContext, 20), 0);
                mLl_Content.setLayoutParams(layoutParams);
            }

            // The custom view or list fills the whole content area.
            mLl_Content.addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            // Without a custom view, the message is shown in a TextView inflated from its own
            // layout. Making it scrollable also switches it to left gravity.
            TextView messageView = (TextView) mInflater.inflate(R.layout.alert_dialog_message, null);

            mLl_Content.addView(messageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            if (isMessageScrollable) {
                messageView.setMovementMethod(new ScrollingMovementMethod());
                messageView.setGravity(Gravity.LEFT);
            }
            // The custom size applies only when it is positive; 0 or a negative value keeps the
            // layout's size.
            if (messagefontSize > 0) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, messagefontSize);
            }

            messageView.setText(mMessage);
        }

        // Routes item clicks to listItem, which dismisses the dialog and forwards the position to
        // mItemClickListener.
        if (isListEnable) {
            ListView list = (ListView) mView.findViewById(R.id.list);
            list.setOnItemClickListener(listItem);
        }

        // The bar is shown if either button is enabled, but the divider only when both are. For
        // example, with only a positive listener set, the bar shows, the divider and the negative
        // button are hidden, and the positive button gets bottom_corner_round below.
        mBtnView.setVisibility(isCancelEnable || isOkEnable ? View.VISIBLE : View.GONE);
        mDialogView.findViewById(R.id.item_dialog_divider).setVisibility(isCancelEnable && isOkEnable ? View.VISIBLE : View.GONE);
        mPositive.setVisibility(isOkEnable ? View.VISIBLE : View.GONE);
        mNegative.setVisibility(isCancelEnable ? View.VISIBLE : View.GONE);

        // Two buttons split the bottom corners between them; a lone button takes the background
        // that covers both corners.
        if (isCancelEnable && isOkEnable) {
            mPositive.setBackgroundResource(R.drawable.bottom_left_corner_round);
            mNegative.setBackgroundResource(R.drawable.bottom_right_corner_round);
        } else if (isOkEnable) {
            mPositive.setBackgroundResource(R.drawable.bottom_corner_round);
        } else if (isCancelEnable) {
            mNegative.setBackgroundResource(R.drawable.bottom_corner_round);
        }

        // The title stays hidden unless setTitle was called. Its text is still set below, possibly
        // to null.
        if (!isTitleEnable) {
            mTitle.setVisibility(View.GONE);
        }

        TextView textView = (TextView) mDialogView.findViewById(R.id.dialog_title_tv);
        textView.setText(mTitleStr);

        // The layout is attached last, so every child change above is already in place when it is
        // shown.
        mDialog.setContentView(mDialogView);
        mDialog.setCancelable(mDialogCancelAble);

        return mDialog;
    }

    /**
     * set list
     *
     * @param arrResId
     * @return
     */
    public CustomAlertDialogCreater setList(int arrResId) {
        // setView must come first because it clears isListEnable; the flag is set again only once
        // the array is loaded. An unknown resource id makes getStringArray throw
        // Resources.NotFoundException.
        ListView list = (ListView) mInflater.inflate(R.layout.alert_dialog_listview, null);
        setView(list);

        String[] arr = mContext.getResources().getStringArray(arrResId);
        if (arr != null) {
            ArrayAdapter adapter = new ArrayAdapter<>(mContext,
                    android.R.layout.simple_list_item_1, arr);
            list.setAdapter(adapter);
            isListEnable = true;
        }
        return this;
    }

    /**
     * set list
     *
     * @param arr
     * @return
     */
    public CustomAlertDialogCreater setList(String[] arr) {
        // A null array still installs an empty ListView as custom content but leaves isListEnable
        // false, so create() adds no margins and no item listener.
        ListView list = (ListView) mInflater.inflate(R.layout.alert_dialog_listview, null);
        setView(list);
        if (arr != null) {
            ArrayAdapter adapter = new ArrayAdapter<>(mContext,
                    android.R.layout.simple_list_item_1, arr);
            list.setAdapter(adapter);
            isListEnable = true;
        }
        return this;
    }

    /**
     * set AdapterView
     *
     * @param adapter
     * @return
     */
    public CustomAlertDialogCreater setAdapter(ArrayAdapter adapter) {
        // Same flow as the array setters, but the caller's adapter supplies the rows.
        ListView list = (ListView) mInflater.inflate(R.layout.alert_dialog_listview, null);
        setView(list);
        if (adapter != null) {
            list.setAdapter(adapter);
            isListEnable = true;
        }
        return this;
    }

    public CustomAlertDialogCreater setMessage(String message) {
        mMessage = message;
        return this;
    }

    /**
     * Replaces any earlier view or list and clears isListEnable. Calling it after a list setter
     * therefore drops list mode: no margins and no item-click hookup.
     */
    public CustomAlertDialogCreater setView(View view) {
        mView = view;
        isSpecail = true;
        isListEnable = false;
        return this;
    }

    /**
     * cancel
     *
     * @param isCancelAble
     * @return
     */
    public CustomAlertDialogCreater setCancelAble(boolean isCancelAble) {
        mDialogCancelAble = isCancelAble;
        return this;
    }

    /**
     * positive btn
     *
     * @return
     */
    public Button getPositiveButton() {
        // Finds the same button held in mPositive, and works before create().
        return (Button) mDialogView.findViewById(R.id.alert_dialog_ok);
    }

    /**
     * negative btn
     *
     * @return
     */
    public Button getNegativeButton() {
        return (Button) mDialogView.findViewById(R.id.alert_dialog_cancel);
    }

    /**
     * set title
     *
     * @param title
     * @return
     */
    public CustomAlertDialogCreater setTitle(String title) {
        // Calling this is the only way to make the title visible.
        this.isTitleEnable = true;
        mTitleStr = title;
        return this;
    }

    /**
     * set positive listener
     *
     * @param listener
     * @return
     */
    public CustomAlertDialogCreater setOnPositiveListener(DialogBtnListener listener) {
        // Setting a listener is what makes the positive button visible. A null listener still
        // shows it, and a click then only dismisses, if auto-dismiss is on.
        mPositiveListner = listener;

        isOkEnable = true;
        return this;
    }

    /**
     * set negative listener
     *
     * @param listener
     * @return
     */
    public CustomAlertDialogCreater setOnNegativeListener(DialogBtnListener listener) {
        // Makes the negative button visible, the same way as the positive listener.
        mNegtiveListener = listener;
        isCancelEnable = true;
        return this;
    }

    /**
     * The callback receives only the row position, and fires only when a list setter enabled list
     * mode.
     */
    public CustomAlertDialogCreater setListItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
        return this;
    }

    /**
     * set dismiss listener
     *
     * @param listener
     * @return
     */
    public CustomAlertDialogCreater setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    /**
     * set key listener
     *
     * @param listener
     * @return
     */
    public CustomAlertDialogCreater setOnKeyListener(DialogInterface.OnKeyListener listener) {
        mKeyListener = listener;
        return this;
    }

    /**
     * cancel listener
     *
     * @param listener
     * @return
     */
    public CustomAlertDialogCreater setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mCancelListner = listener;
        return this;
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public boolean isAutoDismiss() {
        return isAutoDismiss;
    }

    /**
     * With false, positive and item clicks leave the dialog open so the callback can decide; the
     * negative button is unaffected.
     */
    public CustomAlertDialogCreater setAutoDismiss(boolean isAutoDismiss) {
        this.isAutoDismiss = isAutoDismiss;
        return this;
    }

    public CustomAlertDialogCreater setMessageScrollable(boolean isMessageScrollable) {
        this.isMessageScrollable = isMessageScrollable;
        return this;
    }

    public CustomAlertDialogCreater setMessagefontSize(int messagefontSize) {
        this.messagefontSize = messagefontSize;
        return this;
    }

    /**
     * set action listener
     */
    View.OnClickListener positive = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            // Tracing hooks mark entry before the click is handled and exit after it.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            if (mDialog != null) {
                // Dismissal happens before the callback, so the callback receives a dialog that is
                // already dismissed.
                if (isAutoDismiss) {
                    mDialog.dismiss();
                }
                if (mPositiveListner != null) {
                    mPositiveListner.onClick(mDialog);
                }
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    View.OnClickListener negtive = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            if (mDialog != null) {
                // The negative button dismisses unconditionally, ignoring isAutoDismiss, and then
                // calls its callback.
                mDialog.dismiss();
                if (mNegtiveListener != null) {
                    mNegtiveListener.onClick(mDialog);
                }
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    AdapterView.OnItemClickListener listItem = new AdapterView.OnItemClickListener() {
        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSEventTraceEngine.onItemClickEnter(view, position, this);
            VdsAgent.onItemClick(this, parent, view, position, id);
            // Same order as the positive button: optional dismiss first, then the position goes to
            // the item callback.
            if (mDialog != null) {
                if (isAutoDismiss) {
                    mDialog.dismiss();
                }
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position);
                }
            }
            NBSEventTraceEngine.onItemClickExit();
        }
    };

    public interface DialogBtnListener {
        void onClick(Dialog dialog);
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * InputContent
     *
     * @return
     */
    public CustomAlertDialogCreater getInputAreaView(final int lengthLimit, String initContent, String hintContent, boolean isCursorFirstOfAll) {
        // The inflated EditText becomes the custom content through setView below. The watcher
        // keeps the positive button enabled only for non-blank text no longer than lengthLimit.
        final EditText inputView = (EditText) mInflater.inflate(R.layout.alert_dialog_input_area, null);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example with lengthLimit 10: "abc" enables the button, "   " disables it because
                // it trims to empty, and a 12-character text disables it.
                getPositiveButton().setEnabled(s.length() > 0 && !TextUtils.isEmpty(s.toString().trim()) && s.length() <= lengthLimit );
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Overflow is cut back to the limit: pasting 12 characters with a limit of 10
                // shows the toast and deletes characters 10 to 12. That deletion fires
                // onTextChanged again with length 10, which re-enables the button.
                if (s.length() > lengthLimit) {
                    UtilDialog.showTopToast(mContext, String.format(mContext.getString(R.string.tip_content_limit), lengthLimit));
                    s.delete(lengthLimit, s.length());
                }
            }
        });
        // The watcher is attached before the setText below, so the initial content also passes
        // through onTextChanged.
        getPositiveButton().setEnabled(lengthLimit == 0);
        inputView.setHint(hintContent);
        inputView.setText(initContent);
        setView(inputView);
        // Focuses the field and places the cursor before any initial content.
        if(isCursorFirstOfAll){
            inputView.requestFocus();
            inputView.setSelection(0);
        }
        return this;
    }
}
