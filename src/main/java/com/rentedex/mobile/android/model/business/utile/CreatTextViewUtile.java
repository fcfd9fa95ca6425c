/*
 * Builds centred TextViews in white or dark gray, each with a fixed width of 105 dp converted to
 * pixels and a wrap-content height, as LinearLayout cells.
 */
package com.rentedex.mobile.android.model.business.utile;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.model.common.view.showNode.utile.PxToDipUtile;

public class CreatTextViewUtile {
    /**
     * The text stays on one line and is cut at the end with an ellipsis when it is longer than the
     * 105 dp width.
     */
    public static TextView createTextView(Context context, String text) {
        TextView child = new TextView(context);
        child.setSingleLine(true);
        child.setEllipsize(TextUtils.TruncateAt.END);
        child.setText(text);
        child.setTextColor(Color.parseColor("#ffffff"));
        child.setGravity(Gravity.CENTER);
        child.setLayoutParams(new LinearLayout.LayoutParams(PxToDipUtile.dip2px(context, 105.0F), LinearLayout.LayoutParams.WRAP_CONTENT));
        return child;
    }

    /**
     * Same width and centring as createTextView, but with dark-gray text and no single-line
     * setting, so the text may take several lines.
     */
    public static TextView createTextViewRow(Context context, String text, View parent) {
        TextView child = new TextView(context);
        child.setEllipsize(TextUtils.TruncateAt.END);
        child.setText(text);
        child.setTextColor(Color.parseColor("#333333"));
        child.setGravity(Gravity.CENTER);
        child.setLayoutParams(new LinearLayout.LayoutParams(PxToDipUtile.dip2px(context, 105.0F), LinearLayout.LayoutParams.WRAP_CONTENT));
        return child;
    }
}
