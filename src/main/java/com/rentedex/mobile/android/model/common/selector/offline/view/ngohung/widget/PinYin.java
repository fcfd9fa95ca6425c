/*
 * Turns Chinese text into lower-case ASCII pinyin with spaces removed, using one ICU
 * transliterator that is created on first use and shared by all callers.
 */
package com.rentedex.mobile.android.model.common.selector.offline.view.ngohung.widget;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（小写、无空格），用作离线通讯录的排序和字母索引
 */
public class PinYin {

	private static Transliterator transliterator;

	/**
	 * Synchronized so that concurrent first calls do not build two transliterators.
	 */
	private static synchronized Transliterator getTransliterator() {
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
		}
		return transliterator;
	}

	/**
	 * 如"张三"得"zhangsan"；null得""，无法转换时原样返回
	 */
	public static String getPingYin(String src) {
		if (src == null) {
			return "";
		}
		try {
			// Spaces between transliterated syllables are removed, so a name compares as one word
			// when sorting.
			return getTransliterator().transliterate(src).replace(" ", "");
		} catch (RuntimeException e) {
			return src;
		}
	}
}
