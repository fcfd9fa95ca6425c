/*
 * Turns an attachment map from the form into an MAttachment and passes it to the handler that
 * AttDocManager returns for it, which shows the content using the current model id from the
 * JavaScript bridge.
 */
package com.rentedex.mobile.android.model.common.form.excontrols.controls;

import android.content.Intent;

import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocInterface;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocManager;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.Controlsable;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.ExtendedControlsable;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;

import java.util.Map;

/**
 * 表单中的附件、图片：下载后查看
 */
public class ShowAttPicControl extends ExtendedControlsable {

	private static Controlsable instance;

	public static synchronized Controlsable getInstance() {
		if (instance == null) {
			instance = new ShowAttPicControl();
		}
		return instance;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFormContent(Object content) {
		if (!(content instanceof Map)) {
			return;
		}
		Map<String, Object> map = (Map<String, Object>) content;
		String attID = getString(map, "attID");
		// fileUrl is the fallback id when attID is empty; the id must parse as a long, since
		// Long.valueOf throws NumberFormatException on other text.
		if ("".equals(attID)) {
			attID = getString(map, "fileUrl");
		}
		if ("".equals(attID)) {
			getActivity().sendNotifacationBroad("附件不存在");
			return;
		}
		MAttachment att = new MAttachment();
		att.setAttID(Long.valueOf(attID));
		String name = getString(map, "name");
		String suffix = getString(map, "suffix");
		// 没有后缀时取文件名最后一个点之后的部分
		if ("".equals(suffix) && name.contains(".")) {
			// e.g. name report.v2.pdf with no suffix gives suffix pdf and name report.v2.
			suffix = name.substring(name.lastIndexOf(".") + 1);
			name = name.substring(0, name.lastIndexOf("."));
		}
		att.setName(name);
		att.setSuffix(suffix);
		att.setMimeType(getString(map, "mimeType"));
		att.setVerifyCode(getString(map, "verifyCode"));
		String size = getString(map, "size");
		// An empty size becomes 0; any other text must parse as a long.
		att.setSize("".equals(size) ? 0 : Long.valueOf(size));
		// Both dates are parsed with the pattern yyyy-MM-dd HH:mm.
		att.setCreateDate(TransitionDate.StrToDate(getString(map, "createDate"), "yyyy-MM-dd HH:mm"));
		att.setModifyTime(TransitionDate.StrToDate(getString(map, "modifyDate"), "yyyy-MM-dd HH:mm"));
		AttDocInterface attDoc = AttDocManager.getManager(att);
		attDoc.showContent(getActivity(), javaScript.getCurrentModelID() + "", att);
	}

	private String getString(Map<String, Object> map, String key) {
		Object o = map.get(key);
		// Null and the text null both become an empty string, so callers only compare against "".
		return o == null || "null".equals(o.toString()) ? "" : o.toString();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
