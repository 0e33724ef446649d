/*
 * Click listener that sets DoubleTeacherActivity's top text to the class-in-progress message and
 * then shows it, between the NBS and VdsAgent click-tracking calls.
 */
package cn.drasato.woxue.teacher.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ClassInProgressClickListener implements View.OnClickListener {
    final TestActivity activity;

    ClassInProgressClickListener(final TestActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        DoubleTeacherActivity.getInstance();
        // The text is set before showTopText is called, so the banner is shown with the new
        // message.
        DoubleTeacherActivity.setTopText("这节课正在上课");
        DoubleTeacherActivity.showTopText();
        NBSEventTraceEngine.onClickEventExit();
    }
}
