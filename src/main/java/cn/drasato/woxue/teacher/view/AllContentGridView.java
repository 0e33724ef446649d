package cn.drasato.woxue.teacher.view;

import android.content.Context;
import android.widget.GridView;

/**
 * A GridView as tall as all its rows (it does not scroll), for a month of days.
 */
public class AllContentGridView extends GridView {

    public AllContentGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
