/*
 * Hands downloads to the system download content provider and reads its records back. A caller
 * builds a Request (an http or https URI plus an optional MIME type and title), and enqueue turns
 * it into provider columns and inserts it. A Query with optional ID filters is run by query
 * against the URI chosen by setAccessAllDownloads. Insertion always uses the my_downloads URI,
 * while queries use whichever base URI was last selected, so that setting only affects reads.
 */
package com.rentedex.cmp.component.downloads.manager;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * 下载管理：把下载任务交给系统的下载服务（下载内容提供者 content://downloads），
 * 并可按任务ID查询下载记录（用于监听下载进度）
 */
public class DownloadManager {

	/** 本应用的下载记录 **/
	private static final Uri C_uContent_MyDownloads = Uri.parse("content://downloads/my_downloads");
	/** 所有应用的下载记录 **/
	private static final Uri C_uContent_AllDownloads = Uri.parse("content://downloads/all_downloads");

	// 下载内容提供者的列名
	private static final String C_sColumn_Id = "_id";
	private static final String C_sColumn_Uri = "uri";
	private static final String C_sColumn_NotificationPackage = "notificationpackage";
	private static final String C_sColumn_Destination = "destination";
	private static final String C_sColumn_Visibility = "visibility";
	private static final String C_sColumn_MimeType = "mimetype";
	private static final String C_sColumn_Title = "title";
	private static final String C_sColumn_IsPublicApi = "is_public_api";
	private static final String C_sColumn_AllowedNetworkTypes = "allowed_network_types";
	private static final String C_sColumn_AllowRoaming = "allow_roaming";
	private static final String C_sColumn_IsVisibleInDownloadsUi = "is_visible_in_downloads_ui";

	/** 下载到可清理的缓存区 **/
	private static final int C_iDestination_CachePurgeable = 2;
	/** 下载中、完成后都显示通知 **/
	private static final int C_iVisibility_VisibleNotifyCompleted = 1;

	private final ContentResolver resolver;
	private final String packageName;
	/**
	 * Starts as the app's own records, so queries see only this app's downloads until
	 * setAccessAllDownloads(true) is called.
	 */
	private Uri baseUri = C_uContent_MyDownloads;

	public DownloadManager(ContentResolver resolver, String packageName) {
		this.resolver = resolver;
		this.packageName = packageName;
	}

	/**
	 * 查询时是否包括所有应用的下载记录
	 */
	public void setAccessAllDownloads(boolean accessAllDownloads) {
		baseUri = accessAllDownloads ? C_uContent_AllDownloads : C_uContent_MyDownloads;
	}

	/**
	 * 加入下载队列，返回任务ID，失败时返回 -1
	 */
	public long enqueue(Request request) {
		ContentValues values = request.toContentValues(packageName);
		// The provider answers with the new row's URI, and its last path segment is the task ID;
		// for example, …/my_downloads/42 gives 42.
		Uri downloadUri = resolver.insert(C_uContent_MyDownloads, values);
		if (downloadUri == null) {
			// A null insert result means the provider refused the row, and it is reported as -1
			// instead of an ID.
			return -1;
		}
		return ContentUris.parseId(downloadUri);
	}

	/**
	 * 查询下载记录
	 */
	public Cursor query(Query query) {
		return query.runQuery(resolver, baseUri);
	}

	/**
	 * 下载请求
	 */
	public static class Request {

		private final Uri uri;
		private String mimeType;
		private CharSequence title;

		public Request(Uri uri) {
			if (uri == null) {
				throw new NullPointerException("uri");
			}
			String scheme = uri.getScheme();
			// A missing scheme or any scheme other than the lowercase strings http and https is
			// rejected here, so every Request that exists carries a web URI.
			if (scheme == null || !(scheme.equals("http") || scheme.equals("https"))) {
				throw new IllegalArgumentException("只能下载 HTTP/HTTPS 地址：" + uri);
			}
			this.uri = uri;
		}

		public Request setMimeType(String mimeType) {
			this.mimeType = mimeType;
			return this;
		}

		public Request setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		ContentValues toContentValues(String packageName) {
			ContentValues values = new ContentValues();
			values.put(C_sColumn_Uri, uri.toString());
			// Marks the row as coming from the public API, and it goes with the notification
			// package so the provider can link the download to this app.
			values.put(C_sColumn_IsPublicApi, true);
			values.put(C_sColumn_NotificationPackage, packageName);
			values.put(C_sColumn_Destination, C_iDestination_CachePurgeable);
			values.put(C_sColumn_Visibility, C_iVisibility_VisibleNotifyCompleted);
			// ~0 sets every bit, so no network-type flag is cleared and the download may use any
			// network type.
			values.put(C_sColumn_AllowedNetworkTypes, ~0);
			values.put(C_sColumn_AllowRoaming, true);
			values.put(C_sColumn_IsVisibleInDownloadsUi, true);
			// MIME type and title are added only when set, so the provider falls back to its own
			// values for missing columns.
			if (mimeType != null) {
				values.put(C_sColumn_MimeType, mimeType);
			}
			if (title != null) {
				values.put(C_sColumn_Title, title.toString());
			}
			return values;
		}
	}

	/**
	 * 下载记录查询条件
	 */
	public static class Query {

		private long[] ids;

		/**
		 * 只查询指定ID的下载
		 */
		public Query setFilterById(long... ids) {
			// The array is kept as passed, not copied; calling with no arguments leaves an empty
			// array, which runQuery treats the same as no filter.
			this.ids = ids;
			return this;
		}

		Cursor runQuery(ContentResolver resolver, Uri baseUri) {
			String selection = null;
			String[] selectionArgs = null;
			// Builds one "_id = ?" term per ID joined with OR; for ids {5, 9} the selection is
			// "_id = ? OR _id = ?" with arguments "5" and "9".
			if (ids != null && ids.length > 0) {
				StringBuilder sb = new StringBuilder();
				selectionArgs = new String[ids.length];
				for (int i = 0; i < ids.length; i++) {
					if (i > 0) {
						sb.append(" OR ");
					}
					sb.append(C_sColumn_Id).append(" = ?");
					selectionArgs[i] = Long.toString(ids[i]);
				}
				selection = sb.toString();
			}
			// With no filter, selection and arguments stay null and every row under the base URI
			// comes back, newest ID first.
			return resolver.query(baseUri, null, selection, selectionArgs, C_sColumn_Id + " DESC");
		}
	}
}
