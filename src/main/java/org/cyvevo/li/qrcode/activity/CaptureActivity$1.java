/*
 * Closes the capture screen on click. Each click is reported to two tracing agents, the owning
 * activity is finished, and then the trace is closed.
 */
package org.cyvevo.li.qrcode.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CaptureActivity$1 implements View.OnClickListener {
    final CaptureActivity this$0;

    CaptureActivity$1(CaptureActivity captureActivity) {
        this.this$0 = captureActivity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        // The exit call comes after finish, so the trace also covers the finish request.
        this.this$0.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
