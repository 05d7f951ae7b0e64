/*
 * Builds a white-on-dark-gray TextView, wraps it in a PopupWindow sized to its content and drops
 * it below the anchor, with outside touches enabled.
 */
package com.selravo.parathakingindia.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shows a short message in a small popup just below a view.
 */
public class ToolTipUtils {

    public static void settooltip(Context context, String message, View anchor) {
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.DKGRAY);
        // Padding values are in pixels, not dp.
        text.setPadding(16, 8, 16, 8);
        PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
    }
}
