/*
 * Business card data that is turned into JSON for card messages and parsed back for display;
 * fillInfo rebuilds it from phone-book arrays and keeps only their values.
 */
package com.rentedex.mobile.android.model.uc.bean;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片：姓名、电话和邮箱，在名片消息中以JSON传递
 */
public class VCardInfo {

	private String cardName;
	private List<String> phoneNumbers = new ArrayList<String>();
	private List<String> emails = new ArrayList<String>();

	/**
	 * 用手机通讯录中的联系人填写名片
	 * 
	 * @param displayName 联系人姓名
	 * @param phoneArray 电话（键为电话类型）
	 * @param emailArray 邮箱（键为邮箱类型）
	 */
	public void fillInfo(String displayName, SparseArray<String> phoneArray, SparseArray<String> emailArray) {
		// Both lists are cleared first, so refilling replaces the old content instead of
		// appending; the SparseArray keys are dropped and the values follow ascending key order,
		// e.g. keys 2 and 1 put the value under key 1 first.
		this.cardName = displayName;
		phoneNumbers.clear();
		if (phoneArray != null) {
			for (int i = 0; i < phoneArray.size(); i++) {
				phoneNumbers.add(phoneArray.valueAt(i));
			}
		}
		emails.clear();
		if (emailArray != null) {
			for (int i = 0; i < emailArray.size(); i++) {
				emails.add(emailArray.valueAt(i));
			}
		}
	}

	/**
	 * 名片上显示的一个电话（第一个），没有时为空串
	 */
	public String convertSinglePhoneNumber() {
		// Also returns an empty string when the list was replaced by null through setPhoneNumbers.
		if (phoneNumbers == null || phoneNumbers.isEmpty() || phoneNumbers.get(0) == null) {
			return "";
		}
		return phoneNumbers.get(0);
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public List<String> getPhoneNumbers() {
		return phoneNumbers;
	}

	public void setPhoneNumbers(List<String> phoneNumbers) {
		this.phoneNumbers = phoneNumbers;
	}

	public List<String> getEmails() {
		return emails;
	}

	public void setEmails(List<String> emails) {
		this.emails = emails;
	}
}
