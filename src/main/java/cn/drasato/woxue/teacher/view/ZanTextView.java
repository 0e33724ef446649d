/*
 * A TextView whose long-click handling catches any Exception thrown by the default processing,
 * prints its stack trace and reports the long click as not handled.
 */
package cn.drasato.woxue.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ZanTextView extends TextView {

    public ZanTextView(Context context) {
        super(context);
    }

    public ZanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ZanTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean performLongClick() {
        // Stays false when the call below throws, so the caller treats the event as not consumed.
        boolean result = false;
        try {
            result = super.performLongClick();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
