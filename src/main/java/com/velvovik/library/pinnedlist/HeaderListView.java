package com.velvovik.library.pinnedlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list of sections (SectionAdapter): section headers between the rows, row taps handed to the
 * adapter.
 */
public class HeaderListView extends ListView {

    public HeaderListView(Context context) {
        super(context);
    }

    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(SectionAdapter adapter) {
        super.setAdapter(adapter);
        setOnItemClickListener(adapter);
    }
}
