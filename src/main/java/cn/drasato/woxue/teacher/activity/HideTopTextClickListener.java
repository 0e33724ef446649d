/*
 * Click listener that hides DoubleTeacherActivity's top text; it does so after VdsAgent records
 * the click, between NBSEventTraceEngine's enter and exit calls, so the hide is traced.
 */
package cn.drasato.woxue.teacher.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class HideTopTextClickListener implements View.OnClickListener {
    final TestActivity activity;

    HideTopTextClickListener(final TestActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        DoubleTeacherActivity.getInstance();
        DoubleTeacherActivity.hideTopText();
        NBSEventTraceEngine.onClickEventExit();
    }
}
