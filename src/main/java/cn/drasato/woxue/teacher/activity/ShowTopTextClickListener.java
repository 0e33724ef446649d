/*
 * Click listener that shows DoubleTeacherActivity's top text without setting it first, unlike
 * ClassInProgressClickListener, which sets the text before showing it; the call runs between the
 * NBS enter and exit tracking calls.
 */
package cn.drasato.woxue.teacher.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ShowTopTextClickListener implements View.OnClickListener {
    final TestActivity activity;

    ShowTopTextClickListener(final TestActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        DoubleTeacherActivity.getInstance();
        DoubleTeacherActivity.showTopText();
        NBSEventTraceEngine.onClickEventExit();
    }
}
