/*
 * Wraps an Android Dialog built by builder(), which must run first because it creates the dialog
 * and the item container that every other method uses. setCancelable, setCanceledOnTouchOutside
 * and addSheetItem each return this so calls chain, and show() opens the result.
 */
package cn.drasato.woxue.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;

/**
 * A sheet of choices over the bottom of the screen with a cancel row. Items are added with
 * addSheetItem and numbered from 1 in the order they were added; a tap closes the sheet and hands
 * the number to the item's listener.
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        Green("#3CB371");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout lLayout_content;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Inflates the sheet layout; the cancel row only dismisses the dialog and tells no listener.
     * The window is placed at the bottom-left.
     */
    public ActionSheetDialog builder() {
        View view = View.inflate(context, R.layout.view_actionsheet, null);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context);
        dialog.setContentView(view);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.LEFT | Gravity.BOTTOM);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          final OnSheetItemClickListener listener) {
        // Taken from the rows already present, so it is fixed when the item is added: the first
        // call gets 1, the third gets 3.
        final int index = lLayout_content.getChildCount() + 1;
        TextView textView = new TextView(context);
        textView.setText(strItem);
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        // 45dp turned into pixels, e.g. 135 px at a density of 3.
        textView.setMinHeight((int) (45 * context.getResources().getDisplayMetrics().density));
        textView.setTextColor(Color.parseColor(color.color));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener runs before the dismiss; with a null listener a tap only closes
                    // the sheet.
                    listener.onClick(index);
                }
                dialog.dismiss();
            }
        });
        // Each row spans the container's width and grows with its text above the minimum height.
        lLayout_content.addView(textView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public void show() {
        dialog.show();
    }
}
