/*
 * Reports whether the camera permission is granted; checkCallingOrSelfPermission checks the
 * calling process during an IPC call and this app otherwise.
 */
package com.rentedex.mobile.android.model.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 权限检查
 */
public class UserPermissionUtil {

	/**
	 * 是否有相机权限
	 */
	public static boolean isCameraPermission(Context context) {
		return context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}
}
