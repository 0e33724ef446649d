// Stand-in for the NetworkBench (Tingyun) APM SDK's NBSInstrumented marker annotation, left on
// classes its build plugin instrumented. It carries no data and does nothing.
package com.networkbench.agent.impl.instrumentation;

public @interface NBSInstrumented {
}
