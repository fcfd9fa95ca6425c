package com.rentedex.mobile.android.base.io;

/**
 * IO 辅助类，沿用 com.rentedex.m1.base.io.IOUtils
 */
public class IOUtils extends com.rentedex.m1.base.io.IOUtils {
}
