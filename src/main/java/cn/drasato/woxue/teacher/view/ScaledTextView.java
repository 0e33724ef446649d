/*
 * Shrinks the text size one pixel at a time while the view is measured, until the text fits the
 * width the parent offers, then lets TextView measure at that size.
 */
package cn.drasato.woxue.teacher.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView whose text shrinks, when needed, so that it fits the view's width.
 */
public class ScaledTextView extends TextView {

    public ScaledTextView(Context context) {
        super(context);
        setSingleLine(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Skipped under UNSPECIFIED, where the size sets no limit, and when padding leaves no
        // room. The size only ever goes down, so a later, wider measure keeps the smaller text.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && available > 0) {
            String text = getText().toString();
            float size = getTextSize();
            // Stops at 1px even if the text is still too wide.
            while (size > 1 && getPaint().measureText(text) > available) {
                size -= 1;
                setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
