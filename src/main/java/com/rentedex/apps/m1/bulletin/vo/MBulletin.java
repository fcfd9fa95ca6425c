/*
 * Extends the bulletin list entry with the full detail of a single bulletin: its body content plus
 * lists of attachments and associated documents. Each setter stores the reference it is given and
 * each getter returns that same reference, so the caller and this object share one list.
 */
package com.rentedex.apps.m1.bulletin.vo;

import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.content.MContent;

import java.util.List;

public class MBulletin extends MBulletinListItem{
	
	private static final long serialVersionUID = 8863766867404109999L;
	

	private MContent content;
	/**
	 * Starts as null and no empty list is created by default, so a bulletin with nothing set here
	 * returns null rather than an empty list.
	 */
	private List<MAttachment> bulletinAttachment;
    private List<MAssociateDocument> bulletinAssociateDocument;
	public MContent getContent() {
		return content;
	}
	public void setContent(MContent content) {
		this.content = content;
	}
	
	public List<MAttachment> getBulletinAttachment() {
		return bulletinAttachment;
	}
	public void setBulletinAttachment(List<MAttachment> bulletinAttachment) {
		this.bulletinAttachment = bulletinAttachment;
	}
	
	
	public List<MAssociateDocument> getBulletinAssociateDocument() {
		return bulletinAssociateDocument;
	}
	public void setBulletinAssociateDocument(
			List<MAssociateDocument> bulletinAssociateDocument) {
		this.bulletinAssociateDocument = bulletinAssociateDocument;
	}
}
