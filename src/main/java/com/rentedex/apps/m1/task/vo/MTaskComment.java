/*
 * Carries one task comment, adding to the inherited base fields its attachments, associated
 * documents, a list of further base comments, and praise data. It is plain state with getters and
 * setters and no method derives or checks a value. The two has-flags and the praise summary flag
 * must be set by the caller alongside the data they describe.
 */
package com.rentedex.apps.m1.task.vo;

import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;

import java.util.ArrayList;
import java.util.List;

public class MTaskComment extends MTaskCommentBase{
	private static final long serialVersionUID = 7599863600867426523L;

	/**
	 * Starts null and stays null until set, so readers must null-check it, unlike the comment list
	 * below.
	 */
	private List<MAttachment> attachmentList;
       private List<MAssociateDocument> associateDocumentList;
       
       /**
        * Kept apart from the lists: storing a non-empty attachmentList does not set this flag, and
        * setting the flag does not create a list.
        */
       private boolean hasAttachments = false;
       private boolean hasAssociateDocuments = false;
       
       /**
        * Package-private and starts as an empty ArrayList, so a read before any set returns an
        * empty list rather than null; the setter can still store null.
        */
       List<MTaskCommentBase> mTaskCommentBaseList = new ArrayList<MTaskCommentBase>();
       //点赞数
       private int praiseNumber = 0;
       //是否已经点赞
       private boolean praiseStatus;
       //是否需要显示点赞，false:不显示 true:显示
       private boolean praiseSummary = false;
       
		public boolean isPraiseSummary() {
		return praiseSummary;
	}


	public void setPraiseSummary(boolean praiseSummary) {
		this.praiseSummary = praiseSummary;
	}


		public int getPraiseNumber() {
			return praiseNumber;
		}

		
		public void setPraiseNumber(int praiseNumber) {
			this.praiseNumber = praiseNumber;
		}

		
		public boolean isPraiseStatus() {
			return praiseStatus;
		}

		
		public void setPraiseStatus(boolean praiseStatus) {
			this.praiseStatus = praiseStatus;
		}


	public List<MTaskCommentBase> getmTaskCommentBaseList() {
		return mTaskCommentBaseList;
	}


	public void setmTaskCommentBaseList(List<MTaskCommentBase> mTaskCommentBaseList) {
		this.mTaskCommentBaseList = mTaskCommentBaseList;
	}


	public List<MAttachment> getAttachmentList() {
		return attachmentList;
	}


	public void setAttachmentList(List<MAttachment> attachmentList) {
		this.attachmentList = attachmentList;
	}


	public List<MAssociateDocument> getAssociateDocumentList() {
		return associateDocumentList;
	}


	public void setAssociateDocumentList(List<MAssociateDocument> associateDocumentList) {
		this.associateDocumentList = associateDocumentList;
	}


	public boolean isHasAttachments() {
		return hasAttachments;
	}


	public void setHasAttachments(boolean hasAttachments) {
		this.hasAttachments = hasAttachments;
	}


	public boolean isHasAssociateDocuments() {
		return hasAssociateDocuments;
	}


	public void setHasAssociateDocuments(boolean hasAssociateDocuments) {
		this.hasAssociateDocuments = hasAssociateDocuments;
	}
	
}
