/*
 * Calls AppWallManager's checkUpdate when the created-activity count goes from 0 to 1. A change
 * from 0 to 1 triggers it; changes from 1 to 2 or 2 to 1 do not.
 */
package com.prisario.appwall.util;

import android.util.Log;

import com.prisario.appwall.AppWallManager;
import com.lb.library.ActivityCountListener;
import com.lb.library.LogUtil;

/**
 * 监听activity栈状态
 */
public class AppWallActivityListener implements ActivityCountListener {

    private int lastCount = 0;
    @Override
    public void onCountChanged(int count) {
        if (lastCount == 0 && count == 1) {
            if (LogUtil.debug) Log.i("AppWallActivityListener", "checkUpdate");
            AppWallManager.getInstance().checkUpdate();
        }
        lastCount = count;
    }

}
