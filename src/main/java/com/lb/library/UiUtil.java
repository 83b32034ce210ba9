/*
 * UI helpers for the status bar height (cached after the first lookup), a width scaled by screen
 * size and orientation, and toasts. All toasts share one static Toast. showToast shows the toast
 * directly on the main thread; from any other thread it posts a ToastRunnable to MainHandler.
 * makeAndShowToast cancels the previous toast before it builds a new one, so only the latest is
 * visible.
 */
package com.lb.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * 与UI相关的功能集合
 */
public class UiUtil {
    /**
     * 缓存状态栏高度
     */
    private static int statusBarHeight;
    /**
     * 缓存Toast
     */
    public static Toast toast;

    /**
     * 获得UI包里面的状态栏高度常量
     */
    public static int getStatusBarHeight(final Context context) {
        // A value of 0 means not yet computed; once a positive height is stored, later calls skip
        // the reflection.
        if (statusBarHeight != 0) {
            return statusBarHeight;
        }
        // 获取status_bar_height资源的ID
        try {
            // 获取状态栏高度
            final Class<?> c = Class.forName("com.android.internal.R$dimen");
            // Reads the platform's internal status_bar_height resource id by reflection; any
            // failure leaves the cache at 0 and falls through to the fallback.
            final Object obj = c.newInstance();
            final Field field = c.getField("status_bar_height");
            final int id = Integer.parseInt(field.get(obj).toString());
            UiUtil.statusBarHeight = context.getResources().getDimensionPixelSize(id);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        if (statusBarHeight <= 0) {
            // When no positive height was found, the fallback is Utils.dpToPx with 25.
            statusBarHeight = Utils.dpToPx(context, 25f);
        }
        return statusBarHeight;
    }

    /**
     * 获取自适应布局后的真实宽度
     *
     * @param context         context
     * @param designPixelSize 设计尺寸
     */
    public static int getAdaptiveWidth(final Context context, final float designPixelSize) {
        final Resources res = context.getResources();
        DisplayMetrics metrics;
        if (res != null) {
            metrics = res.getDisplayMetrics();
        } else {
            WindowManager wm = null;
            if (context instanceof Activity) {
                wm = ((Activity) context).getWindowManager();
            } else {
                wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
            metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
        }

        final int widthPixels = metrics.widthPixels;
        // 屏宽与dpi之比
        final float px = (float) widthPixels / metrics.densityDpi;
        final boolean hor = isLandscape(context);
        // 根据屏宽与dpi之比及横竖屏选择缩放比例
        float scale = 0.6F;
        // Narrower screens get larger factors, and landscape gets smaller ones; a 2.25-inch-wide
        // screen in portrait falls into the second band and gets 0.88.
        if (px <= 2.0f) {
            scale = hor ? 0.7F : 0.9F;
        } else if (px <= 2.25f) {
            scale = hor ? 0.68F : 0.88F;
        } else if (px <= 3.75f) {
            scale = hor ? 0.62F : 0.8F;
        } else if (px <= 4.8f) {
            scale = hor ? 0.6F : 0.7F;
        } else {
            scale = hor ? 0.5F : 0.6F;
        }
        // For example, 1080 px wide, 2.25 inches, portrait, design size 0.5: 1080 × (0.5 / 0.9 ×
        // 0.88) ≈ 528.
        return (int) (widthPixels * (designPixelSize / 0.9F * scale));
    }

    /**
     * 显示简单文字的短广播
     */
    public static void showToast(final Context context,
                                 final CharSequence sequence) {
        // Toast.makeText needs a thread with a Looper, so calls from any other thread are posted
        // to the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            makeAndShowToast(context, Toast.LENGTH_SHORT, sequence);
        } else {
            MainHandler.getInstance().post(new ToastRunnable(context, Toast.LENGTH_SHORT, sequence));
        }
    }

    /**
     * 显示简单文字的Toast
     *
     * @param length Toast的显示长度。可选值有｛Toast.LENGTH_SHORT、Toast.LENGTH_LONG｝
     */
    @SuppressLint("ShowToast")
    static void makeAndShowToast(final Context context, final int length,
                                 final CharSequence sequence) {
        if (UiUtil.toast != null) {
            toast.cancel();
        }
        // Built from the application context with empty text and short duration; the real length
        // and text are set just below.
        toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        if (Build.VERSION.SDK_INT >= 25){
            Toast toast = UiUtil.toast;
            // 通过反射替换Toast内部TN的Handler
            try{
                // On API 25 and later, reflection swaps the handler inside the toast's internal TN
                // object for a HandlerWrapper; if that fails, the exception is ignored and the
                // toast is shown as it is.
                Field mTN = Toast.class.getDeclaredField("mTN");
                mTN.setAccessible(true);
                Field mHandler = mTN.getType().getDeclaredField("mHandler");
                mHandler.setAccessible(true);
                Object tn = mTN.get(toast);
                mHandler.set(tn,new HandlerWrapper((Handler) mHandler.get(tn)));
            }catch (Exception e){
            }
        }
        UiUtil.toast.setDuration(length);
        UiUtil.toast.setText(sequence);
        UiUtil.toast.show();
    }

    /**
     * 检查当前屏幕横竖屏状态
     *
     * @return 横屏返回true，否则false
     */
    public static boolean isLandscape(final Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
