/*
 * A transparent, borderless button built entirely in code. It shows the given drawable above black
 * text taken from a string resource, and it stores that resource id as its tag.
 */
package com.rentedex.mobile.android.model.pdf;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

public class MyButton extends Button {

    private static final String TAG = "MyButton";

    public MyButton(Context context, int imageId, int resourceId) {
        super(context);

        // 首先为Button上方画上一个图片
        this.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                .getDrawable(imageId), null, null);
        // 设置背景为空（透明）
        this.setBackgroundResource(android.R.color.transparent);
        this.setTextColor(Color.BLACK);
        // 为按钮下方添上文字
        this.setText(context.getString(resourceId));
        // The string resource id becomes the tag, so a shared click handler can tell buttons apart
        // with getTag() rather than by comparing text.
        this.setTag(resourceId);
        // These values are raw pixels, not dp, so the spacing looks different on screens of
        // different density.
        this.setPadding(8, 8, 8, 8);
    }
}
