// Stand-in for the NetworkBench (Tingyun) APM SDK's JSONArray wrapper: it parses as org.json does.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public class NBSJSONArrayInstrumentation {

    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }
}
