/*
 * Opens a link from the form in whatever app handles ACTION_VIEW, and shows the link as a
 * notification when none can.
 */
package com.rentedex.mobile.android.model.common.form.excontrols.controls;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.rentedex.mobile.android.model.common.form.excontrols.lang.Controlsable;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.ExtendedControlsable;

import java.util.Map;

/**
 * 表单超链接控件：用浏览器打开链接
 */
public class HyperLinkControl extends ExtendedControlsable {

	private static Controlsable instance;

	public static synchronized Controlsable getInstance() {
		if (instance == null) {
			instance = new HyperLinkControl();
		}
		return instance;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFormContent(Object content) {
		Object url = content;
		if (content instanceof Map) {
			Map<String, Object> map = (Map<String, Object>) content;
			// For map content the url key wins over value; any other content is used directly as
			// the link.
			url = map.containsKey("url") ? map.get("url") : map.get("value");
		}
		if (url == null || "".equals(url.toString())) {
			return;
		}
		String link = url.toString();
		// 没写协议时按http打开
		if (!link.contains("://")) {
			link = "http://" + link;
		}
		try {
			getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		} catch (ActivityNotFoundException e) {
			// With no app to open it, the link text itself is shown as a notification instead.
			getActivity().sendNotifacationBroad(link);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
