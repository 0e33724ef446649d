package cn.drasato.woxue.teacher.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.drasato.woxue.teacher.R;

/**
 * Bottom pop-up menu: the first row (R.id.btnOrTitle, a title or a choice), the choice
 * R.id.btn_OnClick, an optional second choice R.id.btn_OnClick_5, and cancel. The first three rows
 * report their clicks to the caller's listener, which tells them apart by id; cancel closes the
 * window.
 * <p>
 * It holds its PopupWindow rather than extending it: PopupWindow also has a showAtLocation taking
 * an IBinder, which makes showAtLocation(findViewById(...), ...) ambiguous at compile time.
 */
public class AlertPopupWindow {

    private final View mMenuView;
    private final PopupWindow mPopupWindow;

    public AlertPopupWindow(Activity context, View.OnClickListener itemsOnClick, String titleText, int titleColor,
                            String btnText, int btnColor, int cancelColor) {
        this(context, itemsOnClick, titleText, titleColor, btnText, btnColor, null, 0, cancelColor);
    }

    /**
     * With a second choice (R.id.btn_OnClick_5) below the first one.
     */
    public AlertPopupWindow(Activity context, View.OnClickListener itemsOnClick, String titleText, int titleColor,
                            String btnText, int btnColor, String btn5Text, int btn5Color, int cancelColor) {
        mPopupWindow = new PopupWindow(context);
        mMenuView = LayoutInflater.from(context).inflate(R.layout.alert_popup_window, null);

        Button btnOrTitle = (Button) mMenuView.findViewById(R.id.btnOrTitle);
        btnOrTitle.setText(titleText);
        btnOrTitle.setTextColor(titleColor);
        btnOrTitle.setOnClickListener(itemsOnClick);

        Button btnOnClick = (Button) mMenuView.findViewById(R.id.btn_OnClick);
        btnOnClick.setText(btnText);
        btnOnClick.setTextColor(btnColor);
        btnOnClick.setOnClickListener(itemsOnClick);

        Button btnOnClick5 = (Button) mMenuView.findViewById(R.id.btn_OnClick_5);
        if (btn5Text != null) {
            btnOnClick5.setVisibility(View.VISIBLE);
            btnOnClick5.setText(btn5Text);
            btnOnClick5.setTextColor(btn5Color);
            btnOnClick5.setOnClickListener(itemsOnClick);
        } else {
            btnOnClick5.setVisibility(View.GONE);
        }

        Button btnCancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        btnCancel.setTextColor(cancelColor);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mPopupWindow.setContentView(mMenuView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Shows the window in the parent's window (e.g. Gravity.BOTTOM).
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
