// Stand-in for the NetworkBench (Tingyun) APM SDK's event tracer: the enter/exit and lifecycle
// reports its build plugin inserted are tracking only and record nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSEventTraceEngine {

    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object listener) {
    }

    public static void onItemClickExit() {
    }

    public static void onPageSelectedEnter(int position, Object listener) {
    }

    public static void onPageSelectedExit() {
    }

    public static void onPostCreateEvent(String activityName) {
    }

    public static void onPostResumeEvent(String activityName) {
    }
}
