/*
 * Turns a URI from a file picker into a local file path, or null when none can be found. getPath
 * tries document URIs first (on KitKat and later), then any content URI, then file URIs. Each
 * provider-backed case ends in getDataColumn, which reads the _data column of the first matching
 * row.
 */
package com.rentedex.cmp.component.filechoose.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 文件工具：把选择文件得到的 Uri 转成本地路径
 */
public class FileUtils {

	private static final String C_sAuthority_ExternalStorage = "com.android.externalstorage.documents";
	private static final String C_sAuthority_Downloads = "com.android.providers.downloads.documents";
	private static final String C_sAuthority_Media = "com.android.providers.media.documents";

	/**
	 * 取得 Uri 对应的本地文件路径，取不到时返回 null<br>
	 * 支持 file:// 、媒体库的 content:// 以及 4.4 以上的文档 Uri
	 */
	@SuppressLint("NewApi")
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// Document URIs are checked before the plain content scheme because they are also content
		// URIs, and only their document ID shows which store to query.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String authority = uri.getAuthority();
			if (C_sAuthority_ExternalStorage.equals(authority)) {
				// 形如 primary:Download/a.doc
				String[] split = docId.split(":", 2);
				// Only the primary volume is resolved; for example, primary:Download/a.doc becomes
				// the external storage directory plus /Download/a.doc, while any other volume ID
				// falls through to null.
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if (C_sAuthority_Downloads.equals(authority)) {
				try {
					Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
							Long.parseLong(docId));
					return getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			} else if (C_sAuthority_Media.equals(authority)) {
				// 形如 image:123
				String[] split = docId.split(":", 2);
				Uri contentUri = null;
				// The part before the colon picks the media table; for image:123 the images table
				// is queried for _id=123. Any other prefix leaves contentUri null and the method
				// returns null.
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				if (contentUri != null && split.length > 1) {
					return getDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
				}
			}
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		// For file URIs the path is taken straight from the URI, with no check that the file
		// exists.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/**
	 * 从内容提供者中读出 _data 列（文件路径）
	 */
	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		String[] projection = { MediaStore.MediaColumns.DATA };
		Cursor cursor = null;
		// Any failure in the query or the column lookup gives null, and the finally block closes
		// the cursor on every path, including the early return from inside try.
		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			// An empty result or a null cursor leaves moveToFirst unmet, so the method reaches the
			// final null.
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
