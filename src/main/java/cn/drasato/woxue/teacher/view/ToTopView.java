/*
 * Wraps a small centered PopupWindow offering a single action to pin or unpin a class. The
 * constructor builds the popup and sets its label from isTop. showPopupWindow dims the host
 * Activity's window while the popup is open, and dismissal or any touch on the popup restores full
 * brightness. A tap on the option hands the stored school id and class code to AfterClickInterface
 * and closes the popup.
 */
package cn.drasato.woxue.teacher.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;

public class ToTopView {
    private Context context;

    private TextView toTopText;

    private PopupWindow popupWindow;

    private AfterClickInterface afterClickInterface;

    private int schoolId;

    private String classCode = "";

    /**
     * context must be an Activity, because backgroundAlpha casts it to reach the window.
     */
    public ToTopView(Context context, int schoolId, String classCode, final boolean isTop, final AfterClickInterface afterClickInterface){
        this.context = context;
        this.schoolId = schoolId;
        this.classCode = classCode;
        this.afterClickInterface = afterClickInterface;
        LinearLayout toTopLL = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_totop, null);
        toTopText = (TextView) toTopLL.findViewById(R.id.toTopText);
        setToTopText(isTop);

        toTopLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ToTopView.this.afterClickInterface != null) {
                    // Passes the isTop given to the constructor, even if setToTopText has since
                    // changed the label.
                    ToTopView.this.afterClickInterface.afterClick(isTop, ToTopView.this.schoolId, ToTopView.this.classCode);
                }
                popupWindow.dismiss();
            }
        });

        // The last argument makes the popup focusable.
        popupWindow = new PopupWindow(toTopLL, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                backgroundAlpha(1.0f);
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
    }


    public void setToTopText(boolean isToTop) {
        if (!isToTop) {
            toTopText.setText("置顶班级");
        } else {
            toTopText.setText("取消置顶班级");
        }
    }





    public void showPopupWindow(View parent) {
        // Works as a toggle: a call while the popup is showing closes it, and the dismiss listener
        // then removes the dim.
        if (!popupWindow.isShowing()) {
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            backgroundAlpha(0.7f);//0.0-1.0
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else {
            popupWindow.dismiss();
        }
    }

    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // Only exactly 1 clears the dim flag; the 0.7 passed from showPopupWindow adds it.
        if (bgAlpha == 1){
            ((Activity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }else {
            ((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ((Activity)context).getWindow().setAttributes(lp);
    }


    public interface AfterClickInterface{
        void afterClick(boolean isToTop, int schoolId, String classCode);
    }
}
