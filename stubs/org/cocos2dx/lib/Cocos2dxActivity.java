// Stand-in for the cocos2d-x engine's activity: a plain Activity whose "GL thread" is the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

    /** Runs the task on the main looper, which stands in for the GL thread. */
    public void runOnGLThread(Runnable runnable) {
        // Posts to the main looper, whereas cocos2d-x queues the task on its GL surface view's
        // render thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
