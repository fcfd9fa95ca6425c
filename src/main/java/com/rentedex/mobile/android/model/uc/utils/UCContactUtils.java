/*
 * Reads a phone-book contact's phone numbers and email addresses from the contacts provider
 * through one shared query helper. The helper filters data rows by contact id and maps each type
 * code to a value. Callers get an empty array, never null, when there are no rows, the cursor is
 * null or contacts permission is missing.
 */
package com.rentedex.mobile.android.model.uc.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.SparseArray;

/**
 * 读取手机通讯录中某联系人的电话和邮箱，用于发送名片
 */
public class UCContactUtils {

	/**
	 * 联系人的电话，键为电话类型（同类型的多个号码只取第一个）
	 */
	public static SparseArray<String> getPhoneNumber(Context context, int contactId) {
		return query(context, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.TYPE,
				ContactsContract.CommonDataKinds.Phone.NUMBER, contactId);
	}

	/**
	 * 联系人的邮箱，键为邮箱类型
	 */
	public static SparseArray<String> getEmail(Context context, int contactId) {
		return query(context, ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.TYPE,
				ContactsContract.CommonDataKinds.Email.ADDRESS, contactId);
	}

	/**
	 * Selects only type and value, so column 0 is the type and column 1 the value; the id is bound
	 * as a selection argument.
	 */
	private static SparseArray<String> query(Context context, android.net.Uri uri, String idColumn,
			String typeColumn, String valueColumn, int contactId) {
		SparseArray<String> result = new SparseArray<String>();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, new String[] { typeColumn, valueColumn }, idColumn + " = ?",
					new String[] { String.valueOf(contactId) }, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int type = cursor.getInt(0);
					String value = cursor.getString(1);
					// Keeps only the first non-null value seen for each type; later values of that
					// type are dropped.
					if (value != null && result.get(type) == null) {
						result.put(type, value);
					}
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
}
