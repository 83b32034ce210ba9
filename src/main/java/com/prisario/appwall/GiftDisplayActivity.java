/*
 * Shows one gift full-screen with its icon, title, description and a rounded download button, plus
 * a grid of more gifts from an optional list, and opens whichever gift the user taps through
 * AppWallManager. Callers go through start(). It puts the gifts in the intent and parks the
 * optional AdStateListener in a static map under a string key, which onCreate uses to look the
 * listener up. The listener gets onAdOpened once the views are filled, or onAdShown(false) when
 * there is no gift. It gets onAdClosed from whichever of finish() or onDestroy() runs first, since
 * clearListener() then drops it.
 */
package com.prisario.appwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.prisario.adv.R;
import com.prisario.adv.admob.AdStateListener;
import com.prisario.appwall.data.GiftList;
import com.prisario.appwall.util.GiftUtils;
import com.lb.library.DrawableUtils;
import com.lb.library.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GiftDisplayActivity extends Activity implements View.OnClickListener {
    // Listeners handed over to the activity, keyed by the value passed in the intent.
    private static final Map pendingListeners = new HashMap();
    /**
     * The main gift shown at the top; when it is null the activity closes at once.
     */
    private GiftEntity gift;
    /**
     * Fills the grid of extra gifts; may be null, which leaves every grid cell hidden.
     */
    private ArrayList giftList;
    private AdStateListener adListener;
    /**
     * Kept so clearListener() can remove this activity's entry from pendingListeners.
     */
    private String listenerKey;

    /**
     * Drops both the static map entry and the field, so later checks of adListener skip further
     * callbacks and no listener is reported closed twice.
     */
    private void clearListener() {
        if (this.listenerKey != null) {
            pendingListeners.remove(this.listenerKey);
        }
        this.adListener = null;
    }

    /**
     * With a null gift no activity starts and the listener hears onAdShown(false) at once. The key
     * is the current time in milliseconds as a string. FLAG_ACTIVITY_NEW_TASK is set for a
     * non-Activity context, which Android requires to start an activity from outside an activity.
     */
    public static void start(Context context, GiftEntity giftEntity, ArrayList list, AdStateListener adStateListener) {
        Intent intent = new Intent(context, GiftDisplayActivity.class);
        if (giftEntity != null) {
            intent.putExtra("KEY_GIFT", giftEntity);
            if (adStateListener != null) {
                String key = String.valueOf(System.currentTimeMillis());
                pendingListeners.put(key, adStateListener);
                intent.putExtra("KEY_LISTENER", key);
            }
            if (list != null) {
                intent.putParcelableArrayListExtra("KEY_GIFT_LIST", list);
            }
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return;
        }
        if (adStateListener != null) {
            adStateListener.onAdShown(false);
        }
    }

    /**
     * Sets the in-memory clicked flag on the first gift in the manager's list that equals the
     * given one; nothing is written to the database here, and a null gift or list makes it a
     * no-op.
     */
    private void markAsClicked(GiftEntity giftEntity) {
        GiftList giftList = AppWallManager.getInstance().getGiftList();
        if (giftEntity == null || giftList == null) {
            return;
        }
        Iterator iterator = giftList.getGifts().iterator();
        while (iterator.hasNext()) {
            final GiftEntity listedGift = (GiftEntity) iterator.next();
            if (listedGift.equals(giftEntity)) {
                listedGift.setClicked(true);
                return;
            }
        }
    }

    @Override
    public void finish() {
        // The listener is told after the base finish; clearing it here stops onDestroy from
        // sending onAdClosed a second time.
        super.finish();
        if (this.adListener != null) {
            this.adListener.onAdClosed();
            this.clearListener();
        }
    }

    /**
     * The close label just finishes. The main gift's views and the details group open the main
     * gift. Any other clicked view is a grid cell whose tag onCreate set to its GiftEntity.
     */
    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.gift_display_close) {
            this.finish();
        } else if (view.getId() != R.id.gift_display_download && view.getId() != R.id.gift_display_icon && view.getId() != R.id.gift_display_title && view.getId() != R.id.gift_display_des && view.getId() != R.id.appwall_details_group) {
            final GiftEntity giftEntity = (GiftEntity) view.getTag();
            this.markAsClicked(giftEntity);
            // Finishing first means the listener gets onAdClosed before the gift is opened.
            this.finish();
            AppWallManager.getInstance().openGift(giftEntity);
        } else {
            this.markAsClicked(this.gift);
            this.finish();
            AppWallManager.getInstance().openGift(this.gift);
        }
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        // Window features must be requested before any content is set, so these calls come before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        final Intent intent = this.getIntent();
        if (intent != null) {
            this.gift = (GiftEntity) intent.getParcelableExtra("KEY_GIFT");
            this.giftList = intent.getParcelableArrayListExtra("KEY_GIFT_LIST");
            this.listenerKey = intent.getStringExtra("KEY_LISTENER");
            if (this.listenerKey != null) {
                // A key whose listener is no longer in the map leaves adListener null, and no
                // callbacks are sent.
                this.adListener = (AdStateListener) pendingListeners.get(this.listenerKey);
            }
        }
        if (this.gift == null){
            if (this.adListener != null) {
                this.adListener.onAdShown(false);
                this.clearListener();
            }
            this.finish();
            return;
        }
        this.setContentView(R.layout.activity_gift_display);
        final ImageView iconView = (ImageView) this.findViewById(R.id.gift_display_icon);
        final TextView titleView = (TextView) this.findViewById(R.id.gift_display_title);
        final TextView desView = (TextView) this.findViewById(R.id.gift_display_des);
        titleView.setText(this.gift.getTitle());
        final String details = this.gift.getDetails();
        CharSequence text;
        try {
            // The string resource is formatted with the gift's details; if formatting or the span
            // setup throws, the description is left empty rather than failing onCreate.
            final String message = this.getString(R.string.gift_dialog_display_message, details);
            final SpannableString spannable = new SpannableString(message);
            text = spannable;
            // Replace the "[image]" placeholder with the rocket icon.
            final int index = message.indexOf("[image]");
            if (index != -1) {
                final Drawable drawable = this.getResources().getDrawable(R.drawable.gift_display_rocket);
                final int iconWidth = Utils.dpToPx(this, 16.0f);
                // Keeps the drawable's aspect ratio at a fixed width: if the width comes out as 32
                // px and the drawable is 20 by 30, the height is 30 / 20 * 32 = 48.
                final int iconHeight = (int)(drawable.getIntrinsicHeight() / (float)drawable.getIntrinsicWidth() * iconWidth);
                drawable.setBounds(0, 0, iconWidth, iconHeight);
                // The span covers index to index + 7, exactly the seven characters of "[image]".
                spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), index, index + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        catch (Exception ex) {
            if (GiftUtils.debug) {
                ex.printStackTrace();
            }
            text = "";
        }
        desView.setText(text);
        Utils.loadImage(iconView, this.gift.getIcon());
        iconView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        desView.setOnClickListener(this);
        this.findViewById(R.id.appwall_details_group).setOnClickListener(this);
        TextView downloadView = (TextView) this.findViewById(R.id.gift_display_download);
        final int color = this.getResources().getColor(R.color.appwall_color_blue);
        final float radius = Utils.dpToPx(this, 100.0f);
        Drawable background;
        // RippleDrawable exists only from API 21, so older devices get a plain round selector.
        if (Build.VERSION.SDK_INT >= 21) {
            final GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(radius);
            gradientDrawable.setColor(color);
            // RoundRectShape takes an x and a y radius for each of the four corners, hence eight
            // equal values.
            final float[] radii = new float[8];
            Arrays.fill(radii, radius);
            final RoundRectShape roundRectShape = new RoundRectShape(radii, null, null);
            final ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
            // The gradient is the visible pill; the shape drawable only masks the ripple to the
            // same rounded outline.
            background = new RippleDrawable(ColorStateList.valueOf(0x33FFFFFF), gradientDrawable, shapeDrawable);
        }
        else {
            // setAlphaComponent replaces the alpha byte with 26, giving a faint white pressed
            // state.
            background = DrawableUtils.createRoundSelector(color, ColorUtils.setAlphaComponent(0x33FFFFFF, 26), radius);
        }
        Utils.setBackground(downloadView, background);
        downloadView.setOnClickListener(this);
        // The Google icon is sized to the text height plus 4 sp: text of 42 px plus 4 sp at scale
        // 3 (12 px) gives 54 px.
        final int iconSize = (int)downloadView.getTextSize() + (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 4.0f, this.getResources().getDisplayMetrics());
        final Drawable drawable = this.getResources().getDrawable(R.drawable.gift_display_google);
        drawable.setBounds(0, 0, iconSize, iconSize);
        downloadView.setCompoundDrawables(drawable, null, null, null);
        final TextView closeView = (TextView) this.findViewById(R.id.gift_display_close);
        // Replaces the paint's flags with the underline flag so the close label reads as a link.
        closeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        closeView.setOnClickListener(this);
        final ViewGroup viewGroup = (ViewGroup) this.findViewById(R.id.gift_display_gift);
        // With a list of 2 and a grid of 4 children, children 0 and 1 are filled and 2 and 3 turn
        // INVISIBLE, which keeps their space in the layout.
        final int size = this.giftList == null ? 0 : this.giftList.size();
        for (int childCount = viewGroup.getChildCount(), i = 0; i < childCount; ++i) {
            if (i >= size) {
                viewGroup.getChildAt(i).setVisibility(View.INVISIBLE);
            }
            else {
                final GiftEntity giftEntity = (GiftEntity) this.giftList.get(i);
                final View child = viewGroup.getChildAt(i);
                final ImageView giftIconView = (ImageView) child.findViewById(R.id.adv_gift_icon);
                ((TextView) child.findViewById(R.id.adv_gift_title)).setText(giftEntity.getTitle());
                Utils.loadImage(giftIconView, giftEntity.getIcon());
                child.setTag(giftEntity);
                child.setOnClickListener(this);
            }
        }
        // Sent only once the gift exists and every view is set up.
        if (this.adListener != null) {
            this.adListener.onAdOpened();
        }
    }

    @Override
    protected void onDestroy() {
        // Covers a destroy that did not pass through finish(), such as the system tearing the
        // activity down.
        if (this.adListener != null) {
            this.adListener.onAdClosed();
            this.clearListener();
        }
        super.onDestroy();
    }
}
