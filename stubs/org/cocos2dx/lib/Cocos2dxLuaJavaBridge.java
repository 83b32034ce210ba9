// Stand-in for the cocos2d-x Lua bridge: there is no Lua side, so each call is logged and recorded in CALLS.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

    private static final String TAG = "Cocos2dxLuaJavaBridge";

    /**
     * The calls in order, one string each: "function &lt;id&gt; &lt;value&gt;", "release &lt;id&gt;",
     * "global &lt;name&gt; &lt;value&gt;".
     */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    /**
     * These calls return nothing and reach no Lua code, whereas in cocos2d-x all three are native
     * methods that return an int.
     */
    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        record("function " + luaFunctionId + " " + value);
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        record("release " + luaFunctionId);
    }

    public static void callLuaGlobalFunctionWithString(String name, String value) {
        record("global " + name + " " + value);
    }

    /** Forgets the recorded calls. */
    public static void clearCalls() {
        CALLS.clear();
    }

    private static void record(String call) {
        Log.i(TAG, call);
        CALLS.add(call);
    }
}
