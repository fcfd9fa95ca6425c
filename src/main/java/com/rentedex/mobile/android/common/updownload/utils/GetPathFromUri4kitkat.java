package com.rentedex.mobile.android.common.updownload.utils;

/**
 * 把选择文件得到的 Uri（含 4.4 以上的文档 Uri）转成本地路径，沿用 com.rentedex.cmp.component.filechoose.utils.FileUtils
 */
public class GetPathFromUri4kitkat extends com.rentedex.cmp.component.filechoose.utils.FileUtils {
}
