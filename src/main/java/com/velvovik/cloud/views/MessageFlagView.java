/*
 * A RelativeLayout badge whose child TextView message_flag_tv shows the stored push-message count.
 * refreshNum reads the count and updates the badge, which requires the view to have been inflated
 * with that child first.
 */
package com.velvovik.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.Config;

public class MessageFlagView extends RelativeLayout {

    private Context mContext;

    private TextView mTv_New;

    public MessageFlagView(Context context) {
        super(context);
        mContext = context;
    }

    public MessageFlagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MessageFlagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupView();
    }

    private void setupView() {
        mTv_New = (TextView) findViewById(R.id.message_flag_tv);
    }

    public void refreshNum() {
        int messageCount = Config.getPushMessageCount(mContext);
        // A count of zero or below hides the badge, and above 99 it reads "99+"; so 5 shows "5"
        // and 120 shows "99+".
        if (messageCount > 0) {
            mTv_New.setVisibility(VISIBLE);
            if (messageCount > 99)
                mTv_New.setText("99+");
            else {
                mTv_New.setText(messageCount + "");
            }
        } else
            mTv_New.setVisibility(GONE);
    }
}
