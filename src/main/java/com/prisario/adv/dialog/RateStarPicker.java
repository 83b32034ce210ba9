/*
 * Turns the children of a container tagged "rate" into star buttons whose ids are their 0-based
 * order. A click selects that star and every earlier one, then reports the index to the dialog.
 */
package com.prisario.adv.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.adv.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class RateStarPicker implements View.OnClickListener {
    private final List stars;
    private RateCallback callback;

    public RateStarPicker(ViewGroup root, boolean bStyle) {
        stars = new ArrayList(5);
        for (int index = 0; index < root.getChildCount(); index++) {
            View child = root.getChildAt(index);
            if ("rate".equals(child.getTag())) {
                if (child instanceof ImageView) {
                    ((ImageView) child).setImageResource(bStyle ? R.drawable.adv_rate_b_selector : R.drawable.adv_rate_selector);
                }
                // Ids count tagged children only: tagged children at positions 1 and 3 get ids 0
                // and 1.
                child.setId(stars.size());
                child.setOnClickListener(this);
                stars.add(child);
            }
        }
    }

    public void setCallback(RateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        int index = view.getId();
        for (int position = 0; position < this.stars.size(); position++) {
            ((View) stars.get(position)).setSelected(position <= index);
        }

        // The callback must be a RateDialog, since RateCallback has no methods; any other type
        // makes this cast throw.
        if (this.callback != null) {
            ((RateDialog) this.callback).onStarSelected(index);
        }
    }
}
