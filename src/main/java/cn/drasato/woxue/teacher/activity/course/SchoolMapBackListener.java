/*
 * Click listener that reports the click to the NBS and GrowingIO tracing agents and then finishes
 * the SchoolMapActivity it was given.
 */
package cn.drasato.woxue.teacher.activity.course;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Closes the school map screen when clicked.
 */
class SchoolMapBackListener implements View.OnClickListener {
    final SchoolMapActivity activity;

    SchoolMapBackListener(SchoolMapActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // This runs between the enter and exit trace calls, so it is recorded as part of the click
        // event.
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
