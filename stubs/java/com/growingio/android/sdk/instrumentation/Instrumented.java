// Stand-in for the GrowingIO SDK's Instrumented marker: an annotation its build plugin leaves on
// the event methods it instruments. It carries no data and does nothing.
package com.growingio.android.sdk.instrumentation;

public @interface Instrumented {
}
