/*
 * Click listener that only sets DoubleTeacherActivity's top text to the class-started message;
 * unlike ClassInProgressClickListener it never calls showTopText, so this click does not display
 * the new text.
 */
package cn.drasato.woxue.teacher.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class StartClassClickListener implements View.OnClickListener {
    final TestActivity activity;

    StartClassClickListener(final TestActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        DoubleTeacherActivity.getInstance();
        DoubleTeacherActivity.setTopText("正在上课，上课时间为");
        NBSEventTraceEngine.onClickEventExit();
    }
}
