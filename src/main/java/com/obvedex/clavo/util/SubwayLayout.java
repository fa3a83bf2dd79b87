/*
 * Shows the checkout steps as a row of equally wide text labels, rebuilt from scratch on each
 * setView call. Labels come from the checkout_steps string array, where step number i uses entry
 * i-1. A step that does not apply to the order is dropped, unless it is the current step. Colours
 * come from the shared ThemeModel: the current step is bold in the base colour, earlier steps use
 * the secondary colour, and later steps are grey.
 */
package com.obvedex.clavo.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvedex.clavo.R;
import com.obvedex.clavo.model.ThemeModel;

/**
 * Checkout progress bar: one label per checkout step in a row, the current step highlighted.
 * The steps are numbered 1 date and time (future orders only), 2 delivery address (delivery
 * only), 3 payment, 4 confirm; steps that do not apply to the order are left out.
 */
public class SubwayLayout extends LinearLayout {

    private static final int INACTIVE_COLOR = Color.GRAY;

    /**
     * This two-argument constructor is the only one, so the view comes from XML. No labels appear
     * until setView runs.
     */
    public SubwayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Rebuilds the labels. The colours come from ThemeModel, which already holds the current
     * theme's colours, so the theme name itself is not needed here.
     */
    public void setView(String theme, String orderType, boolean isFuture, int step) {
        // Removing the old labels first lets setView be called again at each step without
        // duplicating them.
        removeAllViews();
        boolean delivery = orderType != null
                && orderType.equalsIgnoreCase(getContext().getString(R.string.delivery));
        int activeColor = ThemeModel.getInstance().getBaseColor().getHexColor();
        int doneColor = ThemeModel.getInstance().getSecondaryColor().getHexColor();
        String[] stepLabels = getResources().getStringArray(R.array.checkout_steps);

        for (int i = 1; i <= stepLabels.length; i++) {
            // Worked case: a take-out, non-future order at step 3 skips labels 1 and 2, then shows
            // 3 as active and 4 in grey. At step 1 the date label still shows even when isFuture
            // is false.
            if (i == 1 && !isFuture && step != 1) {
                continue;
            }
            if (i == 2 && !delivery && step != 2) {
                continue;
            }
            TextView label = new TextView(getContext());
            label.setText(stepLabels[i - 1]);
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            if (i == step) {
                label.setTextColor(activeColor);
                label.setTypeface(Typeface.DEFAULT_BOLD);
            } else if (i < step) {
                label.setTextColor(doneColor);
            } else {
                label.setTextColor(INACTIVE_COLOR);
            }
            label.setSelected(i == step);
            // Width 0 with weight 1 splits the row equally among the labels actually added.
            addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
