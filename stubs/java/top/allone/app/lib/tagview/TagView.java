// Stand-in for the tag view library's TagView: one tag, a rounded label with its own background,
// border and text colours. Its container reports taps on it through OnTagClickListener.
package top.allone.app.lib.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        /** Tags here show no remove cross, so this is never called. */
        void onTagCrossClick(int position);
    }

    TagView(Context context, String text, int backgroundColor, int borderColor, int textColor) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setText(text);
        setTextColor(textColor);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setPadding((int) (10 * density), (int) (6 * density), (int) (10 * density), (int) (6 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setStroke((int) Math.max(1, density / 2), borderColor);
        background.setCornerRadius(15 * density);
        setBackground(background);
    }
}
