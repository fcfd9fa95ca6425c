/*
 * Adds the external storage root path to the constants it inherits.
 */
package com.rentedex.mobile.android.model.common.attachment.third.toolbar;

import android.os.Environment;

/**
 * 签批工具栏的常量：沿用com.almetix.iappoffice.constant，另加SD卡根目录
 */
public interface constant extends com.almetix.iappoffice.constant {

	/**
	 * Evaluated once when the interface is first initialised; later storage changes are not picked
	 * up.
	 */
	String SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory().getPath();
}
