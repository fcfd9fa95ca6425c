/*
 * Extends an archive list entry with the full detail of one archive: attached files, associated
 * documents, its content and its borrowing state. The constructor starts both lists empty, so a
 * fresh instance returns empty lists rather than null. The other fields stay null or false until
 * set.
 */
package com.rentedex.apps.m1.archive.vo;

import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.content.MContent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MArchive extends MArchiveListItem {
    
    private List<MAttachment> attachmentList;//附属材料
    private List<MAssociateDocument> associateDocumentList;//关联文档
    
    private MContent content;
    
    /**
     * Kept as its own flag; nothing here compares borrowEndDate with the current time, so it stays
     * false until set, even after the end date has passed.
     */
    private boolean borrowOverdue = false;//借阅未归还是否逾期 true:逾期
    private Date borrowStartDate;//借阅开始时间
    private Date borrowEndDate;//借阅结束时间
    
    public MArchive(){
    	attachmentList = new ArrayList<MAttachment>();
    	associateDocumentList = new ArrayList<MAssociateDocument>();
    }

    public boolean isBorrowOverdue() {
        return borrowOverdue;
    }

    public void setBorrowOverdue(boolean borrowOverdue) {
        this.borrowOverdue = borrowOverdue;
    }

    public Date getBorrowStartDate() {
        return borrowStartDate;
    }

    public void setBorrowStartDate(Date borrowStartDate) {
        this.borrowStartDate = borrowStartDate;
    }

    public Date getBorrowEndDate() {
        return borrowEndDate;
    }

    public void setBorrowEndDate(Date borrowEndDate) {
        this.borrowEndDate = borrowEndDate;
    }
    
    public MContent getContent() {
        return content;
    }

    public void setContent(MContent content) {
        this.content = content;
    }

    public List<MAttachment> getAttachmentList() {
        return attachmentList;
    }

    /**
     * Replaces the pre-built list; passing null undoes the constructor's empty default, and the
     * inherited hasAttachments flag is not updated to match.
     */
    public void setAttachmentList(List<MAttachment> attachmentList) {
        this.attachmentList = attachmentList;
    }
    
    public List<MAssociateDocument> getAssociateDocumentList() {
        return associateDocumentList;
    }

    public void setAssociateDocumentList(List<MAssociateDocument> associateDocumentList) {
        this.associateDocumentList = associateDocumentList;
    }
}
