// Stand-in for the NetworkBench (Tingyun) APM SDK's TraceFieldInterface: a marker its build plugin
// adds to instrumented activities. The app's classes define none of its methods, so it has none.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
