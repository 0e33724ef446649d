/*
 * A list item showing a homework item's name and the date it was added. The constructors only
 * store the context, and init inflates the layout into this view and fills in the name and date.
 * setAddDate can be called again later to reformat a new date string. The type and thisId fields
 * are plain values that callers store on the item and read back.
 */
package cn.drasato.woxue.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeWorkItemView extends LinearLayout {
    private Context context;
    private TextView addDate;
    private int type = 1;
    private String thisId = "";

    public HomeWorkItemView(Context context) {
        super(context);
        this.context = context;
    }

    public HomeWorkItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HomeWorkItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public HomeWorkItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        invalidate();
    }

    public void init(String itemNameStr, String dateStr) {
        // Inflating with this view as the root attaches the layout to it and returns the root, so
        // itemLl is this view itself.
        LinearLayout itemLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_homeworkdetail, this);
        LinearLayout layout = (LinearLayout) itemLl.findViewById(R.id.itemTop);
        TextView itemName = (TextView) itemLl.findViewById(R.id.itemName);
        addDate = (TextView) itemLl.findViewById(R.id.addDate);
        itemName.setText(itemNameStr);
        setAddDate(dateStr);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getThisId() {
        return thisId;
    }

    public void setThisId(String thisId) {
        this.thisId = thisId;
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string and shows it as "yyyy/MM/dd HH:mm", dropping the
     * seconds. A blank string leaves the current text unchanged. A null or unparseable string
     * throws inside the try, where the exception is printed and the text is likewise left
     * unchanged. init must have run first so that addDate is set.
     */
    public void setAddDate(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        try {
            if (!dateStr.trim().equals("")) {
                Date date = sdf.parse(dateStr);
                String str = sdf1.format(date);
                addDate.setText(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
