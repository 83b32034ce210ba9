/*
 * Shows modal, non-cancelable dialogs from a layout and tracks them in two static slots, one for a
 * progress dialog and one for a leave dialog. showLeaveDialog clears both slots before filling the
 * leave slot. dismissAll and dismissForActivity close tracked dialogs, and onDismiss clears the
 * slots when a tracked dialog closes by any route.
 */
package com.prisario.adv.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager;

import com.prisario.adv.R;
import com.lb.library.LogUtil;

public class CustomProgressDialog extends Dialog implements DialogInterface.OnDismissListener {

    private static CustomProgressDialog sProgressDialog;
    private static CustomProgressDialog sLeaveDialog;

    /**
     * When flag is set, the window fills the screen (-1 is MATCH_PARENT) with no dimming. Back
     * presses and outside touches never close it, so only code dismisses it.
     */
    public CustomProgressDialog(Context context, int layoutId, boolean flag) {
        super(context, R.style.adv_custom_dialog);
        setContentView(layoutId);
        if (flag) {
            WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
            layoutparams.gravity = Gravity.CENTER;
            layoutparams.height = -1;
            layoutparams.width = -1;
            layoutparams.dimAmount = 0.0F;
            getWindow().setAttributes(layoutparams);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
    }

    /**
     * Each slot is dismissed in its own try, so a failure in one still lets the other close, and
     * both slots end up null even if dismiss threw. The later dismiss callback therefore finds no
     * matching slot and does nothing.
     */
    public static void dismissAll() {
        try {
            if (sProgressDialog != null) {
                sProgressDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.printError("CustomProgressDialog", e);
        }
        sProgressDialog = null;
        try {
            if (sLeaveDialog != null) {
                sLeaveDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.printError("CustomProgressDialog", e);
        }
        sLeaveDialog = null;
    }

    /**
     * Only dialogs whose context is this activity are closed. A slot stays set if its dismiss
     * threw. The dialog's own context wraps the activity in the dialog theme, so its base is
     * compared.
     */
    public static void dismissForActivity(Activity activity) {
        try {
            if (sProgressDialog != null && ((ContextWrapper) sProgressDialog.getContext()).getBaseContext() == activity) {
                sProgressDialog.dismiss();
                sProgressDialog = null;
            }
        } catch (Exception e) {
            LogUtil.printError("CustomProgressDialog", e);
        }
        try {
            if (sLeaveDialog != null && ((ContextWrapper) sLeaveDialog.getContext()).getBaseContext() == activity) {
                sLeaveDialog.dismiss();
                sLeaveDialog = null;
            }
        } catch (Exception e) {
            LogUtil.printError("CustomProgressDialog", e);
        }
    }

    public static void showLeaveDialog(Context context, boolean showMsg) {
        dismissAll();
        sLeaveDialog = new CustomProgressDialog(context,
                showMsg ? R.layout.adv_show_leave : R.layout.adv_show_leave_no_msg, true);
        // The dialog is built and stored in the slot even when it is not shown; a non-null context
        // must be an Activity or the cast fails.
        if (context != null && !((Activity) context).isFinishing()) {
            sLeaveDialog.show();
        }
    }

    /**
     * Any dismissal of a dialog in a slot clears both static slots. The dismissal of a replaced
     * dialog arrives later and leaves the new one alone.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dialogInterface == sProgressDialog || dialogInterface == sLeaveDialog) {
            dismissAll();
        }
    }
}
