/*
 * Extends the shared opinion fields with the replies to one opinion, flags for replies,
 * attachments and linked documents, and an attitude code. Values are only stored, and no flag is
 * derived from a list.
 */
package com.rentedex.apps.m1.common.vo.opinion;

import java.util.List;

/**
 * [描述]：意见
 */
public class MOpinion extends MOpinionBase {

    //回复列表
    private List<MComment> commentList;

    /**
     * Set independently of commentList, so a caller that changes the list must update this flag
     * too.
     */
    private boolean        hasComment;          //是否有回复
    private boolean        hasAttachments;      //是否有附件
    private boolean        hasAssociateDocuments;//是否有关联文档
    /**
     * Left unset, it reads 0, which is the no-attitude value on the scale above.
     */
    private int            attitude;//                态度 0 无   1 同意 2不同意

    private String skipInfo = "";//ios 用，跳转协同 数据格式如下 "moduleType=xxx&moduleId=xxx";
	

    public String getSkipInfo() {
		return skipInfo;
	}
	public void setSkipInfo(String skipInfo) {
		this.skipInfo = skipInfo;
	}
	public List<MComment> getCommentList() {
        return commentList;
    }
    public void setCommentList(List<MComment> commentList) {
        this.commentList = commentList;
    }
    /**
     * The is/set pair makes the bean property name hasComment for any JavaBeans-based mapper.
     */
    public boolean isHasComment() {
        return hasComment;
    }
    public void setHasComment(boolean hasComment) {
        this.hasComment = hasComment;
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
    public int getAttitude() {
        return attitude;
    }
    public void setAttitude(int attitude) {
        this.attitude = attitude;
    }

}
