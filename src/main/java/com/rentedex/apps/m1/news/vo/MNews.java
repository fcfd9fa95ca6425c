/*
 * Extends the news list item with the full body of one news entry: its content object, a list of
 * attachments, a list of associated documents and a share URL. Every field is a plain holder with
 * a getter and setter. Nothing is computed or checked, so the lists and the URL stay null until a
 * caller sets them.
 */
package com.rentedex.apps.m1.news.vo;

import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.content.MContent;

import java.util.List;

public class MNews extends MNewsListItem{
	
	private static final long serialVersionUID = -5787103674114729942L;
	private MContent content;
	private List<MAttachment> newsAttachment;
	private List<MAssociateDocument> newsAssociateDocument;
	private String shareUrl;
	
	
	public MContent getContent() {
		return content;
	}
	public void setContent(MContent content) {
		this.content = content;
	}
	
	public List<MAttachment> getNewsAttachment() {
		return newsAttachment;
	}
	public void setNewsAttachment(List<MAttachment> newsAttachment) {
		this.newsAttachment = newsAttachment;
	}
	public List<MAssociateDocument> getNewsAssociateDocument() {
		return newsAssociateDocument;
	}
	public void setNewsAssociateDocument(
			List<MAssociateDocument> newsAssociateDocument) {
		this.newsAssociateDocument = newsAssociateDocument;
	}

	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	
	

}
