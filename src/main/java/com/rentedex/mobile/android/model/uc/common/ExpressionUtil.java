/*
 * Turns emoticon codes in text into inline images. FACES and FACE_IDS are parallel arrays, so a
 * code's index in FACES selects the drawable id at the same index in FACE_IDS. getFace wraps one
 * code for insertion into an input box. getSpannable scans a whole string and covers each
 * recognised code with a span from createSpan.
 */
package com.rentedex.mobile.android.model.uc.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.rentedex.mobile.android.model.uc.bean.Expressions;

/**
 * 把文字中的表情代码显示为表情图片
 */
public class ExpressionUtil {

	/**
	 * Lookups depend on this array staying index-aligned with FACE_IDS.
	 */
	private static final String[] FACES = Expressions.getFace();
	private static final int[] FACE_IDS = Expressions.getFaceIds();

	/**
	 * 第position个表情（代码文字上覆盖表情图片），用于插入输入框
	 */
	public static SpannableString getFace(Context context, int position) {
		// position must be valid for both arrays, or an ArrayIndexOutOfBoundsException is thrown.
		String code = FACES[position];
		SpannableString spannable = new SpannableString(code);
		spannable.setSpan(createSpan(context, FACE_IDS[position]), 0, code.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	/**
	 * 把文字中的表情代码都换成表情图片
	 */
	public static SpannableString getSpannable(Context context, String text) {
		if (text == null) {
			text = "";
		}
		SpannableString spannable = new SpannableString(text);
		// Each '[' is paired with the next ']' after it, and the text between them, brackets
		// included, is looked up as a code.
		int start = text.indexOf('[');
		while (start >= 0) {
			int end = text.indexOf(']', start);
			if (end < 0) {
				break;
			}
			String code = text.substring(start, end + 1);
			int index = indexOf(code);
			if (index >= 0) {
				spannable.setSpan(createSpan(context, FACE_IDS[index]), start, end + 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// After a match, the search resumes past the closing ']', so image spans never
				// overlap.
				start = text.indexOf('[', end + 1);
			} else {
				// On no match, the search resumes just past this '[', not past ']'. In "[a[smile]"
				// the candidate "[a[smile]" fails, and the inner "[smile]" is then still found.
				start = text.indexOf('[', start + 1);
			}
		}
		return spannable;
	}

	private static int indexOf(String code) {
		for (int i = 0; i < FACES.length; i++) {
			if (FACES[i].equals(code)) {
				return i;
			}
		}
		return -1;
	}

	private static ImageSpan createSpan(Context context, int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		// 表情与文字等高
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		drawable.setBounds(0, 0, size, size);
		return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
	}
}
