/*
 * Turns a subject and a content object into a compose-mail intent and starts it from the given
 * activity. If no app can take the intent, it shows a short toast instead. The class holds no
 * state, so the lazily created singleton only saves making new objects.
 */
package com.rentedex.mobile.android.model.flow.utile;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.widget.Toast;

import com.rentedex.apps.m1.common.vo.content.MContent;
import com.rentedex.mobile.android.R;

/**
 * 把协同正文转成邮件：标题作主题，正文（HTML 转为纯文本）作邮件内容，交给手机上的邮件应用。
 */
public class EmailSender {

	private static EmailSender instance;

	private EmailSender() {
	}

	/**
	 * Synchronized, so two first calls at the same moment still create a single instance.
	 */
	public static synchronized EmailSender getInstance() {
		if (instance == null) {
			instance = new EmailSender();
		}
		return instance;
	}

	/**
	 * 打开邮件应用编辑邮件
	 * 
	 * @param subject 主题
	 * @param content 正文
	 * @param activity 当前Activity
	 */
	public void showContent(String subject, MContent content, Activity activity) {
		String body = "";
		if (content != null && content.getContent() != null) {
			// Html.fromHtml drops the markup, so the mail carries the text only. A null content
			// object or null content text leaves the body empty.
			body = Html.fromHtml(content.getContent()).toString();
		}
		// ACTION_SENDTO with a bare mailto: URI is matched only by apps that handle mailto links.
		// No recipient is filled in.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject == null ? "" : subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, R.string.AddressBook_Device_Not_Support, Toast.LENGTH_SHORT).show();
		}
	}
}
