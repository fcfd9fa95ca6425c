/*
 * Constants shared by the PDF display code: two identifying strings, the external storage root
 * path, two message codes and three page keys.
 */
package com.rentedex.mobile.android.model.pdf;

import android.os.Environment;

/**
 * <p>
 * Title: ConstantValue.java
 * </p>
 * <p>
 * Description: pdf的各种参数，用于pdf的显示
 * </p>
 */
public interface ConstantValue {
	final static String LIC = "demo_lic";
	final static String NAME = "demo_name";

	/**
	 * Resolved once, when the interface is first initialized, so a later change of storage
	 * location is not picked up.
	 */
	final static String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath().toString();
	final static int MSG_WHAT_DISMISSDIALOG = 201;
	final static int MSG_WHAT_REFRESHDOCUMENT = 203;
	/**
	 * The leading zeros make these octal literals; 00, 01 and 03 still equal 0, 1 and 3.
	 */
	final static int KEY_DOCUMENT_SAVE = 00;      // 保存文档页面
	final static int KEY_SINGER = 01;        // 签批文档页面
	final static int KEY_FULL_SINGER = 03;
}
