/*
 * Builds and shows a rating dialog in one of four layouts, optionally with an app wall gift chosen
 * in rotation and saved on the disk executor. Star taps come back through onStarSelected: low
 * choices reveal a prompt, while high ones open the store listing, close the dialog and run
 * onFinish, as the exit button does. The static sCurrent points at the dialog that showRate last
 * created and is cleared on dismissal.
 */
package com.prisario.adv.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.R;
import com.prisario.adv.preference.AdvPreference;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.data.GiftList;
import com.prisario.appwall.util.GiftUtils;
import com.lb.library.LogUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.concurrent.ThreadPools;
import com.lb.library.Utils;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class RateDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener, RateCallback {

    private static RateDialog sCurrent;

    private Runnable onFinish;

    /**
     * bStyle picks the b layouts, star drawables and window background; large picks the large
     * layouts.
     */
    private boolean bStyle;
    private boolean large;

    public RateDialog(Activity activity, Runnable onFinish, boolean bStyle, boolean large) {
        super(activity, android.R.style.Theme_Holo_Dialog_NoActionBar);
        this.onFinish = onFinish;
        this.bStyle = bStyle;
        this.large = large;
        int layoutId = bStyle ? (large ? R.layout.adv_rate_dialog_large_b : R.layout.adv_rate_dialog_b) : (large ? R.layout.adv_rate_dialog_large : R.layout.adv_rate_dialog);
        // The show count is incremented before this test, so with a stored count of 0 the first
        // dialog counts 1 and gets no gift, while the second counts 2 and may get one.
        int triggerAt = 1;

        setContentView(layoutId);
        if (AppWallManager.getInstance().getConfig().isRateGiftEnabled()) {
            int count = AdvPreference.getRateShowCount(getContext()) + 1;
            AdvPreference.setRateShowCount(getContext(), count);
            if (count > triggerAt) {
                GiftList giftList = AppWallManager.getInstance().getGiftList();
                if (giftList != null) {
                    List<GiftEntity> validGifts = giftList.getGifts(new RateGiftFilter());
                    if (!validGifts.isEmpty()) {
                        // move the first gift to the end if its priority is 0
                        if (validGifts.get(0).getPriority() == 0) {
                            validGifts.add(validGifts.remove(0));
                        }
                        // pick the first gift whose rate count is 0, not a multiple of 3, or below the previous one
                        GiftEntity gift = null;
                        int lastTimes = -1;
                        for (GiftEntity giftEntity : validGifts) {
                            int openTimes = giftEntity.getRateShowCount();
                            // Example with counts 3, 6, 2: 3 and 6 are nonzero multiples of 3 and
                            // not below their predecessor, so 2 is picked.
                            if (openTimes == 0 || (openTimes % 3) != 0 || (lastTimes != -1 && openTimes < lastTimes)) {
                                gift = giftEntity;
                                break;
                            }
                            lastTimes = openTimes;
                        }
                        // Reached when every count is a nonzero multiple of 3 and none drops, e.g.
                        // 3, 3, 6; the first gift in the reordered list is then used.
                        if (gift == null) {
                            gift = validGifts.get(0);
                        }
                        // The entity is incremented here, and GiftOpenTask only writes that value
                        // on the disk executor.
                        gift.setRateShowCount(gift.getRateShowCount() + 1);
                        ThreadPools.getDiskExecutor().execute(new GiftOpenTask(gift));

                        View giftContainer;
                        ViewStub viewStub = (ViewStub) findViewById(R.id.adv_rate_stub);
                        // An inflated stub is removed from its parent, so a null parent means the
                        // gift view already exists and is found by its container id.
                        if (viewStub != null && viewStub.getParent() != null) {
                            giftContainer = viewStub.inflate();
                        } else {
                            giftContainer = findViewById(R.id.adv_rate_gift_container);
                        }
                        if (giftContainer != null) {
                            ImageView imgAdv = (ImageView) giftContainer.findViewById(R.id.adv_gift_icon);
                            TextView txtTitle = (TextView) giftContainer.findViewById(R.id.adv_gift_title);
                            TextView txtDes = (TextView) giftContainer.findViewById(R.id.adv_gift_des);
                            Utils.loadImage(imgAdv, gift.getIcon());
                            txtTitle.setText(gift.getTitle());
                            txtDes.setText(gift.getDetails());
                            // The tag lets onClick recognize the container and open this gift.
                            giftContainer.setTag(gift);
                            giftContainer.setOnClickListener(this);
                        }
                    }
                }
            }
        }
        RateStarPicker starPicker = new RateStarPicker((ViewGroup) findViewById(R.id.adv_rate_star_container), bStyle);
        starPicker.setCallback(this);
        findViewById(R.id.adv_rate_exit).setOnClickListener(this);
        setOnDismissListener(this);
    }

    /**
     * The finally block clears sCurrent even if dismiss throws.
     */
    public static void dismissCurrent() {
        try {
            if (sCurrent != null) {
                sCurrent.dismiss();
            }
        } catch (Exception e) {
            LogUtil.printError("RateDialog", e);
        } finally {
            sCurrent = null;
        }
    }

    /**
     * 显示
     */
    public static void showRate(Activity activity, Runnable onFinish, boolean bStyle, boolean large) {
        // No dialog is created for a missing or finishing activity, so sCurrent stays unchanged.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        sCurrent = new RateDialog(activity, onFinish, bStyle, large);
        RateDialog rateDialog = sCurrent;
        rateDialog.show();
        // The overridden show() already applied these window settings; they are applied once more
        // here.
        if (rateDialog.getWindow() != null) {
            Window window = rateDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtil.getWidthByPercent(rateDialog.getContext(), 0.9f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.horizontalMargin = 0;
            params.dimAmount = 0.5f;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(rateDialog.bStyle ? R.drawable.adv_rate_dialog_bg_b : R.drawable.adv_rate_dialog_bg);
        }
    }

    /**
     * starCount is the 0-based index from RateStarPicker, so stars 0 to 2 (the first three) show
     * the prompt while the dialog stays open, and index 3 or higher opens the store.
     */
    public void onStarSelected(int starCount) {
        // Any pick, low or high, turns the rate preference off.
        AdvPreference.setRateEnabled(getContext(), false);
        if (starCount < 3) {
            findViewById(R.id.adv_rate_prompt).setVisibility(View.VISIBLE);
        } else {
            GiftUtils.openInStore(getContext(), "https://play.google.com/store/apps/details?id="
                    + getContext().getPackageName());
            // onFinish runs after dismiss, and only on this path or the exit button, not on a low
            // rating.
            dismiss();
            if (onFinish != null) {
                onFinish.run();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (R.id.adv_rate_exit == view.getId()) {
            dismiss();
            if (onFinish != null) {
                onFinish.run();
            }
        } else if (view.getTag() != null && view.getTag() instanceof GiftEntity) {
            GiftEntity gift = (GiftEntity) view.getTag();
            AppWallManager.getInstance().openGift(gift);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Clears the static reference on every dismissal, including the store path, the exit
        // button and dismissCurrent.
        sCurrent = null;
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            Window window = getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtil.getWidthByPercent(getContext(), 0.9f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.horizontalMargin = 0;
            params.dimAmount = 0.5f;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(bStyle ? R.drawable.adv_rate_dialog_bg_b : R.drawable.adv_rate_dialog_bg);
        }
    }
}
