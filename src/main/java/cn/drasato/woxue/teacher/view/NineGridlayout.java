/*
 * Fills itself with one ImageView per picture in setImagesData, then sizes and places them from
 * the child count alone. columns() and cellSize() derive the grid, onMeasure sets the height from
 * the row count, and onLayout puts each cell by its index. The views are rebuilt on every
 * setImagesData call.
 */
package cn.drasato.woxue.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.PicturesBean;
import cn.drasato.woxue.teacher.utils.Utils;

import com.squareup.picasso.Picasso;

import java.io.File;

import io.realm.RealmList;

/**
 * The pictures of a message in a grid of square cells: three to a row, two to a row for
 * exactly four pictures, one large cell for a single picture.
 */
public class NineGridlayout extends ViewGroup {

    private int gap;

    public NineGridlayout(Context context) {
        this(context, null);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The space between cells, 4dp in pixels.
        gap = Utils.dip2px(context, 4);
    }

    /**
     * Shows the pictures: a local message (isLocal) holds file paths, a sent one the
     * server's thumbnail URLs. isFromYunPan is false at every call.
     */
    public void setImagesData(RealmList<PicturesBean> lists, boolean isLocal, boolean isFromYunPan) {
        removeAllViews();
        if (lists == null) {
            return;
        }
        for (PicturesBean pic : lists) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(R.mipmap.default_photo);
            // The thumbnail when it is non-empty, otherwise the full path; with neither, the cell
            // keeps the default photo.
            String path = pic.getThumb() != null && pic.getThumb().length() > 0 ? pic.getThumb() : pic.getFullpath();
            if (path != null && path.length() > 0) {
                // Local paths are loaded as files and others as URLs, both showing the default
                // photo until loaded.
                if (isLocal) {
                    Picasso.with(getContext()).load(new File(path)).placeholder(R.mipmap.default_photo).into(imageView);
                } else {
                    Picasso.with(getContext()).load(path).placeholder(R.mipmap.default_photo).into(imageView);
                }
            }
            addView(imageView);
        }
        requestLayout();
    }

    private int columns() {
        int count = getChildCount();
        return count == 1 ? 1 : count == 4 ? 2 : 3;
    }

    private int cellSize(int width) {
        int columns = columns();
        // One picture takes half the width; otherwise the cell is a third of the width less the
        // gaps, even with two columns. With width 300 and gap 12, three columns give 92 and four
        // pictures give (300 - 12) / 3 = 96.
        return columns == 1 ? width / 2 : (width - gap * (columns - 1)) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        // With no pictures the grid takes no height.
        if (count == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int cell = cellSize(width);
        // Rounds up: five pictures in three columns make 2 rows, 2·92 + 12 = 196 px high.
        int rows = (count + columns() - 1) / columns();
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        setMeasuredDimension(width, rows * cell + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Cells fill rows left to right from the top-left; index 4 of three columns sits in
            // row 1, column 1.
            int left = (i % columns) * (cell + gap);
            int top = (i / columns) * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
