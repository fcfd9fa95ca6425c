/*
 * A TextView that renders an HTML string with Html.fromHtml and makes its links tappable through
 * LinkMovementMethod. LocalImageGetter can be passed in so that img sources are loaded as local
 * file paths.
 */
package com.rentedex.mobile.android.model.common.view.HtmlTextView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示HTML内容的TextView，链接可点击
 */
public class HtmlTextView extends TextView {

	/**
	 * 按本地文件路径取图片，取不到时不显示
	 */
	public static class LocalImageGetter implements Html.ImageGetter {
		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = Drawable.createFromPath(source);
			if (drawable != null) {
				// Bounds must be set before Html places the drawable; the intrinsic size shows the
				// image at its own pixel size.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			}
			return drawable;
		}
	}

	public HtmlTextView(Context context) {
		super(context);
	}

	public HtmlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HtmlTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setHtmlFromString(String html, Html.ImageGetter imageGetter) {
		// A null string is shown as empty text; the null tag handler leaves unknown tags without
		// custom handling.
		setText(Html.fromHtml(html == null ? "" : html, imageGetter, null));
		setMovementMethod(LinkMovementMethod.getInstance());
	}
}
