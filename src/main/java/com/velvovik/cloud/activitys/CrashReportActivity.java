/*
 * Shows a crash message on a plain report screen. actionReport stores the text under the MSG extra
 * and starts the activity in a new task, which lets it launch from a non-activity context.
 * setupViews then shows that text, or an empty string when the extra is missing.
 */
package com.velvovik.cloud.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velvovik.cloud.R;

public class CrashReportActivity extends Activity {
    private TextView mMessage;
    private String mStringMSG;

    public static void actionReport(Context conext, String msg) {
        Intent intent = new Intent(conext, CrashReportActivity.class);
        intent.putExtra("MSG", msg);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        conext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report);
        setupViews();
    }

    private void setupViews() {
        mMessage = (TextView) findViewById(R.id.report_text);
        mStringMSG = getIntent().getStringExtra("MSG");

        String str = "";
        if (mStringMSG != null)
            str += mStringMSG;
        mMessage.setText(str);
    }
}
