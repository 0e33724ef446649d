// Stand-in for the tag view library's TagContainerLayout: lays out one TagView per tag, left to
// right, wrapping to a new row when the width is used up. A tap on a tag calls the listener with
// the tag's position and text.
package top.allone.app.lib.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TagContainerLayout extends ViewGroup {

    private final int interval;
    private int tagBackgroundColor = Color.WHITE;
    private int tagBorderColor = Color.LTGRAY;
    private int tagTextColor = Color.DKGRAY;
    private TagView.OnTagClickListener listener;
    private int widestRow;

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        interval = (int) (5 * context.getResources().getDisplayMetrics().density);
    }

    /** The stand-in has no preset colour themes; callers pass -1 (none) and give colours per tag. */
    public void setTheme(int theme) {
    }

    /** Background of tags given without their own colours. */
    public void setTagBackgroundColor(int color) {
        tagBackgroundColor = color;
    }

    /** Border of the container itself. */
    public void setBorderColor(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setStroke(1, color);
        setBackground(background);
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the tags after those already shown. colors.get(i), if there, holds tag i's background,
     * border and text colour.
     */
    public void setTags(List<String> tags, List<int[]> colors) {
        for (int i = 0; i < tags.size(); i++) {
            int[] c = colors != null && i < colors.size() ? colors.get(i)
                    : new int[]{tagBackgroundColor, tagBorderColor, tagTextColor};
            final TagView tag = new TagView(getContext(), tags.get(i), c[0], c[1], c[2]);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTagClick(indexOfChild(tag), tag.getText().toString());
                    }
                }
            });
            tag.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onTagLongClick(indexOfChild(tag), tag.getText().toString());
                    }
                    return true;
                }
            });
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void removeAllTags() {
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int height = layoutRows(maxWidth, false);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? widestRow : maxWidth;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutRows(r - l, true);
    }

    /** Places the tags in rows within maxWidth; returns the height used. */
    private int layoutRows(int maxWidth, boolean place) {
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        int right = maxWidth == Integer.MAX_VALUE ? Integer.MAX_VALUE : maxWidth - getPaddingRight();
        widestRow = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!place) {
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight + interval;
                rowHeight = 0;
            }
            if (place) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + interval;
            rowHeight = Math.max(rowHeight, h);
            widestRow = Math.max(widestRow, x - interval + getPaddingRight());
        }
        return y + rowHeight + getPaddingBottom();
    }
}
