/*
 * Builds an AttEntity from whichever attachment-like object is given and passes it, with the
 * stored listener, to the shared AttDownLoadProxy. Each supported source type fills a different
 * set of fields, and an object of any other type still sends an empty entity on. Local files are
 * marked with type 1028 and a path; server items get an ID, dates, name and verify code.
 */
package com.rentedex.mobile.android.model.common.attachment.third;

import android.app.Activity;

import com.rentedex.apps.m1.archive.vo.MArchive;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.content.MAttachmentContent;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocInterface;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.updownload.upload.entity.LocalAttachment;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;

public class FitAllDownloadAtt implements AttDocInterface {

	private static FitAllDownloadAtt fit;

	private AttDownLoad.OndownLoadListener mOndownLoadListener;

	/**
	 * One lazily created instance, so a listener set on it applies to every later call.
	 */
	public static synchronized AttDocInterface getInstance() {
		if (fit == null)
			fit = new FitAllDownloadAtt();
		return fit;
	}

	@Override
	public void showContent(Activity activity, String baseObjectID, Object o, int from) {
		showContent(activity, baseObjectID, o);
	}

	@Override
	public void showContent(Activity activity, String refColSummaryID,
			Object o) {
		AttEntity att = new AttEntity();
		if (MAttachment.class.isInstance(o)) {
			MAttachment attachment = (MAttachment) o;
			// A reference of -1 means the verify code holds a local path; an empty one ends the
			// call without reaching the proxy.
			if (attachment.getReference() == -1) {
				// 调用路径本地文件显示方法
				String t = attachment.getVerifyCode();
				if (t == null || "".equals(t)) {
					return;
				}
				// The suffix is everything after the last dot; with no dot lastIndexOf gives -1,
				// so the whole string is used.
				String suffix = t.substring(t.lastIndexOf(".") + 1);
				att.setAttType(suffix);
				att.setType(1028);
				att.setPath(t);
			} else {
				// The server version is compared part by part, so "5.1" counts as newer than 5.0.4.
				if (attachment.getCategory() == -10028 && HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.0.4") >= 0) {
					// Download type 1 applies only to this category, and only on servers from
					// 5.0.4 on.
					att.setDownLoadType(1);
				}
				att.setType(13);
				att.setAttType(attachment.getSuffix());
				att.setCreatDate(TransitionDate.DateToStr(
						attachment.getCreateDate(), "yyyy-MM-dd"));
				att.setId(attachment.getAttID());
				att.setModifyDate(TransitionDate.DateToStr(
						attachment.getModifyTime(), "yyyy-MM-dd"));
				att.setName(attachment.getName());
				att.setvCode(attachment.getVerifyCode());
				att.setSize(attachment.getSize());
			}
		} else if (MArchive.class.isInstance(o)) {
			MArchive archiveObj = (MArchive) o;
			att.setType(archiveObj.getType());
			// getSuffix upper-cases, so "plan.docx" gives "DOCX".
			att.setAttType(getSuffix(archiveObj.getTitle()));
			att.setId(Long.valueOf(archiveObj.getSourceID()));
			MAttachmentContent attachContent = archiveObj.getContent().getAttContent();
			att.setCreatDate(TransitionDate.DateToStr(attachContent.getCreateDate(), "yyyy-MM-dd"));
			att.setModifyDate(TransitionDate.DateToStr(attachContent.getModifyTime(), "yyyy-MM-dd"));
			att.setName(archiveObj.getTitle());
			att.setvCode(archiveObj.getVerifyCode());
			att.setSize(archiveObj.getSize());
			att.setCreator(archiveObj.getCreatorName());
		} else if (MAssociateDocument.class.isInstance(o)) {
			MAssociateDocument associateDocument = (MAssociateDocument) o;
			att.setType(associateDocument.getType());
			att.setAttType(getSuffix(associateDocument.getName()));
			att.setCreatDate(TransitionDate.DateToStr(associateDocument.getCreateDate(), "yyyy-MM-dd"));
			att.setId(associateDocument.getSourceID());
			att.setModifyDate(TransitionDate.DateToStr(associateDocument.getModifyTime(), "yyyy-MM-dd"));
			att.setName(associateDocument.getName());
			// A "bdgl" MIME type selects download type 1.
			if ("bdgl".equals(associateDocument.getMimeType())) {
				att.setDownLoadType(1);
			}
			att.setvCode(associateDocument.getVerifyCode());
		} else if (MAttachmentContent.class.isInstance(o)) {
            MAttachmentContent attContent = (MAttachmentContent) o;
            // Without a suffix the type comes from the title, e.g. "memo.txt" gives "txt".
            if (attContent.getSuffix() == null) {
                String title = attContent.getTitle();
                String suffix = title.substring(title.lastIndexOf(".") + 1);
                att.setAttType(suffix);
            } else {
                att.setAttType(attContent.getSuffix());
            }
            att.setCreatDate(TransitionDate.DateToStr(attContent.getCreateDate(), "yyyy-MM-dd"));
            att.setId(attContent.getAttID());
            // This modify date keeps hours and minutes, unlike the day-only dates of the other
            // branches.
            att.setModifyDate(TransitionDate.DateToStr(attContent.getModifyTime(), "yyyy-MM-dd HH:mm"));
            att.setName(attContent.getTitle());
            // This source always uses download type 1.
            att.setDownLoadType(1);
            att.setvCode(attContent.getVerifyCode());
		} else if(String.class.isInstance(o)) {
			// 调用路径本地文件显示方法
			String t = (String) o;
			String suffix = t.substring(t.lastIndexOf(".") + 1);
			att.setAttType(suffix);
			att.setType(1028);
			att.setPath(t);
		} else if (LocalAttachment.class.isInstance(o)) {
            LocalAttachment localAtt = (LocalAttachment) o;
            att.setAttType(localAtt.getSuffix());
            att.setCreatDate(TransitionDate.DateToStr(localAtt.getCreateDate(),
                    "yyyy-MM-dd"));
            att.setId(Long.valueOf(localAtt.getAttID()));
            att.setModifyDate(TransitionDate.DateToStr(localAtt.getModifyTime(),
                    "yyyy-MM-dd"));
            att.setName(localAtt.getName());
            att.setvCode(localAtt.getVerifyCode());
        }
		// The listener is passed on before every call, including when it is null.
		AttDownLoadProxy proxy = (AttDownLoadProxy) AttDownLoadProxy.getIntance();
		proxy.setOndownLoadListener(mOndownLoadListener);
		proxy.showContent(activity, refColSummaryID, att);
	}

	public void setOndownLoadListener(AttDownLoad.OndownLoadListener l) {
		this.mOndownLoadListener = l;
	}

	private String getSuffix(String name) {
		// Names without a dot get "NO" as their type.
		String name1 = "NO";
		if (name.contains(".")) {
			name1 = name.substring(name.lastIndexOf(".") + 1).toUpperCase();
		}
		return name1;
	}
}
