/*
 * Reuses the inherited WeChat callback screen from the social SDK unchanged and only adds
 * lifecycle reporting. Each override passes this class's simple name to the tracing agent before
 * delegating to the superclass, so post-create, post-resume, start and stop are recorded in the
 * order the framework calls them.
 */
package cn.drasato.woxue.teacher.wxapi;

import android.os.Bundle;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

@NBSInstrumented
public class WXEntryActivity extends WXCallbackActivity implements TraceFieldInterface {

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    /**
     * Start and stop go to the shared application state monitor instead of the event trace engine.
     */
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }
}
