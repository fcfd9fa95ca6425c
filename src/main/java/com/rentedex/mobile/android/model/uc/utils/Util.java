/*
 * Persists the selected image paths as one newline-joined string in a private preferences file, so
 * separate screens can share the selection. Saving replaces the stored list, and reading splits it
 * back.
 */
package com.rentedex.mobile.android.model.uc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * 选图时已选图片的保存（选图列表页和大图页之间共享）
 */
public class Util {

	private static final String SP_NAME = "uc_image_select";
	private static final String KEY_SELECTED = "selected_images";
	/** 路径之间的分隔符 */
	private static final String SEPARATOR = "\n";

	public static void saveSelectedImags(Context context, ArrayList<String> images) {
		StringBuilder value = new StringBuilder();
		if (images != null) {
			for (String image : images) {
				if (value.length() > 0) {
					value.append(SEPARATOR);
				}
				value.append(image);
			}
		}
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously, so a following read from another screen sees the new list.
		sp.edit().putString(KEY_SELECTED, value.toString()).commit();
	}

	public static ArrayList<String> getSeletedImages(Context context) {
		ArrayList<String> images = new ArrayList<String>();
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		String value = sp.getString(KEY_SELECTED, "");
		if (value.length() > 0) {
			for (String image : value.split(SEPARATOR)) {
				// Empty pieces are dropped; a null or empty list saves as an empty string and
				// reads back as an empty list.
				if (image.length() > 0) {
					images.add(image);
				}
			}
		}
		return images;
	}
}
