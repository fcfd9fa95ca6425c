/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server;

import com.rentedex.apps.m1.common.parameters.attachment.MAssociateDocumentParameter;
import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * What the managers of stored records share: a page of a list, the app's "yyyy-MM-dd HH:mm"
 * times, and the attachments and associated documents a saved record carries.
 */
public final class Records {

	public static final String C_sTime = "yyyy-MM-dd HH:mm";
	public static final String C_sDay = "yyyy-MM-dd";

	private Records() {
	}

	/** The page from startIndex of size items (a negative start or size: all of them). */
	public static <T> MPageData<T> page(List<T> all, int startIndex, int size) {
		int from = startIndex < 0 ? 0 : Math.min(startIndex, all.size());
		int to = size < 0 ? all.size() : Math.min(all.size(), from + size);
		MPageData<T> page = new MPageData<T>();
		page.setDataList(new ArrayList<T>(all.subList(from, to)));
		page.setTotal(all.size());
		return page;
	}

	/** "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; null when empty or not a time. */
	public static Date parseTime(String text) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		String t = text.trim();
		try {
			return new SimpleDateFormat(t.length() > 10 ? C_sTime : C_sDay).parse(t);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String format(Date date, String pattern) {
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}

	/** A result message (or a subclass of it) filled in. */
	public static <T extends MResultMessage> T message(T result, boolean success, String message) {
		result.setSuccess(success);
		result.setMessage(message);
		return result;
	}

	/** The attachments of uploaded files (fileUrl is the stored file's id). */
	public static List<MAttachment> attachments(List<MAttachmentParameter> params) {
		List<MAttachment> list = new ArrayList<MAttachment>();
		if (params == null) {
			return list;
		}
		for (MAttachmentParameter p : params) {
			MAttachment a = new MAttachment();
			try {
				a.setAttID(Long.parseLong(p.getFileUrl()));
			} catch (NumberFormatException e) {
				a.setAttID(-1);
			}
			String name = p.getName() == null ? "" : p.getName();
			// apart from its suffix: the app shows (and sends back) name + "." + suffix
			int dot = name.lastIndexOf('.');
			a.setName(dot < 0 ? name : name.substring(0, dot));
			a.setSuffix(dot < 0 ? "" : name.substring(dot + 1));
			a.setMimeType(p.getMimeType());
			a.setSize(p.getSize() == null ? 0 : p.getSize());
			a.setCategory(p.getType() == null ? 0 : p.getType());
			Date created = parseTime(p.getCreateDate());
			a.setCreateDate(created == null ? new Date() : created);
			list.add(a);
		}
		return list;
	}

	/** The associated documents named by the parameters. */
	public static List<MAssociateDocument> associates(List<MAssociateDocumentParameter> params) {
		List<MAssociateDocument> list = new ArrayList<MAssociateDocument>();
		if (params == null) {
			return list;
		}
		for (MAssociateDocumentParameter p : params) {
			MAssociateDocument d = new MAssociateDocument();
			d.setModuleType(p.getModuleType());
			d.setDocID(p.getDocID());
			d.setSourceID(p.getSourceID());
			d.setName(p.getName());
			list.add(d);
		}
		return list;
	}
}
